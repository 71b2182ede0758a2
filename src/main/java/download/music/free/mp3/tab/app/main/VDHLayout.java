/*
 * Watches touches on a frame layout to detect a mostly vertical drag and report it to two optional
 * listeners. One handle method serves both interception and the layout's own touch handling, so
 * once a drag starts the layout takes the gesture away from its children. The start point, side
 * and dragging flag set on ACTION_DOWN carry across the later events of the same gesture.
 */
package download.music.free.mp3.tab.app.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Reports a vertical drag that starts on the left half as direction 1 and on the right half as
 * direction 2, with how far it has gone (0..100, 100 from 100 dp on), then the release, then
 * direction 0.
 */
public class VDHLayout extends FrameLayout {

    public interface TouchDirectionListener {
        void onTouchDirection(int direction, int touchY);
    }

    public interface TouchReleasedListener {
        void onTouchReleased();
    }

    private TouchDirectionListener touchDirectionListener;
    private TouchReleasedListener touchReleasedListener;
    /**
     * Travel in pixels a finger must pass before a move can count as a drag.
     */
    private final int touchSlop;
    /**
     * Pixels in 100 dp; a drag of this length or more reports 100.
     */
    private final float fullDistance;
    private float downX;
    private float downY;
    private int direction;
    private boolean dragging;

    public VDHLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        fullDistance = 100 * context.getResources().getDisplayMetrics().density;
    }

    public void setTouchDirectionListener(TouchDirectionListener listener) {
        touchDirectionListener = listener;
    }

    public void setTouchReleasedListener(TouchReleasedListener listener) {
        touchReleasedListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handle(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handle(ev);
        // Always true, so the layout keeps getting the rest of any gesture that reaches it.
        return true;
    }

    private boolean handle(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The side is fixed once per gesture from the down point, e.g. x 100 on a
                // 400-px-wide view is left, giving 1.
                direction = downX < getWidth() / 2f ? 1 : 2;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = Math.abs(ev.getY() - downY);
                // A drag starts only when vertical travel passes the slop and beats horizontal
                // travel, so sideways swipes stay with the children; once set, it holds until
                // release.
                if (!dragging && dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
                    dragging = true;
                }
                if (dragging && touchDirectionListener != null) {
                    // On a density-2 screen fullDistance is 200 px, so dy 50 reports 25 and
                    // anything past 200 px is capped at 100.
                    touchDirectionListener.onTouchDirection(direction, (int) Math.min(100, dy * 100 / fullDistance));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap or a move that never became a drag sends nothing on release.
                if (dragging) {
                    dragging = false;
                    if (touchReleasedListener != null) {
                        touchReleasedListener.onTouchReleased();
                    }
                    if (touchDirectionListener != null) {
                        touchDirectionListener.onTouchDirection(0, 0);
                    }
                }
                break;
        }
        // During interception, children keep getting events until this turns true.
        return dragging;
    }
}
