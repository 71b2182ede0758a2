package download.music.free.mp3.tab.app.online.retrofit;

import download.music.free.mp3.tab.app.online.BaseBean;

import java.io.Serializable;
import java.util.List;

public class SongJ extends BaseBean {
    public Header headers;
    public List<Body> results;

    public static class Header extends BaseBean {
        public int code;
        public String status;
        public String warnings;
        public String error_message;
        public Number results_count;
        public String results_fullcount;
    }

    public static class Body extends BaseBean implements Serializable {
        public String id;
        public String name;
        public String shorturl;
        public String shareurl;
        public String audio;
        public String audiodownload;
        public String prourl;
        public String image;
        public int duration;
        public String artist_id;
        public String album_id;
        public String license_ccurl;
        public String releasedate;
        public String album_name;
        public String album_image;
        public String artist_name;
        public String artist_idstr;
        public int position;
    }
}
