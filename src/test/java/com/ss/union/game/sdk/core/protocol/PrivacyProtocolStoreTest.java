/*
 * Robolectric tests of the protocol pages. The user and privacy URLs are set, and the pages open
 * in a browser page that has JavaScript off. A page opens alone or on top of another. Going back
 * returns to the page below, and closing empties the dialog. An empty URL only shows a no-network
 * toast. The store throttles requests by wall-clock time, so the tests clear the last request time
 * between opens.
 */
package com.ss.union.game.sdk.core.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.PagesTestSupport;
import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.browser.BrowserNoJsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyProtocolStoreTest {
    /**
     * Port 9 on the loopback address; the tests only read the URL the web view was asked to load.
     */
    private static final String USER_URL = "http://127.0.0.1:9/protocol/user";
    private static final String PRIVACY_URL = "http://127.0.0.1:9/protocol/privacy";

    /** The throttle reads the wall clock, which the looper's fake clock does not move. */
    private static void forgetLastRequest() throws Exception {
        // A zero time makes the next open count as well past the throttle.
        StartTestSupport.setStatic(PrivacyProtocolStore.class, "lastRequestTime", 0L);
    }

    @Before
    public void setUp() throws Exception {
        // The throttle time is static, so each test starts by clearing it.
        forgetLastRequest();
        PagesTestSupport.startActivity();
        PagesTestSupport.settle();
        PrivacyProtocolStore.setUserProtocolUrl(USER_URL);
        PrivacyProtocolStore.setPrivacyProtocolUrl(PRIVACY_URL);
    }

    private static String loadedUrl() {
        WebView webView = PagesTestSupport.find("lg_browser_web_view");
        // Every protocol page must load with JavaScript off; each lookup here checks it.
        assertFalse(webView.getSettings().getJavaScriptEnabled());
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void protocolPagesOpenAloneOrOnAPageAndGoBack() throws Exception {
        // The second open comes within the throttle window and is dropped, so only the user page
        // opens, as the stack size of one shows.
        PrivacyProtocolStore.openUserProtocol(null);
        PrivacyProtocolStore.openPrivacyProtocol(null);
        PagesTestSupport.waitForPage(BrowserNoJsFragment.class);
        BaseFragment<?, ?> userPage = PagesTestSupport.topPage();
        assertEquals(USER_URL, loadedUrl());
        assertEquals(1, PagesTestSupport.dialog().getFragmentStack().size());

        // The throttle is cleared again so the next open goes through.
        forgetLastRequest();
        // Passing a page opens the privacy page on top of it, not alone.
        PrivacyProtocolStore.openPrivacyProtocol(userPage);
        PagesTestSupport.settle();
        assertEquals(PRIVACY_URL, loadedUrl());

        // Back removes the privacy page and leaves the same user page on top; its close button
        // then empties the dialog.
        PagesTestSupport.pressBack();
        assertSame(userPage, PagesTestSupport.topPage());
        PagesTestSupport.click("lg_browser_close");
        assertNull(PagesTestSupport.topPage());
    }

    @Test
    public void emptyUrlToastsNoNetwork() {
        // With an empty URL no page opens; the store shows the no-network toast instead.
        PrivacyProtocolStore.setIdentifyProtocolUrl("");
        PrivacyProtocolStore.openIdentifyProtocol(null);
        PagesTestSupport.settle();

        assertEquals("网络不给力，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertNull(PagesTestSupport.topPage());
    }
}
