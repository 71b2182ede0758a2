// Stand-in for io.gresse.hugo.vumeterlibrary.VuMeterView (the VuMeter library is not served):
// a few bars that bounce while resumed and lie flat once stopped. Only the members the app calls.
package io.gresse.hugo.vumeterlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class VuMeterView extends View {

    private static final int BLOCKS = 3;
    private static final long FRAME_MS = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float[] levels = new float[BLOCKS];
    private boolean running;

    public VuMeterView(Context context, AttributeSet attrs) {
        // attrs reach View only; the library reads block count, spacing, speed and colour from
        // them.
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF9800"));
        stop(false);
    }

    /** Starts the bars bouncing. */
    public void resume(boolean withAnimation) {
        // withAnimation is ignored here and in stop; the library animates the change.
        running = true;
        invalidate();
    }

    /** Stops the bars and lays them flat. */
    public void stop(boolean withAnimation) {
        running = false;
        for (int i = 0; i < BLOCKS; i++) {
            levels[i] = 0.15f;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float blockWidth = getWidth() / (BLOCKS * 2f - 1f);
        for (int i = 0; i < BLOCKS; i++) {
            if (running) {
                levels[i] = 0.2f + random.nextFloat() * 0.8f;
            }
            float left = i * blockWidth * 2f;
            canvas.drawRect(left, getHeight() * (1f - levels[i]), left + blockWidth, getHeight(), paint);
        }
        if (running) {
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
