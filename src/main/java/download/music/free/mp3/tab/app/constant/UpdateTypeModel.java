/*
 * Carries a change kind and an int value; for MUSIC_PALY_CHANGE the value is the song's index in
 * playList, or -1 when it is not there.
 */
package download.music.free.mp3.tab.app.constant;

/**
 * An EventBus event: what changed and the value that goes with it.
 */
public class UpdateTypeModel {

    public enum Type {
        MUSIC_PALY_CHANGE
    }

    public Type type;
    public int value;

    public UpdateTypeModel(Type type, int value) {
        this.type = type;
        this.value = value;
    }
}
