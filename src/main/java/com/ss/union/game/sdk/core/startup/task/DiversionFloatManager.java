/*
 * Singleton that shows the diversion popup and, when the icon is enabled, attaches a floating
 * diversion icon to activities. It polls every second for a usable top activity and places the
 * icon there. It then registers a lifecycle callback that adds the icon to each newly created
 * activity whose class name matches no ignored entry. The ignored list is static and shared; the
 * diversion activity itself is added to it, so that activity gets no icon.
 */
package com.ss.union.game.sdk.core.startup.task;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.common.ui.floatview.FloatIntent;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewManager;
import com.ss.union.game.sdk.core.base.coupon.event.CrossDiversionToolsEventReporter;
import com.ss.union.game.sdk.core.base.diversionV2.DiversionFloatView;
import com.ss.union.game.sdk.core.diversion.impl.CrossDiversionToolsImpl;

import gamesdk.shared.base.lib.common.core.util.ActivityUtils;
import shared.base.android.game.sdk.lib.utils.AdThreadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 联运浮标管理器
 */
public class DiversionFloatManager {
    /**
     * Class-name fragments that isIgnoredActivity matches by substring; addIgnoredActivity keeps
     * the entries unique.
     */
    private static List<String> ignoredActivities = new ArrayList<>();

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization ensures exactly one instance.
     */
    private static class InstanceHolder {
        private static final DiversionFloatManager instance = new DiversionFloatManager();
    }

    private DiversionFloatManager() {

    }

    public static DiversionFloatManager getInstance() {
        return DiversionFloatManager.InstanceHolder.instance;
    }

    /**
     * @Description 初始化入口
     */
    public void show() {
        CrossDiversionToolsImpl.getInstance().showPopUp();
        if (CrossDiversionToolsImpl.getInstance().isShowIcon()) {
            setupActivityWatch();
        }
    }

    private interface ActivityCallback {
        void onReady(Activity activity);
    }

    /**
     * @Description 上报入口按钮展示并创建浮标参数
     */
    private FloatIntent createFloatIntent(Activity activity, int x, int y) {
        // Each icon created reports one entry-button show event.
        CrossDiversionToolsEventReporter.reportEntryButtonShow();
        return new FloatIntent(activity, DiversionFloatView.class).setX(x).setY(y);
    }

    /**
     * @Description 监听Activity回调
     */
    private void setupActivityWatch() {
        addIgnoredActivity("com.ss.union.game.sdk.core.diversion.fragment.DiversionActivity");
        whenActivityReady(new ActivityCallback() {
            @Override
            public void onReady(Activity activity) {
                // 创建浮标View
                FloatViewManager.getInstance().createFloatView(createFloatIntent(activity, 0, 0));
                activity.getComponentName().getClassName();

                // 监听Activity回调
                ActivityUtils.registerActivityLifecycleCallbacks(new ActivityUtils.ActivityLifecycleAdapter() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        super.onActivityCreated(activity, savedInstanceState);
                        // 忽略的Activity不显示浮标
                        if (!isIgnoredActivity(activity.getComponentName().getClassName())) {
                            FloatViewManager.getInstance().createFloatView(createFloatIntent(activity, 0, 0));
                        }
                    }
                });
            }
        });
    }

    /**
     * Retries every 1000 ms, with no limit, until the top activity is non-null and not ignored.
     */
    private void whenActivityReady(ActivityCallback activityCallback) {
        // 获取栈顶的activity
        Activity activity = ActivityUtils.getTopActivity();
        if (activity != null && !isIgnoredActivity(activity.getComponentName().getClassName())) {
            activityCallback.onReady(activity);
        } else {
            // 延时1秒之后再获取栈顶的activity
            AdThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An exception from the retry is swallowed and no further retry is posted,
                        // so polling stops without the callback.
                        whenActivityReady(activityCallback);
                    } catch (Exception ignored) {

                    }
                }
            }, 1000);
        }
    }

    /**
     * @param activityName 忽略的Activity类名
     * @Description 添加忽略的Activity
     */
    private static void addIgnoredActivity(String activityName) {
        if (!ignoredActivities.contains(activityName)) {
            ignoredActivities.add(activityName);
        }
    }

    /**
     * @param activityName Activity类名
     * @Description 是否是忽略的Activity
     */
    private static boolean isIgnoredActivity(String activityName) {
        // Matches by containment, so an entry matches its own class name and any longer name that
        // contains it.
        for (int i = 0; i < ignoredActivities.size(); i++) {
            if (activityName.contains(ignoredActivities.get(i))) {
                return true;
            }
        }
        return false;
    }
}
