/*
 * A FrameLayout that hosts banner views. It pushes a stored left and top margin into whatever
 * MarginLayoutParams it is given, and it tells a one-shot callback when its last child is removed.
 * The margins take effect only if setMargins is called before the layout params are set. The two
 * setters return this so they can be chained.
 */
package com.ss.union.game.sdk.ad.ad_mediation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BannerContainerView extends FrameLayout {

    /**
     * Values are written directly into MarginLayoutParams, so they are in pixels.
     */
    private int leftMargin;
    private int topMargin;
    private BannerContainerView.EmptyCallback emptyCallback;

    public BannerContainerView(@NonNull Context context) {
        super(context);
    }

    public BannerContainerView setMargins(int leftMargin, int topMargin) {
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        return this;
    }

    public BannerContainerView setEmptyCallback(EmptyCallback emptyCallback) {
        this.emptyCallback = emptyCallback;
        return this;
    }

    public BannerContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // onViewRemoved runs after the child has been detached, so the count already excludes it.
        // The callback is cleared after firing, so it runs once per setEmptyCallback.
        if (getChildCount() <= 0) {
            if (emptyCallback != null) {
                emptyCallback.onEmpty();
                emptyCallback = null;
            }
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // When both margins are 0, the params pass through untouched and keep whatever margins
        // they already carry. Non-margin params are never changed. Matching params are modified in
        // place.
        if (leftMargin != 0 || topMargin != 0) {
            if (params instanceof MarginLayoutParams) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) params;
                layoutParams.topMargin = topMargin;
                layoutParams.leftMargin = leftMargin;
            }
        }
        super.setLayoutParams(params);
    }

    public interface EmptyCallback {

        void onEmpty();
    }
}
