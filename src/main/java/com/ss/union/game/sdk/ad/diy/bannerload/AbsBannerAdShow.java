/*
 * Shows one banner ad on screen. show hops to the main thread, checks the request and finds a
 * parent view, then asks the subclass for a renderer and listens to it. The renderer's size
 * callback places the banner in a new container inside the parent. Its rendered, click, fail and
 * close callbacks become tracking reports and listener calls, each posted to the main looper. The
 * container and parent kept here let a close remove the banner again, and release works only once
 * startShow has created the renderer.
 */
package com.ss.union.game.sdk.ad.diy.bannerload;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.ad.util2.AdLogger;
import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.ad.diy.model.BannerAdRequest;
import com.ss.union.game.sdk.ad.event.AdTracker;

import com.ss.union.game.sdk.common.util.ScreenUtils;

public abstract class AbsBannerAdShow {
    /**
     * Bound to the main looper in the constructor, so the object may be built on any thread while
     * all show work and listener calls run on the UI thread.
     */
    private Handler handler;
    private final AdInfo adInfo;
    private final BannerAdRequest request;
    /**
     * Set together with containerLayout by addBannerView and used only by notifyClose to take the
     * container out again; both stay null until the size callback arrives.
     */
    private ViewGroup parentView;
    private ViewGroup containerLayout;
    /**
     * Stored when startShow runs; every notify method checks it for null, so a null listener still
     * gets tracking reports but no callbacks.
     */
    private BannerAdShowListener listener;
    /**
     * Created fresh on each startShow, so calling show twice replaces the earlier renderer and
     * release then reaches only the latest one.
     */
    private AbsBannerRender render;

