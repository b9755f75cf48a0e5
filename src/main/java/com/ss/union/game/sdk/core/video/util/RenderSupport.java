/*
 * Answers whether texture rendering is used, based on a VideoConfig set through setProvider. With
 * no provider the answer is false.
 */
package com.ss.union.game.sdk.core.video.util;

import com.ss.union.game.sdk.core.video.config.VideoConfig;

public class RenderSupport {
    private static VideoConfig provider;

    public static void setProvider(VideoConfig provider) {
        RenderSupport.provider = provider;
    }

    public static boolean isTextureSupported() {
        return provider != null ? provider.useTextureView() : false;
    }
}
