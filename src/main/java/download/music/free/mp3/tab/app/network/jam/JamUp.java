/*
 * A BaseBean carrying only a public recommendedVersion integer.
 */
package download.music.free.mp3.tab.app.network.jam;

import download.music.free.mp3.tab.app.online.BaseBean;

public class JamUp extends BaseBean {
    public int recommendedVersion;
}
