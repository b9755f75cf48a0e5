/*
 * Renders video into a TextureView. The listener installed by createView wraps each new
 * SurfaceTexture in a Surface, which getSurface hands to the player. It then marks the view ready
 * and notifies the RenderCallback. On destruction it notifies first, then releases the Surface and
 * the SurfaceTexture. Size changes are forwarded unchanged, and resize only adjusts the view's
 * layout params.
 */
package com.ss.union.game.sdk.core.video.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.core.video.util.VideoLogger;

class TextureRenderView extends RenderView {
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private TextureView textureView;
    private boolean ready;

    private TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            VideoLogger.debug("TextureRenderView onSurfaceTextureAvailable");
            ready = true;
            TextureRenderView.this.surfaceTexture = surfaceTexture;
            // A fresh Surface is built for each texture that becomes available. The one built for
            // the previous texture was released and cleared in onSurfaceTextureDestroyed.
            surface = new Surface(surfaceTexture);
            notifyCreated();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            VideoLogger.debug("TextureRenderView onSurfaceTextureSizeChanged " + width + " " + height);
            notifySizeChanged(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            VideoLogger.debug("TextureRenderView onSurfaceTextureDestroyed");
            ready = false;
            // Listeners are told before the Surface is released, so they can stop drawing while it
            // is still valid.
            notifyDestroyed();
            if (null != surface) {
                surface.release();
                surface = null;
            }
            if (null != TextureRenderView.this.surfaceTexture) {
                TextureRenderView.this.surfaceTexture.release();
            }
            // Returning false tells TextureView not to release the SurfaceTexture itself, since it
            // was already released just above.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    @Override
    public View createView(Context context) {

        // The TextureView is built on the first call only. Later calls return the same view and
        // set the same listener on it again.
        if (textureView == null) {
            textureView = new TextureView(context);
        }
        textureView.setSurfaceTextureListener(textureListener);
        return textureView;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return null;
    }

    @Override
    public RenderType getRenderType() {
        return null;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void resize(int w, int h) {
        // Has no effect until the view has layout params, for example after it is added to a
        // parent.
        if (textureView != null) {
            ViewGroup.LayoutParams params = textureView.getLayoutParams();
            if (params != null) {
                params.width = w;
                params.height = h;
                textureView.setLayoutParams(params);
            }
        }
    }
}
