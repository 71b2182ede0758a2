/*
 * Parses LRC lyric text into timed entries and holds display state for each entry. parseLrc splits
 * the text into lines, and parseLine turns each line's one or more timestamps into entries that
 * share the same text. The result is sorted by time through compareTo. A caller must run
 * createLayout before getLayout or getLayoutHeight return anything useful, and the scale value is
 * only stored and read here.
 */
package download.music.free.mp3.tab.app.lrcview;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class LrcEntry implements Comparable<LrcEntry> {
    private long time;
    private String text;
    private StaticLayout layout;
    /**
     * Starts at the smallest positive float until setScale is called; this class never reads it
     * itself.
     */
    private float scale = Float.MIN_VALUE;

    private LrcEntry(long time, String text) {
        super();
        this.time = time;
        this.text = text;
    }
    /**
     * for many lines of lyrics
     * @param lrcText
     *            lines of lyrics
     * @return null if lrcText is empty, otherwise the entries sorted by time
     */
    static List<LrcEntry> parseLrc(String lrcText) {
        if (TextUtils.isEmpty(lrcText))
            return null;
        List<LrcEntry> entries = new ArrayList<>();
        // Lines ending in \r keep it here, and parseLine's trim removes it before matching.
        String[] lines = lrcText.split("\\n");
        for (String line : lines) {
            List<LrcEntry> es = LrcEntry.parseLine(line);
            if (es == null || es.isEmpty())
                continue;
            entries.addAll(es);
        }
        // An entry with several timestamps appears once at each of its times.
        Collections.sort(entries);
        return entries;
    }

    /**
     * just for one line lyrics like :
     * [00:01.20]they are lyrics
     * [02:03.04][00:03.02]they are lyrics
     */
    private static List<LrcEntry> parseLine(String line) {
        if (TextUtils.isEmpty(line))
            return null;
        line = line.trim();
        // match lrc lines
        String regexLrc = "((\\[\\d\\d:\\d\\d\\.(\\d{2}|\\d{3})])+)(.+)";
        Pattern pattern = Pattern.compile(regexLrc);
        Matcher matcher = pattern.matcher(line);
        if (!matcher.matches())
            return null;
        String times = matcher.group(1);
        String text = matcher.group(matcher.groupCount());
        List<LrcEntry> entries = new ArrayList<>();
        // match time
        String regexTime = "\\[(\\d\\d):(\\d\\d)\\.(\\d{2}|\\d{3})]";
        pattern = Pattern.compile(regexTime);
        matcher = pattern.matcher(times);
        while (matcher.find()) {
            try {
                long m = Long.parseLong(matcher.group(1));
                long s = Long.parseLong(matcher.group(2));
                long ms = Long.parseLong(matcher.group(3));
                // Two fraction digits are hundredths and three are milliseconds, so [02:03.04]
                // gives 2*60000 + 3*1000 + 4*10 = 123040.
                long point = matcher.group(3).length() == 3 ? 1 : 10;
                long time = m * 60 * 1000 + s * 1000 + ms * point;
                LrcEntry entry = new LrcEntry(time, text);
                entries.add(entry);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return entries;
    }

    public float getScale() {
        return scale;
    }

    /**
     * compare the time, used for sort or search
     */
    @Override
    public int compareTo(LrcEntry another) {
        // A null argument sorts after this entry.
        if (another == null)
            return -1;
        return (int) (time - another.getTime());
    }

    int getLayoutHeight() {
        // Zero until createLayout has run.
        if (layout == null)
            return 0;
        else
            return layout.getHeight();
    }

    long getTime() {
        return time;
    }

    StaticLayout getLayout() {
        return layout;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * builds the centered text layout
     *
     * @param paint
     * @param width view width
     */
    void createLayout(TextPaint paint, int width) {
        // Wraps the text to the view width, centered, with normal line spacing and no extra
        // padding.
        layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0, false);
    }
}
