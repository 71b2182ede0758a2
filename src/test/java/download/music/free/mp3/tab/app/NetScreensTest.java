/*
 * Opens three screens under Robolectric and checks that each shows its own text resource as the
 * first view of its layout.
 */
package download.music.free.mp3.tab.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import download.music.free.mp3.tab.app.go.UseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tab.muisc.down.music.player.downloader.mp3.app.R;

@RunWith(RobolectricTestRunner.class)
public class NetScreensTest {

    /**
     * Takes the content frame's first child, which is the layout's root, then that root's first
     * child; the cast fails if that child is not a TextView.
     */
    private static String text(Class<? extends Activity> cls) {
        Activity a = Robolectric.buildActivity(cls).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) root.getChildAt(0)).getText().toString();
    }

    @Test
    public void networkSingingAndUseScreensShowTheirLayouts() {
        App app = App.getInstance();
        assertEquals(app.getString(R.string.net_network_text), text(NetworkActivity.class));
        assertEquals(app.getString(R.string.net_singer_text), text(SingingActivity.class));
        assertEquals(app.getString(R.string.net_user_text), text(UseActivity.class));
    }
}
