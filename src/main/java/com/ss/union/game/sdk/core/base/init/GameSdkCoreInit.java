/*
 * Performs the one-time core setup of the SDK. It stores the context, loads config and logging
 * settings, and starts the config check. It then sets up activity tracking and storage paths, and
 * copies LGSDKParam's common parameters into both network requests and event headers. Last, it
 * starts the video player with a log printer bridged to LogUtil. init is synchronized and guarded
 * by a flag set only on its final line, so concurrent callers run it once, while a call that
 * throws partway leaves the flag false and a later call repeats every step.
 */
package com.ss.union.game.sdk.core.base.init;

import android.content.Context;

import com.ss.union.game.sdk.core.base.checker.ConfigChecker;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;
import com.ss.union.game.sdk.core.video.VideoInitializer;
import com.ss.union.game.sdk.core.video.config.VideoConfig;
import com.ss.union.game.sdk.core.video.util.VideoLogger;

import gamesdk.shared.common.core.base.lib.net.RequestFactory;
import gamesdk.shared.base.lib.common.core.util.ActivityUtils;
import com.ss.union.game.sdk.core.video.util.AppContext;
import gamesdk.shared.common.core.base.lib.util.PathUtils;
import gamesdk.shared.common.core.base.lib.util.inittime.stats.InitTimeStats;
import gamesdk.shared.common.core.base.lib.util.inittime.callback.LogListener;
import com.ss.union.game.sdk.common.util.log.LogUtil;

import java.util.Map;

public class GameSdkCoreInit {

    /**
     * Volatile so that a read sees the value written at the end of init; only init reads or writes
     * it.
     */
    private static volatile boolean initialized = false;

    /**
     * RequestFactory is initialised before the loop because addCommonParam adds to it. A null or
     * empty parameter map leaves only that base setup, and null entries are skipped.
     */
    private static void initCommonParams(Context context) {
        RequestFactory.init(context, AppIdManager.sdkDemoAid());
        Map<String, String> params = LGSDKParam.commonParam();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null) {
                    RequestFactory.addCommonParam(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Mirrors initCommonParams for analytics: after PageStater is set up with a null second
     * argument, the same common parameters go into the EventJSONHeaders singleton, one update per
     * key.
     */
    private static void initEventHeaders(Context context) {
        PageStater.init(context, null);
        Map<String, String> params = LGSDKParam.commonParam();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null) {
                    EventJSONHeaders.getInstance().update(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }


        // Runs first so that later code, such as the init tasks, can fetch this context through
        // AppContext.getContext().
        AppContext.init(context);
        ConfigManager.init();
        // The debug flag and tag prefix are set right after the config loads, before any step
        // below logs.
        LogUtil.DEBUG = ConfigManager.AppConfig.isDebug();
        LogUtil.tagPrefix = ConfigManager.AppConfig.loggerPrefix() + "-2742";

        // 接入日志监听回调
        InitTimeStats.getInstance().setLogListener(new LogListener() {
            @Override
            public void onLog(String log) {
                LogUtil.log("LG_Init（初始化模块）", log);
            }
        });

        AppIdManager.init();
        new ConfigChecker().start(false);

        ActivityUtils.init(context);
        PathUtils.setPaths(".LGSDK/", ".sys/");

        DanJuanUtils.init(context);
        initCommonParams(context);
        initEventHeaders(context);
        DanJuanUtils.reportEvent();

        VideoInitializer.init(new VideoConfig.Builder()
                .setContext(context)
                .setUseTextureView(ConfigManager.AppConfig.isUseTextureView())
                .setLogPrinter(new VideoLogger.LogPrinter() {
                    @Override
                    public boolean isOpen() {
                        // Read on every call, so video logging follows later changes to
                        // LogUtil.DEBUG.
                        return LogUtil.DEBUG;
                    }

                    @Override
                    public void log(String tag, String msg) {
                        LogUtil.log(tag, msg);
                    }
                })
                .build());
        initialized = true;
    }
}
