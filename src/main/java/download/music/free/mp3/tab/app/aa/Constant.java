package download.music.free.mp3.tab.app.aa;

public class Constant {

    public static boolean enabled = true;

    public static boolean downloadChanged = false;

}
