package com.ss.union.game.sdk.common.util;

import android.content.Context;

import com.ss.union.game.sdk.core.video.util.AppContext;

/**
 * Screen size and dp conversion from the app context's display metrics. Before the app context
 * is set the sizes are 0 and a dp is one pixel.
 */
public class ScreenUtils {

    public static int dp2px(float dp) {
        Context context = AppContext.getContext();
        float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth() {
        Context context = AppContext.getContext();
        return context != null ? context.getResources().getDisplayMetrics().widthPixels : 0;
    }

    public static int getScreenHeight() {
        Context context = AppContext.getContext();
        return context != null ? context.getResources().getDisplayMetrics().heightPixels : 0;
    }
}
