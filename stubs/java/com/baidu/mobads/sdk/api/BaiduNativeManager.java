/*
 * Stand-in for the Baidu ad SDK's native (feed) manager. loadExpressAd answers on the main thread
 * with one express ad for a known placement (see BDAdConfig), or onNoAd. The ad's view is a
 * plain coloured text view of the requested size; render measures it, attaching it to a window
 * is its exposure and a tap on it a click.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeManager {
    public static final int ERROR_NO_AD = 3001;

    private final Context context;
    private final String placeId;

    /**
     * useCache is ignored in this stub, and setCacheVideoOnlyWifi below does nothing; the real SDK
     * acts on both settings.
     */
    public BaiduNativeManager(Context context, String placeId, boolean useCache) {
        this.context = context;
        this.placeId = placeId;
    }

    public void setCacheVideoOnlyWifi(boolean onlyWifi) {
    }

    public void loadExpressAd(final RequestParameters parameters, final ExpressAdListener listener) {
        final String error = BDAdConfig.check(placeId);
        BDAdConfig.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onNoAd(ERROR_NO_AD, error);
                    return;
                }
                List<ExpressResponse> list = new ArrayList<>();
                list.add(new Response(context, placeId, parameters));
                listener.onNativeLoad(list);
            }
        });
    }

    public interface ExpressAdListener {
        void onLpClosed();

        void onNativeFail(int code, String message);

        void onNativeLoad(List<ExpressResponse> list);

        void onNoAd(int code, String message);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();
    }

    private static class Response implements ExpressResponse, ExpressAdData {
        private final Context context;
        private final String placeId;
        private final RequestParameters parameters;
        private ExpressInteractionListener listener;
        private TextView view;

        Response(Context context, String placeId, RequestParameters parameters) {
            this.context = context;
            this.placeId = placeId;
            this.parameters = parameters;
        }

        @Override
        public void setInteractionListener(ExpressInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setAdPrivacyListener(ExpressAdDownloadWindowListener listener) {
        }

        @Override
        public void setAdDislikeListener(ExpressDislikeListener listener) {
        }

        @Override
        public int getStyleType() {
            // This is a fixed style here; the real SDK reports the style of the ad it actually
            // served.
            return 28;
        }

        @Override
        public ExpressAdData getAdData() {
            return this;
        }

        @Override
        public String getDesc() {
            return "Baidu express ad of " + placeId;
        }

        @Override
        public String getTitle() {
            return "Baidu " + placeId;
        }

        @Override
        public String getECPMLevel() {
            return String.valueOf(BDAdConfig.price(placeId));
        }

        @Override
        public View getExpressAdView() {
            if (view == null) {
                view = new TextView(context);
                view.setText("AD baidu native " + placeId);
                view.setTextColor(Color.WHITE);
                view.setBackgroundColor(Color.rgb(0x2E, 0x3D, 0xC8));
                view.setGravity(Gravity.CENTER);
                view.setMinHeight(Math.max(parameters.height, 150));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }
                });
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if (listener != null) {
                            listener.onAdExposed();
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
            return view;
        }

        @Override
        public int getAdActionType() {
            return 1;
        }

        @Override
        public boolean isAdAvailable() {
            // This stub answers true whatever the ad's age, while the real SDK reports false once
            // a loaded ad has expired.
            return true;
        }

        @Override
        public void biddingSuccess(String price) {
            Log.i("BaiduStub", placeId + " won at " + price);
        }

        @Override
        public void biddingFail(String reason) {
            Log.i("BaiduStub", placeId + " lost: " + reason);
        }

        @Override
        public void render() {
            View v = getExpressAdView();
            int width = parameters.width > 0 ? parameters.width : 600;
            int height = parameters.height > 0 ? parameters.height : 300;
            if (listener != null) {
                listener.onAdRenderSuccess(v, width, height);
            }
        }
    }
}
