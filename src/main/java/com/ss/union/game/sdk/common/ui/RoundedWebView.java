/*
 * Clips everything the WebView draws to a rounded rectangle the size of the view.
 */
package com.ss.union.game.sdk.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView drawn with rounded corners (8dp), for pages shown as cards.
 */
public class RoundedWebView extends WebView {
    private final Path clipPath = new Path();
    private final float radius;

    public RoundedWebView(Context context) {
        this(context, null);
    }

    public RoundedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 8dp to pixels; for example, density 3 gives 24 px.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas) {
        clipPath.reset();
        // The rectangle is offset by the scroll position so it covers the visible area when the
        // view is scrolled. It is rebuilt on each draw because size and scroll change.
        clipPath.addRoundRect(new RectF(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight()),
                radius, radius, Path.Direction.CW);
        // Saving and restoring keeps the clip from affecting anything drawn after this view.
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }
}
