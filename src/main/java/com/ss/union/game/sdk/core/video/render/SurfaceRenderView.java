/*
 * Renders video into a SurfaceView. createView registers a SurfaceHolder callback that tracks the
 * surface lifecycle. On creation it sets the ready flag, stores the holder and notifies the
 * RenderCallback. It forwards size changes. On destruction it clears ready and notifies.
 * getSurfaceHolder returns null until the first surfaceCreated has happened.
 */
package com.ss.union.game.sdk.core.video.render;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.core.video.util.VideoLogger;

class SurfaceRenderView extends RenderView {
    /**
     * Assigned on surfaceCreated and not cleared on surfaceDestroyed. getSurfaceHolder only checks
     * it for null before returning the view's own holder.
     */
    private SurfaceHolder holder = null;
    private SurfaceView surfaceView;
    private boolean ready = false;

    SurfaceHolder.Callback holderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            VideoLogger.debug("SurfaceRenderView surfaceChanged " + format + " " + width + " " + height);
            // format is only logged. Width and height go to the callback, and this can fire more
            // than once for the same surface.
            notifySizeChanged(width, height);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            ready = true;
            VideoLogger.debug("SurfaceRenderView surfaceCreated");
            SurfaceRenderView.this.holder = holder;
            notifyCreated();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            ready = false;
            VideoLogger.debug("SurfaceRenderView surfaceDestroyed");
            notifyDestroyed();
        }
    };

    @Override
    public View createView(Context context) {
        // The SurfaceView is built on the first call only. Later calls, even with another Context,
        // return that same view and register holderCallback on its holder again.
        if (surfaceView == null) {
            surfaceView = new SurfaceView(context);
        }

        surfaceView.getHolder().addCallback(holderCallback);

        //设置SurfaceView不维护自己的缓冲区，等待屏幕的渲染引擎将内容推送到用户面前
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.setFocusable(true);
        surfaceView.setFocusableInTouchMode(true);
        surfaceView.requestFocus();
        return surfaceView;
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return holder == null ? null : surfaceView.getHolder();
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void resize(int w, int h) {
        // Sets both the surface buffer size, through setFixedSize, and the view's layout size.
        // Layout params exist only once the view has been given them, for example by being added
        // to a parent, so before that only the buffer size changes. Example: resize(1280, 720)
        // gives a 1280x720 buffer and, if params exist, a 1280x720 view.
        if (surfaceView != null && surfaceView.getHolder() != null) {
            surfaceView.getHolder().setFixedSize(w, h);
            ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
            if (params != null) {
                params.width = w;
                params.height = h;
                surfaceView.setLayoutParams(params);
            }
        }
    }

    @Override
    public RenderType getRenderType() {
        return null;
    }
}
