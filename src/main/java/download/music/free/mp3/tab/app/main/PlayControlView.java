/*
 * Draws a round play control: a grey disc, a white disc that slides across it to show progress,
 * and a black icon on top. Callers push state through updateState, which triggers a redraw. onDraw
 * reads the centre, radius and start points that onMeasure fills in, so a measure pass must come
 * first.
 */
package download.music.free.mp3.tab.app.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

public class PlayControlView extends View {

    private boolean hasProgress = false;
    private boolean paused = false;
    private int progress;
    /**
     * Selects what onDraw paints: 1 slides the fill in from the left under the next icon, 2 slides
     * it in from the right under play or pause, and any other value leaves only the grey disc.
     */
    private int state;

    // 画笔
    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint iconPaint;

    // 圆心坐标
    private float centerX;
    private float centerY;
    private float radius; //圆形半径
    private float diameter; // 圆环的直径
    private float leftBound; // 最左侧bound
    private float rightBound; // 最右侧bound
    private float progressScale;

    public PlayControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The software layer gives the view its own transparent bitmap, so SRC_ATOP and SRC_IN
        // blend against the grey disc rather than against whatever the parent drew behind it.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initPaints();
    }

    private void drawPlayTriangle(Canvas canvas) {
        Path path = new Path();
        path.moveTo(centerX - 20, centerY - 35);
        path.lineTo(centerX - 20, centerY + 35);
        path.lineTo(centerX + 35, centerY);
        path.close();
        // SRC_IN keeps the icon only where the disc already has paint; the mode is cleared
        // afterwards because all three icons share iconPaint.
        iconPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawPath(path, iconPaint);
        iconPaint.setXfermode(null);
    }

    private void drawNextIcon(Canvas canvas) {
        Path path = new Path();
        path.moveTo(centerX - 30, centerY - 30);
        path.lineTo(centerX - 30, centerY + 30);
        path.lineTo(centerX + 15, centerY);
        path.close();

        // A second, open subpath: a bar whose width comes only from the stroke.
        path.moveTo(centerX + 30, centerY - 30);
        path.lineTo(centerX + 30, centerY + 30);
        iconPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawPath(path, iconPaint);
        iconPaint.setXfermode(null);
    }

    private void drawPauseIcon(Canvas canvas) {
        Path path = new Path();
        path.moveTo(centerX - 20, centerY - 30);
        path.lineTo(centerX - 20, centerY + 30);
        path.moveTo(centerX + 20, centerY - 30);
        path.lineTo(centerX + 20, centerY + 30);
        iconPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawPath(path, iconPaint);
        iconPaint.setXfermode(null);
    }

    private void initPaints() {

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true); // 设置抗锯齿
        backgroundPaint.setColor(Color.parseColor("#999999"));
        backgroundPaint.setStyle(Paint.Style.FILL);


        progressPaint = new Paint();
        progressPaint.setAntiAlias(true); // 设置抗锯齿
        progressPaint.setColor(Color.parseColor("#ffffff"));
        progressPaint.setStyle(Paint.Style.FILL);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true); // 设置抗锯齿
        iconPaint.setColor(Color.parseColor("#000000"));
        // The round 10 px stroke rounds the triangle corners and gives the bare lines of the pause
        // and next icons their thickness.
        iconPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        iconPaint.setStrokeWidth(10f);
        iconPaint.setStrokeCap(Paint.Cap.ROUND);
        iconPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void updateState(int state, int progress, boolean paused) {
        this.state = state;
        this.progress = progress;
        this.paused = paused;
        hasProgress = progress != 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint);
        // Progress 0 skips both the fill and the icon, so only the grey disc shows.
        if(hasProgress) {
            // Progress is read as a percent: 30 gives 0.3, and 100 puts the white disc exactly
            // over the grey one.
            progressScale = ((float) this.progress) * 0.01f;
            switch (this.state) {
                case 1:
                    // SRC_ATOP paints white only over the grey disc, so just their overlap shows.
                    // At width 100, leftBound is -50 and diameter is 100; progress 30 centres the
                    // white disc at -20, which covers the grey disc's left edge.
                    progressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                    canvas.drawCircle(leftBound +  diameter * progressScale, centerY, radius, progressPaint);
                    progressPaint.setXfermode(null);
                    drawNextIcon(canvas);
                    break;
                case 2:
                    progressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                    canvas.drawCircle(rightBound -  diameter * progressScale, centerY, radius, progressPaint);
                    progressPaint.setXfermode(null);
                    if(!paused) {
                        drawPlayTriangle(canvas);
                    } else {
                        drawPauseIcon(canvas);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer division: a width of 101 gives 50. The radius comes from the width alone, so a
        // view shorter than it is wide cuts off the disc at the top and bottom.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        radius = getMeasuredWidth() / 2;
        diameter = 2 * radius;
        // One diameter either side of centre, where a disc of this radius only touches the grey
        // disc, so progress 0 shows no fill.
        leftBound = centerX - diameter;
        rightBound = centerX + diameter;
    }
}
