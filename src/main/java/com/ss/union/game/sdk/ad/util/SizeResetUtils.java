/*
 * Converts requested ad sizes from dp to pixels and shrinks them to fit the screen width, scaling
 * the height by the same ratio.
 */
package com.ss.union.game.sdk.ad.util;

import com.ss.union.game.sdk.common.util.ScreenUtils;

public class SizeResetUtils {

    public static int resetWidth(int width) {
        int newWidth = ScreenUtils.dp2px(width);
        int sw = ScreenUtils.getScreenWidth();
        // A non-positive screen width is treated as unknown and leaves the size unchanged.
        if (sw > 0 && sw < newWidth) {
            AdLog.log("", "resetWidth " + newWidth + " -> " + sw);
            newWidth = sw;
        }
        return newWidth;
    }

    public static int resetHeight(int width, int height) {
        int newWidth = ScreenUtils.dp2px(width);
        int newHeight = ScreenUtils.dp2px(height);
        int sw = ScreenUtils.getScreenWidth();
        if (sw > 0 && sw < newWidth && newHeight > 0) {
            AdLog.log("", "resetHeight request = " + newHeight);
            // The height keeps the aspect ratio: with an 800 px requested width, a 720 px screen
            // and a 200 px height, the result is 200 * 0.9 = 180.
            int resHeight = (int) (newHeight * (sw * 1.0f / newWidth));
            AdLog.log("", "resetHeight result = " + resHeight);
            newHeight = resHeight;
        }
        return newHeight;
    }
}
