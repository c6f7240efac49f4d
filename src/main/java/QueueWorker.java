import java.util.Vector;

/**
 * Takes the pending connect requests one by one and connects. A connect to a cached address
 * that fails asks the server for fresh details.
 */
public class QueueWorker extends Thread
{
	private static Vector workers = new Vector();

	private Vector pending;
	private volatile boolean stopped = false;

	QueueWorker(Vector pending)
	{
		this.pending = pending;
		setDaemon(true);
		workers.add(this);
	}

	static void stopAll()
	{
		for(int i = 0; i < workers.size(); i++)
			((QueueWorker) workers.get(i)).stopped = true;
		for(int i = 0; i < workers.size(); i++)
			((QueueWorker) workers.get(i)).interrupt();
		workers.clear();
	}

	public void run()
	{
		while(!stopped)
		{
			ConnectRequest request;
			synchronized(pending)
			{
				while(pending.isEmpty() && !stopped)
				{
					try
					{
						pending.wait();
					}
					catch(InterruptedException e)
					{
						// stopped is checked again
					}
				}
				if(stopped)
					return;
				request = (ConnectRequest) pending.remove(0);
			}
			boolean connected = PeerConnector.connectToPeer(request.getUser(), request.getIpList(), request.getPort(), request.isPushAllowed());
			try
			{
				if(!connected && request.isFromCache())
					PeerConnector.requestConnectivityDetails(request.getUser());
			}
			catch(AppException e)
			{
				Config.report(e);
			}
		}
	}
}
