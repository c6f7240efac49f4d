import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Hashtable;

/**
 * Serves one transfer connection of the ChatServer: sends the registered file that is asked for
 * by its key. fetch() is the other side, run by the recipient.
 */
public class ClientHandler implements Runnable
{
	static final int TRANSFER_PORT = 5793;

	private Socket socket;
	private boolean keepRegistration;
	private Runnable whenDone;

	/**
	 * @param keepRegistration the file stays registered once sent, so that it can be fetched again
	 * @param whenDone         run once the connection is served, when not null
	 */
	ClientHandler(Socket socket, boolean keepRegistration, Runnable whenDone)
	{
		this.socket = socket;
		this.keepRegistration = keepRegistration;
		this.whenDone = whenDone;
		Capacity.connectionStarted();
		ThreadRegistry.newThread(this).start();
	}

	public void run()
	{
		try
		{
			ObjectFileReader reader = new ObjectFileReader(socket.getInputStream());
			ObjectSink sink = new ObjectSink(socket.getOutputStream());
			Message request = (Message) reader.readObject();
			long key = ((Long) request.get("Key")).longValue();
			String path = Capacity.getPath(key);
			if(path == null || !new File(path).isFile())
				sink.writeObjectNow(MessageBuilder.build("<TRANSFER>", -1, request.getSender(), "No such file is offered", "<INSIGNIFICANT>"));
			else
			{
				File file = new File(path);
				sink.writeObjectNow(new Message("<TRANSFER>", -1, request.getSender(), MessageBuilder.FILE_DATA)
					.put("Name", file.getName()).put("Length", Long.valueOf(file.length())));
				try(FileInputStream in = new FileInputStream(file))
				{
					copy(in, sink, file.length());
				}
				sink.flush();
				if(!keepRegistration)
					Capacity.transferDone(key);
				FileLogger.log("1", "File " + path + " sent to " + request.getSender());
			}
		}
		catch(Exception e)
		{
			FileLogger.log("3", "Transfer connection failed", e);
		}
		finally
		{
			try
			{
				socket.close();
			}
			catch(IOException e)
			{
				// already closed
			}
			Capacity.connectionEnded();
			if(whenDone != null)
				whenDone.run();
		}
	}

	private static void copy(InputStream in, OutputStream out, long length) throws IOException
	{
		byte[] buffer = new byte[8192];
		long left = length;
		while(left > 0)
		{
			int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
			if(n < 0)
				throw new IOException("The file ended early");
			out.write(buffer, 0, n);
			left -= n;
		}
	}

	/**
	 * Fetches the file offered under the key from the transfer server at ip and saves it in
	 * ../service/downloads.
	 * @return the file saved, or null when the transfer failed, which the user is told
	 */
	static File fetch(String ip, long key, String name)
	{
		File target = new File("../service" + File.separator + "downloads", new File(name).getName());
		try(Socket socket = new Socket())
		{
			socket.connect(new InetSocketAddress(ip, TRANSFER_PORT), 10000);
			ObjectSink sink = new ObjectSink(socket.getOutputStream());
			String me = Session.getUserName();
			// no reset mark after the request: a byte the sender leaves unread makes its close reset
			// the connection and drop the file's last bytes
			sink.writeObject(new Message(me, Session.getSessionId(), "<TRANSFER>", MessageBuilder.FETCH_FILE).put("Key", Long.valueOf(key)));
			sink.flush();
			ObjectFileReader reader = new ObjectFileReader(socket.getInputStream());
			Message answer = (Message) reader.readObject();
			if(!MessageBuilder.FILE_DATA.equals(answer.getType()))
				throw new AppException("The sender's program answered : " + answer.get("Text"));
			target.getParentFile().mkdirs();
			try(FileOutputStream out = new FileOutputStream(target))
			{
				copy(reader, out, ((Long) answer.get("Length")).longValue());
			}
			FileLogger.log("1", "File " + name + " received and saved as " + target);
			Hashtable lines = new Hashtable(0);
			lines.put(" Saved as " + target.getAbsolutePath(), Boolean.FALSE);
			MessageDialog.show(Application.getMainFrame(), "File received", new java.awt.Dimension(460, 115), lines, false, 0, new String[]{" Ok ", null}, false);
			return target;
		}
		catch(Exception e)
		{
			Config.report(new AppException("The file " + name + " could not be fetched : " + e.getMessage()));
			return null;
		}
	}
}
