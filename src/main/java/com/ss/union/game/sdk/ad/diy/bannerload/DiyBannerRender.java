/*
 * Fills the banner layout with one ad's data and wires its controls: title, icon, rating or hot
 * label, download button, close button and a whole-banner click. A missing child view is logged
 * and skipped, so rendering goes on; only a null ad or a failed inflate reports failure. At the
 * end the root view is handed to the owner with a fixed size in dp, while the rendered signal
 * comes later from the empty view once it shows.
 */
package com.ss.union.game.sdk.ad.diy.bannerload;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.ad.util2.AdLogger;
import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.ad.diy.model.BannerAdRequest;
import com.ss.union.game.sdk.ad.event.AdTracker;
import com.ss.union.game.sdk.ad.diy.widget.DIYAdEmptyView;
import com.ss.union.game.sdk.ad.diy.widget.DIYAdNiceImageView;
import com.ss.union.game.sdk.ad.diy.widget.DIYAdStarView;
import com.ss.union.game.sdk.ad.diy.widget.DIYDownloadButton;
import com.ss.union.game.sdk.core.glide.Glide;
import com.ss.union.game.sdk.core.glide.RequestBuilder;

import com.ss.union.game.sdk.common.util.ScreenUtils;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;

public class DiyBannerRender extends AbsBannerRender {

    public DiyBannerRender(BannerAdRequest request, AdInfo adInfo) {
        super(request, adInfo);
    }


    private void log(String msg) {
        AdLogger.log(msg);
    }

