package com.ss.union.game.sdk.core.announcement.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ss.union.game.sdk.common.dialog.PagesTestSupport;
import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.announcement.callback.LGAnnouncementWindowCallback;
import com.ss.union.game.sdk.core.announcement.callback.LGQueryAnnouncementCountCallback;
import com.ss.union.game.sdk.core.announcement.fragment.AnnouncementFragment;
import com.ss.union.game.sdk.core.announcement.model.LGAnnouncementCountModel;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.cloud.config.CrossDiversionCallbackHelper;
import com.ss.union.game.sdk.core.init.bean.GameSDKOption;
import com.valvoria.server.PagesRoutes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementServiceImplTest {
    /**
     * Holds callbacks in arrival order, so a single string compare checks both their content and
     * their order.
     */
    private final List<String> events = new ArrayList<>();
    private final LGAnnouncementWindowCallback window = new LGAnnouncementWindowCallback() {
        @Override
        public void onShow() {
            events.add("show");
        }

        @Override
        public void onClose() {
            events.add("close");
        }

        @Override
        public void onFail(int code, String message) {
            events.add(code + " " + message);
        }
    };
    private final List<String> published = new ArrayList<>(PagesRoutes.announcements);

    @Before
    public void setUp() throws Exception {
        PagesTestSupport.startActivity();
        AppIdManager.init();
        // With the singleton nulled, getInstance builds a new service that has no count from an
        // earlier test.
        StartTestSupport.setStatic(AnnouncementServiceImpl.class, "instance", null);
        configure(LGUris.path("/game_sdk/announcement/page"));
    }

    @After
    public void tearDown() {
        PagesRoutes.announcements.clear();
        PagesRoutes.announcements.addAll(published);
    }

    private static void configure(String url) throws Exception {
        CrossDiversionCallbackHelper.SdkConfigStore.saveOption(GameSDKOption.parse(
                new JSONObject().put("announcement", new JSONObject().put("url", url))));
    }

    /**
     * Notes how many events exist, then waits for any new one, success or failure, so the calls
     * that follow run only after the count has answered.
     */
    private void queryCount() throws Exception {
        final int before = events.size();
        AnnouncementServiceImpl.getInstance().queryCount(new LGQueryAnnouncementCountCallback() {
            @Override
            public void onSuccess(LGAnnouncementCountModel model) {
                events.add("count " + model.total);
            }

            @Override
            public void onFail(int code, String message) {
                events.add("count failed " + code);
            }
        });
        PagesTestSupport.waitUntil("the count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.size() > before;
            }
        });
    }

    @Test
    public void countThenWindowWithItsBridge() throws Exception {
        queryCount();
        AnnouncementServiceImpl.getInstance().openWindow(window);
        PagesTestSupport.waitForPage(AnnouncementFragment.class);

        WebView webView = PagesTestSupport.find("lg_announcement_web_view");
        // The web view loads exactly the url stored by configure.
        assertEquals(LGUris.path("/game_sdk/announcement/page"), shadowOf(webView).getLastLoadedUrl());
        // Posts a bridge message as the page would; the reply carries the action with a __REPLY__
        // prefix and, with no account logged in, user_type DEVICE.
        String reply = PagesTestSupport.postFromPage(webView, "{\"action\":\"GET_ANNOUNCEMENT_PARAMS\"}");
        assertTrue(reply, reply.contains("\"action\":\"__REPLY__GET_ANNOUNCEMENT_PARAMS\""));
        assertTrue(reply, reply.contains("\"user_type\":\"DEVICE\""));

        PagesTestSupport.click("lg_announcement_close");
        assertEquals("[count 2, show, close]", events.toString());
        assertNull(PagesTestSupport.topPage());
    }

    @Test
    public void windowFailsBeforeAQueryWithNoAnnouncementAndWithNoUrl() throws Exception {
        // Opening before any count fails with -200.
        AnnouncementServiceImpl.getInstance().openWindow(window);
        // With the list emptied, the count is 0 and the next open fails with -100.
        PagesRoutes.announcements.clear();
        queryCount();
        AnnouncementServiceImpl.getInstance().openWindow(window);
        // One announcement gives a count of 1, but the empty url set next still makes the open
        // fail with -100.
        PagesRoutes.announcements.add("维护公告");
        queryCount();
        configure("");
        AnnouncementServiceImpl.getInstance().openWindow(window);

        // Settles pending work so that every callback is recorded; topPage is null because no
        // window opened in any case.
        PagesTestSupport.settle();
        assertEquals("[-200 请先调用「获取当前公告未读数」接口, count 0, -100 暂无公告, count 1, -100 暂无公告]",
                events.toString());
        assertNull(PagesTestSupport.topPage());
    }
}
