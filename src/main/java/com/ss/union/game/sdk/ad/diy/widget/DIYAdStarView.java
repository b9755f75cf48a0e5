/*
 * Draws five star outlines in grey and then, for each star, clips to its filled part and draws the
 * same path again in gold. The star size and spacing set the measured size, and the count is kept
 * between 0 and 10 half stars. The star path is rebuilt on each draw from the current size.
 */
package com.ss.union.game.sdk.ad.diy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars in a row, filled in half-star steps: a count of 7 fills three stars and a half.
 */
public class DIYAdStarView extends View {
    private static final int STAR_COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int starSize = 40;
    private int starSpacing;
    private int halfStarCount;

    public DIYAdStarView(Context context) {
        this(context, null);
    }

    public DIYAdStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarSize(int size, int spacing) {
        starSize = size;
        starSpacing = spacing;
        requestLayout();
    }

    public void setSelectHalfStarCount(int count) {
        // The count is clamped to 0..10 half stars; 12 becomes 10, which fills all stars, and -1
        // becomes 0.
        halfStarCount = Math.max(0, Math.min(count, STAR_COUNT * 2));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes only from the star size and spacing; the measure specs are not consulted.
        // Example: a size of 40 and a spacing of 8 give 5×40 + 4×8 = 232 wide by 40 high.
        setMeasuredDimension(STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpacing, starSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        buildStar();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = i * (starSize + starSpacing);
            canvas.save();
            canvas.translate(left, 0);
            paint.setColor(Color.parseColor("#E0E0E0"));
            canvas.drawPath(star, paint);
            // filled is the number of half stars still left for star i. With a count of 7, star 0
            // gets 7 and is drawn full, star 3 gets 1 and is clipped to its left half, and star 4
            // gets -1 and stays grey.
            int filled = halfStarCount - i * 2;
            if (filled > 0) {
                canvas.clipRect(0, 0, filled >= 2 ? starSize : starSize / 2f, starSize);
                paint.setColor(Color.parseColor("#FFB400"));
                canvas.drawPath(star, paint);
            }
            canvas.restore();
        }
    }

    private void buildStar() {
        star.reset();
        float center = starSize / 2f;
        // The ten points alternate between the outer radius (half the size) and an inner radius of
        // 0.45 times that. The points are 36 degrees apart, and the first one points straight up
        // at -90 degrees.
        for (int i = 0; i < 10; i++) {
            float radius = i % 2 == 0 ? center : center * 0.45f;
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float x = (float) (center + radius * Math.cos(angle));
            float y = (float) (center + radius * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
