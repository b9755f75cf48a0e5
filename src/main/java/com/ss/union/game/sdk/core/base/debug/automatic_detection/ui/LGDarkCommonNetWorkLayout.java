/*
 * The shared message page with the network-error text; setOnRetryClickListener attaches the
 * caller's handler to the retry button.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ss.union.game.sdk.core.video.util.ResourceUtils;

/**
 * Shown while there is no network.
 */
public class LGDarkCommonNetWorkLayout extends LGDarkCommonMessageLayout {

    public LGDarkCommonNetWorkLayout(Context context) {
        this(context, null);
    }

    public LGDarkCommonNetWorkLayout(Context context, AttributeSet attrs) {
        // The message is fixed at construction and has no setter.
        super(context, attrs, ResourceUtils.getStringByName(context, "lg_common_network_error", ""));
    }

    /**
     * A later call replaces the earlier listener.
     */
    public void setOnRetryClickListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }
}
