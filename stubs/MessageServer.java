import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

/**
 * STAND-IN for the message server ("<SERVER>"), which can't be had. It does the server's work
 * for the client's calls: logs users in (an id each, the address it sees them at, and the number
 * of RS sessions it grants), routes each message to the user it names, answers connectivity
 * details requests, confirms room joins, sends the advertisement given on its command line after
 * log-in, and tells its clients when it shuts down.
 *
 * Usage: java MessageServer PORT RS_SESSIONS [AD_IMAGE_URL AD_TARGET_URL]
 */
public class MessageServer
{
	private static Hashtable clients = new Hashtable();
	private static long lastId = 0;
	private static int rsSessions;
	private static Advertisement_URL_Details advertisement;

	public static void main(String[] args) throws Exception
	{
		int port = Integer.parseInt(args[0]);
		rsSessions = Integer.parseInt(args[1]);
		if(args.length >= 4)
			advertisement = new Advertisement_URL_Details(new URL(args[2]), new URL(args[3]));
		Runtime.getRuntime().addShutdownHook(new Thread()
		{
			public void run()
			{
				Vector all = new Vector(clients.values());
				for(int i = 0; i < all.size(); i++)
					((Client) all.get(i)).send(new Message("<SERVER>", 0, ((Client) all.get(i)).user, MessageBuilder.SERVER_SHUTDOWN));
			}
		});
		ServerSocket serverSocket = new ServerSocket(port);
		System.out.println("Message server stand-in listening on port " + port + ", granting " + rsSessions + " RS sessions");
		while(true)
		{
			final Socket socket = serverSocket.accept();
			new Thread()
			{
				public void run()
				{
					new Client(socket).serve();
				}
			}.start();
		}
	}

	private static class Client
	{
		private Socket socket;
		private ObjectSink sink;
		private String user;
		private String ip;

		Client(Socket socket)
		{
			this.socket = socket;
			ip = socket.getInetAddress().getHostAddress();
		}

		synchronized void send(Object message)
		{
			try
			{
				sink.writeObjectNow(message);
			}
			catch(IOException e)
			{
				System.out.println("Could not send to " + user + " : " + e);
			}
		}

		void serve()
		{
			try
			{
				sink = new ObjectSink(socket.getOutputStream());
				ObjectFileReader reader = new ObjectFileReader(socket.getInputStream());
				Message login = (Message) reader.readObject();
				if(!logIn(login))
					return;
				while(true)
					route((Message) reader.readObject());
			}
			catch(Exception e)
			{
				System.out.println("Connection of " + user + " ended : " + e);
			}
			finally
			{
				if(user != null && clients.get(user) == this)
					clients.remove(user);
				try
				{
					socket.close();
				}
				catch(IOException e)
				{
					// already closed
				}
			}
		}

		private boolean logIn(Message login) throws IOException
		{
			String name = login.getSender();
			synchronized(clients)
			{
				if(!MessageBuilder.LOGIN.equals(login.getType()) || name == null || name.trim().length() == 0 || clients.containsKey(name))
				{
					send(new Message("<SERVER>", 0, name, MessageBuilder.LOGIN_REFUSED).put("Reason", "the name is empty or already logged in"));
					System.out.println("Log-in of '" + name + "' refused");
					return false;
				}
				user = name;
				clients.put(user, this);
			}
			send(new Message("<SERVER>", 0, user, MessageBuilder.LOGGED_IN).put("UserId", Long.valueOf(++lastId))
				.put("IP", ip).put("MaxSessions", Integer.valueOf(rsSessions)));
			System.out.println(user + " logged in from " + ip);
			if(advertisement != null)
			{
				synchronized(this)
				{
					advertisement.serve(sink);
					sink.reset();
				}
			}
			return true;
		}

		private void route(Message message)
		{
			String type = message.getType();
			System.out.println(user + " -> " + message.getExpectedUser() + " : " + type);
			if("<SERVER>".equals(message.getExpectedUser()))
			{
				if(MessageBuilder.DETAILS_REQUEST.equals(type))
				{
					Client other = (Client) clients.get(message.get("Username"));
					if(other != null)
						send(new Message("<SERVER>", 0, user, MessageBuilder.DETAILS_RESPONSE).put("Username", other.user).put("IP", other.ip));
					else
						send(MessageBuilder.build("<SERVER>", 0, user, "User " + message.get("Username") + " is not online", "<INSIGNIFICANT>"));
				}
				else if(MessageBuilder.JOIN_ROOM.equals(type))
					send(new Message("<SERVER>", 0, user, MessageBuilder.ROOM_JOINED).put("Room", message.get("Room")).put("Key", message.get("Key")));
				else
					send(MessageBuilder.build("<SERVER>", 0, user, "Unknown request " + type, "<INSIGNIFICANT>"));
			}
			else
			{
				Client recipient = (Client) clients.get(message.getExpectedUser());
				if(recipient != null)
					recipient.send(message);
				else
					send(MessageBuilder.build("<SERVER>", 0, user, "User " + message.getExpectedUser() + " is not online", "<INSIGNIFICANT>"));
			}
		}
	}
}
