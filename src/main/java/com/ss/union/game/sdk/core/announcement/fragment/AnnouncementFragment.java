/*
 * Shows an announcement web page in a cancelable dialog and reports show, close and stay time to
 * StatsReporter. loadData records a start time, shows the loading layout and loads the URL. The
 * WebViewClient then switches to content when the page finishes at progress 100 with no error, or
 * to the error layout when the main frame fails. The reload button calls loadData again. The page
 * talks back through a JS bridge: CLOSE_WEBVIEW closes the dialog, and GET_ANNOUNCEMENT_PARAMS is
 * answered with the user type and the common HTTP params, plus the open ID and token when the page
 * is on the announcement's own scheme, host and port.
 */
package com.ss.union.game.sdk.core.announcement.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogWrapper;
import com.ss.union.game.sdk.common.ui.RoundedWebView;
import com.ss.union.game.sdk.common.webview.jsbridge.JsMessage;
import com.ss.union.game.sdk.common.webview.jsbridge.JsMessageHandler;
import com.ss.union.game.sdk.common.webview.jsbridge.LGJsBridge;
import com.ss.union.game.sdk.core.announcement.callback.LGAnnouncementWindowCallback;
import com.ss.union.game.sdk.core.base.session.UserSession;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.stats.report.StatsReporter;

