/*
 * Implements every AnimatorListener callback as empty, so a subclass overrides only the ones it
 * needs, as the note animation does with onAnimationEnd.
 */
package download.music.free.mp3.tab.app.common.listener;

import android.animation.Animator;

/** An Animator listener that does nothing; callers override what they need. */
public class SimpleAnimationListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
