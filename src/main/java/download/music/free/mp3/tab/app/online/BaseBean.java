/*
 * Declares an empty class with no fields or methods, usable as a common base type.
 */
package download.music.free.mp3.tab.app.online;

public class BaseBean {
}
