package com.ss.union.game.sdk.core.base.component;

import android.content.Context;

import com.ss.union.game.sdk.common.util.log.LogUtil;

/**
 * Push start. This build holds no push SDK, so it only logs.
 */
public class PushComponent {

    public static void init(Context context) {
        LogUtil.d("PushComponent: no push module in this build");
    }
}
