/*
 * Reads the song from the "MUSIC_SP" preferences, shows it and asks MusicPlayingService to play
 * it, then mirrors the service's state. A 200 ms main-thread loop, running only between onResume
 * and onPause, refreshes the button, seek bar and times from MusicPlayingService.instance. A drag
 * on the seek bar only moves the label until release, when the position goes to the service. A
 * MUSIC_PALY_CHANGE event reloads the song fields and views, and the banner ad loads only when ads
 * are not blocked and the config allows it.
 */
package download.music.free.mp3.tab.app.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import download.music.free.mp3.tab.app.App;
import download.music.free.mp3.tab.app.aa.Good;
import download.music.free.mp3.tab.app.constant.UpdateTypeModel;
import download.music.free.mp3.tab.app.lrcview.LrcUtils;
import download.music.free.mp3.tab.app.max.MaxPlayBanner;
import download.music.free.mp3.tab.app.online.PicassoHelper;
import download.music.free.mp3.tab.app.online.ToastUtils;
import download.music.free.mp3.tab.app.service.MusicPlayingService;
import download.music.free.mp3.tab.app.util.AppUtils;
import download.music.free.mp3.tab.app.util.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tab.muisc.down.music.player.downloader.mp3.app.R;

/**
 * Now-playing screen for the song kept in "MUSIC_SP": artwork, title, artist, play/pause, next
 * and a seek bar. Opening it plays the kept song when the service is not on it yet.
 */
public class MusicPlayingActivity extends AppCompatActivity {

    private ImageView albumView;
    private TextView titleView;
    private TextView artistView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar seekBar;
    private Button playButton;
    /**
     * True while the user drags the thumb; updateProgress then leaves the bar and current time
     * alone so the drag is not overwritten.
     */
    private boolean tracking = false;

    /**
     * Copied from MUSIC_SP by loadSongInfo and used as the song to start or toggle; an empty
     * musicUrl means there is nothing to play.
     */
    String musicName;
    String musicArtist;
    String musicUrl;
    String musicId;

    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself every 200 ms; onResume removes any queued copy before posting so only one
     * loop runs.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            progressHandler.postDelayed(this, 200);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_playing);
        albumView = findViewById(R.id.iv_album);
        titleView = findViewById(R.id.tv_music_title);
        artistView = findViewById(R.id.tv_music_artist);
        currentTimeView = findViewById(R.id.tv_current_time);
        totalTimeView = findViewById(R.id.tv_total_time);
        seekBar = findViewById(R.id.seek_bar);
        playButton = findViewById(R.id.btn_play);
        findViewById(R.id.app_icon_back).setOnClickListener(v -> finish());
        playButton.setOnClickListener(v -> onPlayClick());
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            // With no running service the tap does nothing.
            if (MusicPlayingService.instance != null) {
                MusicPlayingService.instance.playNext();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only the label follows the drag; the service hears of it in
                    // onStopTrackingTouch, so playback jumps once on release.
                    currentTimeView.setText(LrcUtils.formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                tracking = false;
                if (MusicPlayingService.instance != null) {
                    // The progress is in the units of the service's getDuration and
                    // getCurrentPosition, which updateProgress copies into the bar.
                    MusicPlayingService.instance.seekTo(bar.getProgress());
                }
            }
        });
        EventBus.getDefault().register(this);
        // Order matters: startPlayingService reads musicUrl, which loadSongInfo sets.
        loadSongInfo();
        startPlayingService();
        loadBannerAd();
    }

    /**
     * Hands the service the kept song; it plays it unless it is already its current song.
     */
    private void startPlayingService() {
        // With no kept URL the service is not started at all.
        if (TextUtils.isEmpty(musicUrl)) {
            return;
        }
        Intent intent = new Intent(this, MusicPlayingService.class);
        intent.setAction(MusicPlayingService.ACTION_PLAY_SAVED);
        try {
            // On O and later the foreground variant is used, which obliges the service to call
            // startForeground soon after; any exception from starting is caught so the screen
            // still opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } catch (Throwable e) {
        }
    }

    private void loadBannerAd() {
        // Either App's blocked flag or loadad false in Good's config skips the banner.
        if (App.getInstance().adsBlocked) {
            return;
        }
        if (!Good.getInstance().config.loadad) {
            return;
        }
        FrameLayout adContainer = findViewById(R.id.native_ad_container);
        MaxPlayBanner.getInstance().loadBanner(this, adContainer);
    }

    private void loadSongInfo() {
        musicName = SPUtil.getString2(this, "MUSIC_SP", "musicName");
        musicArtist = SPUtil.getString2(this, "MUSIC_SP", "musicArtist");
        musicUrl = SPUtil.getString2(this, "MUSIC_SP", "musicUrl");
        musicId = SPUtil.getString2(this, "MUSIC_SP", "musicId");
        // A missing title shows "UNKNOWN"; the artist is shown as kept.
        titleView.setText(TextUtils.isEmpty(musicName) ? "UNKNOWN" : musicName);
        artistView.setText(musicArtist);
        try {
            // A 240 dp square converted to pixels for the image request; any error leaves the
            // artwork view as it was.
            int size = AppUtils.dp2px(this, 240);
            PicassoHelper.loadImage(albumView, SPUtil.getString2(this, "MUSIC_SP", "musicAlbumUri"), size, size);
        } catch (Throwable e) {
        }
    }

    private void onPlayClick() {
        if (TextUtils.isEmpty(musicUrl)) {
            ToastUtils.showShortToast("No Song Playing now");
            return;
        }
        // No service yet: starting it hands over the kept song to play, instead of toggling.
        if (MusicPlayingService.instance == null) {
            startPlayingService();
            return;
        }
        // The song details go along with the toggle, and the view is refreshed at once rather than
        // on the next 200 ms tick.
        MusicPlayingService.instance.playOrPause(musicUrl, musicName, musicArtist, musicId);
        updateProgress();
    }

    private void updateProgress() {
        MusicPlayingService service = MusicPlayingService.instance;
        // With no service the button reads play and both times show 0.
        boolean playing = service != null && service.isPlaying();
        playButton.setText(playing ? R.string.player_pause : R.string.player_play);
        int duration = service == null ? 0 : service.getDuration();
        int position = service == null ? 0 : service.getCurrentPosition();
        // Max is set before progress, since setProgress clamps to the current max and a new
        // position past the old max would be cut short.
        seekBar.setMax(duration);
        if (!tracking) {
            seekBar.setProgress(position);
            currentTimeView.setText(LrcUtils.formatTime(position));
        }
        totalTimeView.setText(LrcUtils.formatTime(duration));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateTypeModel event) {
        if (event.type == UpdateTypeModel.Type.MUSIC_PALY_CHANGE) {
            // Refreshes fields and views only; it does not start the service again.
            loadSongInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing first keeps a single loop if a copy is still queued.
        progressHandler.removeCallbacks(progressTask);
        progressHandler.post(progressTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the loop while the screen is hidden; onResume starts it again.
        progressHandler.removeCallbacks(progressTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MaxPlayBanner.getInstance().hide();
    }
}
