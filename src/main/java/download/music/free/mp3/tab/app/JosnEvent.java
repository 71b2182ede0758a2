package download.music.free.mp3.tab.app;

import download.music.free.mp3.tab.app.online.BaseBean;

public class JosnEvent extends BaseBean {

}
