package gamesdk.shared.lib.core.foundation.base.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

/**
 * Keeps a game's full-screen (immersive) mode while a web page is shown: when enabled, apply hides
 * the status and navigation bars of the activity's window and of the web view, sticky, so a tap in
 * the page does not bring them back for good.
 */
public class ImmersionHelper {

    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private final Activity activity;
    private boolean enabled;

    private ImmersionHelper(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionHelper with(Activity activity) {
        return new ImmersionHelper(activity);
    }

    public ImmersionHelper setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public void apply(WebView webView) {
        if (!enabled) {
            return;
        }
        if (activity != null && activity.getWindow() != null) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | IMMERSIVE_FLAGS);
        }
        if (webView != null) {
            webView.setSystemUiVisibility(webView.getSystemUiVisibility() | IMMERSIVE_FLAGS);
        }
    }
}
