/*
 * Each call adds a new TextView with a random note symbol and colour at the bottom centre, then
 * runs three 3-second animations together: up by the layout's height, sideways by a random amount,
 * and from opaque to clear. When the set ends the note removes itself, so notes do not pile up.
 */
package download.music.free.mp3.tab.app.component.musicview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

import download.music.free.mp3.tab.app.common.listener.SimpleAnimationListener;

/**
 * Each addNote floats one music note up from the bottom centre, drifting sideways and fading out,
 * and removes it when it is gone.
 */
public class MusicNoteViewLayout extends FrameLayout {

    /**
     * One of these is picked at random for each note.
     */
    private static final int[] COLORS = {Color.WHITE, 0xFFFFC107, 0xFF00E676, 0xFF4FC3F7};
    private final Random random = new Random();

    public MusicNoteViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addNote() {
        final TextView note = new TextView(getContext());
        note.setText(random.nextBoolean() ? "\u266A" : "\u266B");
        note.setTextSize(20);
        note.setTextColor(COLORS[random.nextInt(COLORS.length)]);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(note, lp);

        // Read at call time, so a call before layout, with size 0, gives a note that fades in
        // place.
        float height = getHeight();
        AnimatorSet set = new AnimatorSet();
        // With width 400 the sideways drift falls between -200 and just under +200 px, since
        // nextFloat is in [0, 1).
        set.playTogether(
                ObjectAnimator.ofFloat(note, "translationY", 0f, -height),
                ObjectAnimator.ofFloat(note, "translationX", 0f, (random.nextFloat() - 0.5f) * getWidth()),
                ObjectAnimator.ofFloat(note, "alpha", 1f, 0f));
        set.setDuration(3000);
        set.addListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Also runs after a cancel, since Android calls onAnimationEnd after
                // onAnimationCancel.
                removeView(note);
            }
        });
        set.start();
    }
}
