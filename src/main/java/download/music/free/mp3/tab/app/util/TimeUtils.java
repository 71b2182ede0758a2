/*
 * Turns a count of seconds into a clock-style string. Negative input is clamped to zero first, so
 * -5 gives "0:00".
 */
package download.music.free.mp3.tab.app.util;

import java.util.Locale;

public class TimeUtils {
    /**
     * Formats a length in seconds as m:ss, or h:mm:ss from one hour on, e.g. 185 gives "3:05".
     */
    public static String formatDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // For example, 3725 gives h=1, m=2, s=5, printed as "1:02:05".
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%d:%02d", m, s);
    }
}
