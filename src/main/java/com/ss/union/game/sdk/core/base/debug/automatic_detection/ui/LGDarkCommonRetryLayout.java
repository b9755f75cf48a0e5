/*
 * The shared message page with the load-failed text; setRetryBtnListener attaches the caller's
 * handler to its retry button.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ss.union.game.sdk.core.video.util.ResourceUtils;

/**
 * Shown when loading failed.
 */
public class LGDarkCommonRetryLayout extends LGDarkCommonMessageLayout {

    public LGDarkCommonRetryLayout(Context context) {
        this(context, null);
    }

    public LGDarkCommonRetryLayout(Context context, AttributeSet attrs) {
        // Works like the network page; only the string resource differs.
        super(context, attrs, ResourceUtils.getStringByName(context, "lg_common_load_fail", ""));
    }

    /**
     * A later call replaces the earlier listener.
     */
    public void setRetryBtnListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }
}
