/*
 * Sets up and authenticates inbound and outbound peer-to-peer connections. An inbound connection
 * is accepted only when its socket's remote address matches the peer's push address, cached IP or
 * UDP-cache address. Otherwise it is parked in activeConnections and the server is asked for the
 * peer's details, and handleDetailsResponse later accepts or rejects it and refreshes the caches.
 * Outbound requests go through queueRequest onto pendingRequests, which the workers created in
 * start consume, and connectToPeer tries each listed address in turn. awaitedUsers keeps a single
 * outstanding details request per user.
 */
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class PeerConnector extends PeerBase implements
		ConnectionObserver, CacheListener,
		ConnectionListener, Describable, Configurable {

	/**
	 * Lowest PeerBase version that isVersionSupported accepts.
	 */
	private static final int MIN_VERSION = 70;
	private static final int CONNECTOR_COUNT = 3;

	/**
	 * Connection requests waiting for a worker; queueRequest keeps at most one per user, compared
	 * ignoring case.
	 */
	private static Vector pendingRequests = new Vector();
	/**
	 * Connections still in their handshake, keyed by user. An entry leaves this table once the
	 * connection is accepted, rejected or abandoned, and accepted ones are passed to
	 * registerConnection.
	 */
	private static Hashtable activeConnections = new Hashtable();
	/**
	 * Users for whom a details request was sent to the server and whose response has not been
	 * handled yet.
	 */
	private static Vector awaitedUsers = new Vector();
	private static boolean enabled = true;

	private static ListenerServer serverListener;


    /**
     * Hashtable.put replaces any entry already stored for the same user.
     */
    private static boolean addActiveConnection(PeerConnection connection) {
        boolean added = false;

        if (connection != null) {
            String user = connection.getUser();
            activeConnections.put(user, connection);
            added = true;
        }

        return added;
	}

	public static boolean isVersionSupported() {
        return (PeerBase.getVersion() >= MIN_VERSION);
	}

	/**
	 * If the user already has a live connection, the new one is closed; if that existing
	 * connection is dead, it is removed first so the new one can proceed.
	 */
	public static void handleConnectionRequest(PeerConnection connection)
			throws AppException {

		if (connection != null) {
			if (isConnected(connection.getUser())) {
				if (isConnectionAlive(connection.getUser(), 0)) {
					connection.close();
					return;
				} else {
					removeConnection(connection.getUser());
				}
			}

			// The caches are tried in a fixed order: push address, then cached IP, then the UDP
			// cache. Only the first cache holding an address is compared, so a mismatch there goes
			// straight to a details request without consulting the later caches.
			String pushIp = FileOps.getPushAddress(connection.getUser());

			if (pushIp != null) {
				if (pushIp.equals(connection.getSocket().getInetAddress()
						.getHostAddress())) {
					FileLogger.log("1", "Found inside push awaited cache");
					// The accept reply must go out before startListening and registerConnection;
					// if sending fails, sendMessage closes the connection and it is not
					// registered.
					if (sendMessage(connection, 
							MessageBuilder.createReply(Session.getUserName(), 
								Session.getSessionId(), 
								connection.getUser(), 
								"PPRPC_PPCA", 
								"PPRQC_APPC"))) {

						connection.startListening();
						registerConnection(connection);
					}
				} else {
					addActiveConnection(connection);
					requestConnectivityDetails(connection.getUser());
				}
			} else {
				String ip = FileOps.getCachedIp(connection.getUser());

				if (ip != null) {
					if (ip.equals(connection.getSocket().getInetAddress()
							.getHostAddress())) {
						FileLogger.log("1", "Found inside ip cache");
						if (sendMessage(connection, MessageBuilder.createReply(Session.getUserName(), Session.getSessionId(), 
							connection.getUser(),
							"PPRPC_PPCA", "PPRQC_APPC"))) {
							connection.startListening();
							registerConnection(connection);
						}
					} else {
						addActiveConnection(connection);
						requestConnectivityDetails(connection.getUser());
					}
				} else {

					InetAddress udpAddress = UdpCache.getAddress(connection
							.getUser());

					if (udpAddress != null) {
						FileLogger
								.log("1", "Not found inside and of the P2P caches but found inside UDP Communication "
										+ "cache");

						if (udpAddress.equals(connection.getSocket()
								.getInetAddress())) {
							FileLogger.log("1",
									"Authenticated using UDP communication "
											+ "cache");

							if (sendMessage(connection, 
									MessageBuilder.createReply(Session.getUserName(), Session.getSessionId(), connection.getUser(),
											"PPRPC_PPCA", "PPRQC_APPC"))) {

								connection.startListening();
								registerConnection(connection);
							}
						} else {
							FileLogger.log("1", "Cannot be authenticated using "
								+ "even the UDP communication cache. Requesting fresh " 
								+ "connectivity details from the server");

							addActiveConnection(connection);
							requestConnectivityDetails(connection.getUser());
						}
					} else {
						FileLogger.log("1", "Not found even inside the UDP communication " 
							+ "cache. Requesting fresh connectivity details from the server");

						addActiveConnection(connection);
						requestConnectivityDetails(connection.getUser());
					}
				}
			}
		}
    }

	/**
	 * Returns true at once if the user is connected or already mid-handshake. Otherwise each
	 * address in the comma or space separated list is tried in order until one answers the connect
	 * request with a PPRPC_PPCA message.
	 */
	protected static boolean connectToPeer(String user, String ipList, int port,
			boolean pushAllowed) {

        boolean connected = false;
		if (isConnected(user) || hasConnection(user)) {
			connected = true;
		} else {
            PeerConnection connection = null;

            try {
                StringTokenizer tokenizer = new StringTokenizer(ipList, ", ");

                while (tokenizer.hasMoreTokens()) {
                    String address = tokenizer.nextToken();
                    int lastToken = 0;

                    // countTokens is zero after the last token has been taken, so lastToken marks
                    // the final address; only a failure on that address can trigger a push
                    // request.
                    if (tokenizer.countTokens() == 0) {
                        lastToken = 1;
                    }

                    try {
                        InetAddress inetAddress = InetAddress.getByName(address);
                        Socket socket = new Socket(inetAddress, port);

                        try {
                            // The 90-second read timeout bounds the wait for the handshake reply;
                            // it is cleared to 0 after acceptance so the established connection
                            // can stay idle.
                            socket.setSoTimeout(90000);
                        } catch (SocketException ex) {
                        }

                        ObjectSink sink;
                        ObjectFileReader reader;
                        try {
                            sink = new ObjectSink(socket.getOutputStream());
                            reader = new ObjectFileReader(socket.getInputStream());
                        } catch (IOException ex) {
                            // no connection holds the socket yet to close it
                            socket.close();
                            throw ex;
                        }

                        connection = new PeerConnection(user, socket, sink, reader);
                        // The connection is parked while the reply is awaited, so hasConnection
                        // reports the handshake as in progress.
                        addActiveConnection(connection);
                        connection.send(MessageBuilder.createConnectRequest(Session.getUserName(),
                                Session.getSessionId(), user));

                        Object message = reader.readObject();

                        if ((message instanceof Message)
                                && ((Message) message).getType()
                                        .equals("PPRPC_PPCA")) {
                            connected = true;

                            try {
                                socket.setSoTimeout(0);
                            } catch (SocketException ex) {
                            }

                            FileLogger.log("1", "P2P connection authenticated");
                            connection.startListening();
                            registerConnection(connection);
                        }
                    } catch (UnknownHostException ex) {
                        connected = false;

                        // Push requests are sent only for host-lookup and routing failures, only
                        // on the last address, and only when pushAllowed is set.
                        if (lastToken != 0) {
                            if (pushAllowed) {
                                requestPushConnection(user, address);
                            }
                        }
                    } catch (NoRouteToHostException ex) {
                        connected = false;

                        if (lastToken != 0) {
                            if (pushAllowed) {
                                requestPushConnection(user, address);
                            }
                        }
                    } catch (IOException ex) {
                        connected = false;

                        if (connection != null) {
                            connection.close();
                        }
                    } catch (AppException ex) {
                        // The outer handler closes the connection, reports the exception and lets
                        // the method return false.
                        throw ex;
                    } catch (Exception ex) {
                        connected = false;

                        if (connection != null) {
                            connection.close();
                        }
                    }

                    // The identity check removes only this attempt's entry, never a newer
                    // connection stored under the same user.
                    if (isActiveConnection(connection)) {
                        removeActiveConnection(connection);
                    }

                    if (connected) {
                        break;
                    }

                    if (connection != null) {
                        connection.close();
                    }
                }
            } catch (AppException ex) {
                connected = false;

                if (connection != null) {
                    connection.close();
                }

                Config.report(ex);
            }
		}

		return connected;
    }

	/**
	 * Drops every trace of a user: a pending details wait, any parked handshake connection (closed
	 * first) and the push address.
	 */
	public static void removePeer(String user) {
		if (user != null) {
			if (awaitedUsers.contains(user)) {
				awaitedUsers.remove(user);
			}

			if (hasConnection(user)) {
				((PeerConnection) activeConnections.get(user)).close();

				activeConnections.remove(user);
			}

			if (FileOps.hasPushAddress(user)) {
				FileOps.removePushAddress(user);
			}
		}
	}

	/**
	 * Starts three QueueWorker threads sharing pendingRequests, then initializes and creates the
	 * listener server whose instance shutdown later stops.
	 */
	protected static void start() throws BindException, SecurityException {
        for (int i = 0; i < CONNECTOR_COUNT; i++) {
            new QueueWorker(pendingRequests).start();
        }

		ListenerServer.init();
        serverListener = new ListenerServer();
	}

	private static boolean hasConnection(String user) {
		return activeConnections.containsKey(user);
    }

	public static boolean isEnabled() {
		return enabled;
	}

	private static boolean isActiveConnection(PeerConnection connection) {
        boolean active = false;

        if (connection != null) {
            String user = connection.getUser();

            if (activeConnections.containsKey(user)
                    && (connection == activeConnections
                            .get(user))) {
                active = true;
            }
        }

        return active;
    }

	/**
	 * Resolves a details response from the server. If a handshake is parked for the user, it is
	 * accepted when the socket's remote address is among the listed IPs. Otherwise it is rejected
	 * with a PPRPC_PPCNA reply and closed. Either way it is removed from activeConnections. With
	 * nothing parked, an outbound request to the listed IPs is queued instead.
	 */
	public static void handleDetailsResponse(Message request)
			throws PeerException, AppException {

		if (request != null) {
			String user = (String) request.get("Username");
			String ip = (String) request.get("IP");

			if (awaitedUsers.contains(user)) {
				awaitedUsers.remove(user);
			}

			if (hasConnection(user)) {
				PeerConnection connection = (PeerConnection) activeConnections
						.get(user);
				int found = 0;

				StringTokenizer tokenizer = new StringTokenizer(ip, ", ");
				String hostAddress = connection.getSocket()
						.getInetAddress().getHostAddress();

				while (tokenizer.hasMoreTokens()) {
					if (tokenizer.nextToken().equals(hostAddress)) {
						found = 1;
						break;
					}
				}

				if (found != 0) {
					if (sendMessage(connection, 
							MessageBuilder.createReply(Session.getUserName(), Session.getSessionId(), user,
								"PPRPC_PPCA", "PPRQC_APPC"))) {

						connection.startListening();

						registerConnection(connection);
					}
				} else {
					sendMessage(connection, 
							MessageBuilder.createReply(Session.getUserName(), Session.getSessionId(), user,
								"PPRPC_PPCNA", "PPRQC_APPC"));

					connection.close();
				}

				activeConnections.remove(user);
			} else {
				FileLogger.log("1", "Creating new connectionnnnnnn : " + user);
				queueRequest(new ConnectRequest(user, ip, ListenerServer.PORT,
						true, false));
			}

			// While the user is still unconnected, the caches are reconciled with the list. The
			// address variable ends as the last listed IP, which becomes the cached IP unless the
			// current cached IP is already listed. The push address is dropped unless it is
			// listed. Example: list "a, b" with cached IP "c" caches "b".
			if (!isConnected(user)) {
				StringTokenizer tokenizer = new StringTokenizer(ip, ", ");
				String address = null;
				int pushCacheMissing = 1;
				int ipCacheMissing = 1;

				while (tokenizer.hasMoreTokens()) {
					address = tokenizer.nextToken();

					if ((ipCacheMissing != 0) && FileOps.hasCachedIp(user)
							&& address.equals(FileOps.getCachedIp(user))) {
						ipCacheMissing = 0;
					}

					if ((pushCacheMissing != 0) && FileOps.hasPushAddress(user)
							&& address.equals(FileOps.getPushAddress(user))) {
						pushCacheMissing = 0;
					}
				}

				if (address != null) {
					if (ipCacheMissing != 0) {
						FileOps.cacheIp(user, address);
					}

					if (pushCacheMissing != 0) {
						FileOps.removePushAddress(user);
					}
				}
			}
		}
	}

    private static void removeActiveConnection(PeerConnection connection) {
        if (connection != null) {
            String user = connection.getUser();

            if (activeConnections.containsKey(user)) {
                activeConnections.remove(user);
            }
        }
	}

    /**
     * Records the address as the user's push address, then asks the server to route a push request
     * carrying this client's local address.
     */
    private static void requestPushConnection(String user, String ip)
        throws AppException {

        FileOps.addPushAddress(user, ip);

        MessageChannel.send(
            MessageBuilder.createPushRequest(Session.getUserName(),
                Session.getSessionId(), user, Session.getLocalAddress()), false,
            "Exception occurred while sending the p2p connection push request to server for routing");
    }

	/**
	 * Null users and users already awaited are skipped. The user is recorded only after send
	 * returns, so a send that throws leaves no entry and a later call tries again.
	 */
	protected static void requestConnectivityDetails(String user)
			throws AppException {

        if ((user != null) && !awaitedUsers.contains(user)) {
            MessageChannel
                    .send(MessageBuilder.createDetailsRequest(
                            Session.getUserName(), Session.getSessionId(), "<SERVER>", user),
                            false,
                            "Exception occurred while sending the request to fetch the p2p "
                                    + "connectivity details from the server");

            awaitedUsers.addElement(user);
        }
	}

	/**
	 * Clears all three shared collections, stops the listener and then shuts down the base class.
	 */
	public static void shutdown() {
        setEnabled(true);
        pendingRequests.clear();
        activeConnections.clear();
        awaitedUsers.clear();

        if (serverListener != null) {
            serverListener.stop();
            serverListener = null;
        }

        PeerBase.shutdown();
	}

	public static void setEnabled(boolean enabled) {
		PeerConnector.enabled = enabled;
	}

	public static void queueRequest(ConnectRequest request) {
        if (request != null) {
            int notDuplicate = 1;

            // Holding the pendingRequests lock for both the duplicate scan and the add keeps two
            // callers from queuing the same user; notifyAll wakes any thread waiting on that
            // vector.
            synchronized (pendingRequests) {
                for (int index = 0; index < pendingRequests.size(); index++) {
                    if (((ConnectRequest) pendingRequests.elementAt(index))
                            .getUser().equalsIgnoreCase(request.getUser())) {
                        notDuplicate = 0;
                        break;
                    }
                }

                if (notDuplicate != 0) {
                    pendingRequests.add(request);
                    pendingRequests.notifyAll();
                } else {
                    FileLogger.log("1", "Duplicate p2p connection establishment "
                                    + "request already pending. This request is not queued");
				}
			}
		}
    }
	/** @return whether the message was sent; a connection that fails to send is closed */
	private static boolean sendMessage(PeerConnection connection, Object message) {
        try {
            connection.send(message);
            return true;
        } catch (IOException e) {
            connection.close();
            return false;
        }
    }

	/**
	 * Returns true only if sendToPeer delivered the message. On failure it starts at most one
	 * route to the user. It does nothing while a handshake is parked, details are awaited or a
	 * push address is known. Otherwise it queues a connect request to the cached IP, else to the
	 * UDP-cache address, else sends a details request to the server.
	 */
	public static boolean requestPeerConnection(String user, Object message)
			throws AppException {
		boolean handled = true;

		if (!sendToPeer(user, message)) {
			handled = false;

			if (hasConnection(user) || awaitedUsers.contains(user)) {
				FileLogger.log("1", "Details already awaited");
			} else if (FileOps.getPushAddress(user) == null) {
				String ip = FileOps.getCachedIp(user);

				if (ip != null) {
					queueRequest(new ConnectRequest(user, ip,
							ListenerServer.PORT, false, true));
				} else {
					InetAddress udpAddress = UdpCache.getAddress(user);

					if (udpAddress != null) {
						queueRequest(new ConnectRequest(user, udpAddress
								.getHostAddress(), ListenerServer.PORT, false,
								false));
					} else {
						requestConnectivityDetails(user);
                    }
                }
            }
		}

        return handled;
    }
}
