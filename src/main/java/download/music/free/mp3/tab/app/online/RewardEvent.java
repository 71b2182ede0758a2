/*
 * Carries no data; its type alone tells QualityDialog, as a sticky event, to unlock options 2 and
 * 3.
 */
package download.music.free.mp3.tab.app.online;

public class RewardEvent extends BaseBean {

}
