/*
 * Shows the health advice screen once the game's main activity first resumes, and relays its end
 * to a listener. registerLifecycle installs a one-shot callback that starts the splash state and
 * launches HealthAdviceActivity. markFinished runs when that screen ends or fails to start; it
 * sets a shared flag and posts the listener call. A listener set early waits in pendingListener,
 * and one set later is called at once; both paths hold the class lock.
 */
package com.ss.union.game.sdk.core.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.union.game.sdk.core.splashEffect.support.SplashStateManager;
import com.ss.union.game.sdk.core.splashEffect.activity.HealthAdviceActivity;
import com.ss.union.game.sdk.core.splashEffect.callback.LGSplashBrandEffectListener;

import gamesdk.shared.base.lib.common.core.util.ActivityUtils;
import shared.base.android.game.sdk.lib.utils.AdThreadHelper;
import shared.runtime.platform.app.lib.core.util.ProcessUtils;

/**
 * 健康忠告展示管理类，负责提示展现时机。
 */
public class HealthAdviceManager {
    /**
     * Once true it stays true, so every later setListener call fires its listener immediately.
     */
    private static volatile boolean splashFinished = false;
    private static volatile boolean lifecycleRegistered = false;

    private static LGSplashBrandEffectListener pendingListener;

    /**
     * Repeated calls return early, so only one lifecycle callback is added.
     */
    public static void registerLifecycle(final Application application) {
        if (lifecycleRegistered) {
            return;
        }

        lifecycleRegistered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // The callback removes itself on the first resumed activity of any kind, so if
                // that activity is not the game activity the advice is not shown by this callback.
                application.unregisterActivityLifecycleCallbacks(this);
                if (ProcessUtils.isGameActivity(activity)) {
                    Logger.debug("准备展示健康忠告，监听到游戏主页面是：" + activity.getClass().getName());

                    SplashStateManager.forSplash().start();

                    // 展示健康忠告
                    HealthAdviceManager.showHealthAdvice(activity, ActivityUtils.isPortrait(activity));
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }


    public static synchronized void setListener(LGSplashBrandEffectListener listener) {
        // 保存监听器；若已结束则立即回调onFinish
        try {
            pendingListener = listener;
            // Example: if markFinished already ran, the listener is called here on the caller's
            // thread and cleared; otherwise it is kept for the task that markFinished posts.
            if (splashFinished && pendingListener != null) {
                pendingListener.onFinish();
                pendingListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches HealthAdviceActivity from the game activity without a transition animation; a
     * failed start still marks the flow finished so a listener is not left waiting.
     */
    public static void showHealthAdvice(final Activity gameMainAct, boolean isPortrait) {
        Logger.debug("showHealthAdviceActivity,屏幕方向：" + isPortrait);
        Intent intent = new Intent(gameMainAct, HealthAdviceActivity.class);
        // 不显示过渡动画
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        ActivityUtils.startActivity(gameMainAct, intent, new ActivityUtils.StartCallback() {
            @Override
            public void onSuccess() {
                Logger.info("展示健康忠告activity成功");
            }

            @Override
            public void onFail(Throwable t) {
                Logger.debug("健康忠告展示失败：" + t.getMessage());
                t.printStackTrace();
                markFinished();
            }
        });
        // 取消进场动画
        gameMainAct.overridePendingTransition(0, 0);
    }

    public static void markFinished() {
        splashFinished = true;
        // The flag is set before posting, so a setListener call that comes before the task runs
        // fires the listener itself, and the task then finds it null.
        AdThreadHelper.post(new Runnable() {

            @Override
            public void run() {
                synchronized (HealthAdviceManager.class) {
                    if (pendingListener != null) {
                        pendingListener.onFinish();
                        pendingListener = null;
                    }
                }
            }
        });
    }
}
