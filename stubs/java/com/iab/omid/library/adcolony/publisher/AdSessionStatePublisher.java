// Stand-in for the Open Measurement SDK (an ad-measurement service): the publisher that passes one
// session's foreground state, volume, events and tracking data on to the measurement script. There
// is no script here, so it keeps what it was given.
package com.iab.omid.library.adcolony.publisher;

import java.util.ArrayList;
import java.util.List;

public class AdSessionStatePublisher {
    private Boolean foreground;
    private Float volume;
    private final List<String> events = new ArrayList<>();
    private final List<String> tracks = new ArrayList<>();

    public void publishForegroundState(boolean foreground) {
        this.foreground = foreground;
    }

    public void publishVolume(float volume) {
        this.volume = volume;
    }

    public void publishEvent(String event, long timestamp) {
        events.add(event);
    }

    public void publishTrack(String data, long timestamp) {
        tracks.add(data);
    }

    public Boolean getForeground() {
        return foreground;
    }

    public Float getVolume() {
        return volume;
    }

    public List<String> getEvents() {
        return events;
    }

    public List<String> getTracks() {
        return tracks;
    }
}
