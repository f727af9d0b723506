/*
 * Draws a circular progress indicator made of three parts: a ring in the background color, a pie
 * wedge in the progress color that grows clockwise from the top, and the progress as percentage
 * text in the centre. Colors, radius and stroke width come from XML attributes when they are
 * given, and the paints are built from them once in the constructor. setProgress stores the value
 * and triggers a redraw, and each redraw at full progress notifies the listener.
 */
package com.dorranor.basket.gz.UI;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorranor.basket.gz.R;

/**
 * 自定义 圆形progressBar
 */

public class CircleProgressView extends View {

    private int viewWidth;
    private int viewHeight;
    private int progress = 0;
    private int maxProgress = 100;

    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint textPaint;

    private int backgroundColor = 0xffffffff;

    private int textColor = 0xff00FFFF;
    private int progressColor = 0xffff0000;
    // 进度条的宽度
    private float strokeWidth = 10.0f;
    /**
     * Default circle radius in pixels. A circleRadius dimension in XML replaces it.
     */
    private float radius = 140;

    /**
     * Bounds of the pie wedge, created lazily on the first onDraw.
     */
    private RectF arcRect;
    private OnProgressListener progressListener;

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The index loop visits only the attributes actually set in XML, so the defaults above
        // remain for the rest.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress);
            int count = typedArray.getIndexCount();
            for (int i = 0; i < count; i++) {
                int index = typedArray.getIndex(i);
                switch (index) {
                    case R.styleable.CircleProgress_circleTextColor:
                        textColor = typedArray.getColor(index, textColor);
                        break;

                    case R.styleable.CircleProgress_circleBackgroundColor:
                        backgroundColor = typedArray.getColor(index, backgroundColor);
                        break;

                    case R.styleable.CircleProgress_circleProgressColor:
                        progressColor = typedArray.getColor(index, progressColor);
                        break;

                    case R.styleable.CircleProgress_circleRadius:
                        radius = typedArray.getDimension(index, radius);
                        break;

                    case R.styleable.CircleProgress_circleStrokeWidth:
                        strokeWidth = typedArray.getDimension(index, strokeWidth);
                        break;
                }
            }
            typedArray.recycle();
        }

        // The paints copy the color and width fields, so they must be created after the attributes
        // have been applied.
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = measureSize(widthMeasureSpec);
        viewHeight = measureSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Draws in a fixed order, ring then wedge then text, so the percentage stays on top of the
     * wedge. The sweep angle is progress / maxProgress * 360, worked out in float arithmetic. For
     * example, progress 25 of 100 gives 90 degrees, a quarter wedge starting at -90, the top of
     * the circle.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 进度对应的角度
        float angle = progress / (maxProgress * 1.0f) * 360;

        initRect();
        // 画背景
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, backgroundPaint);
        // 画进度条
        canvas.drawArc(arcRect, -90, angle, true, progressPaint);
        // 画字体
        canvas.drawText(progress + "%", viewWidth / 2, viewHeight / 2, textPaint);
        // 进度接口回调
        if (progressListener != null && progress == maxProgress) {
            // This runs on every draw while progress equals maxProgress, so any later redraw at
            // full progress notifies the listener again.
            progressListener.onFinish();
        }
    }

    /**
     * 测量宽高
     */
    private int measureSize(int measureSpec) {
        // For wrap_content (AT_MOST) or UNSPECIFIED, the size is the circle's diameter plus two
        // stroke widths, and the parent's limit is not applied. With the defaults that is 140 * 2
        // + 10 * 2 = 300 px. EXACTLY uses the given size.
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        return mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED ?
                (int) (radius * 2 + strokeWidth * 2) : size;
    }


    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        // STROKE draws the background as a ring strokeWidth wide rather than as a filled disc.
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        // FILL, combined with useCenter in drawArc, gives a solid wedge, so the stroke width has
        // no effect on it.
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The text size is a fixed 40 px and does not scale with density or radius.
        textPaint.setTextSize(40);
    }

    private void initRect() {
        if (arcRect == null) {
            arcRect = new RectF();
            // Centres a square of side 2 * radius in the view. A 300 x 300 view with radius 140
            // gives (10, 10, 290, 290). The rect is built only once, so it keeps the view size
            // measured before the first draw.
            int diameter = (int) (radius * 2);
            int left = (viewWidth - diameter) / 2;
            int top = (viewHeight - diameter) / 2;
            arcRect.set(left, top, left + diameter, top + diameter);
        }
    }


    /**
     * 设置当前进度
     */
    public void setProgress(int progress) {
        // The value is stored as given, and invalidate schedules onDraw to repaint the wedge and
        // the text.
        this.progress = progress;
        invalidate();
    }

    /**
     * 获取当前进度
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 设置进度监听
     */
    public void setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }


    /**
     * Callers implement this to be told when a draw happens at full progress.
     */
    public interface OnProgressListener {
        void onFinish();
    }
}
