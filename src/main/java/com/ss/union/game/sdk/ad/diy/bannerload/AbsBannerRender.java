/*
 * Base for banner renderers. A subclass inflates its layout through createView, looks up child
 * views by resource name, and reports failure, click, size, rendered and close through the single
 * RenderCallback set by its owner. render only forwards to onRender, and remove detaches the
 * inflated view and reports a close.
 */
package com.ss.union.game.sdk.ad.diy.bannerload;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.ad.diy.model.BannerAdRequest;

import com.ss.union.game.sdk.core.video.util.AppContext;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;

public abstract class AbsBannerRender {
    /**
     * Null until createView succeeds; all view lookups and remove depend on it.
     */
    private View rootView;
    protected BannerAdRequest request;
    protected AdInfo adInfo;

    protected RenderCallback callback;

    public AbsBannerRender(BannerAdRequest request, AdInfo adInfo) {
        this.request = request;
        this.adInfo = adInfo;
    }

    /**
     * Returns null before createView or after a failed inflate. The result is cast unchecked to
     * the caller's type, so a mismatched view type throws ClassCastException where it is assigned.
     */
    protected <T extends View> T findView(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    protected <T extends View> T findViewByName(String name) {
        int id = ResourceUtils.getViewId(name);
        return findView(id);
    }

    public final void render() {
        onRender(request, adInfo);
    }

    protected abstract void onRender(BannerAdRequest request, AdInfo adInfo);

    protected void notifyFail(int code, String message) {
        if (this.callback != null) {
            this.callback.onFail(code, message);
        }
    }

    protected void notifyClick(View view) {
        if (this.callback != null) {
            this.callback.onClick(view);
        }
    }

    protected void notifySizeReady(View bannerView, float width, float height) {
        if (this.callback != null) {
            this.callback.onSizeReady(bannerView, width, height);
        }
    }

    public void setCallback(RenderCallback callback) {
        this.callback = callback;
    }

    protected void notifyRendered(View view) {
        if (callback != null) {
            callback.onRendered(view);
        }
    }

    /**
     * Inflated with no parent, so the owner must give the view its own layout params. Any failure
     * is printed and the returned view stays null, or keeps the view from an earlier call.
     */
    protected View createView() {
        try {
            LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
            rootView = inflater.inflate(ResourceUtils.getLayoutId(getLayoutName()), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return rootView;
    }

    protected abstract String getLayoutName();


    /**
     * Reports a close only when the view is attached, so a second call, or one before the view was
     * added, does nothing.
     */
    public void remove() {
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            notifyClosed();
        }
    }

    protected void notifyClosed() {
        if (callback != null) {
            callback.onClose();
        }
    }

    public interface RenderCallback {
        void onFail(int code, String message);
        void onClick(View view);
        void onRendered(View view);
        void onSizeReady(View bannerView, float width, float height);
        void onClose();
    }

}
