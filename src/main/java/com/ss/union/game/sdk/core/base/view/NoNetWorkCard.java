/*
 * Builds its views in code: a centred vertical column holding grey tip text and a
 * white-on-drawable retry button. Callers attach the retry action through listenRetryClick, which
 * replaces any earlier listener on the button.
 */
package com.ss.union.game.sdk.core.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.core.R;

/**
 * Card shown in place of content that could not be loaded: the no-network text and a retry button.
 */
public class NoNetWorkCard extends LinearLayout {
    private final TextView retryButton;

    public NoNetWorkCard(Context context) {
        // Passes null attrs, so creation from code and inflation from XML share one setup.
        this(context, null);
    }

    public NoNetWorkCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView tips = new TextView(context);
        tips.setText(R.string.lg_no_net_work_tips);
        tips.setTextColor(Color.parseColor("#FF666666"));
        addView(tips);
        retryButton = new TextView(context);
        retryButton.setText(R.string.lg_page_retry);
        retryButton.setTextColor(Color.WHITE);
        retryButton.setBackgroundResource(R.drawable.lg_bg_button);
        retryButton.setGravity(Gravity.CENTER);
        // 24dp converted to pixels. At density 2.0 that is 48px side padding, 16px top and bottom
        // (48/3) and a 24px top margin (48/2). Integer division truncates, so at density 1.5
        // (36px) the vertical padding is 12 and the margin 18.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        retryButton.setPadding(padding, padding / 3, padding, padding / 3);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = padding / 2;
        addView(retryButton, params);
    }

    public void listenRetryClick(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }
}
