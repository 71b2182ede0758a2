/*
 * Holds the chosen animation codes in static fields shared by the whole app; both start at -1
 * until a setter runs, and getAnimMode reports only the bottom one.
 */
package download.music.free.mp3.tab.app.constant;

/**
 * The chosen main-screen animations, as last set from the kept settings or the settings screen.
 */
public class Global {

    private static int bottomAnim = -1;
    private static int circleAnim = -1;

    public static int getAnimMode() {
        return bottomAnim;
    }

    public static void setBottomAnim(int anim) {
        bottomAnim = anim;
    }

    public static void setCircleAnim(int anim) {
        circleAnim = anim;
    }
}
