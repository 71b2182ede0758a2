/*
 * Takes an activity, an image view and play-state updates, but every member has an empty body, so
 * calling them has no visible effect.
 */
package download.music.free.mp3.tab.app.common;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

public class CircleAnimManager {

    public CircleAnimManager(Activity activity) {

    }

    public void attachView(ImageView imageView) {

     }

    public void setPlaying(boolean isPlaying) {

    }

    public void updateState(Context context, boolean isPlaying) {
    }
}