    @Override
    protected void onRender(BannerAdRequest request, final AdInfo adInfo) {
        this.log("start render");
        if (adInfo == null) {
            this.log("render fail , bean is null");
            this.notifyFail(AdEventLogger.ERR_DIY_SHOW_FAILED, "ad material is null");
            return;
        }
        // The inflated view is also stored in the base class, which the findViewByName lookups
        // below rely on.
        View rootView = this.createView();
        if (rootView == null) {
            this.log("render fail , create banner view fail");
            this.notifyFail(AdEventLogger.ERR_DIY_SHOW_FAILED, "create banner view fail");
            return;
        }
        TextView titleView = this.findViewByName("lg_diy_ad_banner_title");
        if (titleView != null) {
            titleView.setText(adInfo.getAppName());
        } else {
            this.log("set title fail, titleView is null");
        }
        DIYAdNiceImageView iconView = this.findViewByName("lg_diy_ad_banner_icon");
        if (iconView != null) {
            // Border width and corner radius are converted from dp to pixels for the current
            // screen.
            int strokeColor = Color.parseColor("#1a2b2318");
            float strokeWidth = ScreenUtils.dp2px(0.1f);
            float corner = ScreenUtils.dp2px(14f);
            iconView.setBorderColor(strokeColor);
            iconView.setBorderWidth(strokeWidth);
            iconView.setCornerRadius(corner, true);
            iconView.setCircle(false);
            // A non-empty logo URL is loaded with Glide without animation; otherwise a drawable
            // from the package resources is shown by name.
            if (!TextUtils.isEmpty(adInfo.getLogoUrl())) {
                RequestBuilder<Drawable> builder = Glide.with(iconView.getContext()).load(adInfo.getLogoUrl()).dontAnimate();
                builder.into(iconView);
            } else {
                iconView.setImageResource(ResourceUtils.getDrawableId("lg_ic_diy_ad_wangzhazha"));
            }
        } else {
            this.log("set icon fail, iconView is null or image url is empty");
        }
        View sourceContainer = this.findViewByName("lg_diy_ad_banner_source_container");

        View hotContainer = this.findViewByName("lg_diy_ad_banner_hot_container");
        // A positive star level shows the source rating, otherwise the hot label
        int starLevel = adInfo.getStarScore();
        // A zero or negative score, such as 0, takes the else branch and shows the hot label
        // instead of the rating.
        if (starLevel > 0) {
            if (sourceContainer != null) {
                sourceContainer.setVisibility(View.VISIBLE);
            } else {
                this.log("show source container fail, sourceContainer is null");
            }
            if (hotContainer != null) {
                hotContainer.setVisibility(View.GONE);
            } else {
                this.log("hide hot container fail, hotContainer is null");
            }
            TextView sourceView = this.findViewByName("lg_diy_ad_banner_source");
            if (sourceView != null) {
                // The text comes from getScore, while the stars below come from the integer star
                // score.
                sourceView.setText(adInfo.getScore());
            } else {
                this.log("set source fail, sourceView is null");
            }
            DIYAdStarView starView = this.findViewByName("lg_diy_ad_banner_source_star");
            if (starView != null) {
                // The star score is passed unchanged to the star view, which is then redrawn.
                starView.setStarSize(ScreenUtils.dp2px(20f), 0);
                starView.setSelectHalfStarCount(starLevel);
                starView.invalidate();
            } else {
                this.log("set start fail, starView is null");
            }
        } else {
            if (sourceContainer != null) {
                sourceContainer.setVisibility(View.GONE);
            } else {
                this.log("hide sourceContainer fail, sourceContainer view is null");
            }
            if (hotContainer != null) {
                hotContainer.setVisibility(View.VISIBLE);
            } else {
                this.log("show hotContainer fail, hotContainerView is null");
            }
        }
        final DIYDownloadButton downloadButton = this.findViewByName("lg_diy_ad_banner_download");
        if (downloadButton != null) {
            int backgroundColor = Color.parseColor("#082b2318");
            int cornerRadius = ScreenUtils.dp2px(50f);
            int progressColor = Color.parseColor("#1579FF");
            downloadButton.setBackgroundColor(backgroundColor);
            downloadButton.setCornerRadius(cornerRadius);
            downloadButton.setProgressColor(progressColor);
            // Receives request.activity, which the owner required only when no parent view was
            // given.
            downloadButton.bindAd(request.activity, adInfo);
        } else {
            this.log("set download fail, downloadVew is null");
        }
        ImageView closeView = this.findViewByName("lg_diy_ad_banner_close");
        if (closeView != null) {
            // Closing goes through remove(), so the view is detached and onClose reaches the
            // owner, which removes its container and reports the close.
            closeView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            remove();
                        }
                    }
            );
        } else {
            this.log("set close fail, closeView is null");
        }
        final DIYAdEmptyView emptyView = this.findViewByName("lg_diy_ad_banner_empty");
        // The empty view reports rendered once it is shown, so show success and its tracking
        // depend on it. The other callbacks do nothing.
        if (emptyView != null) {
            emptyView.setCallback(
                    new DIYAdEmptyView.Callback() {
                        @Override
                        public void onChange(boolean hasWindowFocus) {

                        }

                        @Override
                        public void onHide() {

                        }

                        @Override
                        public void onShow() {
                            // Nothing here limits this to one call, so each onShow reaches the
                            // owner's show-success report.
                            notifyRendered(emptyView);
                        }

                        @Override
                        public void onClick(View v) {
                        }
                    }
            );
        } else {
            this.log("set empty fail, emptyView is null");
        }

        // A tap anywhere on the banner reports a download click, tells the owner and then forwards
        // to the download button; taps consumed by child views with their own listeners, such as
        // the close button, do not arrive here.
        rootView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdTracker.reportBottomClick(adInfo, "download_click");
                        notifyClick(v);
                        if (downloadButton != null) {
                            downloadButton.click();
                        }
                    }
                }
        );
        this.log("render success");
        // 328 by 68 is passed as dp; the owner converts it to pixels and sizes the container from
        // it. The call is synchronous, so the container is added before render() returns.
        notifySizeReady(rootView, 328, 68);
    }

    @Override
    protected String getLayoutName() {
        // Looked up by name through ResourceUtils, as are all the child view ids above.
        return "lg_diy_ad_layout_banner";
    }
}
