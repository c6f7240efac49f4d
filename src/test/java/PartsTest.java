/*
 * Tests helper and display parts by calling each one as a caller would and checking the result. It
 * covers text alignment and digit grouping, case-insensitive sorting, the columns of a connection
 * row, and the value checks of addresses, endpoints and levels. It also covers thread stopping
 * through the sleep timer and the thread registry, a serialised advertisement read back, a labeled
 * row's colours, and a panel's wrapping layout. The browser is checked only when an executable
 * named netscape is on PATH, and restart and shutdown are checked under a changed os.name.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** The parts that nothing in the program calls yet, each called as its caller would. */
class PartsTest
{
	/**
	 * NAP sleeps a minute and returns quietly when interrupted, so a thread running it ends within
	 * a join timeout only if a stop call ended it.
	 */
	static final Runnable NAP = () -> { try { Thread.sleep(60000); } catch(InterruptedException e) { } };

	/**
	 * Name and display text differ in letters and case, so the two sorts in
	 * sortsKeysArraysAndNamedThings give different orders.
	 */
	record Item(String name, String shown) implements Named
	{
		public String getName() { return name; }
		public String toString() { return shown; }
	}

	/**
	 * Scans each PATH entry for an executable file named netscape.
	 */
	static boolean netscapeOnPath()
	{
		for(String dir : System.getenv("PATH").split(File.pathSeparator))
			if(new File(dir, "netscape").canExecute())
				return true;
		return false;
	}

	@Test
	void textAlignsPadsAndGroupsDigits() throws Exception
	{
		// In a width of 7, "ab" gets 5 spaces: all after it, all before it, or 2 before and 3
		// after when centred.
		assertEquals("ab     ", TextUtils.align("ab", TextUtils.ALIGNMENT_TYPE_LEFT, 7));
		assertEquals("  ab   ", TextUtils.align("ab", TextUtils.ALIGNMENT_TYPE_CENTER, 7));
		assertEquals("     ab", TextUtils.align("ab", TextUtils.ALIGNMENT_TYPE_RIGHT, 7));
		// Text longer than the width is returned whole, not cut.
		assertEquals("abc", TextUtils.align("abc", TextUtils.ALIGNMENT_TYPE_RIGHT, 2));
		// An unknown alignment type falls back to left alignment and writes a line to the log
		// file.
		assertEquals("ab     ", TextUtils.align("ab", 9, 7));
		assertTrue(Files.readString(Path.of(FileLogger.LOG_FILE)).contains("Alignment type 9 is invalid"));
		assertEquals("   ", TextUtils.spaces(3));
		assertEquals("", TextUtils.spaces(-1));
		// Commas go every three digits from the right, and the minus sign stays in front: -123456
		// becomes -123,456.
		long[] values = {0, 12, 123, 1234, 123456, 1234567, -1234, -123456};
		String[] grouped = {"0", "12", "123", "1,234", "123,456", "1,234,567", "-1,234", "-123,456"};
		for(int i = 0; i < values.length; i++)
			assertEquals(grouped[i], TextUtils.formatWithCommas(values[i]));
	}

	@Test
	void sortsKeysArraysAndNamedThings()
	{
		// The table's keys come back sorted, whatever the table's order; a null table gives null.
		assertEquals(List.of("a", "b", "c"), TextUtils.sortedKeys(new Hashtable<>(Map.of("b", 1, "c", 2, "a", 3))));
		assertNull(TextUtils.sortedKeys(null));
		assertArrayEquals(new int[]{-2, 0, 3, 3, 7}, TextUtils.sortArray(new int[]{3, 7, -2, 3, 0}));
		Item x = new Item("b", "Z"), y = new Item("C", "a"), z = new Item("a", "m");
		Vector<Item> items = new Vector<>(List.of(x, y, z));
		// sortByDisplayName orders by toString without regard to case: "a", "m", "Z" gives y, z,
		// x.
		TextUtils.sortByDisplayName(items);
		assertEquals(List.of(y, z, x), items);
		// sortByLabel orders by getName without regard to case: "a", "b", "C" gives z, x, y.
		TextUtils.sortByLabel(items);
		assertEquals(List.of(z, x, y), items);
	}

