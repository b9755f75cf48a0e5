package com.ss.union.game.sdk.common.webview.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ss.union.game.sdk.common.util.log.LogUtil;

import org.json.JSONException;

/**
 * Bridge between a page and the SDK. The page calls window.LGJsBridge.postMessage(json); the SDK
 * answers by calling window.LGJsBridge_onMessage(message) in the page.
 */
public class LGJsBridge {
    private static final String TAG = "LGJsBridge";
    public static final String JS_OBJECT_NAME = "LGJsBridge";
    private static final String JS_RECEIVER = "LGJsBridge_onMessage";

    public void registerJsHandler(WebView webView, JsMessageHandler handler) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsInterface(handler), JS_OBJECT_NAME);
    }

    public void injectJsByModel(final WebView webView, JsMessage message) {
        try {
            final String script = "window." + JS_RECEIVER + " && window." + JS_RECEIVER + "(" + message.toJson() + ")";
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        } catch (JSONException e) {
            LogUtil.e(TAG, "injectJsByModel " + e);
        }
    }

    /**
     * The object the page sees as window.LGJsBridge. WebView calls it off the main thread, so the
     * message is handed to the handler on the main looper.
     */
    public static class JsInterface {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final JsMessageHandler handler;

        JsInterface(JsMessageHandler handler) {
            this.handler = handler;
        }

        @JavascriptInterface
        public void postMessage(String json) {
            try {
                final JsMessage message = JsMessage.parse(json);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onJsMessage(message);
                    }
                });
            } catch (JSONException e) {
                LogUtil.e(TAG, "postMessage " + e);
            }
        }
    }
}
