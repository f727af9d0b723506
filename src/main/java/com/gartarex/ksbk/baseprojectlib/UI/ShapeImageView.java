/*
 * Clips every draw of the image to a circle centred in the view, with a radius of half the shorter
 * side. The path is rebuilt in each onDraw, so it follows size changes.
 */
package com.gartarex.ksbk.baseprojectlib.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形显示的 ImageView（头像、图标）：图片裁成控件内最大的圆
 */
public class ShapeImageView extends ImageView {

    private final Path clipPath = new Path();

    public ShapeImageView(Context context) {
        super(context);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // For a 200x120 view the circle is centred at (100, 60) with radius 60; padding is not
        // subtracted.
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore keep the clip to the image drawing, so later drawing on the same canvas
        // is not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
