/*
 * Picks the render view implementation. It returns a TextureRenderView when RenderSupport reports
 * texture support, otherwise a SurfaceRenderView, which is also the result when no VideoConfig
 * provider is set.
 */
package com.ss.union.game.sdk.core.video.render;

import com.ss.union.game.sdk.core.video.util.RenderSupport;
import com.ss.union.game.sdk.core.video.util.VideoLogger;

public class RenderViewManager {

    public static RenderView createRenderView() {

        if (RenderSupport.isTextureSupported()) {
            VideoLogger.debug("RenderViewManager, user TextureRenderView");
            return new TextureRenderView();
        } else {
            VideoLogger.debug("RenderViewManager, user SurfaceRenderView");
            return new SurfaceRenderView();
        }
    }
}
