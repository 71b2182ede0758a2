/*
 * Event type with no fields of its own; everything it carries comes from BaseBean.
 */
package download.music.free.mp3.tab.app.admob;

import download.music.free.mp3.tab.app.online.BaseBean;

public class NavtiveSuccessEvent extends BaseBean {
}
