package com.ss.union.game.sdk.core.video;

import com.ss.union.game.sdk.core.video.config.VideoConfig;
import com.ss.union.game.sdk.core.video.util.AppContext;
import com.ss.union.game.sdk.core.video.util.RenderSupport;
import com.ss.union.game.sdk.core.video.util.VideoLogger;

/**
 * 视频sdk初始化
 *
 */
public class VideoInitializer {
    /**
     * Stores the config's context and logger before RenderSupport receives the same config.
     */
    public static void init(VideoConfig config) {
        AppContext.init(config.getContext());
        VideoLogger.setLogger(config.getLogger());
        RenderSupport.setProvider(config);
    }
}
