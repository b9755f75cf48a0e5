/*
 * Task-chain step that hands the Douyin app key from AppIdManager to the Douyin open SDK. It
 * records the outcome with the detection manager as PASS or FAIL.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import android.util.Log;

import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import gamesdk.shared.common.core.base.lib.util.task.Task;

public class DyInitTask extends Task {

    private static String name = "DyInit";

    @Override
    public void execute() {
        // Any exception from the init call is logged with its stack trace and reported as FAIL
        // instead of being thrown, so the chain still reaches next() below.
        try {
            com.bytedance.sdk.open.douyin.d_2.a(new com.bytedance.sdk.open.douyin.b_2(AppIdManager.dyAppKey()));
            LGDetectionManager.getDetectionApi().detection(
                    LGDetectionConstant.DetectionType.INIT,
                    "初始化抖音SDK",
                    LGDetectionConstant.DetectionState.PASS
            );

        } catch (Exception e) {
            LogCoreUtils.logDyAuthorization("TikTok init error : "+Log.getStackTraceString(e));
            LGDetectionManager.getDetectionApi().detection(
                    LGDetectionConstant.DetectionType.INIT,
                    "初始化抖音SDK",
                    LGDetectionConstant.DetectionState.FAIL
            );
        }
        next();
    }

    @Override
    public String toString() {
        return name;
    }
}
