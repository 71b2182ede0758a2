/*
 * Tests the settings screen, the MusicFx, About and Help screens and the sleep timer under
 * Robolectric. setUp rebinds PreferManager's static preferences to each test's application and
 * resets Global's bottom animation and MainActivity.instance, so no kept choice from an earlier
 * test leaks in. The timer test plays a registered one-hour media file through MusicPlayingService
 * and hands the start intents recorded from TimeActivity to TimeService by hand, then moves the
 * looper's clock past the chosen minutes.
 */
package download.music.free.mp3.tab.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import download.music.free.mp3.tab.app.MainActivity;
import download.music.free.mp3.tab.app.common.PreferManager;
import download.music.free.mp3.tab.app.component.verticalseekbar.VerticalSeekBar;
import download.music.free.mp3.tab.app.constant.Global;
import download.music.free.mp3.tab.app.service.MusicPlayingService;
import download.music.free.mp3.tab.app.service.TimeService;
import download.music.free.mp3.tab.app.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import tab.muisc.down.music.player.downloader.mp3.app.R;

/** Settings and MusicFx, About, Help and the sleep timer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * The application Robolectric made for the current test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // PreferManager keeps its first preference object in a static field: bind it to this test's app.
        Field prefs = PreferManager.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        // Nulling the field lets init set it again for this test's application.
        prefs.set(null, null);
        PreferManager.init(app);
        Global.setBottomAnim(-1);
        // A non-null instance would let the settings screen reach a main screen left from an
        // earlier test.
        MainActivity.instance = null;
    }

    private static boolean checked(SetActivity a, int id) {
        return ((RadioButton) a.findViewById(id)).isChecked();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void keptSettingsAndTheirDefaults() {
        // A fresh screen with nothing kept shows the defaults checked below.
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertTrue(checked(set, R.id.radioButton1));
        assertTrue(checked(set, R.id.anim1));
        assertTrue(checked(set, R.id.c_anim1));
        assertFalse(checked(set, R.id.radioButton_color_test));
        assertFalse(checked(set, R.id.radioButton_note_test));
        assertFalse(checked(set, R.id.radioButton_open_list_anim));

        // The choice is kept in the "MUSIC_SP" file as playMode, and its toast text is checked as
        // shown.
        set.findViewById(R.id.radioButton2).performClick();
        assertEquals("随机播放", ShadowToast.getTextOfLatestToast());
        assertEquals(2, SPUtil.getInt2(app, "MUSIC_SP", "playMode"));
        set.findViewById(R.id.radioButton3).performClick();
        assertEquals(3, SPUtil.getInt2(app, "MUSIC_SP", "playMode"));
        // Choosing anim3 keeps 3 as main_bottom_anim; main_last_anim reads as -1 rather than the
        // default 0, so -1 has been stored there.
        set.findViewById(R.id.anim3).performClick();
        assertEquals(3, PreferManager.getInt("main_bottom_anim", -1));
        assertEquals(-1, PreferManager.getInt("main_last_anim", 0));
        assertEquals(3, Global.getAnimMode());
        // The circle animation choice is kept even though the screen only toasts.
        set.findViewById(R.id.c_anim2).performClick();
        assertEquals("Stay tuned ~", ShadowToast.getTextOfLatestToast());
        assertEquals(2, PreferManager.getInt("main_circle_anim", -1));
        set.findViewById(R.id.radioButton_color_test).performClick();
        // Two clicks turn the note option on and then off again, so false is kept and the button
        // ends unchecked.
        set.findViewById(R.id.radioButton_note_test).performClick();
        set.findViewById(R.id.radioButton_note_test).performClick();
        assertTrue(PreferManager.getBoolean("album_color", false));
        assertFalse(PreferManager.getBoolean("music_note", true));
        assertFalse(checked(set, R.id.radioButton_note_test));

        // A new screen shows what was kept, without writing anything back.
        SetActivity again = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertTrue(checked(again, R.id.radioButton3));
        assertTrue(checked(again, R.id.anim3));
        assertTrue(checked(again, R.id.c_anim2));
        assertTrue(checked(again, R.id.radioButton_color_test));
        assertFalse(checked(again, R.id.radioButton_open_list_anim));
        assertEquals(3, PreferManager.getInt("main_bottom_anim", -1));
        // Still -1: opening the second screen did not write the last animation back.
        assertEquals(-1, PreferManager.getInt("main_last_anim", 0));
    }

    @Test
    public void settingsHideMainAnimationAndOpenMusicFx() {
        // A main screen exists here, so the settings screen can hide its animation layout.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View animLayout = main.findViewById(R.id.anim_layout);
        animLayout.setVisibility(View.VISIBLE);
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Choosing anim2 hides anim_layout and sets the animation mode to 2.
        set.findViewById(R.id.anim2).performClick();
        assertEquals(View.GONE, animLayout.getVisibility());
        assertEquals(2, Global.getAnimMode());

        // Both the label and the radio button start MusicFaceActivity; each started intent is
        // opened to check the screen it leads to.
        for (int id : new int[]{R.id.tv_fx, R.id.rb_fx}) {
            set.findViewById(id).performClick();
            Intent intent = shadowOf(set).getNextStartedActivity();
            assertEquals(MusicFaceActivity.class.getName(), intent.getComponent().getClassName());
            MusicFaceActivity fx = Robolectric.buildActivity(MusicFaceActivity.class, intent).setup().get();
            assertEquals("MusicFx", ((TextView) fx.findViewById(R.id.tv_activity_name)).getText().toString());
            assertTrue(fx.findViewById(R.id.ver_seek_bar5) instanceof VerticalSeekBar);
            assertEquals("14kHz", ((TextView) fx.findViewById(R.id.tv_bottom5)).getText().toString());
            assertTrue(fx.findViewById(R.id.seek_bass) instanceof SeekBar);
            assertEquals(AudioManager.STREAM_MUSIC, fx.getVolumeControlStream());
        }
    }

    @Test
    public void aboutShowsVersionAndPlaysOneTapAnimationAtATime() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version comes from the package's version name, 1.0.0 under this test setup.
        assertEquals("VERSION : V1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        View yue = about.findViewById(R.id.layout_yue);
        // The first tap starts a hide animation that keeps its end state; a second tap while it is
        // kept starts no new one.
        yue.performClick();
        Animation hide = yue.getAnimation();
        assertTrue(hide.getFillAfter());
        yue.performClick();
        assertSame(hide, yue.getAnimation());
        // Robolectric runs an animation to its end at once: the show animation replaces the kept
        // hide one and clears itself when done.
        idle(2000);
        assertNull(yue.getAnimation());
        // After the show animation has cleared, the next tap starts a new animation object.
        idle(1000);
        yue.performClick();
        assertNotNull(yue.getAnimation());
        assertNotSame(hide, yue.getAnimation());
    }

    @Test
    public void helpExplainsTheAppAndGoesBack() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("Help", ((TextView) help.findViewById(R.id.tv_activity_name)).getText().toString());
        assertTrue(help.getString(R.string.settings_help_text).contains("Timer"));
        help.findViewById(R.id.app_icon_back).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void sleepTimerStopsPlaybackWhenItEnds() {
        // Registers the address with ShadowMediaPlayer as a 3,600,000 ms (one hour) track with no
        // preparation delay, so playback needs no network.
        String url = "http://127.0.0.1:18080/audio/timer.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        MusicPlayingService player = Robolectric.buildService(MusicPlayingService.class).create().get();
        player.updatePlayingInfo(url, "Song", "Artist", "1");
        // Lets the player's preparation and start run.
        idle(10);
        assertTrue(player.isPlaying());

        // Started by MainActivity without a time: nothing counts down.
        ServiceController<TimeService> timer = Robolectric.buildService(TimeService.class).create().startCommand(0, 1);
        assertSame(timer.get(), TimeService.instance);
        assertEquals(0, TimeService.instance.getRemainingMillis());

        TimeActivity screen = Robolectric.buildActivity(TimeActivity.class).setup().get();
        screen.findViewById(R.id.time_10).performClick();
        assertEquals("Music will stop in 10 minutes", ShadowToast.getTextOfLatestToast());
        // Robolectric records started services without running them, so the test hands the
        // recorded intent to the existing TimeService.
        Intent set = shadowOf(app).getNextStartedService();
        assertEquals(10, set.getIntExtra(TimeService.EXTRA_MINUTES, -1));
        timer.withIntent(set).startCommand(0, 2);
        // 60.5 s in, the label shows nine minutes left and playback continues.
        idle(60_500);
        assertEquals("Music stops in 09:00", ((TextView) screen.findViewById(R.id.tv_time_left)).getText().toString());
        assertTrue(player.isPlaying());
        // Nine more minutes brings the total past ten, so the timer stops playback and resets its
        // minutes to 0.
        idle(9 * 60_000);
        assertFalse(player.isPlaying());
        assertEquals(0, TimeService.instance.getMinutes());
        assertEquals("Timer off", ((TextView) screen.findViewById(R.id.tv_time_left)).getText().toString());

        // Off (0) cancels a running timer.
        player.playOrPause(url, "Song", "Artist", "1");
        screen.findViewById(R.id.time_20).performClick();
        timer.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        screen.findViewById(R.id.time_off).performClick();
        timer.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 4);
        idle(21 * 60_000);
        assertTrue(player.isPlaying());
    }
}
