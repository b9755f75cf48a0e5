package com.ss.union.game.sdk.core.base.component;

import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.video.util.AppContext;

import shared.base.android.game.sdk.lib.utils.AdThreadHelper;

/**
 * Starts AppLog. The start is posted, so its device ids arrive after the init chain has moved on,
 * as they do from a device registration, and reach the listeners that the chain set up.
 */
public class AppLogComponent {

    public static void init() {
        AdThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                AppLogManager.getInstance().init(AppContext.getContext());
            }
        });
    }
}
