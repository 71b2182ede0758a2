/*
 * Robolectric tests that drive MusicPlayingService together with the search, now-playing and main
 * screens, and check the service's current URL, its playing state and what the app wrote to the
 * "MUSIC_SP" preferences. setUp resets the two pieces of state every test shares: the static play
 * queue and those preferences. The helpers follow a fixed order: register each URL's length with
 * ShadowMediaPlayer before the service is handed that URL, build and start the service, then
 * install a queue and play one entry. The main looper's clock moves only through idle, so
 * callbacks and timed steps such as track completion run only when a test advances it.
 */
package download.music.free.mp3.tab.app.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import download.music.free.mp3.tab.app.App;
import download.music.free.mp3.tab.app.MainActivity;
import download.music.free.mp3.tab.app.NetTestSupport;
import download.music.free.mp3.tab.app.activity.MusicPlayingActivity;
import download.music.free.mp3.tab.app.bean.MusicInfo;
import download.music.free.mp3.tab.app.common.PreferManager;
import download.music.free.mp3.tab.app.constant.Global;
import download.music.free.mp3.tab.app.fragment.MusicListFragment;
import download.music.free.mp3.tab.app.online.SearchActivity;
import download.music.free.mp3.tab.app.online.SearchFragment;
import download.music.free.mp3.tab.app.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import tab.muisc.down.music.player.downloader.mp3.app.R;

