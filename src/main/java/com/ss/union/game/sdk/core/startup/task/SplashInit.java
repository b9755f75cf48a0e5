/*
 * Finishes the splash step once whichever splash screen the app config enables has run: the brand
 * effect takes priority over the health advice, and each registers lifecycle hooks on the
 * Application and calls finish() from its listener's onFinish. With neither enabled the task
 * finishes at once.
 */
package com.ss.union.game.sdk.core.startup.task;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.splash.HealthAdviceManager;
import com.ss.union.game.sdk.core.splash.SplashEffectManager;
import com.ss.union.game.sdk.core.splashEffect.callback.LGSplashBrandEffectListener;

import com.ss.union.game.sdk.core.video.util.AppContext;
import lg.union.game.sdk.common.base.utils.startup.StartupTask;

/**
 * 开屏启动：开启开屏特效时展示特效，否则开启健康忠告时展示健康忠告，展示结束后完成；
 * 两者都未开启时直接完成。
 */
public class SplashInit extends StartupTask {
    @Override
    public void start() {
        if (ConfigManager.AppConfig.isOpenSplashEffect()) {
            // Hooks are registered before the listener is set; in both enabled branches finish()
            // is reached only through the manager's onFinish.
            SplashEffectManager.registerLifecycle(AppContext.getApplication());
            SplashEffectManager.setListener(AppContext.getContext(), new LGSplashBrandEffectListener() {
                @Override
                public void onFinish() {
                    finish();
                }
            });
        } else if (ConfigManager.AppConfig.isShowHealthAdvice()) {
            HealthAdviceManager.registerLifecycle(AppContext.getApplication());
            HealthAdviceManager.setListener(new LGSplashBrandEffectListener() {
                @Override
                public void onFinish() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public String toString() {
        return "SplashInit";
    }
}
