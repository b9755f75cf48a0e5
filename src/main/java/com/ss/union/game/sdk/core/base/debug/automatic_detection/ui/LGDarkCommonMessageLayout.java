/*
 * Package-private base for the dark error pages. The subclass passes in the message, and the base
 * lays it out above a retry button, which the subclass wires through the protected field.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.core.video.util.ResourceUtils;

/**
 * A message above a retry button, centred on a dark page.
 */
class LGDarkCommonMessageLayout extends LinearLayout {
    /**
     * Has no click listener until a subclass sets one, so taps do nothing before that.
     */
    protected final TextView retryButton;

    LGDarkCommonMessageLayout(Context context, AttributeSet attrs, String message) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(0xFFBDBDBD);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(messageView);
        retryButton = new TextView(context);
        retryButton.setText(ResourceUtils.getStringByName(context, "lg_common_retry", ""));
        retryButton.setTextColor(0xFFFFFFFF);
        retryButton.setBackgroundColor(0xFF1565C0);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        // Horizontal padding is twice the 12 dp step and vertical padding half of it; at density 3
        // that is 72 px at the sides and 18 px at top and bottom. The halving uses integer
        // division.
        retryButton.setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = padding;
        addView(retryButton, params);
    }
}
