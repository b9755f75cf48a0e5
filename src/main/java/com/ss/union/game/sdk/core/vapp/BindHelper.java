package com.ss.union.game.sdk.core.vapp;

import android.app.Activity;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.vapp.floatball.FloatBallManager;

import gamesdk.shared.base.lib.common.core.util.ActivityUtils;

/**
 * Binds the vapp float ball to the game once the device ids are known: inside the DanJuan virtual
 * space, or with the float ball switched on, the ball is shown on the current activity.
 */
public class BindHelper {

    public static void bind() {
        if (!DanJuanUtils.isRunningDanJuanVirtual() && !ConfigManager.DanJuanConfig.isOpenFloatBall()) {
            VappLog.log("float ball is off");
            return;
        }
        ActivityUtils.runOnActivity(new ActivityUtils.ActivityRunnable() {
            @Override
            public void run(Activity activity) {
                FloatBallManager.getInstance().show(activity);
            }
        });
    }
}