	@Test
	void connectionRowCentresItsColumnsAndKeepsValuesOverEmptyOnes()
	{
		ConnectionInfo info = new ConnectionInfo();
		info.setClassName("net.PeerLink");
		info.setTimestamp(1234567);
		// A negative timestamp, and an empty or null host name below, are ignored, so the earlier
		// values stay.
		info.setTimestamp(-5);
		info.setHostName("example");
		info.setHostName("");
		info.setHostName(null);
		String gap = TextUtils.spaces(11);
		// The columns are 20, 12, 18 and 5 wide with centred text, separated by 11 spaces. The
		// last column shows the class name after its last dot and cuts it to fit: "PeerLink"
		// becomes "Pe...".
		assertEquals("    net.PeerLink    " + gap + " 1,234,567  " + gap + "     example      " + gap + "Pe...", info.toString());
		info.setClassName("a.very.long.package.Name");
		// A 24-character class name is cut to 17 characters plus "..." to fill 20; "Name" fits in
		// the last column with one space.
		assertTrue(info.toString().startsWith("a.very.long.packa..." + gap));
		assertTrue(info.toString().endsWith(gap + "Name "));
	}

	@Test
	void addressesAndEndpointsRefuseBadValues() throws Exception
	{
		NetworkAddress address = new NetworkAddress();
		assertEquals("<UNKNOWN>", address.getIpAddress());
		// Only the well-formed address is kept; the malformed one and null leave it unchanged.
		address.setIpAddress("192.168.0.255");
		address.setIpAddress("10.x.0.1");
		address.setIpAddress(null);
		assertEquals("192.168.0.255", address.getIpAddress());

		InetAddress local = InetAddress.getLoopbackAddress();
		assertEquals(new PeerEndpoint("bob", local), new PeerEndpoint("bob", InetAddress.getByName("127.0.0.2")));
		assertNotEquals(new PeerEndpoint("bob", local), new PeerEndpoint("ann", local));
		assertTrue(new HashSet<>(List.of(new PeerEndpoint("bob", local))).contains(new PeerEndpoint("bob", InetAddress.getByName("127.0.0.2"))));
		for(String id : new String[]{null, "", "<UNKNOWN>"})
			assertThrows(IllegalArgumentException.class, () -> new PeerEndpoint(id, local));
		assertThrows(IllegalArgumentException.class, () -> new PeerEndpoint("bob", null));
	}

	@Test
	void levelsStayInTheirRange()
	{
		// The level starts at -1 and accepts only 1 to 5: 0 and 6 are ignored.
		RemoteUserInfo user = new RemoteUserInfo(7);
		user.setPrivilegeLevel((byte) 0);
		assertEquals(-1, user.getPrivilegeLevel());
		user.setPrivilegeLevel((byte) 1);
		assertEquals(1, user.getPrivilegeLevel());
		user.setPrivilegeLevel((byte) 5);
		user.setPrivilegeLevel((byte) 6);
		assertEquals(5, user.getPrivilegeLevel());
		user.setUserName(null);
		assertEquals("<UNKNOWN>", user.getUserName());

		ByteSettings.setLevel((byte) 5);
		// A negative level is ignored, so 5 stays.
		ByteSettings.setLevel((byte) -1);
		assertEquals(5, ByteSettings.getLevel());
	}

