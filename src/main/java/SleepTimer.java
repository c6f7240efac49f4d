/*
 * Tracks a sleep period as a start and end time and toggles the global sleeping flag in Config.
 * startSleep opens the window, stopSleep closes it, and formatEndTime renders the window's end for
 * display.
 */
import java.util.Calendar;
import java.util.Date;

public class SleepTimer extends ThreadRegistry implements Describable {

    private static ServerState sleepWindow;

    /**
     * Does nothing unless a window is set, so repeated calls act only once.
     */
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

            // Calendar.MONTH is zero-based, so it indexes this array directly; time fields are not
            // zero-padded and use the default time zone.
            String months[] = { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
                    "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
            String time = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":"
                    + calendar.get(Calendar.SECOND);
            String day = months[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.DAY_OF_MONTH) + " "
                    + calendar.get(Calendar.YEAR);

            return time + "  " + day;
        } else {
            return "<UNKNOWN>";
        }
    }

    protected static void startSleep(long minutes) {
        long now = (new Date()).getTime();
        // Minutes are converted to milliseconds, so 5 minutes ends the window 300000 ms after now.
        sleepWindow = new ServerState(now, now + (minutes * 60 * 1000));
        Config.setSleeping(true);
        FileLogger.log("1", "Sleep thread started.");
    }
}
