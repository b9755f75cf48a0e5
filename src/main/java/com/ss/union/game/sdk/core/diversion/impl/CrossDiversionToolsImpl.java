/*
 * Decides whether to show a cross-promotion pop-up and opens its web page, keeping total and
 * per-day show counts in preferences. showPopUp loads the config and info from
 * CrossDiversionConfigManager into fields. If the stored version id differs from the current one,
 * it clears the stored counters. It then asks DiversionRewardManager for a pop-up when the time is
 * inside the activity window and below both limits. showWebViewWithPopUrl opens the page and calls
 * setShowCount, which writes the new counts through setSP. isShowIcon returns false until
 * showPopUp has set info; the other methods read info without checking it.
 */
package com.ss.union.game.sdk.core.diversion.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.CrossDiversionConfigManager;
import com.ss.union.game.sdk.core.base.coupon.event.CrossDiversionToolsEventReporter;
import com.ss.union.game.sdk.core.base.diversionV2.DiversionConfigEntity;
import com.ss.union.game.sdk.core.base.diversionV2.LGCrossDiversionV2ResultInfo;
import com.ss.union.game.sdk.core.base.coupon.net.CouponManager;
import com.ss.union.game.sdk.core.diversion.callback.LGCrossDiversionDIYRewardCallback;
import com.ss.union.game.sdk.core.diversion.callback.LGCrossDiversionRewardResultCallback;
import com.ss.union.game.sdk.core.diversion.fragment.DiversionActivity;
import com.ss.union.game.sdk.core.diversion.in.ICrossDiversionService;
import com.ss.union.game.sdk.core.devkit.LogUtils;
import com.ss.union.game.sdk.core.reward.diversion.DiversionRewardManager;

import gamesdk.shared.base.lib.common.core.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.PreferenceStore;
import union.game.sdk.base.common.core.util.TimeUtils;

public class CrossDiversionToolsImpl implements ICrossDiversionService {

    private static String SP_KEY_FREQUENCY_POP_UP = "SP_KEY_FREQUENCY_POP_UP"; //存储频率控制
    private static String SP_KEY_TOTAL_FREQUENCY = "SP_KEY_TOTAL_FREQUENCY"; //存储总频率
    private static String SP_KEY_DAILY_FREQUENCY = "SP_KEY_DAILY_FREQUENCY"; //存储每日频率
    private static String SP_KEY_LAST_TIME = "SP_KEY_LAST_TIME"; //记录上次的时间
    private static String SP_KEY_RESOURCE = "SP_KEY_RESOURCE"; //版本id
    private static String SP_KEY_VERSION_ID = "SP_KEY_VERSION_ID"; //版本id

    /**
     * These static counters are filled from preferences in showPopUp and then incremented by
     * setShowCount and setSP, so the write path depends on showPopUp having loaded them.
     */
    private static int totalShowCountPopUp = 0; //总共展示次数
    private static int dailyShowCountPopUp = 0; //每日展示次数
    private static long lastTime = 0L; //上次显示的时间
    private static volatile CrossDiversionToolsImpl instance;
    /**
     * Only updated when the config exists, so a missing config keeps the group name from the
     * previous call.
     */
    String groupName;
    LGCrossDiversionV2ResultInfo info;
    DiversionConfigEntity diversionConfigEntity;
    private LGCrossDiversionDIYRewardCallback diyRewardCallback;

    @Override
    public void reportCrossDiversionDIYRewardCallback(String uniqueCode, LGCrossDiversionRewardResultCallback callback) {
        DiversionRewardManager.reportDiyReward(uniqueCode, callback);
    }

    @Override
    public void setCrossDiversionDIYRewardCallback(LGCrossDiversionDIYRewardCallback callback) {
        this.diyRewardCallback = callback;
    }

    public static boolean enableSkipCoupon() {
        return CouponManager.enableSkipCoupon();
    }

    /**
     * Double-checked locking, which relies on instance being volatile so that other threads see a
     * fully built object.
     */
    public static CrossDiversionToolsImpl getInstance() {
        if (instance == null) {
            synchronized (CrossDiversionToolsImpl.class) {
                if (instance == null) {
                    instance = new CrossDiversionToolsImpl();
                }
            }
        }
        return instance;
    }