	@Test
	void sleepLocksTheChatServerUntilStopped() throws Exception
	{
		// The thread registered under this name is the one that stopSleep must end.
		Thread sleeper = SleepTimer.registerThread("ATC_NOST", NAP);
		sleeper.start();
		// The end is taken before startSleep, 90 minutes ahead. The format checks use only its
		// unpadded hour and minute and its English date.
		long end = System.currentTimeMillis() + 90 * 60000;
		SleepTimer.startSleep(90);
		assertTrue(ChatServer.isLocked());
		String shown = SleepTimer.formatEndTime();
		assertTrue(shown.startsWith(new SimpleDateFormat("H:m:").format(end)), shown);
		assertTrue(shown.endsWith("  " + new SimpleDateFormat("MMM d yyyy", Locale.ENGLISH).format(end)), shown);
		// stopSleep unlocks the chat server, ends the registered thread and drops its name. After
		// that, formatEndTime gives "<UNKNOWN>".
		SleepTimer.stopSleep();
		assertFalse(ChatServer.isLocked());
		sleeper.join(2000);
		assertFalse(sleeper.isAlive());
		assertNull(SleepTimer.getNamedThread("ATC_NOST"));
		assertEquals("<UNKNOWN>", SleepTimer.formatEndTime());
	}

	@Test
	void registryStopsTheThreadsItMade() throws Exception
	{
		Thread one = ThreadRegistry.newThread(NAP);
		Thread two = ThreadRegistry.registerThread("two", NAP);
		// Both threads run NAP, yet lookup by the runnable gives the thread from newThread.
		assertSame(one, ThreadRegistry.getThread(NAP));
		one.start();
		two.start();
		// Only the thread found for NAP is ended; the named one keeps running until
		// stopAllThreads.
		ThreadRegistry.stopThread(NAP);
		one.join(2000);
		assertFalse(one.isAlive());
		assertNull(ThreadRegistry.getThread(NAP));
		assertTrue(two.isAlive());
		ThreadRegistry.stopAllThreads();
		two.join(2000);
		assertFalse(two.isAlive());
		assertNull(ThreadRegistry.getNamedThread("two"));
	}

	@Test
	void advertisementIsReadBackAsServed() throws Exception
	{
		File file = Files.createTempFile("ad", ".ser").toFile();
		URL image = new URL("file:///tmp/ad.png");
		try(ObjectSink sink = new ObjectSink(new FileOutputStream(file)))
		{
			// serve writes the object through the sink, and the file is then read back as one
			// object.
			new Advertisement_URL_Details(image, "target").serve(sink);
		}
		Advertisement_URL_Details read = (Advertisement_URL_Details) ObjectFileReader.readObject(file.getPath());
		// A null target is ignored, so "target" stays.
		read.setAdvertisementTarget(null);
		assertEquals(image, read.getAdvertisementURL());
		assertEquals("target", read.getAdvertisementTarget());
	}

	@Test
	void labeledRowShowsTheUsersOwnNameInBlack()
	{
		TestSupport.logIn("alice", 0);
		ColorScheme scheme = new ColorScheme(new Font("Dialog", Font.BOLD, 11), Color.blue);
		// The name matches the logged-in user despite its case, so its label is black; other names
		// get the scheme's colour.
		Component own = new LabeledRow(scheme, "ALICE", new TextField()).getComponent(0);
		TextLabel other = (TextLabel) new LabeledRow(scheme, "bob", new TextField()).getComponent(0);
		assertEquals(Color.black, own.getForeground());
		assertEquals(Color.blue, other.getForeground());
		assertEquals(" bob : ", other.getText());
		assertEquals(scheme.getFont(), other.getFont());
		// Without a field, the row adds no components.
		assertEquals(0, new LabeledRow(scheme, "bob", null).getComponentCount());
	}