    public AbsBannerAdShow(BannerAdRequest request, AdInfo adInfo) {
        this.request = request;
        this.adInfo = adInfo;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Removing the render view makes the renderer fire onClose when the view was attached, so
     * release also reports a close and drops the container. Before the posted startShow has run,
     * render is still null and this does nothing.
     */
    public final void release() {
        if (render != null) {
            render.remove();
        }
    }

    public final void show(BannerAdShowListener listener) {
        AdLogger.log("AbsDIYBannerAdShow start show ad");
        // Posted even when already on the main thread, so startShow always runs after the caller
        // has returned.
        post(new Runnable() {
            @Override
            public void run() {
                startShow(listener);
            }
        });
    }

    /**
     * Each failed check reports through notifyShowFail and stops before a renderer exists, so no
     * other callback can follow it.
     */
    private void startShow(BannerAdShowListener listener) {
        this.listener = listener;
        if (request == null) {
            AdLogger.log("AbsDIYBannerAdShow mRequest is null ");
            notifyShowFail(adInfo, AdEventLogger.ERR_DIY_SHOW_FAILED, "mRequest is null");
            return;
        }
        // Falls back to the activity's content view when no parent was given
        ViewGroup parent = request.parent;
        if (parent == null
                && request.activity != null
                && request.activity.getWindow() != null
                && request.activity.getWindow().getDecorView() != null
        ) {
            parent = request.activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        if (parent == null) {
            AdLogger.log("AbsDIYBannerAdShow mParent is null ");
            notifyShowFail(adInfo, AdEventLogger.ERR_DIY_SHOW_FAILED, "mParent is null");
            return;
        }
        if (parent.getContext() == null) {
            AdLogger.log("AbsDIYBannerAdShow mParent.getContext is null ");
            notifyShowFail(adInfo, AdEventLogger.ERR_DIY_SHOW_FAILED, "mRequest.getContext is null");
            return;
        }
        // The final copy lets the anonymous callback capture the resolved parent, since parent
        // itself is reassigned above.
        ViewGroup container = parent;
        this.render = createRender(request, adInfo);
        this.render.setCallback(new AbsBannerRender.RenderCallback() {
            @Override
            public void onFail(int code, String message) {
                notifyShowFail(adInfo, code, message);
            }

            @Override
            public void onClick(View view) {
                notifyClick(adInfo);
            }

            @Override
            public void onRendered(View view) {
                notifyShowSuccess(adInfo);
            }

            @Override
            public void onSizeReady(View bannerView, float width, float height) {
                // For the banner renderer in this package this runs synchronously inside render(),
                // before onRendered can arrive.
                addBannerView(container, bannerView, width, height);
            }

            @Override
            public void onClose() {
                notifyClose(adInfo);
            }
        });
        this.render.render();
    }

    // Wraps the banner in a container placed on the requested area, centred over it and kept inside the parent
    private void addBannerView(ViewGroup parent, View bannerView, float width, float height) {
        AdLogger.log("AbsDIYBannerAdShow addBannerView2Parent");
        // Measured sizes are 0 before the parent has been laid out; then the right and bottom
        // clamps below are skipped and only the left and top clamps apply.
        int parentWidth = parent.getMeasuredWidth();
        int parentHeight = parent.getMeasuredHeight();

        // The renderer's size is in dp and converted here, while the request's size and position
        // are used as pixels without conversion.
        int containerWidth = ScreenUtils.dp2px(width);
        int containerHeight = ScreenUtils.dp2px(height);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        // The banner fills the container's width and sits centred in it, so a container larger
        // than the banner leaves even space around it.
        bannerView.setLayoutParams(layoutParams);

        int expectWidth = this.request.width;
        int expectHeight = this.request.height;
        int left = this.request.x;
        int top = this.request.y;
        int align = this.request.align;
        // 1: top of the parent, 2: bottom of the parent, both centred horizontally
        if (align == 1) {
            left = (int) ((parentWidth - expectWidth) / 2.0f);
            top = 0;
        } else  if (align == 2) {
            left = (int) ((parentWidth - expectWidth) / 2.0f);
            top = parentHeight - expectHeight;
        }

        // The container takes the banner's pixel size or the requested size, whichever is larger,
        // and is shifted back by half the excess so the requested area stays at its centre.
        // Example: parent 1080x1920, request 900x200 with align 2, dp2px giving 984x204: left 90,
        // top 1720; width excess 84 gives left 48, height excess 4 gives top 1718.
        int containerReWidth = containerWidth;
        int containerReHeight = containerHeight;
        int containerReLeft = left;
        int containerReTop = top;

        if (expectWidth < containerWidth) {
            int dx = (containerWidth - expectWidth);
            // The float result is truncated back to int by the compound assignment.
            containerReLeft -= dx / 2f;
        } else {
            containerReWidth = expectWidth;
        }

        if (expectHeight < containerHeight) {
            int dy = (containerHeight - expectHeight);
            containerReTop -= dy / 2f;
        } else {
            containerReHeight = expectHeight;
        }

        // These clamps keep the container inside the parent. Continuing the example, 1718 + 204
        // exceeds 1920, so top becomes 1716. A container wider than the parent ends with a
        // negative left, since the right clamp runs after the left one.
        if (containerReLeft < 0) {
            containerReLeft = 0;
        }
        if (parentWidth > 0 && containerReWidth + containerReLeft > parentWidth) {
            containerReLeft = parentWidth - containerReWidth;
        }

        if (containerReTop < 0) {
            containerReTop = 0;
        }

        if (parentHeight > 0 && (containerReHeight + containerReTop) > parentHeight) {
            containerReTop = parentHeight - containerReHeight;
        }
        AdLogger.log("AbsDIYBannerAdShow add parent width = " + containerReWidth + " containerHeight = " + containerReHeight + " x = " + containerReLeft + " y = " + containerReTop);

        // The banner's centred gravity applies inside this new FrameLayout, while the margins
        // position the wrapper inside the parent.
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        ViewGroup.MarginLayoutParams containerParams = new ViewGroup.MarginLayoutParams(
                containerReWidth,
                containerReHeight
        );
        containerParams.topMargin = containerReTop;
        containerParams.leftMargin = containerReLeft;
        frameLayout.setLayoutParams(containerParams);
        frameLayout.addView(bannerView);
        parent.addView(frameLayout);
        // Kept so notifyClose removes exactly this wrapper.
        this.containerLayout = frameLayout;
        this.parentView = parent;
    }

    /**
     * Reached from the renderer's onRendered; the report and listener call run on a later
     * main-loop turn.
     */
    protected void notifyShowSuccess(final AdInfo adInfo) {
        AdLogger.log("AbsDIYBannerAdShow ad show success");
        post(new Runnable() {
            @Override
            public void run() {
                AdTracker.reportShowSuccess(adInfo);
                if (listener != null) {
                    listener.onShowSuccess(request, adInfo, AbsBannerAdShow.this);
                }
            }
        });
    }

    protected void notifyClick(final AdInfo adInfo) {
        AdLogger.log("AbsDIYBannerAdShow ad click");
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClick(request, adInfo);
                }
            }
        });
    }

    /**
     * The container is removed synchronously, before the posted report and listener call. If
     * addBannerView never ran, both fields are null and only the report and listener call happen.
     */
    protected void notifyClose(final AdInfo adInfo) {
        AdLogger.log("AbsDIYBannerAdShow ad close");
        if (this.parentView != null && this.containerLayout != null) {
            this.parentView.removeView(this.containerLayout);
        }
        post(new Runnable() {
            @Override
            public void run() {
                AdTracker.reportClose(adInfo);
                if (listener != null) {
                    listener.onClose(request, adInfo);
                }
            }
        });
    }

    /**
     * Every listener call and tracking report goes through here, so they run on the main looper in
     * the order they were posted.
     */
    protected void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Called once per startShow with the already checked non-null request; the result must not be
     * null, since setCallback is called on it directly.
     */
    protected abstract AbsBannerRender createRender(BannerAdRequest request, AdInfo adInfo);


    /**
     * Used both for the early checks in startShow and for failures reported by the renderer.
     */
    protected void notifyShowFail(final AdInfo adInfo, final int code, final String message) {
        AdLogger.log("AbsDIYBannerAdShow ad show fail code = " + code + " message = " + message);
        post(new Runnable() {
            @Override
            public void run() {
                AdTracker.reportShowFailure(adInfo, code, message);
                if (listener != null) {
                    listener.onShowFail(request, adInfo, code, message);
                }
            }
        });
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }


    public interface BannerAdShowListener {
        void onShowSuccess(BannerAdRequest request, AdInfo adInfo, AbsBannerAdShow show);
        void onShowFail(BannerAdRequest request, AdInfo adInfo, int code, String msg);
        void onClick(BannerAdRequest request, AdInfo adInfo);
        void onClose(BannerAdRequest request, AdInfo adInfo);
    }

}