    private CrossDiversionToolsImpl() {
    }

    /**
     * 获取当前SP存的总次数
     *
     * @return int
     */
    public int getTotalFrequencySP() {
        return PreferenceStore.getInstance(SP_KEY_FREQUENCY_POP_UP).getInt(SP_KEY_TOTAL_FREQUENCY, 0);
    }

    /**
     * 获取当前SP存的每日次数
     *
     * @return int
     */
    public int getDailyFrequencySP() {
        return PreferenceStore.getInstance(SP_KEY_FREQUENCY_POP_UP).getInt(SP_KEY_DAILY_FREQUENCY, 0);
    }

    /**
     * 获取当前SP存的上次的时间
     *
     * @return long
     */
    public long getLastTimeSP() {
        return PreferenceStore.getInstance(SP_KEY_FREQUENCY_POP_UP).getLong(SP_KEY_LAST_TIME, 0L);
    }

    /**
     * 获取当前SP存的版本id
     *
     * @return String
     */
    public String getVersionIdSP() {
        // When nothing is stored yet, "-1" is returned, so the first non-empty version id that
        // differs from it triggers resetSP in showPopUp.
        return PreferenceStore.getInstance(SP_KEY_RESOURCE).getString(SP_KEY_VERSION_ID, "-1");
    }

    /**
     * 初始化
     */
    public void resetSP() {
        PreferenceStore.getInstance(SP_KEY_FREQUENCY_POP_UP).putInt(SP_KEY_TOTAL_FREQUENCY, 0);
        PreferenceStore.getInstance(SP_KEY_FREQUENCY_POP_UP).putInt(SP_KEY_DAILY_FREQUENCY, 0);
        PreferenceStore.getInstance(SP_KEY_FREQUENCY_POP_UP).putLong(SP_KEY_LAST_TIME, 0L);
    }

    /**
     * 显示icon按钮
     *
     * @return boolean 显示true：
     */
    public boolean isShowIcon() {
        if (info == null) {
            LogUtils.log("info == null");
            return false;
        }
        // Needs both a big icon and hasMission equal to 1.
        return !TextUtils.isEmpty(info.bigIcon) && info.hasMission == 1;
    }

    /**
     * 当前时间是否在活动时间内
     *
     * @return boolean 在活动时间内true
     */
    public boolean isActivityStatusStart() {
        long currentTimeMillis = System.currentTimeMillis();
        // Both ends of the window are inclusive.
        return currentTimeMillis >= info.startTime && currentTimeMillis <= info.endTime;
    }

    /**
     * 显示icon按钮 icon弹框
     *
     * @return void
     */
    public void showIconWebView() {
        if (!TextUtils.isEmpty(info.popUpUrl)) {
            ActivityUtils.runOnActivity(new ActivityUtils.ActivityRunnable() {
                @Override
                public void run(Activity activity) {
                    Intent intent = new Intent(activity, DiversionActivity.class);
                    // Adds the timestamp with "&" when the URL already has a query, otherwise with
                    // "?"; for example "page?a=1" becomes "page?a=1&timestamp=<now>", so each
                    // opened URL is different.
                    intent.putExtra("key_url", info.popUpUrl + (info.popUpUrl.contains("?") ? "&" : "?") + "timestamp=" + System.currentTimeMillis());
                    activity.startActivity(intent);
                    DiversionRewardManager.handleDiyRewardCallback(diyRewardCallback);
                }
            });
        }
    }

