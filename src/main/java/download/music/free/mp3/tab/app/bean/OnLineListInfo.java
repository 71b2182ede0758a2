/*
 * Read-only holder for a list of online songs, each with name, album, singer, cover and lyric
 * strings. Neither class has setters or constructors that take values.
 */
package download.music.free.mp3.tab.app.bean;

import java.util.List;

public class OnLineListInfo {
    private List<SongListBean> songs;

    /**
     * Returns the stored list itself, or null if songs was never assigned.
     */
    public List<SongListBean> getSongs() {
        return songs;
    }

    public static class SongListBean {

        private String name;
        private String album;
        private String singer;
        private String cover;
        private String lyric;

        public String getCover() {
            return cover;
        }

        public String getLyric() {
            return lyric;
        }

        public String getSinger() {
            return singer;
        }

        public String getAlbum() {
            return album;
        }

        public String getName() {
            return name;
        }
    }
}
