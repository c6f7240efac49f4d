import java.util.Calendar;
import java.util.Date;

public class SleepTimer extends ThreadRegistry implements Describable {

    private static ServerState sleepWindow;

    protected static void stopSleep() {
        if (sleepWindow != null) {
            Config.setSleeping(false);
            ThreadRegistry.stopNamedThread("ATC_NOST");
            sleepWindow = null;
            FileLogger.log("1", "Sleep thread destroyed.");
        }
    }

    protected static String formatEndTime() {
        if (sleepWindow != null) {
            long endTime = sleepWindow.getEndTime();
            Date date = new Date();
            date.setTime(endTime);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            String months[] = { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
                    "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
            String time = calendar.get(11) + ":" + calendar.get(12) + ":"
                    + calendar.get(13);
            String day = months[calendar.get(2)] + " " + calendar.get(5) + " "
                    + calendar.get(1);

            return time + "  " + day;
        } else {
            return "<UNKNOWN>";
        }
    }

    protected static void startSleep(long minutes) {
        long now = (new Date()).getTime();
        sleepWindow = new ServerState(now, now + (minutes * 60 * 1000));
        Config.setSleeping(true);
        FileLogger.log("1", "Sleep thread started.");
    }
}
