/*
 * Reacts to the end of a fragment's view animation by clearing the fragment's animating-away
 * marker and moving it to its post-animation state, once the container's queue runs the posted
 * task.
 */
package androidx.fragment.app;

import android.view.ViewGroup;
import android.view.animation.Animation;

class FragmentManagerImpl$3 implements Animation.AnimationListener {

    final ViewGroup container;
    final Fragment fragment;
    final FragmentManagerImpl manager;

    FragmentManagerImpl$3(FragmentManagerImpl manager, ViewGroup container, Fragment fragment) {
        this.manager = manager;
        this.container = container;
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting defers the state change until after the animation callback, and the null check
        // skips fragments whose marker is already cleared.
        container.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.getAnimatingAway() != null) {
                    fragment.setAnimatingAway(null);
                    manager.moveToState(fragment, fragment.getStateAfterAnimating(), 0, 0, false);
                }
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
