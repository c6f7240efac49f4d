import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import org.junit.jupiter.api.Test;

class ConnectTest
{
	/** A second start, while the single-instance port is held, ends quietly: no dialog, no log-in. */
	@Test
	void secondStartEndsQuietly() throws Exception
	{
		TestSupport.answerDialogs(null);
		try(ServerSocket held = new ServerSocket(5790))
		{
			Connect.main(new String[0]);
		}
		assertTrue(TestSupport.answered.isEmpty());
		assertThrows(AppException.class, Session::getUserName);
	}
}
