/*
 * Watches system settings through the ContentResolver and converts the music stream's level into a
 * ratio with VolumeCalculator. register reads and reports the current ratio before subscribing.
 * onChange then recomputes the ratio on each settings change and compares it with the stored
 * value, and unregister stops the callbacks. AdSessionManager pairs register and unregister with
 * its resume and pause.
 */
package com.iab.omid.library.vungle.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

/**
 * Reports the music stream volume ratio to its listener, and only when the ratio actually changes.
 */
public final class VolumeObserver extends ContentObserver {
    private final AudioManager audioManager;
    private final VolumeCalculator calculator;
    private final Context context;
    private final VolumeListener listener;
    /**
     * Last ratio sent to the listener; onChange compares against it with exact float equality.
     */
    private float volume;

    public VolumeObserver(Handler handler, Context context, VolumeCalculator volumeCalculator, VolumeListener volumeListener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.calculator = volumeCalculator;
        this.listener = volumeListener;
    }

    private boolean hasVolumeChanged(float volume) {
        return volume != this.volume;
    }

    private void notifyListener() {
        listener.onVolumeChanged(volume);
    }

    private float readVolume() {
        // Uses the music stream for both the current and the maximum, so the ratio compares like
        // with like.
        return calculator.getVolumeRatio(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    public void register() {
        volume = readVolume();
        notifyListener();
        // The second argument, true, also delivers changes under descendant URIs of
        // Settings.System, so onChange fires for settings other than volume, and the ratio
        // comparison filters those out.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float volume = readVolume();
        if (hasVolumeChanged(volume)) {
            this.volume = volume;
            notifyListener();
        }
    }
}
