/*
 * Decides whether to prompt for fine location before running a caller's task. The task runs at
 * once when the mediation location switch is off, the permission is already granted, or the last
 * recorded prompt is younger than EXPIRE_INTERVAL. Otherwise the current time is stored under the
 * permission key and a prompt with the router's tip text is requested. The task waits for the
 * requester's callback and then a 100 ms delay. Both storage helpers use the same "lg_init_config"
 * key format and swallow every storage error.
 */
package com.ss.union.game.sdk.ad.permission;

import android.Manifest;
import android.app.Activity;

import com.bytedance.sdk.permission.PermissionMaster;
import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.util2.AdLogger;
import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;

import ext.game.sdk.base.core.common.permission.PermissionRequester;
import ext.game.sdk.base.core.common.permission.model.PermissionItem;
import shared.base.android.game.sdk.lib.utils.AdThreadHelper;
import com.ss.union.game.sdk.common.util.PreferenceStore;

import java.util.ArrayDeque;
import java.util.Queue;

public class UiThreadHelper {

    public static final String TAG = "AdPermissionAwait";
    /**
     * 48 hours in milliseconds is 172,800,000, well within int range.
     */
    public static final int EXPIRE_INTERVAL = 48 * 60 * 60 * 1000;

    private static long getRequestTime(String permission) {
        // -1 means no prompt was recorded; it is also returned when storage throws, so a storage
        // failure reads as never prompted.
        long time = -1;
        try {
            PreferenceStore store = PreferenceStore.getInstance("lg_init_config");
            time = store.getLong(permission + "_time", time);
        } catch (Throwable e) {
        }
        return time;
    }

    // Asks for the location permission at most once per EXPIRE_INTERVAL, then runs the callback.
    public static void requestPermission(final Activity activity, final Runnable callback) {
        boolean permission = LGAdManager.getMediationAdService().getLocationPermissionSwitch();
        if (!permission) {
            callback.run();
            AdLogger.log(TAG + "地理位置开关关闭，不允许申请权限");
            return;
        }
        boolean granted = PermissionMaster.createDynamicPermissionMaster().isGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        if (granted) {
            AdLogger.log(TAG + "地理位置权限申请已经通过");
            callback.run();
            return;
        }
        long time = getRequestTime(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean hasRequest = time != -1;
        // Computed even when time is -1, but read only when hasRequest is true. For example, a
        // prompt 10 h ago gives 36,000,000 ms, below 172,800,000, so the task runs without
        // prompting; one 50 h ago prompts again.
        boolean isExpireTime = System.currentTimeMillis() - time >= EXPIRE_INTERVAL;
        if (hasRequest) {
            AdLogger.log(TAG + "hasRequest " + hasRequest);
            if (!isExpireTime) {
                AdLogger.log(TAG + "时间间隔不超过48小时 !isExpireTime" + !isExpireTime);
                callback.run();
                return;
            }
        }

        final Runnable grantedCallback = new Runnable() {
            @Override
            public void run() {
                // The caller's task runs only when PermissionRequester invokes this runnable, and
                // then 100 ms later through AdThreadHelper rather than on the requester's call
                // stack.
                AdThreadHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.run();
                    }
                }, 100L);
            }
        };
        Queue<PermissionItem> tips = new ArrayDeque<>();
        PermissionItem item = new PermissionItem();
        item.permission = Manifest.permission.ACCESS_FINE_LOCATION;
        item.tipText = ServiceRouterManager.getPermissionRouter().getPermissionLocationTipText();
        tips.add(item);
        // Saved before the request, so the 48-hour window starts whether or not the prompt
        // succeeds.
        saveRequestTime(item.permission, System.currentTimeMillis());
        PermissionRequester.getInstance().request(activity, tips, grantedCallback);
        AdLogger.log(TAG + "权限申请 end");
    }

    private static void saveRequestTime(String permission, long time) {
        try {
            PreferenceStore store = PreferenceStore.getInstance("lg_init_config");
            store.putLong(permission + "_time", time);
        } catch (Throwable e) {
        }
    }
}
