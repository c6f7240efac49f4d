/**
 * Builds the messages of the protocol. The types name the request (RQC) or response (RPC) code
 * of each part: PP peer to peer, CR chat rooms, FT file transfer, LG log-in, SV server, RS remote
 * sharing.
 */
public class MessageBuilder
{
	/**
	 * Each constant is a message's type string, compared by equals where messages are read; for
	 * example, the log-in reply is checked against LOGGED_IN.
	 */
	static final String TEXT = "MSG_TEXT";
	static final String CONNECT = "PPRQC_APPC";
	static final String ACCEPTED = "PPRPC_PPCA";
	static final String DETAILS_REQUEST = "PPRQC_PPCD";
	static final String DETAILS_RESPONSE = "PPRPC_PPCD";
	static final String PUSH = "PPRQC_PUSH";
	static final String JOIN_ROOM = "CRRQC_JOIN";
	static final String ROOM_JOINED = "CRRPC_JOINED";
	static final String SEND_FILE = "FTRQC_SEND";
	static final String FETCH_FILE = "FTRQC_FETCH";
	static final String FILE_DATA = "FTRPC_FILE";
	static final String LOGIN = "LGRQC_LOGIN";
	static final String LOGGED_IN = "LGRPC_OK";
	static final String LOGIN_REFUSED = "LGRPC_FAIL";
	static final String SERVER_SHUTDOWN = "SVRPC_SHUTDOWN";

	public static Message build(String user, long id, String recipient, String text, String status)
	{
		// put skips null values, so a null text or status leaves that key out of the table instead
		// of storing null.
		return new Message(user, id, recipient, TEXT).put("Text", text).put("Status", status);
	}

	public static Message createReply(String user, long id, String recipient, String type, String requestType)
	{
		// The reply carries the type of the request it answers, under the key RequestType.
		return new Message(user, id, recipient, type).put("RequestType", requestType);
	}

	public static Message createConnectRequest(String user, long id, String recipient)
	{
		return new Message(user, id, recipient, CONNECT);
	}

	public static Message createPushRequest(String user, long id, String recipient, NetworkAddress localAddress)
	{
		// Only the address's IP string goes into the message, under the key IP.
		return new Message(user, id, recipient, PUSH).put("IP", localAddress.getIpAddress());
	}

	public static Message createDetailsRequest(String user, long id, String recipient, String detailsOf)
	{
		return new Message(user, id, recipient, DETAILS_REQUEST).put("Username", detailsOf);
	}

	public static Message createJoinRoomRequest(String user, long id, String recipient, String roomName, String roomKey)
	{
		return new Message(user, id, recipient, JOIN_ROOM).put("Room", roomName).put("Key", roomKey);
	}

	public static Message createSendFileCommand(String user, NetworkAddress localAddress, String recipient, String path, long length, String description, long key)
	{
		// The sender id is fixed at -1. The name is the last element of the path as java.io.File
		// splits it, so a/b/report.txt gives report.txt. Length and key are boxed as Long, so get
		// returns Long objects for them.
		return new Message(user, -1, recipient, SEND_FILE).put("IP", localAddress.getIpAddress())
			.put("Path", path).put("Name", new java.io.File(path).getName()).put("Length", Long.valueOf(length))
			.put("Description", description).put("Key", Long.valueOf(key));
	}
}
