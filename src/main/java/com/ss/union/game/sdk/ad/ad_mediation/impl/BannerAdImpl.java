/*
 * Wraps a loaded GMAd so callers get LGMediationAdBannerAd events and placement. The constructor
 * registers one GMAdListener that forwards each SDK event to whichever InteractionCallback was set
 * last, and drops events while none is set. Showing goes either into a caller's ViewGroup or,
 * through showAt, into a new BannerContainerView added to the activity's content frame.
 * NativeAdImpl reuses showAt for its own positioned show.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAd;
import com.bytedance.msdk.api.v2.GMAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.views.BannerContainerView;

/**
 * A mediation SDK banner as an LGMediationAdBannerAd. Shown at a position, it sits in a
 * BannerContainerView over the activity's content, which goes away with the banner.
 */
public class BannerAdImpl implements LGMediationAdBannerAd {
    private final GMAd ad;
    private final LGMediationAdBaseConfigAdDTO.ExpectedImageSize size;
    /**
     * Set after construction and read by the listener on each event; it is null until
     * setInteractionCallback runs.
     */
    private InteractionCallback interactionCallback;

    public BannerAdImpl(GMAd ad, LGMediationAdBaseConfigAdDTO.ExpectedImageSize size) {
        this.ad = ad;
        this.size = size;
        ad.setAdListener(new GMAdListener() {
            @Override
            public void onAdShow() {
                if (interactionCallback != null) {
                    interactionCallback.onAdShow();
                }
            }

            @Override
            public void onAdShowFail(AdError adError) {
                if (interactionCallback != null) {
                    interactionCallback.onAdShowFail(adError.code, adError.message);
                }
            }

            @Override
            public void onAdClick() {
                // One SDK click is reported twice, as onAdClicked then onAdOpened;
                // onAdLeftApplication is never called from this class.
                if (interactionCallback != null) {
                    interactionCallback.onAdClicked();
                    interactionCallback.onAdOpened();
                }
            }

            @Override
            public void onAdClosed() {
                if (interactionCallback != null) {
                    interactionCallback.onAdClosed();
                }
            }
        });
    }

    /**
     * Puts the ad into a container with its top left corner at x, y on the activity's content.
     */
    static void showAt(Activity activity, int x, int y, LGMediationAdBaseConfigAdDTO.ExpectedImageSize size, GMAd ad) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final BannerContainerView container = new BannerContainerView(activity).setMargins(x, y);
        // Registered before the container is added, so the container can take itself off the
        // content frame once it reports empty.
        container.setEmptyCallback(new BannerContainerView.EmptyCallback() {
            @Override
            public void onEmpty() {
                content.removeView(container);
            }
        });
        // A null size gives WRAP_CONTENT both ways; a size of 600 by 100 gives a 600 by 100 frame.
        int width = size != null ? size.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = size != null ? size.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        content.addView(container, new FrameLayout.LayoutParams(width, height));
        ad.show(container);
        // If show put no child into the container, the container is taken off at once so no empty
        // frame is left over the content.
        if (container.getChildCount() == 0) {
            content.removeView(container);
        }
    }

    @Override
    public String getPreEcpm() {
        return ad.getPreEcpm();
    }

    @Override
    public boolean isReady() {
        return ad.isReady();
    }

    /**
     * Only destroys the GMAd; a container added by show(Activity, x, y) is not detached here.
     */
    @Override
    public void remove() {
        ad.destroy();
    }

    @Override
    public void setInteractionCallback(InteractionCallback interactionCallback) {
        this.interactionCallback = interactionCallback;
    }

    @Override
    public void show(Activity activity, int x, int y) {
        showAt(activity, x, y, size, ad);
    }

    @Override
    public void show(ViewGroup container) {
        ad.show(container);
    }
}
