/*
 * Event carrying one on/off flag, set at construction and publicly readable.
 */
package download.music.free.mp3.tab.app.bean;

import download.music.free.mp3.tab.app.online.BaseBean;

public class SwitchChangeEvent extends BaseBean {
    public boolean enable;
    public SwitchChangeEvent(boolean enable) {
        this.enable = enable;
    }
}
