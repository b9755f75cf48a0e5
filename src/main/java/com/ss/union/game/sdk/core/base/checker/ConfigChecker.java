package com.ss.union.game.sdk.core.base.checker;

import android.content.Context;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.ToastManager;
import com.ss.union.game.sdk.common.util.log.LogUtil;
import com.ss.union.game.sdk.core.video.util.AppContext;

import union.game.sdk.core.base.common.utils.AppConfigUtils;

/**
 * Checks that the app's config holds the values the SDK needs, and logs each one missing; with
 * showToast it also tells the developer on screen.
 */
public class ConfigChecker {

    private static final String[] REQUIRED_KEYS = {"lg_app_id", "lg_app_name_v2", "lg_app_channel"};

    public void start(boolean showToast) {
        Context context = AppContext.getContext();
        for (String key : REQUIRED_KEYS) {
            if (TextUtils.isEmpty(AppConfigUtils.getString(context, key, ""))) {
                String msg = "app config is missing " + key;
                LogUtil.e("LG_ConfigChecker", msg);
                if (showToast) {
                    ToastManager.getInstance().show(msg);
                }
            }
        }
    }
}
