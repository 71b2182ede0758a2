/*
 * Tests song downloads through FileDownloadHelper against StubServer, with the FileDownloader
 * service running in this process. setUp clears sticky EventBus events so an earlier SaveEvent
 * cannot satisfy a check. waitFor polls a condition while advancing the main looper, and queued
 * finds a song by URL in the list Constants.loadSongs returns. The first test goes from search
 * results through the quality dialog to a finished file, its media-scan broadcast and the progress
 * dialog's state. The second covers a song without a URL, a failing download, and how file names
 * are formed.
 */
package download.music.free.mp3.tab.app.save;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.liulishuo.filedownloader.services.FileDownloadService;

import download.music.free.mp3.tab.app.App;
import download.music.free.mp3.tab.app.online.QualityDialog;
import download.music.free.mp3.tab.app.online.SearchActivity;
import download.music.free.mp3.tab.app.online.SearchFragment;
import download.music.free.mp3.tab.app.online.SongBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import tab.muisc.down.music.player.downloader.mp3.app.R;

/** Downloading a song from the search results, and the download helper's branches. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // getStickyEvent must see only events posted by this test.
        EventBus.getDefault().removeAllStickyEvents();
        // FileDownloader runs its service in this process; Robolectric creates no started service.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
        // Robolectric's StatFs reports no free space; FileDownloader checks it once the size is known
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
    }

    /**
     * Fails with "timed out" once the deadline passes; each round runs 20 ms of main-looper time
     * and sleeps 20 ms so background download threads can progress.
     */
    static void waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Fetches the expected bytes straight from the stub, independently of the downloader, for a
     * byte-for-byte comparison.
     */
    static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /**
     * Matches by downloadUrl against Constants.loadSongs() rather than the helper's queue, and
     * returns null until the song appears there.
     */
    static SongBean queued(SongBean song) {
        for (SongBean b : Constants.loadSongs()) if (song.downloadUrl.equals(b.downloadUrl)) return b;
        return null;
    }

    @Test
    public void downloadFromSearchResults() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(App.getInstance(), SearchActivity.class).putExtra("mQuery", "night drive")).setup().get();
        SearchFragment page = null;
        // Picks the results page whose "type" argument is 1; if none exists, page stays null and
        // the next line throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof SearchFragment && f.getArguments().getInt("type") == 1) page = (SearchFragment) f;
        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
        // Waits both for items and for a bound holder at position 0, since a click needs a row
        // view.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null, 20000);

        // the download icon opens the quality dialog titled with the song
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download).performClick();
        // Idling lets the quality dialog fragment attach before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        QualityDialog quality = (QualityDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof QualityDialog).findFirst().get();
        String title = ((TextView) quality.getView().findViewById(R.id.title_tv)).getText().toString();
        // Choosing a quality option starts the download.
        quality.getView().findViewById(R.id.common1_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the choice opens the progress dialog and starts the download
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof MaterialDialog);
        assertEquals(activity.getString(R.string.download_dialog_title, title),
                ((MaterialDialog) progress).getTitleView().getText().toString());
        // The downloaded song is found in the queue by the title the dialog showed.
        SongBean song = FileDownloadHelper.getInstance().getQueue().stream()
                .filter(b -> title.equals(b.title)).findFirst().get();
        // Status 2 is the finished state, as the saved list's "Success" label shows; it must be
        // reached within 30 seconds.
        waitFor(() -> queued(song) != null && queued(song).downloadStats == 2, 30000);

        // The file is named title-artist.mp3 inside the download directory.
        File file = new File(FileDownloadHelper.getInstance().getDownloadDir(), song.title + "-" + song.artistName + ".mp3");
        assertArrayEquals(served(song.downloadUrl), Files.readAllBytes(file.toPath()));
        // The app must broadcast a media scan for exactly this file's path.
        assertTrue(shadowOf(App.getInstance()).getBroadcastIntents().stream().anyMatch(i ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && file.getPath().equals(i.getData().getPath())));
        assertFalse(progress.isShowing());
        // progress SaveEvents moved the bar part-way before the end
        int bar = ((MaterialDialog) progress).getCurrentProgress();
        // A final value strictly between 0 and 100 shows the bar was last moved by a progress
        // event, not filled when the download ended.
        assertTrue("bar at " + bar, bar > 0 && bar < 100);
        assertEquals("Download Completed!", ShadowToast.getTextOfLatestToast());
        assertTrue(download.music.free.mp3.tab.app.aa.Constant.downloadChanged);
    }

    @Test
    public void failureNoUrlAndFileNames() throws Exception {
        FileDownloadHelper helper = FileDownloadHelper.getInstance();

        // no URL: status 3 at once, nothing queued
        SongBean noUrl = new SongBean();
        noUrl.title = "Nothing";
        int before = helper.getQueue().size();
        // This runs synchronously: the sticky status-3 event carrying the same bean is already
        // posted on return.
        helper.downloadSong(noUrl);
        SaveEvent event = EventBus.getDefault().getStickyEvent(SaveEvent.class);
        assertEquals(3, event.status);
        assertSame(noUrl, event.bean);
        assertEquals(before, helper.getQueue().size());

        // a failed download posts status 3 and keeps the song as failed
        SongBean broken = new SongBean();
        broken.title = "Broken";
        broken.artistName = "Nobody";
        // The download from this URL fails, so the song reaches status 3, the failed state, in the
        // saved list.
        broken.downloadUrl = "http://127.0.0.1:1/none.mp3";
        helper.downloadSong(broken);
        waitFor(() -> queued(broken) != null && queued(broken).downloadStats == 3, 30000);
        assertEquals(3, EventBus.getDefault().getStickyEvent(SaveEvent.class).status);

        // '/' in a name becomes '_'; a taken name gets a timestamp
        SongBean song = new SongBean();
        song.title = "AC/DC";
        song.artistName = "Band";
        song.downloadUrl = StubServer.BASE + "audio/1005";
        File dir = new File(helper.getDownloadDir());
        File taken = new File(dir, "AC_DC-Band.mp3");
        // A one-byte file already holds the plain name, forcing the stamped variant.
        Files.write(taken.toPath(), new byte[]{1});
        helper.downloadSong(song);
        waitFor(() -> queued(song) != null && queued(song).downloadStats == 2, 30000);
        // The stamped name puts digits in parentheses before .mp3, and exactly one such file must
        // exist.
        File[] stamped = dir.listFiles((d, n) -> n.matches("AC_DC-Band\\(\\d+\\)\\.mp3"));
        assertEquals(1, stamped.length);
        assertArrayEquals(served(song.downloadUrl), Files.readAllBytes(stamped[0].toPath()));
        // The file that held the name first is left untouched.
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(taken.toPath()));
    }
}
