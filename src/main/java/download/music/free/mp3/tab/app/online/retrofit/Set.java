package download.music.free.mp3.tab.app.online.retrofit;

import download.music.free.mp3.tab.app.online.BaseBean;

public class Set extends BaseBean {
    public long code;
    public String key;

}
