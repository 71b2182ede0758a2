package download.music.free.mp3.tab.app.service;

import download.music.free.mp3.tab.app.MainActivity;
import download.music.free.mp3.tab.app.common.PreferManager;
import download.music.free.mp3.tab.app.App;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpNoteTest {
    @Test(timeout = 120000)
    public void hang() {
        MusicPlayingService service = PlayerJobsTest.startService();
        PlayerJobsTest.play(service, PlayerJobsTest.queue(2, 60000), 0);
        PreferManager.init(App.getInstance());
        PreferManager.putBoolean("music_note", true);
        System.err.println("TMP building main");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.err.println("TMP built main");
        PlayerJobsTest.idle(5000);
        System.err.println("TMP idled");
    }
}
