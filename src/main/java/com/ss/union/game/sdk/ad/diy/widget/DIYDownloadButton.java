/*
 * A text button that draws its own rounded background, with a left-to-right progress fill under
 * the text. bindAd registers downloadListener with the AdSdkInitializer hub under an id derived
 * from the download url. startDownload asks the hub to download that url, and onDetachedFromWindow
 * unregisters the listener. Listener callbacks go through update, which posts to the main thread
 * to set the progress and text; onDraw then paints from the progress.
 */
package com.ss.union.game.sdk.ad.diy.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.union.game.sdk.ad.download2.AdSdkInitializer;
import com.ss.union.game.sdk.ad.model.AdInfo;

/**
 * The download button of a DIY ad. Bound to an ad, it starts the ad's app download through the
 * DIY download hub and shows the download state, filling with the progress colour as it goes.
 */
public class DIYDownloadButton extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int backgroundColor = Color.parseColor("#1579FF");
    private int progressColor = Color.parseColor("#1579FF");
    private float cornerRadius;
    private int progress;
    private Activity activity;
    private AdInfo adInfo;
    /**
     * The id used for bind, download and unbind. It is the download url's hashCode, so buttons
     * bound to the same url share an id.
     */
    private long downloadId;

    /**
     * Maps each download state to a button text and a progress value. Active and paused states
     * show their percent, finished and installed fill the button fully, and idle, canceled and
     * failed leave it empty.
     */
    private final AdSdkInitializer.DiyDownloadListener downloadListener = new AdSdkInitializer.DiyDownloadListener() {
        @Override
        public void onCanceled() {
            update("立即下载", 0);
        }

        @Override
        public void onIdle() {
            update("立即下载", 0);
        }

        @Override
        public void onDownloadActive(DownloadShortInfo info, int percent) {
            update("下载中 " + percent + "%", percent);
        }

        @Override
        public void onDownloadPaused(DownloadShortInfo info, int percent) {
            update("继续下载 " + percent + "%", percent);
        }

        @Override
        public void onDownloadFailed(DownloadShortInfo info) {
            update("重新下载", 0);
        }

        @Override
        public void onDownloadFinished(DownloadShortInfo info) {
            update("立即安装", 100);
        }

        @Override
        public void onInstalled(DownloadShortInfo info) {
            update("立即打开", 100);
        }

        @Override
        public void onDownloadStart(DownloadModel model, DownloadController controller) {
            update("下载中 0%", 0);
        }
    };

    public DIYDownloadButton(Context context) {
        this(context, null);
    }

    public DIYDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#2B2318"));
        setText("立即下载");
    }

    /**
     * Overrides the View method without calling super, so the colour is only kept for onDraw,
     * which paints it as a rounded rect.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void bindAd(Activity activity, AdInfo adInfo) {
        this.activity = activity;
        this.adInfo = adInfo;
        // With no ad or no download url nothing is bound, so no listener updates reach the button.
        if (adInfo != null && adInfo.getDownloadUrl() != null) {
            downloadId = adInfo.getDownloadUrl().hashCode();
            AdSdkInitializer.getInstance().bind(activity, downloadId, adInfo, downloadListener);
        }
    }

    /**
     * A click does the same as startDownload.
     */
    public void click() {
        startDownload();
    }

    public void startDownload() {
        if (adInfo == null) {
            return;
        }
        // The download goes through the hub with the id set in bindAd, so the state it reports
        // comes back through the bound listener.
        AdSdkInitializer.getInstance().download(activity, downloadId, 0, 0, 0, adInfo.getDownloadUrl(), adInfo.getPackageName());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is unbound with the same id and url it was bound with, so a detached button
        // stops receiving updates.
        if (adInfo != null) {
            AdSdkInitializer.getInstance().unbind(downloadId, adInfo.getDownloadUrl(), downloadListener);
        }
    }

    /**
     * Posting to the main handler lets listener callbacks arrive on any thread, while setText and
     * invalidate run on the UI thread.
     */
    private void update(final String text, final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                progress = percent;
                setText(text);
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        if (progress > 0) {
            canvas.save();
            // The clip width scales with the progress: a width of 300 at 40% clips to 120 px, so
            // the fill is the same rounded shape cut off at that x.
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            paint.setColor(progressColor);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            canvas.restore();
        }
        // super.onDraw comes last, so the text is drawn over both the background and the progress
        // fill.
        super.onDraw(canvas);
    }
}
