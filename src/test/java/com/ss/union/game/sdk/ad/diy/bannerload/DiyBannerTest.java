/*
 * Shows DIY banners through DiyAdManager.showBanner in a Robolectric activity. It checks the
 * inflated views, the listener events, and the analytics lines found in captured output. One test
 * reroutes the local BackendServer, and tearDown registers the normal routes again. waitForView
 * and idle bridge background loading and the main looper, which Robolectric runs only when told.
 */
package com.ss.union.game.sdk.ad.diy.bannerload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.ad.diy.model.BannerAdRequest;
import com.ss.union.game.sdk.ad.diy.widget.DIYDownloadButton;
import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.common.dialog.PagesTestSupport;
import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.video.util.AppContext;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;
import com.valvoria.server.BackendServer;
import com.valvoria.server.DiyRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DiyBannerTest {
    /**
     * Listener events in arrival order, filled by recorder().
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Captured output; tests search it for event names, JSON fields and request lines.
     */
    private StringBuffer out;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(activity);
        out = StartTestSupport.captureOutput();
    }

    @After
    public void tearDown() {
        StartTestSupport.stopCapture();
        // Registers DiyRoutes again on the server, which undoes route overrides such as the
        // failing config route.
        DiyRoutes.register(BackendServer.start());
    }

    @Test
    public void bannerFromServerConfigShowsOnActivityAndCloses() throws Exception {
        DiyAdManager.showBanner(activity, null, 0, 0, 2, 900, 200, recorder());
        // waitForView returns only after a listener event, so the checks below see a banner that
        // has been shown.
        View title = waitForView("lg_diy_ad_banner_title");

        assertEquals("塔防远征", ((TextView) title).getText().toString());
        assertEquals("9.1", text("lg_diy_ad_banner_source"));
        assertEquals(View.VISIBLE, view("lg_diy_ad_banner_source_container").getVisibility());
        // This ad shows its source rating and keeps the hot badge hidden.
        assertEquals(View.GONE, view("lg_diy_ad_banner_hot_container").getVisibility());
        assertEquals("[show 塔防远征]", events.toString());
        assertTrue(out.toString().contains("ohayoo_ad_show_success_diy"));
        assertTrue(out.toString().contains("\"unit_ad_type\":\"banner\""));
        assertTrue(out.toString().contains("\"ad_destination_package\":\"com.valvoria.tower\""));

        view("lg_diy_ad_banner_close").performClick();
        // Runs the close's posted work so the banner is removed, after which view() returns null.
        idle(100);
        assertNull(view("lg_diy_ad_banner_title"));
        assertEquals("[show 塔防远征, close 塔防远征]", events.toString());
        assertTrue(out.toString().contains("ohayoo_ad_close_diy"));
    }

    @Test
    public void configFetchFailureShowsTheFallbackAd() throws Exception {
        // Every config request now gets a 500 answer, so showBanner has to use its fallback ad.
        BackendServer.start().route("/game_sdk/diy/config", new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) {
                return BackendServer.fail(500, "config store down");
            }
        });
        DiyAdManager.showBanner(activity, null, 0, 0, 1, 900, 200, recorder());
        waitForView("lg_diy_ad_banner_title");

        assertEquals("王炸炸炸山记", text("lg_diy_ad_banner_title"));
        assertEquals(View.VISIBLE, view("lg_diy_ad_banner_source_star").getVisibility());
        assertTrue(out.toString().contains("ohayoo_ad_load_failure_diy"));
        // The server's error text is carried into the load-failure event.
        assertTrue(out.toString().contains("\"ad_err_msg\":\"config store down\""));
    }

    @Test
    public void finishedDownloadShowsInstallOnTheNextBannerAndIsNotFetchedAgain() throws Exception {
        DiyAdManager.showBanner(activity, null, 0, 0, 1, 900, 200, recorder());
        ((DIYDownloadButton) waitForView("lg_diy_ad_banner_download")).click();
        // The download runs in the background; this waits for its finished event to appear in the
        // output.
        PagesTestSupport.waitUntil("the download", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return out.toString().contains("ohayoo_diy_ad_download_finished");
            }
        });
        assertEquals("立即安装", text("lg_diy_ad_banner_download"));
        view("lg_diy_ad_banner_close").performClick();
        events.clear();

        // A second banner for the same app already offers install, without a new download.
        DiyAdManager.showBanner(activity, null, 0, 0, 1, 900, 200, recorder());
        waitForView("lg_diy_ad_banner_download");
        assertEquals("立即安装", text("lg_diy_ad_banner_download"));
        ((DIYDownloadButton) view("lg_diy_ad_banner_download")).click();
        // Gives any new download request time to reach the output.
        idle(500);
        // Splitting on the marker gives one more piece than there are occurrences. A count of
        // exactly one means the second click fetched nothing.
        assertEquals(1, out.toString().split("GET /game_sdk/diy/download/").length - 1);
    }

    /**
     * Turns each listener call into a short event string; show and close carry the app name.
     */
    private AbsBannerAdShow.BannerAdShowListener recorder() {
        return new AbsBannerAdShow.BannerAdShowListener() {
            @Override
            public void onShowSuccess(BannerAdRequest request, AdInfo adInfo, AbsBannerAdShow show) {
                events.add("show " + adInfo.getAppName());
            }

            @Override
            public void onShowFail(BannerAdRequest request, AdInfo adInfo, int code, String msg) {
                events.add("fail " + code);
            }

            @Override
            public void onClick(BannerAdRequest request, AdInfo adInfo) {
                events.add("click");
            }

            @Override
            public void onClose(BannerAdRequest request, AdInfo adInfo) {
                events.add("close " + adInfo.getAppName());
            }
        };
    }

    private View view(String name) {
        return activity.findViewById(ResourceUtils.getViewId(name));
    }

    private String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    /**
     * Waits for both the view and a listener event, so the banner is inflated and onShowSuccess or
     * onShowFail has run.
     */
    private View waitForView(final String name) throws Exception {
        PagesTestSupport.waitUntil(name, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view(name) != null && !events.isEmpty();
            }
        });
        View v = view(name);
        assertNotNull(name, v);
        return v;
    }

    private void idle(long ms) throws InterruptedException {
        // Sleeps in real time for background threads, then advances the main looper's clock by the
        // same amount, running the tasks due in that span.
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
