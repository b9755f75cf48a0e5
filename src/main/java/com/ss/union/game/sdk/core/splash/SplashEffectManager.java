/*
 * Plays the brand splash video over the game's main activity and tells a listener when it ends.
 * registerLifecycle installs a one-shot callback that, on the first resumed game activity, starts
 * the splash state, reports a launch-video event and opens the portrait or landscape splash
 * activity. showSplashEffect plays the video inside a container, using a player from playerFactory
 * and an android.resource URI chosen by the current orientation. markFinished and setListener
 * share splashFinished and pendingListener under the class lock, so a listener gets onFinish at
 * most once.
 */
package com.ss.union.game.sdk.core.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.union.game.sdk.core.R;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.splashEffect.support.SplashActivityHelper;
import com.ss.union.game.sdk.core.splashEffect.support.SplashStateManager;
import com.ss.union.game.sdk.core.splashEffect.activity.SplashEffectLandscapeActivity;
import com.ss.union.game.sdk.core.splashEffect.activity.SplashEffectPortraitActivity;
import com.ss.union.game.sdk.core.splashEffect.callback.LGSplashBrandEffectListener;
import com.ss.union.game.sdk.core.splashEffect.view.TextureViewPlayer;
import com.ss.union.game.sdk.core.splashEffect.view.VideoPlayer;
import com.ss.union.game.sdk.core.splashEffect.view.VideoViewPlayer;

import gamesdk.shared.base.lib.common.core.util.ActivityUtils;
import shared.base.android.game.sdk.lib.utils.AdThreadHelper;
import shared.runtime.platform.app.lib.core.util.ProcessUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 开屏特效管理类，负责播放器选择，提供各类播放动画所需的方法。
 */
public class SplashEffectManager {

    private static final int TYPE_TEXTURE_VIEW = 0;
    private static final int TYPE_VIDEO_VIEW = 1;
    //默认使用TextureViewPlayer
    private static ViewPlayerFactory playerFactory = new ViewPlayerFactory() {
        @Override
        public VideoPlayer createPlayer(Context context, int callType) {
            if (callType == TYPE_TEXTURE_VIEW) {
                return new TextureViewPlayer(context);
            }
            return new VideoViewPlayer(context);
        }
    };
    /**
     * Guards registerLifecycle so repeated calls add only one callback.
     */
    private static volatile boolean lifecycleRegistered = false;
    private static String PORTRAIT_VIDEO_FILE = "lg_splash_effect_portrait.mp4";
    private static String LANDSCAPE_VIDEO_FILE = "lg_splash_effect_landscape.mp4";
    private static volatile boolean splashFinished = false;
    private static LGSplashBrandEffectListener pendingListener;

    /**
     * Looks the name up among the app package's raw resources. getIdentifier returns 0 when the
     * name is absent, and both that case and any exception fall back to the bundled default id.
     */
    private static int resolveRawResource(Context context, String resourceName, int defaultResId) {
        try {
            int resId = context.getResources().getIdentifier(resourceName, "raw", context.getPackageName());
            if (resId != 0) {
                return resId;
            }
        } catch (Exception e) {
            // fallback to default
        }
        return defaultResId;
    }

    /**
     * The player view fills the container and starts playing right away; the caller keeps the
     * returned player to control it.
     */
    public static VideoPlayer showSplashEffect(ViewGroup container) {
        Context containerContext = container.getContext();
        VideoPlayer player = playerFactory.createPlayer(container.getContext(), TYPE_TEXTURE_VIEW);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(player.getView(), layoutParams);
        player.setUri(getVideoUri(containerContext));
        player.play();
        return player;
    }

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
                // Removes itself on the first resumed activity, so if that activity is not the
                // game activity no splash is played from here.
                application.unregisterActivityLifecycleCallbacks(this);
                if (ProcessUtils.isGameActivity(activity)) {
                    Logger.debug("准备播放开屏特效，监听到游戏主页面是：" + activity.getClass().getName());

                    SplashStateManager.forSplash().start();

                    // 播放开屏特效
                    SplashEffectManager.reportAndPlay(activity, ActivityUtils.isPortrait(activity));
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

    /**
     * A listener set after markFinished is called on the caller's thread and dropped; otherwise it
     * waits for the task that markFinished posts.
     */
    public static synchronized void setListener(Context context, LGSplashBrandEffectListener listener) {
        // 保存监听器；若已结束则立即回调onFinish
        try {
            pendingListener = listener;
            if (splashFinished && pendingListener != null) {
                pendingListener.onFinish();
                pendingListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the portrait or landscape splash activity from isPortrait; if the start fails,
     * markFinished is called so a waiting listener still receives onFinish.
     */
    public static void playSplashBrandEffect(final Activity gameMainAct, boolean isPortrait) {
        Logger.debug("playSplashBrandEffect,屏幕方向：" + isPortrait);
        Intent intent = new Intent(gameMainAct, isPortrait ?
                SplashEffectPortraitActivity.class : SplashEffectLandscapeActivity.class);
        // 不显示过渡动画
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        ActivityUtils.startActivity(gameMainAct, intent, new ActivityUtils.StartCallback() {
            @Override
            public void onSuccess() {
                Logger.info("播放开屏特效启动activity成功");
            }

            @Override
            public void onFail(Throwable t) {
                Logger.debug("播放开屏特效失败：" + t.getMessage());
                t.printStackTrace();
                markFinished();
            }
        });
        // 取消进场动画
        gameMainAct.overridePendingTransition(0, 0);
    }

    public static void markFinished() {
        splashFinished = true;
        // splashFinished is set before the post, so a listener set in between is fired by
        // setListener and this task finds nothing to call.
        AdThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                synchronized (SplashEffectManager.class) {
                    if (pendingListener != null) {
                        pendingListener.onFinish();
                        pendingListener = null;
                    }
                }
            }
        });
    }

    public static void showPendingSplash(Activity splashActivity) {
        SplashActivityHelper.attachVideoListener(splashActivity);
    }

    public static String getVideoUri(Context context) {
        StringBuilder b = new StringBuilder("android.resource://");
        b.append(context.getPackageName()).append("/");
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            b.append(resolveRawResource(context, "lg_splash_effect_portrait", R.raw.lg_splash_effect_portrait));
        } else {
            b.append(resolveRawResource(context, "lg_splash_effect_landscape", R.raw.lg_splash_effect_landscape));
        }
        return b.toString();
    }

    /**
     * Uses the same orientation test as getVideoUri but returns the mp4 file name rather than a
     * resource URI.
     */
    public static String getVideoFileName(Context context) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return PORTRAIT_VIDEO_FILE;
        } else {
            return LANDSCAPE_VIDEO_FILE;
        }
    }

    /**
     * Failures in event reporting are swallowed, so reportAndPlay still goes on to launch the
     * splash activity.
     */
    private static void reportLaunchVideo() {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("launchvideo_show", "video_show");
            PageStater.onEvent("ohayoo_sdk_launchvideo", map);
        } catch (Exception e) {
        }

    }


    private static void reportAndPlay(Activity act, boolean isPortrait) {
        reportLaunchVideo();
        playSplashBrandEffect(act, isPortrait);
    }

    /**
     * Lets the player type be chosen per call; the only implementation here is the default
     * playerFactory.
     */
    private interface ViewPlayerFactory {
        VideoPlayer createPlayer(Context context, int type);
    }
}
