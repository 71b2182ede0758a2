/*
 * Wraps the AndroidX compat calls for starting an activity with a shared-element transition.
 */
package download.music.free.mp3.tab.app.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

public class AnimUtils {

    /** Starts the activity with the given views shared into it under their transition names. */
    @SafeVarargs
    public static void startActivityWithSharedElements(Activity activity, Intent intent, Pair<View, String>... sharedElements) {
        // Each Pair ties a view to the transition name that the started activity's matching view
        // must carry; where scene transitions are not supported, the compat call starts the
        // activity without the animation.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElements);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }
}
