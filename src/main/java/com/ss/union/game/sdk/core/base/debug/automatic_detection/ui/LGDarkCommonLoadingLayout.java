/*
 * A centred ProgressBar that starts hidden. startLoading shows it, stopLoading hides it again, and
 * repeating either call changes nothing.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Spinner in the middle of a dark page; it turns only between startLoading and stopLoading.
 */
public class LGDarkCommonLoadingLayout extends FrameLayout {
    private final ProgressBar progressBar;

    public LGDarkCommonLoadingLayout(Context context) {
        this(context, null);
    }

    public LGDarkCommonLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        // GONE rather than INVISIBLE, so the hidden spinner takes no space.
        progressBar.setVisibility(GONE);
        // FrameLayout gravity keeps the spinner in the middle whatever the layout's size.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void startLoading() {
        progressBar.setVisibility(VISIBLE);
    }

    public void stopLoading() {
        progressBar.setVisibility(GONE);
    }
}
