/*
 * Reports the visibility of its place in an ad layout through a Callback. onShow fires at most
 * once per attach, and only if the view is really shown. onHide fires on detach only after an
 * onShow. onChange passes on focus changes, and onClick passes on taps. The shown flag links
 * onShow and onHide, so a detach followed by a new attach can report onShow again.
 */
package com.ss.union.game.sdk.ad.diy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * An invisible marker view placed in an ad layout. It reports when the ad comes on screen (once
 * per attach), when it leaves, window focus changes and taps on itself.
 */
public class DIYAdEmptyView extends View {
    private Callback callback;
    private boolean shown;

    public DIYAdEmptyView(Context context) {
        this(context, null);
    }

    public DIYAdEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick(v);
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check is posted so that it runs later on the UI thread, once the attach has
        // completed; if the view is not shown at that moment, no onShow fires for this attach.
        post(new Runnable() {
            @Override
            public void run() {
                if (!shown && isShown()) {
                    shown = true;
                    if (callback != null) {
                        callback.onShow();
                    }
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // onHide is sent only as the pair of an earlier onShow; clearing the flag lets the next
        // attach report again.
        if (shown) {
            shown = false;
            if (callback != null) {
                callback.onHide();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (callback != null) {
            callback.onChange(hasWindowFocus);
        }
    }

    public interface Callback {
        void onChange(boolean hasWindowFocus);

        void onHide();

        void onShow();

        void onClick(View v);
    }
}