/** Playing from results, the player and its main-screen controls, and the play-queue tab. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

    /**
     * The "MUSIC_SP" preferences file. Tests read keys such as musicUrl, musicName, playListId and
     * playListNumber from it to see what the app stored for the current song.
     */
    private SharedPreferences sp;

    @Before
    public void setUp() {
        // playList is static, so it outlives a single test; without this reset a queue from an
        // earlier test would still be in place.
        MusicPlayingService.playList = new ArrayList<>();
        sp = App.getInstance().getSharedPreferences("MUSIC_SP", Context.MODE_PRIVATE);
        // commit rather than apply, so the clear is written before the test reads from or writes
        // to the file.
        sp.edit().clear().commit();
        // Note animations start off in every test, and only noteAnimationFollowsSetting turns them
        // on.
        PreferManager.putBoolean("music_note", false);
    }

    /** As the device would: each source has a length (ms) and prepares at once. */
    static void media(String url, int duration) {
        // The data source built from the URL must match the string the service later passes to the
        // player exactly. The 0 is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    static MusicPlayingService startService() {
        // create then startCommand(0, 1) runs onCreate and one onStartCommand with flags 0 and
        // start id 1. get returns the live instance, whose fields (currentUrl) and player methods
        // the tests read directly.
        return Robolectric.buildService(MusicPlayingService.class).create().startCommand(0, 1).get();
    }

    static void idle(long ms) {
        // Moves the main looper's clock forward and runs everything due by then. For example,
        // idle(2100) on a 2000 ms track lets its completion fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A queue of n songs with the list screens' shifted fields (title = id, artist = name). */
    static List<MusicInfo> queue(int n, int duration) {
        List<MusicInfo> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            MusicInfo info = new MusicInfo();
            info.setTitle("id" + i);
            info.setArtist("Song " + i);
            info.setAlbum("Artist " + i);
            // The paths t0 through t(n-1) lie under the stub server's audio prefix, which the
            // shuffle test relies on when it checks the URLs it sees.
            info.setPath("http://127.0.0.1:18080/audio/t" + i);
            media(info.getPath(), duration);
            list.add(info);
        }
        return list;
    }

    /**
     * The static queue is set first. keepState then stores index i, which tests read back as
     * playListId. updatePlayingInfo receives path, artist, album and title in that order, so with
     * queue's shifted fields the display name travels as the artist. The final idle(10) lets the
     * zero-delay prepare finish, so the service reports playing afterwards.
     */
    static void play(MusicPlayingService service, List<MusicInfo> list, int i) {
        MusicPlayingService.playList = list;
        MusicPlayingService.keepState(App.getInstance(), list, i);
        MusicInfo info = list.get(i);
        service.updatePlayingInfo(info.getPath(), info.getArtist(), info.getAlbum(), info.getTitle());
        idle(10);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchResultTapPlaysAndOpensNowPlaying() throws Exception {
        StubServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // the served tracks' audio, with the catalogue's lengths, and their covers' colours
        Map<String, Integer> covers = new HashMap<>();
        // The catalogue path is relative to the working directory. Durations are given in seconds,
        // so a duration of 180 is registered as 180000 ms. Each cover's "#RRGGBB" string becomes
        // the int colour the bitmap check compares against.
        for (com.google.gson.JsonElement t : com.google.gson.JsonParser.parseString(new String(
                java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/data/catalogue.json")))).getAsJsonArray()) {
            String id = t.getAsJsonObject().get("id").getAsString();
            media(StubServer.BASE + "audio/" + id, t.getAsJsonObject().get("duration").getAsInt() * 1000);
            covers.put(StubServer.BASE + "cover/" + id + ".png", Color.parseColor(t.getAsJsonObject().get("cover").getAsString()));
        }
        MusicPlayingService service = startService();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(App.getInstance(), SearchActivity.class).putExtra("mQuery", "music")).setup().get();
        SearchFragment page = null;
        for (Fragment f : search.getSupportFragmentManager().getFragments())
            if (f instanceof SearchFragment && f.getArguments().getInt("type") == 1) page = (SearchFragment) f;
        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
        // Results arrive from network threads in real time, so the loop sleeps and then idles the
        // looper to run the posted results. It gives up after 20 s. It also waits for row 1 to
        // have a bound view holder, not just for the data, because row 1 is clicked next.
        long end = System.currentTimeMillis() + 20000;
        while (list.getAdapter().getItemCount() < 2 || list.findViewHolderForAdapterPosition(1) == null) {
            assertTrue("no results", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        int count = list.getAdapter().getItemCount();
        // Tapping row 1, the second result, should queue all count results with stored index 1 and
        // playListNumber equal to count.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // the whole result list is queued and the tapped song kept as the current one
        assertEquals(count, MusicPlayingService.playList.size());
        MusicInfo tapped = MusicPlayingService.playList.get(1);
        assertEquals(tapped.getPath(), sp.getString("musicUrl", null));
        // musicName holds the artist field, which in these lists is the song's name.
        assertEquals(tapped.getArtist(), sp.getString("musicName", null));
        assertEquals(1, sp.getInt("playListId", -1));
        assertEquals(count, sp.getInt("playListNumber", -1));

        // the service plays it
        assertEquals(tapped.getPath(), service.currentUrl);
        // One short idle lets the zero-delay prepare complete before the test checks the playing
        // state.
        idle(10);
        assertTrue(service.isPlaying());

        // the now-playing screen opens with the song
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(MusicPlayingActivity.class.getName(), next.getComponent().getClassName());
        MusicPlayingActivity screen = Robolectric.buildActivity(MusicPlayingActivity.class, next).setup().get();
        idle(500);
        assertEquals(tapped.getArtist(), ((TextView) screen.findViewById(R.id.tv_music_title)).getText().toString());
        assertEquals(sp.getString("musicArtist", ""), ((TextView) screen.findViewById(R.id.tv_music_artist)).getText().toString());
        // with the song's served cover, not the placeholder
        int cover = covers.get(sp.getString("musicAlbumUri", ""));
        ImageView album = screen.findViewById(R.id.iv_album);
        NetTestSupport.waitUntil(() -> {
            Drawable d = album.getDrawable();
            // This check passes only once the placeholder has been replaced by a bitmap whose
            // corner pixel is the served colour.
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(0, 0) == cover;
        });
        Button playButton = screen.findViewById(R.id.btn_play);
        assertEquals("Pause", playButton.getText().toString());
        // The seek bar's maximum is the service's duration in ms, which is the catalogue length
        // multiplied by 1000.
        assertEquals(service.getDuration(), ((SeekBar) screen.findViewById(R.id.seek_bar)).getMax());
        assertTrue(service.getDuration() > 0);
        playButton.performClick();
        assertFalse(service.isPlaying());
        assertEquals("Play", playButton.getText().toString());
        screen.findViewById(R.id.btn_next).performClick();
        idle(10);
        // The next index after the tapped 1 is 2. The modulo covers a two-result list, where it
        // wraps to 0 (2 % 2 = 0).
        MusicInfo next2 = MusicPlayingService.playList.get(2 % count);
        assertEquals(next2.getPath(), service.currentUrl);
        assertEquals(next2.getArtist(),
                ((TextView) screen.findViewById(R.id.tv_music_title)).getText().toString());
    }

    @Test
    public void mainScreenPlayerAndQueueTab() {
        MusicPlayingService service = startService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // no current song: the play button says so and opens nothing
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.iv_play).performClick();
        assertEquals("No Song Playing now", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        List<MusicInfo> list = queue(3, 60000);
        // Only song 2 gets a local cover path. The queue tab check later expects its row image to
        // have been decoded from exactly this path.
        list.get(2).albumUri = "/covers/2.png";
        play(service, list, 0);
        // loadSongInfo makes the main screen read the current song. The idle(500) lets playback
        // advance so the seek bar's progress is above 0.
        main.loadSongInfo();
        idle(500);
        assertEquals("Song 0", ((TextView) main.findViewById(R.id.tv_music_title)).getText().toString());

        // the seek bar follows the position
        android.widget.ProgressBar seek = main.findViewById(R.id.main_seek_bar);
        // The seek bar's maximum is the 60000 ms registered for the track.
        assertEquals(60000, seek.getMax());
        assertTrue(seek.getProgress() > 0);

        // a swipe acts only when released at 100 %
        main.onTouchDirection(2, 99);
        assertEquals("Scroll to Pause", ((TextView) main.findViewById(R.id.tv_play_tip)).getText().toString());
        main.onTouchReleased();
        assertTrue(service.isPlaying());
        main.onTouchDirection(2, 100);
        assertEquals("Finger Lift to Pause", ((TextView) main.findViewById(R.id.tv_play_tip)).getText().toString());
        main.onTouchReleased();
        assertFalse(service.isPlaying());
        main.onTouchDirection(1, 100);
        assertEquals("Finger lift to change songs", ((TextView) main.findViewById(R.id.tv_play_tip)).getText().toString());
        // The swipe reaches 100 % and then falls back to 60 % before release, and the song stays
        // at 0. So the percentage held at release decides, not the highest one reached.
        main.onTouchDirection(1, 60);
        main.onTouchReleased();
        assertEquals(list.get(0).getPath(), service.currentUrl);
        main.onTouchDirection(1, 100);
        main.onTouchReleased();
        assertEquals(list.get(1).getPath(), service.currentUrl);
        assertEquals("Song 1", sp.getString("musicName", null));

        // the main screen follows the change: its title, and pause then play resumes the new song
        idle(500);
        assertEquals("Song 1", ((TextView) main.findViewById(R.id.tv_music_title)).getText().toString());
        main.onTouchDirection(2, 100);
        main.onTouchReleased();
        // The position is above 0 because the song played during the idle(500) above. The resume
        // check then expects playback to continue from this point rather than restart.
        int paused = service.getCurrentPosition();
        assertTrue(paused > 0);
        main.onTouchDirection(2, 100);
        main.onTouchReleased();
        assertEquals(list.get(1).getPath(), service.currentUrl);
        assertTrue(service.isPlaying());
        assertTrue(service.getCurrentPosition() >= paused);

        // the playing song is marked, and the queue tab shows the mark and plays a tapped row
        assertTrue(list.get(1).isFavorite());
        assertFalse(list.get(0).isFavorite());
        MusicListFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MusicListFragment) tab = (MusicListFragment) f;
        idle(300);
        ListView rows = tab.getView().findViewById(R.id.lv_music_list);
        // The list is measured and laid out by hand at a size tall enough for all three rows, so
        // each row has a child view to inspect.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals(3, rows.getChildCount());
        assertEquals("Song 2", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_music_name)).getText().toString());
        ImageView art = rows.getChildAt(2).findViewById(R.id.iv_music);
        // The shadow bitmap records the file it was decoded from, which shows the row loaded song
        // 2's albumUri.
        assertEquals("/covers/2.png", shadowOf(((BitmapDrawable) art.getDrawable()).getBitmap()).getCreatedFromPath());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.vumeter).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.vumeter).getVisibility());
        // Clicking row 2 (position 2, id 2) should play it and store index 2.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        idle(10);
        assertEquals(list.get(2).getPath(), service.currentUrl);
        assertEquals(2, sp.getInt("playListId", -1));
        assertTrue(service.isPlaying());

        // with a current song the play button opens the now-playing screen
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.iv_play).performClick();
        assertEquals(MusicPlayingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noteAnimationFollowsSetting() {
        // frames wait for the clock: else the endless note loop keeps setup()'s idle() running
        ShadowChoreographer.setPaused(true);
        MusicPlayingService service = startService();
        play(service, queue(1, 60000), 0);
        // Mode 3 is the letter-wave mode checked below. It is set before the activity is built so
        // the screen starts in that mode.
        Global.setBottomAnim(3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup notes = main.findViewById(R.id.note_layout);
        // 25 steps of 100 ms give 2.5 s of app time with notes off, which must add no notes.
        for (int i = 0; i < 25; i++) idle(100);
        assertEquals(0, notes.getChildCount());

        // on: a note each second while playing, floating away; paused: the last ones go
        PreferManager.putBoolean("music_note", true);
        main.loadSongInfo();
        for (int i = 0; i < 25; i++) idle(100);
        // After 2.5 s with notes on, two notes are present, and the first has begun to fade.
        assertEquals(2, notes.getChildCount());
        assertTrue(notes.getChildAt(0).getAlpha() < 1);
        // mode 3's letter wave runs while playing, and stops on pause after a switch to mode 1
        View letter = ((ViewGroup) main.findViewById(R.id.anim_layout)).getChildAt(0);
        // Waits until the first child of anim_layout has moved right, which shows the wave is
        // running.
        NetTestSupport.waitUntil(() -> letter.getTranslationX() > 0);
        Global.setBottomAnim(1);
        main.onTouchDirection(2, 100);
        main.onTouchReleased();
        assertFalse(service.isPlaying());
        // 35 × 100 ms = 3.5 s after the pause, so every note still on screen finishes and is
        // removed.
        for (int i = 0; i < 35; i++) idle(100);
        assertEquals(0, notes.getChildCount());
        float stopped = letter.getTranslationX();
        // 600 ms of real time pass without advancing the looper, and the letter's offset must stay
        // exactly the same, with a tolerance of 0.
        long end = System.currentTimeMillis() + 600;
        NetTestSupport.waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(stopped, letter.getTranslationX(), 0);
    }

    @Test
    public void playModesAndCompletion() {
        MusicPlayingService service = startService();
        List<MusicInfo> list = queue(3, 2000);
        Context app = App.getInstance();

        // list loop (also the unset default) wraps from the last song to the first
        play(service, list, 2);
        service.playNext();
        assertEquals(list.get(0).getPath(), service.currentUrl);
        SPUtil.putInt(app, "MUSIC_SP", "playMode", 1);
        service.playNext();
        assertEquals(list.get(1).getPath(), service.currentUrl);

        // single loop stays on the song
        SPUtil.putInt(app, "MUSIC_SP", "playMode", 3);
        service.playNext();
        assertEquals(list.get(1).getPath(), service.currentUrl);

        // shuffle picks songs from the queue, over many turns more than one
        SPUtil.putInt(app, "MUSIC_SP", "playMode", 2);
        java.util.Set<String> seen = new java.util.HashSet<>();
        // Thirty draws in shuffle mode make more than one distinct song practically certain. Every
        // URL must still come from this queue.
        for (int i = 0; i < 30; i++) {
            service.playNext();
            seen.add(service.currentUrl);
        }
        assertTrue(seen.size() > 1);
        for (String url : seen) assertTrue(url.startsWith("http://127.0.0.1:18080/audio/t"));

        // a finished song goes on by the mode: list loop to the next one, kept as current
        SPUtil.putInt(app, "MUSIC_SP", "playMode", 1);
        play(service, list, 0);
        assertTrue(service.isPlaying());
        // 2100 ms is just past the 2000 ms track length, so completion fires. In list loop it
        // moves to song 1, stores its name and keeps playing.
        idle(2100);
        assertEquals(list.get(1).getPath(), service.currentUrl);
        assertEquals("Song 1", SPUtil.getString2(app, "MUSIC_SP", "musicName"));
        assertTrue(service.isPlaying());
    }
}
