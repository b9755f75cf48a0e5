/*
 * Full-screen dialog that shows the personal-protection web page in a WebView and answers that
 * page over a JS bridge. show() wraps a new instance carrying its URL and callback in a
 * DialogWrapper; the base fragment then reads arguments, finds views, configures the WebView and
 * loads the URL. Loading, error and success states swap which views are visible, and the
 * WebViewClient drives the moves between them. Bridge messages can close the page, read or set the
 * personalized-ads switch, or ask for login and common parameters, which go back as reply
 * messages.
 */
package com.ss.union.game.sdk.core.personalProtection;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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

import android.annotation.SuppressLint;
import android.annotation.TargetApi;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogWrapper;
import com.ss.union.game.sdk.common.webview.jsbridge.JsMessage;
import com.ss.union.game.sdk.common.webview.jsbridge.JsMessageHandler;
import com.ss.union.game.sdk.common.webview.jsbridge.LGJsBridge;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.session.UserSession;
import com.ss.union.game.sdk.core.devkit.LogUtils;

import gamesdk.shared.lib.core.foundation.base.net.HttpClient;
import gamesdk.shared.lib.core.foundation.base.web.ImmersionHelper;
import com.ss.union.game.sdk.common.util.PreferenceStore;
import com.ss.union.game.sdk.common.util.reflect.ReflectException;
import com.ss.union.game.sdk.common.util.reflect.ReflectUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalProtectionFragment extends BaseFragment {
    private LinearLayout loadingLayout;
    private FrameLayout mViewContainer;
    private WebView mWebView;
    private LinearLayout llError;
    private ImageView btnClose;
    private TextView btnReload;
    /**
     * Set by loadErrorState and cleared by loadingState; onPageFinished checks it so a page that
     * finishes after an error does not switch to the success view.
     */
    private boolean loadingFail;

    /**
     * Receives onClose from back(); may be null.
     */
    private LGPersonalWindowCallback windowCallback;

    private static final String TAG = "PersonalProtectionFragment";
    private static final String KEY_URL = "key_url";
    /**
     * Key of the switch value in replies to the page; setMedianAdSwitch reads the same name from
     * incoming data.
     */
    private static final String KEY_MEDIAN_AD_SWITCH = "open";

    //js 消息类型
    private static final String JS_MESSAGE_TYPE_CLOSE_WEB_VIEW = "CLOSE_WEBVIEW";
    private static final String JS_MESSAGE_TYPE_GET_PERSONALIZED_STATUS = "GET_PERSONALIZED_STATUS";
    private static final String JS_MESSAGE_TYPE_SET_PERSONALIZED_STATUS = "SET_PERSONALIZED_STATUS";
    private static final String JS_MESSAGE_TYPE_GET_COMMON_PARAMS = "GET_COMMON_PARAMS";
    /**
     * Prefixed to the incoming type to name the reply, so GET_COMMON_PARAMS is answered as
     * __REPLY__GET_COMMON_PARAMS.
     */
    private static final String JS_MESSAGE_TYPE_NATIVE_REPLY = "__REPLY__";

    private String url;
    /**
     * Written from onPageStarted and read when building a reply; it holds the page most recently
     * started, which can differ from url after navigation.
     */
    private volatile String currentPageUrl;

    /**
     * The URL goes into the arguments bundle, which initArgument reads back; the callback is set
     * on the field directly.
     */
    private static PersonalProtectionFragment newInstance(String url, LGPersonalWindowCallback callback) {
        PersonalProtectionFragment fragment = new PersonalProtectionFragment();
        Bundle data = new Bundle();
        data.putString(KEY_URL, url);
        fragment.setArguments(data);
        fragment.setWindowCallback(callback);
        return fragment;
    }

    public static void show(String url, LGPersonalWindowCallback callback) {
        new DialogWrapper(PersonalProtectionFragment.newInstance(url, callback))
                .setFullScreen(true)
                .show();
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_personal_protection";
    }

    @Override
    protected void back() {
        // Runs for both the close button and a CLOSE_WEBVIEW message, since both call back().
        if (windowCallback != null) {
            windowCallback.onClose();
        }
        super.back();
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        // url stays null when no arguments are set; the method returns true either way.
        if (bundle != null) {
            url = bundle.getString(KEY_URL);
        }
        return true;
    }

    @Override
    protected boolean isShowStatusBar() {
        return true;
    }

    @Override
    protected boolean isStatusBarDarkMode() {
        return true;
    }

    @Override
    protected void initData() {
        configWebView();
    }

    @Override
    protected void initListener() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloading reruns the full load path, which resets the view state and the failure
                // flag first.
                loadData();
            }
        });
    }

    @Override
    protected void initView() {
        mViewContainer = (FrameLayout) findViewById("lg_personal_protection_browser_container");
        fitStatusBar(mViewContainer);
        mWebView = (WebView) findViewById("lg_personal_protection_web_view");
        llError = (LinearLayout) findViewById("lg_personal_protection_load_error");
        btnClose = (ImageView) findViewById("lg_personal_protection_close");
        btnReload = (TextView) findViewById("lg_personal_protection_reload");
        loadingLayout = (LinearLayout) findViewById("lg_personal_protection_loading_layout");
    }

    @Override
    protected void loadData() {
        // loadingState must run first: it clears loadingFail, so an earlier error cannot block the
        // success view of this load.
        loadingState();
        mWebView.loadUrl(url);
    }

    @SuppressLint("JavascriptInterface")
    private void configWebView() {
        ImmersionHelper.with(getActivity()).setEnabled(true).apply(mWebView);
        final WebSettings webSettings = mWebView.getSettings();
        // A static call, so it applies to every WebView in the process, not only this one; only a
        // debuggable build turns it on.
        if ((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Mixed-content modes exist only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        String userAgent = mWebView.getSettings().getUserAgentString();
        // Appends a fixed marker to the default user agent, which the page then sees on its
        // requests.
        userAgent = userAgent + ";/android_ohayoo_sdk";
        mWebView.getSettings().setUserAgentString(userAgent);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());

        initBridge(mWebView);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the link itself; anything not starting with
            // "http" (a prefix that also covers "https") is not loaded.
            return !(url.startsWith("http") || url.startsWith("https"));
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // Records the page being loaded; isConfiguredPage compares against it when deciding
            // whether to add the token.
            currentPageUrl = url;
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // The success view appears only at progress 100 and when no error was recorded during
            // this load.
            if (!loadingFail && webView.getProgress() == 100) {
                loadSuccessState();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // From API 23 the request-based overload below handles errors, so this one ignores
            // them there and a failure is not handled twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            loadErrorState();
        }

        //Https
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any certificate error cancels the load; there is no path where it proceeds.
            sslErrorHandler.cancel();
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a main-frame failure shows the error view; failing images or scripts leave the
            // page as it is.
            if (request.isForMainFrame()) {
                loadErrorState();
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    private void loadingState() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The close button stays visible while loading or failed, so the user can always leave;
        // loadSuccessState hides it.
        btnClose.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        llError.setVisibility(View.GONE);
        loadingFail = false;
    }

    private void loadErrorState() {
        llError.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadingFail = true;
    }

    private void loadSuccessState() {
        mWebView.setVisibility(View.VISIBLE);
        llError.setVisibility(View.GONE);
        btnClose.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        // Back steps through web history first and returns false only when there is no earlier
        // page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void setWindowCallback(LGPersonalWindowCallback windowCallback) {
        this.windowCallback = windowCallback;
    }

    private void initBridge(WebView webView) {
        final LGJsBridge bridge = new LGJsBridge();
        // Messages are matched by type; any other type gets no reply.
        bridge.registerJsHandler(webView, new JsMessageHandler() {
            @Override
            public void onJsMessage(JsMessage message) {
                if (JS_MESSAGE_TYPE_CLOSE_WEB_VIEW.equals(message.type)) {
                    back();
                } else if (JS_MESSAGE_TYPE_GET_PERSONALIZED_STATUS.equals(message.type)) {
                    //Get personalized ads switch status
                    Map<String, Object> params = new HashMap<>();
                    // A stored "0" means off; anything else, including the "-1" default when
                    // nothing is stored, reports the switch as on.
                    String adsCategoryStatus = PreferenceStore.getInstance().getString("lg_personal_ads_type", "-1");
                    if ("0".equals(adsCategoryStatus)) {
                        params.put(KEY_MEDIAN_AD_SWITCH, false);
                    } else {
                        params.put(KEY_MEDIAN_AD_SWITCH, true);
                    }
                    injectParamsToJs(bridge, message, params);
                } else if (JS_MESSAGE_TYPE_SET_PERSONALIZED_STATUS.equals(message.type)) {
                    //Set personalized ads switch status
                    setMedianAdSwitch(message);
                } else if (JS_MESSAGE_TYPE_GET_COMMON_PARAMS.equals(message.type)) {
                    //Get parameter information
                    injectParamsToJs(bridge, message);
                }
            }
        });
    }

    private void injectParamsToJs(final LGJsBridge bridge, final JsMessage message) {
        injectParamsToJs(bridge, message, null);
    }

    /**
     * 注入对应该key-value到JS里
     */
    private void injectParamsToJs(final LGJsBridge bridge, final JsMessage message, final Map<String, Object> params) {
        // Fresh data replaces the incoming payload, so nothing of the request is echoed; the same
        // message object is reused as the reply.
        message.data = new JSONObject();
        try {
            message.type = JS_MESSAGE_TYPE_NATIVE_REPLY + message.type;
            // Device-only login reports DEVICE and never the token; account login reports ACCOUNT,
            // plus open_id and token only when the current page matches the configured URL.
            if (ConfigManager.LoginConfig.isNoUserLogin()) {
                message.data.putOpt("user_type", "DEVICE");
            } else {
                message.data.putOpt("user_type", "ACCOUNT");
                if (isConfiguredPage(currentPageUrl)) {
                    message.data.putOpt("open_id", UserSession.getOpenId());
                    message.data.putOpt("token", UserSession.getToken());
                }
            }
            message.data.putOpt("login_type", UserSession.getLoginType());
            // Extra params are written before the common HTTP params, so a common param with the
            // same key overwrites them.
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, Object> objectEntry : params.entrySet()) {
                    message.data.putOpt(objectEntry.getKey(), objectEntry.getValue());
                }
            }
            Map<String, String> httpParams = HttpClient.getCommonParams();
            for (Map.Entry<String, String> objectEntry : httpParams.entrySet()) {
                message.data.putOpt(objectEntry.getKey(), objectEntry.getValue());
            }
        } catch (JSONException e) {
            // A JSON error stops the filling, but the reply is still sent with what was written so
            // far.
            e.printStackTrace();
        }
        bridge.injectJsByModel(mWebView, message);
    }

    /**
     * Host and scheme are compared case-insensitively and the port exactly; path and query are
     * ignored. A page on the same host with a different path matches, one over plain http against
     * https does not, and an explicit 443 differs from an unstated port, which Uri reports as -1.
     */
    private boolean isConfiguredPage(String pageUrl) {
        if (url == null || pageUrl == null) {
            return false;
        }
        Uri expected = Uri.parse(url);
        Uri actual = Uri.parse(pageUrl);
        return expected.getHost() != null
                && expected.getHost().equalsIgnoreCase(actual.getHost())
                && expected.getScheme() != null
                && expected.getScheme().equalsIgnoreCase(actual.getScheme())
                && expected.getPort() == actual.getPort();
    }

    // 通过反射设置聚合广告的个性化开关，缺省为不开启
    private void setMedianAdSwitch(JsMessage message) {
        // optBoolean gives false when "open" is missing or not a boolean, so the switch defaults
        // to off.
        Boolean open = message.data.optBoolean("open");
        try {
            // The ad mediation class is reached by name at run time; if the class or a method is
            // absent, the ReflectException is logged and the switch stays unchanged.
            ReflectUtils.on("com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl")
                    .call("getInstance")
                    .call("configPersonalAdsSwitchIsOn",
                            open
                    );
        } catch (ReflectException e) {
            LogUtils.logPersonalProtection("Ad component reflect exception. LGMediationAdServiceImpl() " +
                    Log.getStackTraceString(e));
        }
    }
}
