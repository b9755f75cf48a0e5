/*
 * Robolectric test of the init timing listener. One task starts a perf span as if opening a
 * dialog, ends it after 3 s, works 0.5 s more, then moves the chain on. The test drives the main
 * looper's fake clock through all of it and reads the task's log line. That line must give 500 ms
 * of real work, 3.0 s ignored and 3.5 s in all.
 */
package com.ss.union.game.sdk.core.base.init.timing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.common.util.log.LogUtil;

import gamesdk.shared.common.core.base.lib.util.task.Task;
import gamesdk.shared.common.core.base.lib.util.task.TaskChain;
import lg.union.game.sdk.common.base.utils.trace.perf.PerfTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The init log gives each step's time without what the user spent on a dialog the step showed.
 */
@RunWith(RobolectricTestRunner.class)
public class InitTimingListenerTest {

    /**
     * The task's toString returns this name, and the test finds the task's log line by it.
     */
    private static final String STEP = "DialogStep";

    @After
    public void tearDown() {
        // LogUtil.DEBUG is a static flag, so it is set back here for the tests that follow.
        LogUtil.DEBUG = false;
    }

    @Test
    public void stepTimeLeavesOutTheTimeSpentOnItsDialog() {
        // The timing line is checked in the captured log, so debug logging is turned on before the
        // chain runs.
        LogUtil.DEBUG = true;
        final Handler handler = new Handler(Looper.getMainLooper());
        // Shows a "dialog" for 3 s, then works 0.5 s more.
        Task step = new Task() {
            @Override
            public void execute() {
                // Opening the span marks where the ignored dialog time begins; closing it three
                // seconds later marks where it ends.
                PerfTracker.getInstance().begin(STEP);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PerfTracker.getInstance().end(STEP);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The chain moves on only when the task calls next, so the
                                // listener times the task up to this call.
                                next();
                            }
                        }, 500);
                    }
                }, 3000);
            }

            @Override
            public String toString() {
                return STEP;
            }
        };
        // The listener is set before start so it sees the task begin and end.
        new TaskChain().addTask(step).setListener(new InitTimingListener()).start();
        // Four seconds of fake time cover the 3 s span plus the 0.5 s of work, so the task has
        // called next before the log is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        String line = null;
        // If several lines start with the step name, the last one is kept.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith(STEP)) {
                line = item.msg;
            }
        }
        // Worked numbers: the task ran 3.5 s in all; 3.0 s of that was inside the span and is
        // ignored, leaving 0.5 s, logged as 500ms, of real time.
        assertTrue(String.valueOf(line), line != null && line.contains("realTime:500ms")
                && line.contains("ignoreTime=3.0s") && line.contains("totalTime=3.5s"));
    }
}
