/*
 * Two fire-and-forget helpers that start an ObjectAnimator on a view's alpha or scale; neither
 * keeps nor returns its animator.
 */
package download.music.free.mp3.tab.app.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

public class AnimHelper {

    /** Fades the view in from transparent over the given time, starting at once. */
    public static void fadeInNoDelay(View view, long duration) {
        // Alpha is set to 0 at the start, so an already visible view blinks out and fades back.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(duration);
        animator.setStartDelay(0);
        animator.start();
    }

    /** Grows and shrinks the view a little, over and over. */
    public static void pulseView(View view) {
        // Each 1.5 s cycle goes 1 → 1.05 → 1 on both axes, so the view is 5% larger at mid-cycle
        // and the pulse never stops.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.05f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.05f, 1f));
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }
}
