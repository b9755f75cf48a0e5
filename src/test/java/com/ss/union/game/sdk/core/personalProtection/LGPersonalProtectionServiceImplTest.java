/*
 * Robolectric tests of the personal protection page. Each test saves an SDK option holding the
 * page URL, opens the window with a callback that records show and close, and talks to the page
 * through its web view bridge. The tests check that the configured URL is loaded and that the
 * personalised status is answered. They also check that switching it off is read back by the page
 * and by both ad paths, and that an empty URL only shows a toast.
 */
package com.ss.union.game.sdk.core.personalProtection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.AdMediationManager;
import com.ss.union.game.sdk.common.dialog.PagesTestSupport;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.cloud.config.CrossDiversionCallbackHelper;
import com.ss.union.game.sdk.core.init.bean.GameSDKOption;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LGPersonalProtectionServiceImplTest {
    /**
     * Filled in the order the window reports showing and closing.
     */
    private final List<String> events = new ArrayList<>();
    private final LGPersonalWindowCallback callback = new LGPersonalWindowCallback() {
        @Override
        public void onShow() {
            events.add("show");
        }

        @Override
        public void onClose() {
            events.add("close");
        }
    };

    @Before
    public void setUp() {
        PagesTestSupport.startActivity();
    }

    /**
     * The URL is saved through the SDK option store, which the service reads from when opening the
     * window.
     */
    private static void configure(String url) throws Exception {
        CrossDiversionCallbackHelper.SdkConfigStore.saveOption(GameSDKOption.parse(
                new JSONObject().put("personal_protection", new JSONObject().put("url", url))));
    }

    @Test
    public void pageOpensOnTheSettingsUrlAndAnswersItsBridge() throws Exception {
        String url = LGUris.path("/game_sdk/personal_protection/page");
        configure(url);

        LGPersonalProtectionServiceImpl.getInstance().openPersonalPrivacySettingWindow(callback);
        PagesTestSupport.waitForPage(PersonalProtectionFragment.class);

        WebView webView = PagesTestSupport.find("lg_personal_protection_web_view");
        // The web view must load exactly the configured URL.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // postFromPage sends a message as the page would and returns the bridge's reply; a GET is
        // answered with a reply type marked __REPLY__ and the current status.
        String reply = PagesTestSupport.postFromPage(webView, "{\"type\":\"GET_PERSONALIZED_STATUS\",\"data\":{}}");
        assertTrue(reply, reply.contains("\"type\":\"__REPLY__GET_PERSONALIZED_STATUS\""));
        assertTrue(reply, reply.contains("\"open\":true"));
        // With no user logged in, the status is given for the device.
        assertTrue(reply, reply.contains("\"user_type\":\"DEVICE\""));

        // Closing from the page fires close after show and takes the page off the dialog.
        PagesTestSupport.postFromPage(webView, "{\"type\":\"CLOSE_WEBVIEW\"}");
        assertEquals("[show, close]", events.toString());
        assertNull(PagesTestSupport.topPage());
    }

    // The switch set off on the page reads back off from the page and from the ad layer, also at
    // the next start.
    @Test
    public void personalisedAdsSwitchIsKept() throws Exception {
        configure(LGUris.path("/game_sdk/personal_protection/page"));
        LGPersonalProtectionServiceImpl.getInstance().openPersonalPrivacySettingWindow(callback);
        PagesTestSupport.waitForPage(PersonalProtectionFragment.class);

        WebView webView = PagesTestSupport.find("lg_personal_protection_web_view");
        // The switch is set off from the page before it is read back.
        PagesTestSupport.postFromPage(webView, "{\"type\":\"SET_PERSONALIZED_STATUS\",\"data\":{\"open\":false}}");
        String reply = PagesTestSupport.postFromPage(webView, "{\"type\":\"GET_PERSONALIZED_STATUS\",\"data\":{}}");
        assertTrue(reply, reply.contains("\"open\":false"));
        // Both the ad manager's mediation service and a new mediation manager must read 0, so the
        // value is stored and not kept in one object only.
        assertEquals("0", LGAdManager.getMediationAdService().personalizedAdsStatus());
        assertEquals("0", new AdMediationManager().personalizedAdsStatus());
    }

    @Test
    public void emptySettingsUrlOnlyToasts() throws Exception {
        // An empty URL is handled as if none were set: the window never opens, so show never
        // fires.
        configure("");

        LGPersonalProtectionServiceImpl.getInstance().openPersonalPrivacySettingWindow(callback);
        PagesTestSupport.settle();

        assertEquals("personalProtectionUrl == null", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
        assertNull(PagesTestSupport.topPage());
    }
}