import gamesdk.shared.lib.core.foundation.base.net.HttpClient;
import com.ss.union.game.sdk.common.util.ScreenUtils;
import com.ss.union.game.sdk.common.util.log.LogUtil;
import gamesdk.shared.lib.core.foundation.base.web.ImmersionHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementFragment extends BaseFragment {
    private static final String TAG = "AnnouncementFragment";
    private static final String KEY_URL = "key_url";
    /**
     * Prefixed to the incoming action to form the reply's action, so GET_ANNOUNCEMENT_PARAMS is
     * answered as __REPLY__GET_ANNOUNCEMENT_PARAMS.
     */
    private static final String REPLY_PREFIX = "__REPLY__";
    private static final String CLOSE_WEBVIEW_ACTION = "CLOSE_WEBVIEW";
    private static final String GET_PARAMS_ACTION = "GET_ANNOUNCEMENT_PARAMS";
    private String url;
    private LGAnnouncementWindowCallback callback;
    private FrameLayout container;
    private RoundedWebView webView;
    private ImageView closeButton;
    private LinearLayout errorLayout;
    private TextView reloadButton;
    private LinearLayout loadingLayout;
    /**
     * Set by showError and cleared by showLoadingLayout; onPageFinished checks it so a failed load
     * is not then shown as content.
     */
    private boolean hasError;
    /**
     * Reset on every loadData, reloads included, so the stay time counts from the latest load.
     */
    private long loadStartTime;

    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        ImmersionHelper.with(getActivity()).setEnabled(true).apply(webView);
        WebSettings webSettings = webView.getSettings();
        // Mixed-content modes exist only from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        String userAgent = webView.getSettings().getUserAgentString();
        // Appends a marker to the existing user agent rather than replacing it.
        webView.getSettings().setUserAgentString(userAgent + ";/android_ohayoo_sdk");

        webView.setWebViewClient(new AnnouncementWebViewClient());
        webView.setWebChromeClient(new AnnouncementChromeClient());
        registerJsBridge(webView);
    }

    private void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The close button stays visible while loading and on error. Once content shows it is
        // hidden, which leaves closing to the page's CLOSE_WEBVIEW message or to cancelling the
        // dialog.
        closeButton.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        hasError = false;
    }

    private void showError() {
        closeButton.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        hasError = true;
    }

    private void showContent() {
        webView.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        // Runs after each successful page finish, so every reload that succeeds reports another
        // show.
        StatsReporter.reportShow();
    }

    private void registerJsBridge(final RoundedWebView webView) {
        final LGJsBridge bridge = new LGJsBridge();
        bridge.registerJsHandler(webView, new JsMessageHandler() {
            @Override
            public void onJsMessage(JsMessage message) {
                // Actions other than these two are ignored.
                if (CLOSE_WEBVIEW_ACTION.equals(message.action)) {
                    back();
                } else if (GET_PARAMS_ACTION.equals(message.action)) {
                    handleGetParams(bridge, message);
                }
            }
        });
    }

    private void handleGetParams(LGJsBridge bridge, JsMessage message) {
        // The incoming message object is reused for the reply, and its data is replaced with a
        // fresh object.
        message.data = new JSONObject();
        try {
            message.action = REPLY_PREFIX + message.action;
            // A device-only login gets just the "DEVICE" user type and never the open ID or token.
            if (ConfigManager.LoginConfig.isNoUserLogin()) {
                message.data.putOpt("user_type", "DEVICE");
            } else {
                message.data.putOpt("user_type", "ACCOUNT");
                // The view follows links to other sites: only the announcement's own page gets the
                // account.
                if (isAnnouncementPage(webView.getUrl())) {
                    message.data.putOpt("open_id", UserSession.getOpenId());
                    message.data.putOpt("token", UserSession.getToken());
                }
            }
            // The common params are added after the user fields, and putOpt overwrites existing
            // keys, so a common param named like a user field replaces it.
            for (Map.Entry<String, String> entry : HttpClient.getCommonParams().entrySet()) {
                message.data.putOpt(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            // On a JSON error the reply is still sent, carrying whatever fields were added before
            // the failure.
            e.printStackTrace();
        }
        bridge.injectJsByModel(webView, message);
    }

    /**
     * Scheme, host (in either case) and port of the page against those of the announcement URL.
     */
    private boolean isAnnouncementPage(String pageUrl) {
        Uri expected = Uri.parse(url);
        Uri actual = Uri.parse(String.valueOf(pageUrl));
        return expected.getHost() != null && expected.getHost().equalsIgnoreCase(actual.getHost())
                && TextUtils.equals(expected.getScheme(), actual.getScheme()) && expected.getPort() == actual.getPort();
    }

    public static void show(String url, LGAnnouncementWindowCallback callback) {
        new DialogWrapper(newInstance(url, callback))
                .setCancelable(true)
                .show();
    }

    /**
     * The URL travels in the fragment arguments, while the callback is set directly on the
     * instance.
     */
    private static AnnouncementFragment newInstance(String url, LGAnnouncementWindowCallback callback) {
        AnnouncementFragment announcementWindowFragment = new AnnouncementFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_URL, url);
        announcementWindowFragment.setArguments(arguments);
        announcementWindowFragment.setWindowCallback(callback);
        return announcementWindowFragment;
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // With no arguments the URL stays null.
        if (arguments != null) {
            url = arguments.getString(KEY_URL);
        }
        return true;
    }

    @Override
    protected void initData() {
        setupWebView();
    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected void initView() {
        container = (FrameLayout) findViewById("lg_announcement_container");
        webView = (RoundedWebView) findViewById("lg_announcement_web_view");
        closeButton = (ImageView) findViewById("lg_announcement_close");
        errorLayout = (LinearLayout) findViewById("lg_announcement_load_error");
        reloadButton = (TextView) findViewById("lg_announcement_reload");
        loadingLayout = (LinearLayout) findViewById("lg_announcement_loading_layout");

        // The initial size comes from the orientation in effect now; later changes go through the
        // screenChange2 overrides.
        if (isLandscape()) {
            screenChange2Landscape();
        } else {
            screenChange2Portrait();
        }
    }

    @Override
    protected void loadData() {
        loadStartTime = System.currentTimeMillis();
        showLoadingLayout();
        webView.loadUrl(url);
    }

    @Override
    protected void back() {
        // The callback and reports run before super.back(). The stay time is whole seconds since
        // the last load, so 12,750 ms reports 12.
        if (callback != null) {
            callback.onClose();
        }
        StatsReporter.reportClose();
        long stayTime = (System.currentTimeMillis() - loadStartTime) / 1000;
        LogUtil.e(TAG, "stayTime = " + stayTime);
        StatsReporter.reportStayTime(stayTime);
        super.back();
    }

    @Override
    protected void screenChange2Landscape() {
        super.screenChange2Landscape();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        // Landscape uses a 550 by 294 dp box and portrait uses 327 by 382 dp.
        layoutParams.width = ScreenUtils.dp2px(550);
        layoutParams.height = ScreenUtils.dp2px(294);
        container.setLayoutParams(layoutParams);
    }

    @Override
    protected void screenChange2Portrait() {
        super.screenChange2Portrait();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        layoutParams.width = ScreenUtils.dp2px(327);
        layoutParams.height = ScreenUtils.dp2px(382);
        container.setLayoutParams(layoutParams);
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_announcement";
    }

    public void setWindowCallback(LGAnnouncementWindowCallback callback) {
        this.callback = callback;
    }

    private class AnnouncementWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Content is shown only when no error was recorded for this load and the progress has
            // reached 100.
            if (!hasError && webView.getProgress() == 100) {
                showContent();
            }
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // 只处理主界面加载错误，加载js css等错误忽略
            if (request.isForMainFrame()) {
                showError();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // From API 23 on, errors go through the request-based overload, which reacts only to
            // main-frame failures; this overload acts only on older versions, where every reported
            // error shows the error layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            showError();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时取消加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returns true for schemes not starting with "http", such as tel: or intent:, so the
            // view does not load them and nothing else opens them. http and https links load
            // inside the view.
            return !url.startsWith("http") && !url.startsWith("https");
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    /**
     * Both overrides only delegate to the default WebChromeClient behaviour.
     */
    private class AnnouncementChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }
    }
}
