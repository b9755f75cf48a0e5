/*
 * Listens to the init task chain and logs how long each task and the whole SDK init took. Each
 * task is timed in InitTimeStats under its toString name, so two tasks with the same name share
 * one entry. When a task finishes it logs that task's real, ignored and total time, and when the
 * chain ends it logs the SDK-wide figures.
 */
package com.ss.union.game.sdk.core.base.init.timing;

import gamesdk.shared.common.core.base.lib.util.inittime.stats.InitTimeStats;
import gamesdk.shared.common.core.base.lib.util.task.Task;
import gamesdk.shared.common.core.base.lib.util.task.TaskChain;
import com.ss.union.game.sdk.common.util.log.LogUtil;

public class InitTimingListener extends TaskChain.Listener {
    /**
     * Picks the unit by size. 500 gives 500ms. 2500 gives 2.5s, because 2500/1000 is 2, which is
     * under 60. 90000 gives 1.5m, because 90 seconds is not under 60.
     */
    private static String formatDuration(long duration) {
        if (duration < 1000) { //小于1秒钟
            return duration + "ms（毫秒）";
        } else if (duration / 1000 < 60) { //小于1分钟
            return duration / 1000.0f + "s（秒）";
        } else {
            return duration / 60000.0f + "m (分钟)";
        }
    }

    @Override
    public void onTaskStart(Task task) {
        InitTimeStats.getInstance().startTiming(task.toString());
    }

    @Override
    public void onTaskFinish(Task task) {
        InitTimeStats.getInstance().endTiming(task.toString());
        long totalTime = InitTimeStats.getInstance().getTotalTime(task.toString());
        long ignoreTime = InitTimeStats.getInstance().getIgnoreTime(task.toString());
        long realTime = InitTimeStats.getInstance().getRealTime(task.toString());
        LogUtil.log("LG_Init（初始化模块）", task + "模块初始化完成---realTime:" + formatDuration(realTime) + "---ignoreTime=" + formatDuration(ignoreTime) + "---totalTime=" + formatDuration(totalTime));
    }

    @Override
    public void onFinish() {
        long totalSdkTime = InitTimeStats.getInstance().getTotalSdkTime();
        long ignoreSdkTime = InitTimeStats.getInstance().getIgnoreSdkTime();
        LogUtil.log("LG_Init（初始化模块）", "初始化完成---SDK真正初始化时间" + ":" + formatDuration(InitTimeStats.getInstance().getRealSdkTime()) + "---ignoreTime=" + formatDuration(ignoreSdkTime) + "---totalTime=" + formatDuration(totalSdkTime));
    }
}
