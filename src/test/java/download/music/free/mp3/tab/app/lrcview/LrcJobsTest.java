/*
 * Parses a small LRC text through LrcEntry.parseLrc and formats each entry's time with
 * LrcUtils.formatTime, checking which lines survive, their order and their millisecond values.
 */
package download.music.free.mp3.tab.app.lrcview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LrcJobsTest {

    @Test
    public void parseLrcAndFormatTime() {
        // Two-digit fractions count as hundredths ([00:03.02] gives 3020 ms), three-digit ones as
        // milliseconds ([00:01.200] gives 1200 ms), and surrounding spaces are trimmed, so "
        // [01:02.50]  second  " gives 62500 ms.
        List<LrcEntry> entries = LrcEntry.parseLrc("[ti:Summer Rain]\r\n"
                + "[00:03.02][02:03.04]chorus\r\n"
                + "[00:01.200]first line\n"
                + "no time here\n"
                + "[00:02.50]\n"
                + "  [01:02.50]  second  ");
        List<String> got = new ArrayList<>();
        for (LrcEntry e : entries) {
            got.add(e.getTime() + "=" + LrcUtils.formatTime(e.getTime()));
        }
        // tags, untimed and textless lines are dropped; several stamps give several entries, sorted
        assertEquals("[1200=00:01, 3020=00:03, 62500=01:02, 123040=02:03]", got.toString());
        // Empty input gives null rather than an empty list.
        assertNull(LrcEntry.parseLrc(""));
        // Minutes do not wrap at 60: 3,725,000 ms is 62 minutes 5 s.
        assertEquals("62:05", LrcUtils.formatTime(3725000));
    }
}
