/*
 * Robolectric tests of the punishment service against the test server routes. A callback set in
 * setUp adds each check result to one list. One test asks for a role's punishments, sees the
 * notice page and its tips, confirms, and sees the list reach the callback. It then reports a
 * result and checks the server got it. The other registers a list entry with only an info id and
 * tips and sees it reach the callback with no page shown.
 */
package com.ss.union.game.sdk.core.base.punish.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.PagesTestSupport;
import com.ss.union.game.sdk.core.base.punish.callback.LGCheckPunishCallback;
import com.ss.union.game.sdk.core.base.punish.callback.LGReportPunishCallback;
import com.ss.union.game.sdk.core.base.punish.entity.LGPunishResultEnum;
import com.ss.union.game.sdk.core.base.punish.entity.PunishInfoList;
import com.ss.union.game.sdk.core.base.punish.ui.PunishFragment;
import com.valvoria.server.PagesRoutes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GPServiceImplTest {
    /**
     * Filled by the punishment callback and by the report callback, in the order they fire.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        PagesTestSupport.startActivity();
        // The callback is set on the service singleton, and each test's setUp sets it again.
        GPServiceImpl.getGPService().setPunishmentCallback(new LGCheckPunishCallback() {
            @Override
            public void onSuccess(PunishInfoList list) {
                events.add("punishments " + list.infoList.size());
            }

            @Override
            public void onFail(int code, String message) {
                events.add("failed " + code);
            }
        });
    }

    /**
     * Gives a condition for waitUntil that holds once at least count events have come in.
     */
    private Callable<Boolean> events(final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.size() >= count;
            }
        };
    }

    @Test
    public void punishmentShowsItsTipsAndTheButtonHandsOnTheListThenTheResultIsReported() throws Exception {
        GPServiceImpl.getGPService().requestPunishmentInfoWithRoleId("cheater01");
        PagesTestSupport.waitForPage(PunishFragment.class);
        String tips = ((TextView) PagesTestSupport.find("lg_notice_content")).getText().toString();
        assertTrue(tips, tips.startsWith("检测到角色 cheater01 使用外挂"));
        // The callback is held back while the notice page is open.
        assertTrue(events.isEmpty());

        // Confirming hands the one punishment to the callback and closes the page, so no page is
        // left on top.
        PagesTestSupport.click("lg_notice_confirm");
        assertEquals("[punishments 1]", events.toString());
        assertNull(PagesTestSupport.topPage());

        GPServiceImpl.getGPService().reportPunishmentEvent(2001, LGPunishResultEnum.SUCCESS, new LGReportPunishCallback() {
            @Override
            public void onSuccess() {
                events.add("reported");
            }

            @Override
            public void onFail(int code, String message) {
                events.add("report failed " + code);
            }
        });
        // The report is answered asynchronously, so the test waits for the second event before
        // reading it.
        PagesTestSupport.waitUntil("the report", events(2));
        assertEquals("reported", events.get(1));
        // The server route logs each report as info id and result code; SUCCESS arrives as 1 here.
        assertTrue(PagesRoutes.punishReports.contains("2001 -> 1"));
    }

    @Test
    public void listWithNeitherIdGoesStraightToTheCallback() throws Exception {
        // The route's answer for this role is one entry with only an info id and tips.
        PagesRoutes.punishments.put("role3001", new JSONArray().put(new JSONObject()
                .put("punish_info_id", 3001).put("dialog_tips", "禁言")));
        GPServiceImpl.getGPService().requestPunishmentInfoWithRoleId("role3001");
        // No page opens on this path; the callback fires and the test only waits for it.
        PagesTestSupport.waitUntil("the answer", events(1));

        assertEquals("[punishments 1]", events.toString());
        assertNull(PagesTestSupport.topPage());
    }
}
