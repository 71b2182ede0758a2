/*
 * Runs playback as a started foreground service whose single instance and MediaPlayer are
 * published in static fields for the screens to reach. A song starts either through a direct
 * updatePlayingInfo call on instance or through a start intent with ACTION_PLAY_SAVED, which reads
 * the saved song back from "MUSIC_SP". The player prepares asynchronously, and the prepared flag
 * gates every query and seek until onPrepared; on completion, playNext moves through playList.
 * Listeners hear start, pause, stop, completion and error, and each change of song is also posted
 * on EventBus.
 */
package download.music.free.mp3.tab.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import download.music.free.mp3.tab.app.activity.MusicPlayingActivity;
import download.music.free.mp3.tab.app.bean.MusicInfo;
import download.music.free.mp3.tab.app.constant.UpdateTypeModel;
import download.music.free.mp3.tab.app.util.SPUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import tab.muisc.down.music.player.downloader.mp3.app.R;

/**
 * Started foreground service that owns the one MediaPlayer. Callers replace playList and save the
 * song they picked under "MUSIC_SP" before calling updatePlayingInfo; MusicInfo fields arrive
 * shifted (title = song id, artist = song title, album = artist name).
 */
public class MusicPlayingService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /** Start action that plays the song kept in "MUSIC_SP" (used by the now-playing screen). */
    public static final String ACTION_PLAY_SAVED = "download.music.free.mp3.tab.app.PLAY_SAVED";
    private static final String CHANNEL_ID = "music_playing";
    private static final int NOTIFICATION_ID = 1001;

    /**
     * Set in onCreate and cleared in onDestroy; null means no service is running.
     */
    public static MusicPlayingService instance;
    /**
     * Created in onCreate, then released and set to null in onDestroy.
     */
    public static MediaPlayer player;
    /**
     * The shared queue, replaced by callers; playNext and indexOf always read whichever list is
     * current.
     */
    public static List<MusicInfo> playList = new ArrayList<>();

    /**
     * The URL last passed to updatePlayingInfo; together with currentId it locates the song in
     * playList.
     */
    public String currentUrl;
    private String currentName;
    private String currentArtist;
    private String currentId;
    /**
     * True only between onPrepared and the next reset or error; getDuration, getCurrentPosition
     * and seekTo touch the player only while it is true.
     */
    private boolean prepared = false;
    /**
     * Callbacks iterate over a copy, so a listener may remove itself while being notified.
     */
    private final List<playerListener> listeners = new ArrayList<>();
    private final Random random = new Random();

    public interface playerListener {
        void onCompletion();

        void onStart();

        void onPause();

        void onStop();

        void onError();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // One player for the service's whole life; each new song reuses it through reset.
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForegroundService requires startForeground soon after every start.
        startForeground(NOTIFICATION_ID, buildNotification());
        if (intent != null && ACTION_PLAY_SAVED.equals(intent.getAction())) {
            String url = SPUtil.getString2(this, "MUSIC_SP", "musicUrl");
            // Skips a start when the saved song is already current, so a repeated start intent
            // does not restart it from the beginning.
            if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, currentUrl)) {
                updatePlayingInfo(url, SPUtil.getString2(this, "MUSIC_SP", "musicName"),
                        SPUtil.getString2(this, "MUSIC_SP", "musicArtist"),
                        SPUtil.getString2(this, "MUSIC_SP", "musicId"));
            }
        }
        // Not sticky: if the system kills the service, it is not recreated with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners hear onStop and are then dropped before the player is released.
        for (playerListener listener : new ArrayList<>(listeners)) {
            listener.onStop();
        }
        listeners.clear();
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        stopForeground(true);
        // Cleared only if no newer service has already taken the slot.
        if (instance == this) {
            instance = null;
        }
    }

    public void addPlayerListener(playerListener listener) {
        // Duplicates are ignored, so each listener hears every event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerListener(playerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Plays url from its start and posts MUSIC_PALY_CHANGE with the song's index in playList.
     */
    public void updatePlayingInfo(String url, String name, String artist, String id) {
        currentUrl = url;
        currentName = name;
        currentArtist = artist;
        currentId = id;
        // Cleared before reset, so the player is ignored until the new song is prepared.
        prepared = false;
        try {
            player.reset();
            if (url.startsWith("content://")) {
                player.setDataSource(this, Uri.parse(url));
            } else {
                player.setDataSource(url);
            }
            player.prepareAsync();
        } catch (Throwable e) {
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
        // The notification and the event go out even when the source failed, naming the new song.
        updateNotification();
        EventBus.getDefault().post(new UpdateTypeModel(UpdateTypeModel.Type.MUSIC_PALY_CHANGE, indexOf(url, id)));
    }

    /**
     * Pauses a playing song; resumes url if it is the prepared current song, else plays url.
     */
    public void playOrPause(String url, String name, String artist, String id) {
        // E.g. while song A is paused, a call with A resumes it and a call with B plays B from the
        // start.
        if (isPlaying()) {
            player.pause();
            for (playerListener listener : new ArrayList<>(listeners)) {
                listener.onPause();
            }
        } else if (prepared && TextUtils.equals(url, currentUrl)) {
            player.start();
            for (playerListener listener : new ArrayList<>(listeners)) {
                listener.onStart();
            }
        } else if (!TextUtils.isEmpty(url)) {
            updatePlayingInfo(url, name, artist, id);
        }
    }

    /**
     * Moves on by the "playMode" setting: 2 shuffle, 3 single loop, anything else list loop.
     */
    public void playNext() {
        // With an empty queue, playback simply ends after completion.
        if (playList == null || playList.size() == 0) {
            return;
        }
        int index = indexOf(currentUrl, currentId);
        int playMode = SPUtil.getInt2(this, "MUSIC_SP", "playMode");
        // For a 5-song list at index 4, list loop gives (4 + 1) % 5 = 0, single loop stays at 4,
        // and shuffle may pick any index, the current one included. A song not found (-1) becomes
        // index 0 in every mode but shuffle.
        if (playMode == 2) {
            index = random.nextInt(playList.size());
        } else if (playMode != 3 || index < 0) {
            index = (index + 1) % playList.size();
        }
        // Saved before playing, so the kept state matches the song that plays next.
        keepState(this, playList, index);
        MusicInfo info = playList.get(index);
        // The fields arrive shifted as updatePlayingInfo expects: the artist slot holds the name,
        // album the artist and title the id.
        updatePlayingInfo(info.getPath(), info.getArtist(), info.getAlbum(), info.getTitle());
    }

    /**
     * Keeps list.get(index) as the current song in "MUSIC_SP", as the list screens do on a tap.
     * The artwork sits in albumUri for search results and in lyric for saved songs.
     */
    public static void keepState(Context context, List<MusicInfo> list, int index) {
        // index must lie within list; an out-of-range index throws before anything is saved.
        MusicInfo info = list.get(index);
        SPUtil.putString(context, "MUSIC_SP", "musicName", info.getArtist());
        SPUtil.putString(context, "MUSIC_SP", "musicArtist", info.getAlbum());
        // Uses albumUri and falls back to lyric when it is empty.
        SPUtil.putString(context, "MUSIC_SP", "musicAlbumUri", TextUtils.isEmpty(info.albumUri) ? info.lyric : info.albumUri);
        SPUtil.putString(context, "MUSIC_SP", "musicUrl", info.getPath());
        // Index and size are both saved, e.g. 2 and 10 for the third of ten songs.
        SPUtil.putInt(context, "MUSIC_SP", "playListId", index);
        SPUtil.putInt(context, "MUSIC_SP", "playListNumber", list.size());
        SPUtil.putString(context, "MUSIC_SP", "musicId", info.getTitle());
    }

    public boolean isPlaying() {
        // isPlaying can throw IllegalStateException in some player states; that counts as not
        // playing.
        try {
            return player != null && prepared && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * 0 before preparation, since the player has no duration to give then.
     */
    public int getDuration() {
        return prepared && player != null ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared && player != null ? player.getCurrentPosition() : 0;
    }

    /**
     * Seeks before preparation are dropped, not queued.
     */
    public void seekTo(int position) {
        if (prepared && player != null) {
            player.seekTo(position);
        }
    }

    private int indexOf(String url, String id) {
        if (playList == null) {
            return -1;
        }
        for (int i = 0; i < playList.size(); i++) {
            MusicInfo info = playList.get(i);
            // Path and id must both match, so entries that share a URL but have different ids stay
            // apart; the first match wins.
            if (TextUtils.equals(info.getPath(), url) && TextUtils.equals(info.getTitle(), id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback begins at once, so no separate play call is needed after updatePlayingInfo.
        prepared = true;
        mp.start();
        for (playerListener listener : new ArrayList<>(listeners)) {
            listener.onStart();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        for (playerListener listener : new ArrayList<>(listeners)) {
            listener.onCompletion();
        }
        // Listeners hear completion before the next song begins.
        playNext();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        for (playerListener listener : new ArrayList<>(listeners)) {
            listener.onError();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion, which would move the queue on.
        return true;
    }

    private Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; creating the same id again on each build updates
        // the existing channel instead of adding one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.player_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MusicPlayingActivity.class), PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(TextUtils.isEmpty(currentName) ? getString(R.string.app_name) : currentName)
                .setContentText(currentArtist)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
    }

    private void updateNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            // Same id as the foreground notification, so it replaces that notification in place.
            manager.notify(NOTIFICATION_ID, buildNotification());
        }
    }
}
