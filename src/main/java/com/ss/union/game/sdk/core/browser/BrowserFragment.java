/*
 * Shows a URL in a WebView under a title bar and switches among three states through showState:
 * loading, page and error. open wraps a new instance in a dialog, and newInstance stores the url
 * and title as arguments so subclasses get the same setup. loadData clears the failure flag and
 * starts the load. A main-frame error sets the flag and shows the error layout, and onPageFinished
 * shows the page only while the flag is clear. The reload button runs loadData again.
 */
package com.ss.union.game.sdk.core.browser;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogBuilder;

import lib.union.game.sdk.common.core.mvp.BasePresenter;

/**
 * Web page with a title bar and a close control, shown in its own dialog or pushed onto a page.
 * The back key steps back through the page history first.
 */
public class BrowserFragment extends BaseFragment<Void, BasePresenter> {
    private static final String KEY_URL = "key_url";
    private static final String KEY_TITLE = "key_title";
    private String url;
    private String title;
    private TextView titleView;
    private ImageView closeButton;
    private WebView webView;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private TextView reloadButton;
    private boolean loadingFail;

    public static void open(String url, String title, boolean fullScreen) {
        new DialogBuilder(newInstance(new BrowserFragment(), url, title)).setFullScreen(fullScreen).show();
    }

    /**
     * Takes the fragment as a parameter so BrowserNoJsFragment can pass an instance of itself;
     * only the arguments are set here.
     */
    static BaseFragment newInstance(BrowserFragment fragment, String url, String title) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_URL, url);
        arguments.putString(KEY_TITLE, title);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Hook that subclasses override; it is read once, in initData, before any page loads.
     */
    protected boolean isJsEnabled() {
        return true;
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_browser";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // An absent bundle or an empty URL gives false and leaves url unset. title is optional and
        // may be null.
        if (arguments == null || TextUtils.isEmpty(arguments.getString(KEY_URL))) {
            return false;
        }
        url = arguments.getString(KEY_URL);
        title = arguments.getString(KEY_TITLE);
        return true;
    }

    @Override
    protected void initView() {
        titleView = findViewById("lg_browser_title");
        closeButton = findViewById("lg_browser_close");
        webView = findViewById("lg_browser_web_view");
        loadingLayout = findViewById("lg_browser_loading_layout");
        errorLayout = findViewById("lg_browser_load_error");
        reloadButton = findViewById("lg_browser_reload");
    }

    @Override
    protected void initData() {
        titleView.setText(title);
        webView.getSettings().setJavaScriptEnabled(isJsEnabled());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading any URL that does not start with
                // "http". https shares that prefix, so http and https links load in place, while a
                // link such as tel: is not loaded and nothing else handles it.
                return !url.startsWith("http");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished also fires after a failed load. Without the flag, the error
                // layout would be swapped back for the failed page.
                if (!loadingFail) {
                    showState(webView);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame errors count; a failed sub-resource, such as an image, leaves
                // the page showing.
                if (request.isForMainFrame()) {
                    loadingFail = true;
                    showState(errorLayout);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // A title passed in wins; the page's own title fills the bar only when none was
                // given.
                if (TextUtils.isEmpty(title)) {
                    titleView.setText(pageTitle);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls back() rather than onBackPressed, so the close control leaves at once
                // instead of stepping through the web history.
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
    protected void loadData() {
        // The flag is cleared first so that a reload after a failure can show the page again when
        // it finishes.
        loadingFail = false;
        showState(loadingLayout);
        webView.loadUrl(url);
    }

    /**
     * Exactly one of the three views is left visible when shown is one of them; any other view
     * hides all three.
     */
    private void showState(View shown) {
        webView.setVisibility(shown == webView ? View.VISIBLE : View.GONE);
        loadingLayout.setVisibility(shown == loadingLayout ? View.VISIBLE : View.GONE);
        errorLayout.setVisibility(shown == errorLayout ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean onBackPressed() {
        // webView is null until initView has run. It returns true after stepping back, and false
        // when there is no history to go back through.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
