/*
 * Stand-in for WaveView (com.john.waveview), a wave progress view library that is not served
 * anywhere reachable. Only the member the app calls: setProgress (0..100, more is drawn as full),
 * drawn as a wavy water level rising from the bottom of the view.
 */
package com.john.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int progress;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One fixed colour; the library reads its wave colours from the layout attributes.
        paint.setColor(Color.argb(0x80, 0x4F, 0xC3, 0xF7));
        paint.setStyle(Paint.Style.FILL);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0 || progress == 0) {
            return;
        }
        float level = h - h * progress / 100f;
        float amp = Math.min(h / 20f, 12f);
        path.reset();
        path.moveTo(0, h);
        path.lineTo(0, level);
        // A still wave; the library keeps its waves moving.
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, level + amp * (float) Math.sin(2 * Math.PI * x / w * 2));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
