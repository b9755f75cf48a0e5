/*
 * The same browser page with the JavaScript hook returning false. It always opens full screen and
 * passes no title, so the bar shows the page's own title.
 */
package com.ss.union.game.sdk.core.browser;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogBuilder;

/**
 * Browser page with JavaScript off, for the protocol pages.
 */
public class BrowserNoJsFragment extends BrowserFragment {

    public static BaseFragment newInstance(String url) {
        return newInstance(new BrowserNoJsFragment(), url, null);
    }

    public static void open(String url) {
        new DialogBuilder(newInstance(url)).setFullScreen(true).show();
    }

    @Override
    protected boolean isJsEnabled() {
        return false;
    }
}
