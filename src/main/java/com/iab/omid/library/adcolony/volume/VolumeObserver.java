package com.iab.omid.library.adcolony.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

/**
 * Reports the music stream volume as a 0-1 ratio, notifying only when the ratio differs from the
 * last one sent.
 */
public final class VolumeObserver extends ContentObserver {

    private final Context context;
    private final AudioManager audioManager;
    private final VolumeCalculator calculator;
    private final VolumeListener listener;
    private float currentVolume;

    /**
     * Register a listener to react to volume changes on the phone
     *
     * @param handler to handle the listener
     * @param context to resolve system service
     * @param calculator to compute the volume ratio
     * @param listener to be notified of changes
     */
    public VolumeObserver(Handler handler, Context context, VolumeCalculator calculator, VolumeListener listener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.calculator = calculator;
        this.listener = listener;
    }

    /**
     * Stop listening to volume changes
     */
    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    /**
     * Read the current volume, notify the listener and start listening to changes
     */
    public void register() {
        // Reading and notifying before registering gives the listener a starting value even if no
        // setting ever changes.
        currentVolume = readVolume();
        notifyListener();
        // Watches every system setting, not only volume, so onChange must filter out unrelated
        // changes.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float volume = readVolume();
        if (hasVolumeChanged(volume)) {
            currentVolume = volume;
            notifyListener();
        }
    }

    private boolean hasVolumeChanged(float volume) {
        // Exact comparison works since both values come from the same calculation on the same
        // ints.
        return volume != currentVolume;
    }

    private void notifyListener() {
        listener.onVolumeChanged(currentVolume);
    }

    private float readVolume() {
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return calculator.computeRatio(current, max);
    }
}
