/*
 * Tests the saved-songs screens: their list, playback and delete paths, the local-player switch,
 * and the rate prompt. setUp seeds FileDownloadHelper's queue with a finished song backed by a
 * real three-byte file, a failed one, and one running at 40%, in that order; the list shows them
 * reversed, newest first. row scrolls to a position and idles so a holder exists, text reads a
 * TextView, and findText searches a view tree depth-first for exact text. main holds a
 * MainActivity controller so tearDown can destroy it after the tests that build one.
 */
package download.music.free.mp3.tab.app.save;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import download.music.free.mp3.tab.app.App;
import download.music.free.mp3.tab.app.MainActivity;
import download.music.free.mp3.tab.app.aa.Good;
import download.music.free.mp3.tab.app.activity.MusicPlayingActivity;
import download.music.free.mp3.tab.app.activity.SavedActivity;
import download.music.free.mp3.tab.app.online.SongBean;
import download.music.free.mp3.tab.app.service.MusicPlayingService;
import download.music.free.mp3.tab.app.util.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import rate.RateActivity;
import tab.muisc.down.music.player.downloader.mp3.app.R;

/** Saved songs (list, play, delete, local player) and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class SavedJobsTest {

    /**
     * Seeded songs: done has status 2 and a file on disk, failed has 3, running has 1.
     */
    private SongBean done, failed, running;
    private File file;
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        if (main != null) main.destroy();   // its SaveEvent subscription would outlive the test
    }

    /**
     * Sets id and title to the same text and builds a stub URL from the title, so each song's URL
     * is unique.
     */
    static SongBean song(String title, int stats) {
        SongBean s = new SongBean();
        s.id = title;
        s.title = title;
        s.artistName = "Artist " + title;
        s.downloadUrl = "http://127.0.0.1:18080/audio/" + title + ".mp3";
        s.downloadStats = stats;
        return s;
    }

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().removeAllStickyEvents();
        FileDownloadHelper helper = FileDownloadHelper.getInstance();
        done = song("Done", 2);
        done.location = helper.getDownloadDir();
        done.fileName = "Done-Artist Done.mp3";
        file = new File(done.location, done.fileName);
        // The finished song needs a real file at location/fileName for the local-file playback
        // paths.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        failed = song("Failed", 3);
        running = song("Running", 1);
        running.progress = 40;
        // The queue is cleared first so only these three exist; the last one added appears as row
        // 0.
        helper.getQueue().clear();
        helper.getQueue().add(done);
        helper.getQueue().add(failed);
        helper.getQueue().add(running);
    }

    static View row(RecyclerView list, int i) {
        // scrollToPosition plus idle makes the list bind that row; an unbound position would give
        // a null holder.
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void savedListPlaysAndDeletes() throws Exception {
        // The service is created before the screen so a tap has a service to start playing.
        MusicPlayingService service = Robolectric.buildService(MusicPlayingService.class).create().get();
        SavedActivity activity = Robolectric.buildActivity(SavedActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        shadowOf(Looper.getMainLooper()).idle();

        // newest first, with status
        assertEquals("Running", text(row(list, 0), R.id.title_tv));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.pb).getVisibility());
        assertEquals("Error", text(row(list, 1), R.id.result_tv));
        assertEquals("Success", text(row(list, 2), R.id.result_tv));
        assertTrue(((TextView) activity.findViewById(R.id.download_path_tv)).getText().toString().startsWith("Path: "));

        // a tap on the finished song plays its local file
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        row(list, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPlaying());
        // playList follows the list's order: index 2 is the finished song played from its local
        // file, index 1 the failed song, which keeps its URL.
        assertEquals(file.getAbsolutePath(), MusicPlayingService.playList.get(2).getPath());
        assertEquals(failed.downloadUrl, MusicPlayingService.playList.get(1).getPath());
        assertEquals(MusicPlayingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The played path is also saved under "musicUrl" in the "MUSIC_SP" preferences.
        assertEquals(file.getAbsolutePath(), SPUtil.getString2(activity, "MUSIC_SP", "musicUrl"));

        // delete asks first, then removes the song and keeps the queue
        row(list, 1).findViewById(R.id.item_del).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.delete_dialog_title), dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Advancing 200 ms lets the work posted by the confirm button run before checking.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertFalse(FileDownloadHelper.getInstance().getQueue().contains(failed));
        assertEquals(2, list.getAdapter().getItemCount());
        // The song is gone from the stored "downloadkk" string as well as from the queue.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getString("downloadkk", "").contains("Failed"));
    }

    @Test
    public void savedListRules() {
        // the saved tab binds the local-player switch; while on, a tap hands the file to a player
        MainActivity host = (main = Robolectric.buildActivity(MainActivity.class).setup()).get();
        SavedFragment fragment = (SavedFragment) host.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SavedFragment).findFirst().get();
        SwitchCompat localSwitch = fragment.getView().findViewById(R.id.local_player_switch);
        assertFalse(localSwitch.isChecked());
        // Tapping the label, not the switch, turns the setting on and stores "local_player" as
        // true.
        fragment.getView().findViewById(R.id.local_player_tv).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(host).getBoolean("local_player", false));
        RecyclerView list = fragment.getView().findViewById(R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
        // Earlier starts are cleared so the next one seen comes from the tap.
        shadowOf(host).clearNextStartedActivities();
        row(list, 2).performClick();
        Intent external = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("audio/*", external.getType());
        assertEquals(file.getAbsolutePath(), external.getData().getPath());
        // a song not downloaded stays with the app's player
        row(list, 0).performClick();
        assertEquals(MusicPlayingActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        localSwitch.setChecked(false);
        // Reading with default true proves that false was actually written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(host).getBoolean("local_player", true));

        // a missing file falls back to the URL
        file.delete();
        row(list, 2).performClick();
        // With the file gone, index 2 of the queue now plays from its download URL.
        assertEquals(done.downloadUrl, MusicPlayingService.playList.get(2).getPath());

        // a song kept elsewhere whose media lookup is refused keeps its place: later rows still play
        SongBean elsewhere = song("Elsewhere", 2);
        elsewhere.location = "/storage/Music";
        elsewhere.fileName = "Elsewhere.mp3";
        FileDownloadHelper.getInstance().getQueue().add(elsewhere);
        // Any query to the "media" authority throws SecurityException, making every media lookup
        // fail.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { throw new SecurityException("no storage permission"); }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // The list must be told about the added song before its new row exists.
        list.getAdapter().notifyDataSetChanged();
        // With four songs, newest first, row 0 is the new song and row 3 the finished one; tapping
        // row 3 still builds all four entries.
        row(list, 3).performClick();
        assertEquals(4, MusicPlayingService.playList.size());
        // The refused lookup falls back to the song's URL instead of dropping its entry.
        assertEquals(elsewhere.downloadUrl, MusicPlayingService.playList.get(0).getPath());
        // The tapped song plays from its URL because its file was deleted above.
        assertEquals(done.downloadUrl, SPUtil.getString2(host, "MUSIC_SP", "musicUrl"));

        // an empty list says so
        FileDownloadHelper.getInstance().getQueue().clear();
        // With the queue empty, opening the saved screen shows a toast.
        Robolectric.buildActivity(SavedActivity.class).setup();
        assertEquals("You do not download songs!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratePromptAfterDownloads() {
        // Resets the count that decides which downloads bring up the prompt.
        Constants.count = 0;
        MainActivity main = (this.main = Robolectric.buildActivity(MainActivity.class).setup()).get();
        Good.getInstance().config.israte = true;
        shadowOf(App.getInstance()).clearNextStartedActivities();
        SaveEvent event = new SaveEvent();
        event.status = 2;
        event.bean = song("Done", 2);
        // The event's song comes from channel 1.
        event.bean.channel = 1;
        EventBus.getDefault().postSticky(event);     // first download from channel 1: no prompt
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());
        EventBus.getDefault().postSticky(event);     // second: prompt
        Intent prompt = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(RateActivity.class.getName(), prompt.getComponent().getClassName());

        // The prompt is opened from the exact intent that started it.
        RateActivity rate = Robolectric.buildActivity(RateActivity.class, prompt).setup().get();
        assertNotNull(findText(rate.getWindow().getDecorView(), "Several Music Download Success"));
        // Clicking the view with this text sends the user to the store page for the app's package.
        findText(rate.getWindow().getDecorView(), "\u2605\u2605\u2605\u2605\u2605").performClick();
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals("market://details?id=" + rate.getPackageName(), store.getDataString());

        // Across the four events the prompt shows on the second and third only.
        EventBus.getDefault().postSticky(event);     // third: prompt
        assertNotNull(shadowOf(App.getInstance()).getNextStartedActivity());
        EventBus.getDefault().postSticky(event);     // fourth: none
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());
        // never more than the set number of times (3), and never with israte off
        RateManager.getInstance().showRateDialog(main);
        // This is the third prompt shown, so the limit of 3 is reached and the next call is
        // refused.
        assertNotNull(shadowOf(App.getInstance()).getNextStartedActivity());
        RateManager.getInstance().showRateDialog(main);
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());
        // Raising the limit to 10 leaves israte as the only thing that can block the next call.
        RateActivity.setTotalRecommendCount(main, 10);
        Good.getInstance().config.israte = false;
        RateManager.getInstance().showRateDialog(main);
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());
        Good.getInstance().config.israte = true;
        RateManager.getInstance().showRateDialog(main);
        assertNotNull(shadowOf(App.getInstance()).getNextStartedActivity());
        // Puts the limit back to 3.
        RateActivity.setTotalRecommendCount(main, 3);
    }

    /**
     * Depth-first search that returns the first view whose text matches exactly, or null if none
     * does.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
