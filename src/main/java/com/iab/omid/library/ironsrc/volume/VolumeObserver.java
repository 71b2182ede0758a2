/*
 * Watches system settings and turns the music stream volume into a 0 to 1 ratio through the
 * calculator. It tells the listener only when the ratio differs from the last one reported.
 * register reads and reports the current ratio before subscribing, so the listener starts with a
 * value. onChange rereads the volume on each settings change and drops repeats.
 */
package com.iab.omid.library.ironsrc.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

/**
 * Observes volume changes to the stream volume (AudioManager.STREAM_MUSIC)
 */

@SuppressWarnings({"WeakerAccess", "NullableProblems"})
public final class VolumeObserver extends ContentObserver {

    private final Context context;

    private float currentVolume;
    private final AudioManager audioManager;
    private final VolumeCalculator calculator;
    private final VolumeListener listener;

    public VolumeObserver(Handler handler, Context context,
                          VolumeCalculator calculator, VolumeListener listener) {
        super(handler);

        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.calculator = calculator;
        this.listener = listener;
    }

    private boolean hasChanged(float newVolumeRatio) {
        // An exact float comparison: any new step ratio counts, while identical readings caused by
        // unrelated settings changes are dropped.
        return newVolumeRatio != currentVolume;
    }

    private void notifyListener() {
        listener.onVolumeChanged(currentVolume);
    }

    private float readVolumeRatio() {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return calculator.calculateRatio(currentVolume, maxVolume);
    }

    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    public void register() {
        // This first reading sets the baseline that onChange compares against, and it is reported
        // even if it equals the previous value.
        currentVolume = readVolumeRatio();
        notifyListener();
        // Passing true also delivers changes to URIs under the system settings table, which is
        // where volume changes arrive.
        context.getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float newVolume = readVolumeRatio();
        if (hasChanged(newVolume)) {
            currentVolume = newVolume;
            notifyListener();
        }
    }

}
