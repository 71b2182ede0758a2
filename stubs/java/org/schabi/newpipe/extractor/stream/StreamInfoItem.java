/*
 * Stand-in for NewPipe Extractor's StreamInfoItem (org.schabi.newpipe.extractor.stream), not served
 * anywhere reachable: one search result (a video or sound page) with the members the app reads.
 */
package org.schabi.newpipe.extractor.stream;

public class StreamInfoItem {
    private final String url;
    private final String name;
    private final String uploaderName;
    private final long duration;
    private final String thumbnailUrl;

    /**
     * The extractor's constructor takes service id, url, name and stream type; the rest come
     * through setters.
     */
    public StreamInfoItem(String url, String name, String uploaderName, long duration, String thumbnailUrl) {
        this.url = url;
        this.name = name;
        this.uploaderName = uploaderName;
        this.duration = duration;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    /** Length in seconds. */
    public long getDuration() {
        return duration;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
