package download.music.free.mp3.tab.app.online.retrofit.bd;

import download.music.free.mp3.tab.app.online.BaseBean;

import java.io.Serializable;

public class BDSongBean extends BaseBean implements Serializable {
    public Bitrate bitrate;
    public SongInfo songinfo;

    public static class Bitrate extends BaseBean implements Serializable {
        public String file_link;
    }

    public static class SongInfo extends BaseBean implements Serializable {
        public String song_id;
        public String title;
        public String author;
        public String pic_small;
    }
}
