import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Peer connections over loopback: this program is "alice", the test stands in for the server and the far peers. */
class PeerTest
{
	static StartTest.Link server;
	static ServerSocket farPeer;

	/** A far peer's socket and streams */
	static class Peer
	{
		Socket socket;
		ObjectSink out;
		ObjectFileReader in;

		Peer(Socket socket) throws IOException
		{
			this.socket = socket;
			socket.setSoTimeout(5000);
			out = new ObjectSink(socket.getOutputStream());
			in = new ObjectFileReader(socket.getInputStream());
		}

		Message read() throws Exception
		{
			return (Message) in.readObject();
		}
	}

	/** Logs in, starts the server messages' handler and the peer connector; two requests for one user wait in the queue. */
	@BeforeAll
	static void start() throws Exception
	{
		new java.io.File(FileOps.IP_CACHE_FILE).delete();
		ServerSocket serverSocket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		var login = StartTest.grantNextLogIn(serverSocket);
		MessageChannel.login(new ConnectionSettings("alice", "localhost", serverSocket.getLocalPort()));
		server = login.get();
		new RequestHandler();
		farPeer = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		PeerConnector.queueRequest(new ConnectRequest("Ivy", "127.0.0.1", farPeer.getLocalPort(), false, false));
		PeerConnector.queueRequest(new ConnectRequest("ivy", "127.0.0.1", farPeer.getLocalPort(), false, false));
		PeerConnector.start();
	}

	/** A far peer connects to this program's listener and sends its connect request. */
	static Peer knock(String from, String expected) throws Exception
	{
		Peer peer = new Peer(new Socket("localhost", ListenerServer.PORT));
		peer.out.writeObjectNow(MessageBuilder.createConnectRequest(from, 2, expected));
		return peer;
	}

	static Message detailsResponse(String user, String ip)
	{
		return new Message("<SERVER>", 0, "alice", MessageBuilder.DETAILS_RESPONSE).put("Username", user).put("IP", ip);
	}

	/** A queued connect is accepted, registered and listened to; the duplicate request was dropped. */
	@Test
	void queuedConnectAcceptedOnceAndListenedTo() throws Exception
	{
		Peer ivy = new Peer(farPeer.accept());
		Message request = ivy.read();
		assertEquals("PPRQC_APPC alice Ivy", request.getType() + " " + request.getSender() + " " + request.getExpectedUser());
		ivy.out.writeObjectNow(MessageBuilder.createReply("Ivy", 2, "alice", "PPRPC_PPCA", "PPRQC_APPC"));
		TestSupport.await(() -> PeerBase.isConnected("Ivy"));
		ivy.out.writeObjectNow(new Message("Ivy", 2, "alice", MessageBuilder.ROOM_JOINED).put("Room", "Lobby").put("Key", "k1"));
		TestSupport.await(() -> Application.isInRoom("k1"));
		farPeer.setSoTimeout(1000);
		assertThrows(SocketTimeoutException.class, farPeer::accept);
	}

	/** Without a cache entry the server's details decide: the right address is accepted, another refused; a wrong expected user is dropped. */
	@Test
	void incomingAcceptedOrRefusedByTheServersDetails() throws Exception
	{
		Peer dave = knock("dave", "zed");
		assertThrows(IOException.class, dave::read);
		Peer bob = knock("bob", "alice");
		Message asked = (Message) server.in.readObject();
		assertEquals("PPRQC_PPCD bob", asked.getType() + " " + asked.get("Username"));
		server.out.writeObjectNow(detailsResponse("bob", "127.0.0.1"));
		assertEquals("PPRPC_PPCA", bob.read().getType());
		TestSupport.await(() -> PeerBase.isConnected("bob"));
		Peer carol = knock("carol", "alice");
		assertEquals("carol", ((Message) server.in.readObject()).get("Username"));
		server.out.writeObjectNow(detailsResponse("carol", "10.0.0.9"));
		assertEquals("PPRPC_PPCNA", carol.read().getType());
		assertThrows(IOException.class, carol::read);
		assertFalse(PeerBase.isConnected("carol") || PeerBase.isConnected("dave"));
	}

	/** A peer awaited from a push or known in the IP cache is accepted at once; messages to it then go over the connection. */
	@Test
	void incomingAcceptedFromPushAndIpCaches() throws Exception
	{
		FileOps.addPushAddress("erin", "127.0.0.1");
		assertEquals("PPRPC_PPCA", knock("erin", "alice").read().getType());
		FileOps.cacheIp("fred", "127.0.0.1");
		Peer fred = knock("fred", "alice");
		assertEquals("PPRPC_PPCA", fred.read().getType());
		TestSupport.await(() -> PeerBase.isConnected("erin") && PeerBase.isConnected("fred"));
		assertTrue(PeerConnector.requestPeerConnection("fred", MessageBuilder.build("alice", 1, "fred", "hi", null)));
		assertEquals("hi", fred.read().get("Text"));
	}

	/** An unknown user's details are asked once; a cached address that fails asks for fresh ones. */
	@Test
	void outgoingRequestAsksTheServerForDetails() throws Exception
	{
		assertFalse(PeerConnector.requestPeerConnection("gil", "hi"));
		assertEquals("gil", ((Message) server.in.readObject()).get("Username"));
		PeerConnector.requestPeerConnection("gil", "hi");
		// at this address answers alice's own listener, which refuses a request for hal
		FileOps.cacheIp("hal", "127.0.0.1");
		assertFalse(PeerConnector.requestPeerConnection("hal", "hi"));
		assertEquals("hal", ((Message) server.in.readObject()).get("Username"));
	}
}
