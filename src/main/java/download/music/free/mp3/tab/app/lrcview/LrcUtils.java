/*
 * Formats a millisecond count as zero-padded minutes and seconds, so 83500 becomes 01:23; minutes
 * keep counting past an hour.
 */
package download.music.free.mp3.tab.app.lrcview;

import java.util.Locale;

public class LrcUtils {
    /**
     * format time like 01:20
     */
    public static String formatTime(long time) {
        int m = (int) (time / (1000 * 60));
        int s = (int) ((time / 1000) % 60);
        String mm = String.format(Locale.getDefault(), "%02d", m);
        String ss = String.format(Locale.getDefault(), "%02d", s);
        return mm + ":" + ss;
    }
}
