/*
 * Counts down on the main thread. startTimer records an end time on the elapsed-realtime clock and
 * schedules tick every second; tick reschedules itself until no time is left, then clears the
 * timer and pauses playback through MusicPlayingService. The static instance lets screens read
 * getMinutes and getRemainingMillis while the service runs.
 */
package download.music.free.mp3.tab.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import tab.muisc.down.music.player.downloader.mp3.app.R;

/**
 * Sleep timer. Started by MainActivity as a foreground service; TimeActivity starts it again with
 * EXTRA_MINUTES to set (more than 0) or cancel (0) the timer. When the time is up the playing song
 * is paused.
 */
public class TimeService extends Service {

    public static final String EXTRA_MINUTES = "minutes";
    private static final String CHANNEL_ID = "sleep_timer";
    private static final int NOTIFICATION_ID = 1002;

    public static TimeService instance;

    /**
     * A main-looper handler, so tick and the playback call run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Chosen minutes, 0 while no timer runs. */
    private int minutes;
    /**
     * A deadline on the elapsed-realtime clock, so changes to the wall clock do not move it.
     */
    private long endTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With 1 minute set, endTime is now plus 60000 ms and about sixty ticks pass before
            // the remaining time reaches 0; a one-second step means the pause can land up to a
            // second late.
            if (getRemainingMillis() > 0) {
                handler.postDelayed(this, 1000);
            } else {
                // Cleared first, so getRemainingMillis already reads 0 when playback pauses.
                cancelTimer();
                stopPlayback();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Goes foreground once, when the service is created.
        startForeground(NOTIFICATION_ID, buildNotification());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without the extra, including a sticky restart with a null intent, leaves the
        // timer unchanged.
        if (intent != null && intent.hasExtra(EXTRA_MINUTES)) {
            startTimer(intent.getIntExtra(EXTRA_MINUTES, 0));
        }
        // Sticky: the system recreates the service after killing it, but the timer, which lives
        // only in fields, is not restored.
        return START_STICKY;
    }

    private void startTimer(int minutes) {
        // Any running timer is dropped first, so a new choice replaces the old one, and a value of
        // 0 or less only cancels.
        cancelTimer();
        if (minutes > 0) {
            this.minutes = minutes;
            // Multiplied as a long, e.g. 30 minutes gives 1,800,000 ms.
            endTime = SystemClock.elapsedRealtime() + minutes * 60_000L;
            handler.postDelayed(tick, 1000);
        }
    }

    private void cancelTimer() {
        handler.removeCallbacks(tick);
        minutes = 0;
        endTime = 0;
    }

    private void stopPlayback() {
        MusicPlayingService service = MusicPlayingService.instance;
        if (service != null && service.isPlaying()) {
            // playOrPause pauses while playing, so passing the current URL pauses without changing
            // the song; the null fields are not used on that path.
            service.playOrPause(service.currentUrl, null, null, null);
        }
    }

    public int getMinutes() {
        return minutes;
    }

    /** Time left until playback stops, 0 while no timer runs. */
    public long getRemainingMillis() {
        // minutes, not endTime, marks a running timer.
        if (minutes == 0) {
            return 0;
        }
        // Clamped to 0 after the deadline, until tick clears the timer.
        return Math.max(0, endTime - SystemClock.elapsedRealtime());
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.settings_timer_title), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.settings_timer_title))
                .setContentText(getString(R.string.settings_timer_running))
                .build();
    }

    @Override
    public void onDestroy() {
        // Without this, a pending tick would run after the service is gone.
        handler.removeCallbacks(tick);
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