    /**
     * 显示自动弹框 锁频率
     *
     * @return void
     */
    public void showPopUp() {
        // Calls are made in this order so that groupName and info are both set before any
        // frequency check reads them.
        diversionConfigEntity = CrossDiversionConfigManager.getInstance().getDiversionConfig();
        if (diversionConfigEntity != null) {
            groupName = diversionConfigEntity.groupName;
        }
        info = CrossDiversionConfigManager.getInstance().getInfo();
        if (info == null) {
            return;
        }
        if ("traffic_group".equals(groupName)) {
            CrossDiversionToolsEventReporter.reportGroup(groupName);
        }
        if (info.hasMission == 1) {
            if (TextUtils.isEmpty(info.versionId)) {
                return;
            } else if (!info.versionId.equals(getVersionIdSP())) {
                resetSP();
            }
            // 获取当前时间，比较上次时间 计算自然天
            if (isActivityStatusStart()) {
                totalShowCountPopUp = getTotalFrequencySP();
                // With totalPopupFrequency 3, a stored total of 2 allows a pop-up, but a stored
                // total of 3 blocks it.
                if (totalShowCountPopUp < info.totalPopupFrequency) {
                    dailyShowCountPopUp = getDailyFrequencySP();
                    lastTime = getLastTimeSP();
                    if (TimeUtils.isSameDay(System.currentTimeMillis(), lastTime)) {
                        // 自然天内
                        if (dailyShowCountPopUp < info.dailyPopupFrequency) {
                            DiversionRewardManager.requestPopUp();
                        }
                    } else {
                        // On a new day the stored daily count belongs to an earlier day, so only a
                        // positive daily limit is required.
                        if (info.dailyPopupFrequency > 0) {
                            DiversionRewardManager.requestPopUp();
                        }
                    }
                }
            }

        }
    }

    /**
     * 设置当前信息
     *
     * @return void
     */
    public void setShowCount() {
        // On the same day, the daily counter loaded in showPopUp goes up by one (1 becomes 2). On
        // another day it restarts at 1.
        long currentTimeMillis = System.currentTimeMillis();
        // 自然日校验
        lastTime = PreferenceStore.getInstance(SP_KEY_FREQUENCY_POP_UP).getLong(SP_KEY_LAST_TIME, 0L);
        if (TimeUtils.isSameDay(currentTimeMillis, lastTime)) {
            // 自然天内
            dailyShowCountPopUp++;
        } else {
            // 不在同一天，重置值
            dailyShowCountPopUp = 1;
        }
        // Logs total plus one because setSP increments the total only when it writes it.
        LogUtils.log("拍脸弹窗展示频数 totalShowCountPopUp= " + (totalShowCountPopUp + 1) + "，dailyShowCountPopUp" + dailyShowCountPopUp);
        setSP(currentTimeMillis);
    }

    /**
     * 设置当前信息
     *
     * @return void
     */
    public void setSP(long currentTimeMillis) {
        // The pre-increment updates the static total and stores the new value, so a total of 2 is
        // saved as 3.
        PreferenceStore.getInstance(SP_KEY_FREQUENCY_POP_UP).putInt(SP_KEY_TOTAL_FREQUENCY, ++totalShowCountPopUp);
        PreferenceStore.getInstance(SP_KEY_FREQUENCY_POP_UP).putInt(SP_KEY_DAILY_FREQUENCY, dailyShowCountPopUp);
        PreferenceStore.getInstance(SP_KEY_FREQUENCY_POP_UP).putLong(SP_KEY_LAST_TIME, currentTimeMillis);
        // Saves the current version id so the next showPopUp does not reset these counters.
        PreferenceStore.getInstance(SP_KEY_RESOURCE).putString(SP_KEY_VERSION_ID, info.versionId);
    }

    /**
     * 显示自动弹框 设置频率
     *
     * @return void
     */
    public void showWebViewWithPopUrl() {
        if (!TextUtils.isEmpty(info.popUpUrl)) {
            ActivityUtils.runOnActivity(new ActivityUtils.ActivityRunnable() {
                @Override
                public void run(Activity activity) {
                    Intent intent = new Intent(activity, DiversionActivity.class);
                    intent.putExtra("key_url", info.popUpUrl + (info.popUpUrl.contains("?") ? "&" : "?") + "timestamp=" + System.currentTimeMillis());
                    activity.startActivity(intent);
                    // The show is counted only after the activity is started, which is also when
                    // the daily and total limits are used up.
                    setShowCount();
                    DiversionRewardManager.handleDiyRewardCallback(diyRewardCallback);
                }
            });
        }
    }
}
