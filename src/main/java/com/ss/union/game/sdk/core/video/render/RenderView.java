/*
 * Abstract base for the view a video is drawn into, either texture-backed or surface-backed.
 * Subclasses create the platform view and report surface creation, size changes and destruction
 * through the protected notify methods. Those methods forward to the RenderCallback, if one is
 * set. The player draws to a Surface or a SurfaceHolder exposed by the subclass.
 */
package com.ss.union.game.sdk.core.video.render;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

public abstract class RenderView {

    public enum RenderType {
        TEXTURE, SURFACE
    }

    public interface RenderCallback {
        void onSizeChanged(int width, int height);

        void onSurfaceCreated();

        void onSurfaceDestroyed();
    }

    /**
     * Null until setCallback is called; until then the notify methods drop events. A later
     * setCallback replaces the earlier callback.
     */
    private RenderCallback callback;

    public abstract RenderType getRenderType();

    /**
     * 创建实例
     */
    public abstract View createView(Context context);

    /**
     * 重置显示大小
     */
    public abstract void resize(int width, int height);

    protected void notifyCreated() {
        if (callback != null) {
            callback.onSurfaceCreated();
        }
    }


    protected void notifySizeChanged(int width, int height) {
        if (callback != null) {
            callback.onSizeChanged(width, height);
        }
    }

    protected void notifyDestroyed() {
        if (callback != null) {
            callback.onSurfaceDestroyed();
        }
    }

    public void setCallback(RenderCallback callback) {
        this.callback = callback;
    }

    public abstract Surface getSurface();

    public abstract SurfaceHolder getSurfaceHolder();

    public abstract boolean isReady();
}
