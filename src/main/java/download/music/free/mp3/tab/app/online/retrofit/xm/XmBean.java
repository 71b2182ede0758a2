/*
 * Serializable data holders for a response made of a top-level integer state and a Data wrapper
 * with a list of songs. Each Song carries names, ids, logo strings and a listen file string in
 * public fields.
 */
package download.music.free.mp3.tab.app.online.retrofit.xm;

import download.music.free.mp3.tab.app.online.BaseBean;

import java.io.Serializable;
import java.util.List;

public class XmBean extends BaseBean implements Serializable {
    public Data data;
    public int state;

    public static class Data extends BaseBean implements Serializable {
        public List<Song> songs;
    }

    public static class Song extends BaseBean implements Serializable {
        public String album_logo;
        public String song_name;
        public String listen_file;
        public String artist_name;
        /**
         * Album and artist ids are numeric longs, while song_id is kept as a String.
         */
        public long album_id;
        public String album_name;
        public long artist_id;
        public String artist_logo;
        public String song_id;
    }
}
