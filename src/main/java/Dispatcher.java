import java.awt.Dimension;
import java.util.Hashtable;

/**
 * Routes what arrives from the message server and from the peers to the part that handles it.
 */
public class Dispatcher
{
	public static void dispatch(Object received) throws AppException, PeerException
	{
		if(received instanceof Advertisement_URL_Details)
			ImageSource.getInstance().setAdvertisement((Advertisement_URL_Details) received);
		else if(received instanceof Message)
		{
			Message message = (Message) received;
			String type = message.getType();
			if(MessageBuilder.DETAILS_RESPONSE.equals(type))
				PeerConnector.handleDetailsResponse(message);
			else if(MessageBuilder.PUSH.equals(type))
				PeerConnector.queueRequest(new ConnectRequest(message.getSender(), (String) message.get("IP"), ListenerServer.PORT, false, false));
			else if(MessageBuilder.ROOM_JOINED.equals(type))
				Application.addRoom((String) message.get("Room"), (String) message.get("Key"));
			else if(MessageBuilder.SEND_FILE.equals(type))
				offerFile(message);
			else if(MessageBuilder.SERVER_SHUTDOWN.equals(type))
				ServerState.stopped = true;
			else
				FileLogger.log("1", "Message of type " + type + " from " + message.getSender() + " : " + message.get("Text"));
		}
		else
			FileLogger.log("2", "Warning !!! Unknown object received : " + received);
	}

	/**
	 * Asks the user on a thread of its own whether to take the offered file, and fetches it from
	 * the sender's transfer server on OK.
	 */
	private static void offerFile(final Message offer)
	{
		new Thread()
		{
			public void run()
			{
				Hashtable lines = new Hashtable(0);
				lines.put(" File : " + offer.get("Name"), Boolean.FALSE);
				lines.put(" Size : " + offer.get("Length") + " bytes", Boolean.FALSE);
				lines.put(" Description : " + offer.get("Description"), Boolean.FALSE);
				Object answer = MessageDialog.show(Application.getMainFrame(), offer.getSender() + " sends you a file. Take it ?",
					new Dimension(460, 160), lines, false, 0, new String[]{" Ok ", " Cancel "}, true);
				if(answer != null)
					ClientHandler.fetch((String) offer.get("IP"), ((Long) offer.get("Key")).longValue(), (String) offer.get("Name"));
			}
		}.start();
	}
}
