package download.music.free.mp3.tab.app.online.retrofit;

import download.music.free.mp3.tab.app.online.BaseBean;

import java.io.Serializable;

public class QKey extends BaseBean implements Serializable {
    public long code;
    public Req req;

    public static class Req extends BaseBean {
        public long code;
        public Data data;
    }

    public static class Data extends BaseBean {
        public String[] sip;
        public String vkey;
    }
}
