/*
 * Builds a web view as the whole screen with JavaScript on, loads the URL from the launching
 * intent, and destroys the view when the activity ends.
 */
package com.ss.union.game.sdk.core.diversion.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Cross-promotion page: shows the campaign URL passed as "key_url" in a full-screen web view.
 */
public class DiversionActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links the page follows load inside this view instead of
        // going to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("key_url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
