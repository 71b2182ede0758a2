/*
 * Carries a download's status, progress, error text and song; SavedFragment uses it only as a
 * refresh signal.
 */
package download.music.free.mp3.tab.app.save;

import download.music.free.mp3.tab.app.online.BaseBean;
import download.music.free.mp3.tab.app.online.SongBean;

public class SaveEvent extends BaseBean {
    public String errormsg;
    public int status;
    public int progress;
    public SongBean bean;
}
