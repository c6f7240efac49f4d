import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.StringTokenizer;

/**
 * A remote sharing session connection over TCP, carrying objects, and counting the bytes that
 * go in and out.
 */
public class RS_TcpConnection extends RS_SessionConnection
{
	/** The port of the RS listener of every program */
	static final int RS_PORT = 5795;

	private Socket socket;
	private ObjectSink sink;
	private ObjectFileReader reader;
	private long bytesIn = 0;
	private long bytesOut = 0;

	/** A connection that connect() opens. */
	RS_TcpConnection(long identifier)
	{
		super(identifier);
		connection_implementation = CONCRETE_IMPLEMENTATION_TCP;
	}

	/** A connection that the RS listener accepted. */
	RS_TcpConnection(long identifier, Socket socket) throws IOException
	{
		this(identifier);
		open(socket);
	}

	private void open(Socket socket) throws IOException
	{
		this.socket = socket;
		sink = new ObjectSink(new FilterOutputStream(socket.getOutputStream())
		{
			public void write(byte[] b, int off, int len) throws IOException
			{
				out.write(b, off, len);
				bytesOut += len;
			}

			public void write(int b) throws IOException
			{
				out.write(b);
				bytesOut++;
			}
		});
		reader = new ObjectFileReader(new FilterInputStream(socket.getInputStream())
		{
			public int read() throws IOException
			{
				int b = in.read();
				if(b != -1)
					bytesIn++;
				return b;
			}

			public int read(byte[] b, int off, int len) throws IOException
			{
				int n = in.read(b, off, len);
				if(n > 0)
					bytesIn += n;
				return n;
			}
		});
		is_connection_active = true;
	}

	/**
	 * Connects to the RS listener of the first host of the list ("host, host2") that answers.
	 * With the strict policy only the first host is tried; the hosts not tried are retained when
	 * asked.
	 */
	public Object connect(Object hostConnectionPreferences, boolean retainServerSpecifications, boolean strictConnectionAttemptsPolicy) throws Exception
	{
		StringTokenizer hosts = new StringTokenizer(String.valueOf(hostConnectionPreferences), ", ");
		IOException failure = new IOException("No host to connect to");
		while(hosts.hasMoreTokens())
		{
			String host = hosts.nextToken();
			try
			{
				Socket candidate = new Socket();
				candidate.connect(new InetSocketAddress(host, RS_PORT), 10000);
				open(candidate);
				break;
			}
			catch(IOException e)
			{
				failure = new IOException(host + " : " + e.getMessage());
				if(strictConnectionAttemptsPolicy)
					break;
			}
		}
		if(retainServerSpecifications)
		{
			StringBuffer rest = new StringBuffer();
			while(hosts.hasMoreTokens())
				rest.append(rest.length() > 0 ? ", " : "").append(hosts.nextToken());
			to_be_tried_connections__temp = rest.toString();
		}
		if(!is_connection_active)
			throw failure;
		return this;
	}

	public synchronized void write(Object object) throws IOException
	{
		sink.writeObjectNow(object);
	}

	/** @return the next object that the other side sent */
	public Object read() throws IOException, ClassNotFoundException
	{
		return reader.readObject();
	}

	public void flush() throws IOException
	{
		sink.flush();
	}

	public void close() throws IOException
	{
		is_connection_active = false;
		is_connection_terminated = true;
		if(socket != null)
			socket.close();
	}

	/** @return the bytes received since the last call */
	synchronized long takeBytesIn()
	{
		long bytes = bytesIn;
		bytesIn = 0;
		return bytes;
	}

	/** @return the bytes sent since the last call */
	synchronized long takeBytesOut()
	{
		long bytes = bytesOut;
		bytesOut = 0;
		return bytes;
	}

	public InetAddress getAddress()
	{
		return (socket == null) ? null : socket.getInetAddress();
	}

	public InetAddress getLocalAddress()
	{
		return (socket == null) ? null : socket.getLocalAddress();
	}

	public int getLocalPort()
	{
		return (socket == null) ? -1 : socket.getLocalPort();
	}

	public int getPort()
	{
		return (socket == null) ? RS_PORT : socket.getPort();
	}

	public boolean isSourceGenuine(InetAddress sourceInetAddress, int sourcePort)
	{
		return socket != null && socket.getInetAddress().equals(sourceInetAddress) && socket.getPort() == sourcePort;
	}
}
