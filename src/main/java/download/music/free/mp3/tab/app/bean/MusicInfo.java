/*
 * Mutable record for one track: text fields and a duration with getters and setters, two public
 * strings, and one boolean that backs both the favorite mark and the now-playing mark.
 */
package download.music.free.mp3.tab.app.bean;

public class MusicInfo {
    private String title;
    private String artist;
    private String album;
    private int duration;
    private String path;
    public String lyric;
    /**
     * Artwork address, public like lyric.
     */
    public String albumUri;

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Marks the song now playing; the play-queue list shows the mark through isFavorite.
     */
    public void setPlaying(boolean playing) {
        this.favorite = playing;
    }

    /**
     * Written by both setFavorite and setPlaying, so isFavorite reports whichever call ran last.
     */
    private boolean favorite;

    /**
     * Leaves every field at its default: null strings, zero duration and a false flag.
     */
    public MusicInfo() {

    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getPath() {
        return path;
    }

    public String getArtist() {
        return artist;

    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public void setDuration(int duration) {
        this.duration = duration;
    }


}
