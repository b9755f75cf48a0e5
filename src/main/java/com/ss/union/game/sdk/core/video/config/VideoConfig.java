/*
 * The settings are fixed once built. Builder collects the context, the log printer and the
 * TextureView flag, and build copies them into final fields, so later setter calls on the same
 * Builder do not change a config that was already built. Values never set stay null, or false for
 * the flag.
 */
package com.ss.union.game.sdk.core.video.config;

import android.content.Context;

import com.ss.union.game.sdk.core.video.util.VideoLogger;

/**
 * Settings of the video module: the application context, the log printer and whether videos
 * render on a TextureView instead of a SurfaceView.
 */
public class VideoConfig {
    private final Context context;
    private final VideoLogger.LogPrinter logger;
    private final boolean useTextureView;

    private VideoConfig(Builder builder) {
        this.context = builder.context;
        this.logger = builder.logger;
        this.useTextureView = builder.useTextureView;
    }

    public Context getContext() {
        return context;
    }

    public VideoLogger.LogPrinter getLogger() {
        return logger;
    }

    public boolean useTextureView() {
        return useTextureView;
    }

    public static class Builder {
        private Context context;
        private VideoLogger.LogPrinter logger;
        private boolean useTextureView;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setUseTextureView(boolean useTextureView) {
            this.useTextureView = useTextureView;
            return this;
        }

        public Builder setLogPrinter(VideoLogger.LogPrinter logger) {
            this.logger = logger;
            return this;
        }

        public VideoConfig build() {
            // Each build returns a new config, so one Builder can produce several with different
            // settings.
            return new VideoConfig(this);
        }
    }
}
