/*
 * Turns a stock SeekBar upright by swapping width and height when measuring and sizing and
 * rotating the canvas before the stock drawing, and replaces touch handling with its own mapping
 * from the touch's height to progress.
 */
package download.music.free.mp3.tab.app.component.verticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright: the bar is drawn turned by -90 degrees, so the minimum is at the
 * bottom and the maximum at the top, and a touch sets the progress from its height.
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height change places: the horizontal bar is measured on the vertical space.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The parent lays out the track for the swapped size, matching the rotated drawing.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Turning by -90 and shifting by the height brings the rotated bar back into view with its
        // start at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The thumb is placed from the swapped size, so it is laid out again.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Example: height 200 after padding, a touch 50 px below the top padding and max
                // 100 give round(100 * 150 / 200) = 75.
                int height = getHeight() - getPaddingTop() - getPaddingBottom();
                // Clamped so a drag past either end gives 0 or the maximum.
                float y = Math.max(0, Math.min(height, event.getY() - getPaddingTop()));
                // A zero height, before layout, gives 0 instead of dividing by zero.
                int progress = height > 0 ? Math.round(getMax() * (height - y) / height) : 0;
                setProgress(progress);
                break;
            default:
                break;
        }
        // Every event is consumed, even ones that set nothing, so the rest of the gesture keeps
        // coming here.
        return true;
    }
}
