/*
 * Changes the status bar of a MainDialog's window through window flags and system UI visibility
 * bits, and reads the status bar height from the platform's dimension resource. Each method that
 * changes the bar resolves the window through getWindow first and does nothing when that returns
 * null.
 */
package lib.union.game.sdk.common.core.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ss.union.game.sdk.common.dialog.MainDialog;
import com.ss.union.game.sdk.core.video.util.AppContext;

/**
 * The status bar of a MainDialog's window. Nothing happens while the dialog has no window.
 */
public class StatusBarUtils {

    public static void showStatusBar(MainDialog dialog) {
        Window window = getWindow(dialog);
        if (window != null) {
            // Clearing FLAG_FULLSCREEN undoes hideStatusBar; the two methods only toggle this one
            // window flag.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void hideStatusBar(MainDialog dialog) {
        Window window = getWindow(dialog);
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * color is a Color.parseColor string such as "#00000000".
     */
    public static void setStatusBarColor(MainDialog dialog, String color) {
        Window window = getWindow(dialog);
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The bar-background flag is needed for setStatusBarColor to take effect. parseColor
            // throws IllegalArgumentException for a string it cannot parse.
            window.setStatusBarColor(Color.parseColor(color));
        }
    }

    /**
     * Dark mode draws the status bar's icons and text dark, for a light background.
     */
    public static void setDarkMode(MainDialog dialog, boolean dark) {
        Window window = getWindow(dialog);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M), so older devices are left
        // unchanged.
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        // The current bits are read first and only the light-status-bar bit is changed, so other
        // visibility flags on the decor view stay as they are.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * In pixels; 0 before the app context is set.
     */
    public static int getStatusBarHeight() {
        Context context = AppContext.getContext();
        if (context == null) {
            return 0;
        }
        // The dimen is looked up by name in the android package. An id of 0 means it was not
        // found, and the height is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static Window getWindow(MainDialog dialog) {
        // Null when the dialog, or its inner dialog, is missing, which makes every caller above do
        // nothing.
        return dialog != null && dialog.getDialog() != null ? dialog.getDialog().getWindow() : null;
    }
}
