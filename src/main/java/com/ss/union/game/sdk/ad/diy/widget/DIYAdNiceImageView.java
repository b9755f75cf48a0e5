/*
 * Draws the image inside a clip path that is rebuilt on every onDraw from the current size, so the
 * setters only store values and invalidate. In circle mode the radius is half the shorter side and
 * cornerRadius is ignored. The border is stroked after the clip is restored.
 */
package com.ss.union.game.sdk.ad.diy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView clipped to a rounded rectangle or a circle, with an optional border.
 */
public class DIYAdNiceImageView extends ImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float borderWidth;
    private float cornerRadius;
    private boolean circle;

    public DIYAdNiceImageView(Context context) {
        this(context, null);
    }

    public DIYAdNiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * The flag tells whether the radius is already in pixels; a radius in dp is converted here.
     */
    public void setCornerRadius(float radius, boolean isPixel) {
        // Example: a radius of 8 dp at density 3 gives 24 px.
        cornerRadius = isPixel ? radius : radius * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // Example: a 200×100 view in circle mode gets a radius of 50, so a non-square view becomes
        // a pill shape rather than a circle.
        float radius = circle ? Math.min(getWidth(), getHeight()) / 2f : cornerRadius;
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        // A stroke is centred on its path, so the rect is inset by half the width to keep the
        // whole border inside the view; a width of 4 insets 2 px on each side.
        if (borderWidth > 0) {
            float half = borderWidth / 2f;
            rect.inset(half, half);
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        }
    }
}
