package lib.union.game.sdk.common.core.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import gamesdk.shared.base.lib.common.core.util.ActivityUtils;

/**
 * A spinner dialog over the top activity, which the user cannot cancel.
 */
public class ProgressDialogUtils {

    /**
     * Null when there is no top activity to show it on.
     */
    public static ProgressDialog show() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
