/*
 * Keeps a cached ad warm by checking it on a main-thread timer and asking it to load when it is
 * not ready. checkAd makes the decision each time. A shown or loading ad ends the cycle without
 * rescheduling, and a ready ad schedules the next check. An unready ad starts a load, and its
 * outcome must come back through onLoadSuccess or onLoadFailure to schedule again. Those two
 * callbacks tune the interval, halving it on success and widening it after every third consecutive
 * failure, always clamped to the configured bounds. Going to the background cancels the pending
 * check, and returning to the foreground checks at once.
 */
package com.ss.union.game.sdk.ad.cachecheck;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.ad.reward.AdBase;
import com.ss.union.game.sdk.ad.util.AdLog;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

import gamesdk.shared.base.lib.common.core.util.ActivityUtils;

public class CacheCheckTimer<T extends AdBase> {

    /**
     * The ad being watched; its key prefixes every log line.
     */
    private T ad;
    private Handler handler;
    /**
     * Current delay between checks in seconds. It starts at the configured minimum and later
     * changes only through clampCheckTime.
     */
    private int checkIntervalSec;
    /**
     * Consecutive load failures since the last success; only multiples of three widen the
     * interval.
     */
    private int loadFailTimes;

    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkAd();
        }
    };

    public CacheCheckTimer(T ad) {
        this.ad = ad;
        // Bound to the main looper, so every scheduled check runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        checkIntervalSec = LGOptAdConfigManager.getInstance().getAdCacheCheckTimeMin();
        loadFailTimes = 0;

        // Registered once per timer, this listener pauses checking in the background and checks
        // immediately on return to the foreground.
        ActivityUtils.addAppStateListener(new ActivityUtils.ActivityStateListener() {
            @Override
            public void onForeground(Activity activity) {
                AdLog.log(ad.getAdKey(), "LGOptAdCheckTimer onForeground, restart timer");
                checkAd();
            }

            @Override
            public void onBackground() {
                // 应用切换到后台，暂停 timer
                AdLog.log(ad.getAdKey(), "LGOptAdCheckTimer onBackground, pause timer");
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    /**
     * 限制值的范围：<br>
     * 1. 不大于 getAdCacheCheckTimeMin() 时取 getAdCacheCheckTimeMin()<br>
     * 2. 不小于 getAdCacheCheckTimeMax() 时取 getAdCacheCheckTimeMax()<br>
     * 3. 介于两者之间时向下取为 getAdCacheCheckTimeMin() 的倍数
     * @param newCheckTime 新值
     * @return 一个满足上述条件的值
     */
    private int clampCheckTime(int newCheckTime) {
        // Example with min 30 and max 300: 20 becomes 30, 400 becomes 300, 75 is rounded down to
        // 60, and 90 stays 90.
        int minTime = LGOptAdConfigManager.getInstance().getAdCacheCheckTimeMin();
        int maxTime = LGOptAdConfigManager.getInstance().getAdCacheCheckTimeMax();
        AdLog.log(ad.getAdKey(), "LGOptAdCheckTimer newCheckTime = " + newCheckTime + " minTime = " + minTime + " maxTime = " + maxTime);
        if (newCheckTime <= minTime) {
            newCheckTime = minTime;
        } else if (newCheckTime >= maxTime) {
            newCheckTime = maxTime;
        } else if (newCheckTime % minTime != 0) {
            newCheckTime = (newCheckTime / minTime) * minTime;
        }
        return newCheckTime;
    }

    private void scheduleNextCheck() {
        AdLog.log(ad.getAdKey(), "LGOptAdCheckTimer startScheduleNextCheck = " + checkIntervalSec);
        // Clearing first keeps at most one check pending, so repeated calls reschedule rather than
        // stack.
        handler.removeCallbacksAndMessages(null);
        // The interval in seconds is converted to milliseconds for the handler.
        handler.postDelayed(checkRunnable, checkIntervalSec * 1000);
    }

    private void checkAd() {
        if (ad == null) {
            return;
        }
        AdLog.log(ad.getAdKey(), "LGOptAdCheckTimer adCacheCheckStart");
        // While the ad is shown or loading, no next check is scheduled; the cycle resumes only
        // through a load callback, start, or a foreground event.
        if (ad.isShown()) {
            AdLog.log(ad.getAdKey(), "LGOptAdCheckTimer ad is showing, return");
            AdEventLogger.reportCacheCheckBefore(ad.getAdKey(), ad.getAdType(), checkIntervalSec);
            return;
        }
        if (ad.isLoading()) {
            AdLog.log(ad.getAdKey(), "LGOptAdCheckTimer ad is loading, return");
            AdEventLogger.reportCacheCheckBefore(ad.getAdKey(), ad.getAdType(), checkIntervalSec);
            return;
        }
        if (ad.isReady()) {
            AdLog.log(ad.getAdKey(), "LGOptAdCheckTimer ad isReady = true, return");
            AdEventLogger.reportCacheCheckBefore(ad.getAdKey(), ad.getAdType(), checkIntervalSec);
            scheduleNextCheck();
            return;
        }
        AdLog.log(ad.getAdKey(), "LGOptAdCheckTimer ad isReady = false, request load ad");
        AdEventLogger.reportCacheCheckAfter(ad.getAdKey(), ad.getAdType(), checkIntervalSec);
        // Loads with the current top activity and no listener; rescheduling is left to
        // onLoadSuccess or onLoadFailure.
        ad.loadAd(ActivityUtils.getTopActivity(), null);
    }

    public void start() {
        AdLog.log(ad.getAdKey(), "LGOptAdCheckTimer start");
        // Cancels any pending check before running one immediately.
        handler.removeCallbacksAndMessages(null);
        checkAd();
    }

    public void onLoadFailure(int code, String message) {
        loadFailTimes++;
        AdLog.log(ad.getAdKey(), "LGOptAdCheckTimer ad load failure, mCheckTime = " + checkIntervalSec + " mLoadFailTimes = " + loadFailTimes);
        // E.g. interval 30 and increment 30: the first and second failures keep 30, and the third
        // moves it to 60, subject to clamping.
        if (loadFailTimes % 3 == 0) {
            int incrementalTime = LGOptAdConfigManager.getInstance().getAdCacheCheckIncrementalTime();
            int newCheckTime = checkIntervalSec + incrementalTime;
            checkIntervalSec = clampCheckTime(newCheckTime);
        }
        scheduleNextCheck();
    }

    public void onLoadSuccess() {
        AdLog.log(ad.getAdKey(), "LGOptAdCheckTimer ad load success, mCheckTime = " + checkIntervalSec);
        loadFailTimes = 0;
        // Halving shortens the wait after a success, e.g. 120 becomes 60, while 45 gives 22, which
        // clamps up to the minimum.
        int newCheckTime = checkIntervalSec / 2;
        checkIntervalSec = clampCheckTime(newCheckTime);
        scheduleNextCheck();
    }
}
