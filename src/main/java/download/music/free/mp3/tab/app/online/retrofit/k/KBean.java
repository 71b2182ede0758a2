package download.music.free.mp3.tab.app.online.retrofit.k;

import download.music.free.mp3.tab.app.online.BaseBean;

import java.io.Serializable;
import java.util.List;

public class KBean extends BaseBean {

    public static class Data extends BaseBean implements Serializable {
        public List<SongInfo> info;
    }

    public static class SongInfo extends BaseBean implements Serializable {
        public String hash;
        public String songname;
        public String singername;
    }
    public int status;
    public Data data;
}