	@Test
	void sizedPanelWrapsAtTheContentWidth() throws Exception
	{
		SizedPanel panel = new SizedPanel(5, 5);
		Component a = panel.add(new Canvas()), b = panel.add(new Canvas()), c = panel.add(new Canvas());
		Canvas d = new Canvas();
		d.setSize(40, 0);
		panel.add(d);
		panel.getContent().setSize(158, 108);
		// With 5-pixel gaps, cells are 70 by 30, so two fit in a row (70+5+70=145 of 150) and c
		// wraps to y=35. d keeps the size it was given and takes the next cell's place.
		panel.setSize(150, 100);
		panel.doLayout();
		assertEquals(new Dimension(70, 30), a.getSize());
		assertEquals(new Point(75, 0), b.getLocation());
		assertEquals(new Point(0, 35), c.getLocation());
		assertEquals(new Rectangle(75, 35, 40, 0), d.getBounds());
		// in a window, a wider content pane of the same height wraps the row later
		Frame frame = new Frame();
		frame.add(panel.getContent());
		frame.addNotify();
		// At width 308, three cells fit in one row, so c moves up to x=150.
		panel.getContent().setSize(308, 108);
		// Waits, because the re-layout inside the window is not immediate.
		TestSupport.await(() -> c.getLocation().equals(new Point(150, 0)));
		frame.dispose();
	}

	@Test
	void openLocationStartsTheBrowser() throws Exception
	{
		// Null locations are refused before any browser is looked for.
		assertThrows(IllegalArgumentException.class, () -> PLADECO.openLocation((String) null));
		assertThrows(IllegalArgumentException.class, () -> PLADECO.openLocation((File) null));
		if(!netscapeOnPath())
		{
			// Without a netscape executable, opening fails with an IOException instead of
			// returning false.
			assertThrows(IOException.class, () -> PLADECO.openLocation("http://localhost/page"));
			return;
		}
		Path log = Path.of(System.getenv().getOrDefault("NETSCAPE_LOG", "../service/netscape.log"));
		Files.deleteIfExists(log);
		assertTrue(PLADECO.openLocation("http://localhost/page"));
		assertTrue(PLADECO.openLocation(new File("page.html")));
		// Waits up to 5 seconds for both opened locations to reach the log; a file is passed by
		// its absolute path.
		for(int i = 0; i < 50 && (!Files.exists(log) || Files.readAllLines(log).size() < 2); i++)
			Thread.sleep(100);
		assertEquals(Set.of("http://localhost/page", new File("page.html").getAbsolutePath()), new HashSet<>(Files.readAllLines(log)));
	}

	/** A system that has no command for restart or shutdown is told unsupported; nothing is run. */
	@Test
	void restartAndShutdownWithoutACommandAreUnsupported() throws Exception
	{
		String os = System.getProperty("os.name");
		try
		{
			// Changing os.name selects the system's branch; the finally block restores it so that
			// later tests see the real system.
			System.setProperty("os.name", "Linux");
			assertFalse(PLADECO.restart());
			System.setProperty("os.name", "Mac OS X");
			assertFalse(PLADECO.shutdown());
		}
		finally
		{
			System.setProperty("os.name", os);
		}
	}

	@Test
	void serviceCodesAreDistinctAndFileEntriesKeepWhatTheyAreGiven() throws Exception
	{
		Set<Object> codes = new HashSet<>();
		// Reads every public field's value by reflection. Seven distinct values means that no two
		// codes collide.
		for(Field field : Webservice_Constants.class.getFields())
			codes.add(field.get(null));
		assertEquals(7, codes.size());

		byte[] data = {1, 2};
		// Each constructor argument comes back from its getter in the same order.
		FileEntry e = new FileEntry("a.txt", "/tmp/a.txt", "alice", "text", 3, (byte) 4, (byte) 5, (byte) 6, 7, 8L, 9L, data);
		assertEquals("a.txt /tmp/a.txt alice text 3 4 5 6 7 8 9", String.join(" ", e.getName(), e.getPath(), e.getOwner(), e.getType(),
			"" + e.getId(), "" + e.getFlags(), "" + e.getMode(), "" + e.getStatus(), "" + e.getCount(), "" + e.getCreatedTime(), "" + e.getModifiedTime()));
		// The data array is kept as given, not copied.
		assertSame(data, e.getData());
	}
}
