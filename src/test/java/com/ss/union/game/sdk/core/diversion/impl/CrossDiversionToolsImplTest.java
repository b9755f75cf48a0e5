/*
 * Robolectric test of the cross-diversion pop-up caps. Each config call parses a live entry with a
 * version id, a total cap and a daily cap. The test shows the pop-up and checks whether the
 * activity started the diversion page. It moves the stored last-shown time back a day to get past
 * the daily cap. It then checks that the total cap holds and that a new version id lets the pop-up
 * open again.
 */
package com.ss.union.game.sdk.core.diversion.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ss.union.game.sdk.common.dialog.PagesTestSupport;
import com.ss.union.game.sdk.common.util.PreferenceStore;
import com.ss.union.game.sdk.core.base.config.CrossDiversionConfigManager;
import com.ss.union.game.sdk.core.diversion.fragment.DiversionActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrossDiversionToolsImplTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = PagesTestSupport.startActivity();
    }

    @Test
    public void popUpKeepsToTheDailyAndTotalCapsUntilANewVersion() throws Exception {
        // Total cap 2, daily cap 1: the first show opens, and a second on the same day is held
        // back.
        config("v1", 2, 1);
        assertPopUpOpens();
        showPopUp();
        assertNull("second pop-up the same day", shadowOf(activity).getNextStartedActivity());

        // Moving the stored time back a day clears the daily cap, so the second show of the
        // version opens.
        lastShownYesterday();
        assertPopUpOpens();
        // The daily cap is cleared again, so only the total cap, now used up at two shows, can
        // hold back this third show.
        lastShownYesterday();
        showPopUp();
        assertNull("third pop-up over the total cap", shadowOf(activity).getNextStartedActivity());

        // A new version id starts the count again with the same caps.
        config("v2", 2, 1);
        assertPopUpOpens();
    }

    private void config(String versionId, int total, int daily) throws Exception {
        // start_time and end_time are in seconds, one hour either side of now, so the entry is
        // active while the test runs.
        long now = System.currentTimeMillis() / 1000;
        JSONObject entry = new JSONObject().put("big_icon", "http://127.0.0.1/icon.png").put("has_mission", 1)
                .put("start_time", now - 3600).put("end_time", now + 3600)
                .put("pop_up_url", "http://127.0.0.1/popup").put("version_id", versionId)
                .put("total_popup_frequency", total).put("daily_popup_frequency", daily);
        CrossDiversionConfigManager.getInstance().parse(new JSONObject().put("cross_diversion_config",
                new JSONObject().put("group_name", "traffic_group").put("config", entry)));
    }

    /**
     * The pop-up is started through the main looper, so it is idled before the started intent is
     * read.
     */
    private void showPopUp() {
        CrossDiversionToolsImpl.getInstance().showPopUp();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertPopUpOpens() {
        showPopUp();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiversionActivity.class.getName(), intent.getComponent().getClassName());
        // The page gets the pop-up URL with a timestamp query added.
        assertTrue(intent.getStringExtra("key_url").startsWith("http://127.0.0.1/popup?timestamp="));
    }

    /**
     * The last-shown time is stored in milliseconds, so subtracting 24 hours in ms marks it as
     * shown the day before.
     */
    private void lastShownYesterday() {
        PreferenceStore.getInstance("SP_KEY_FREQUENCY_POP_UP")
                .putLong("SP_KEY_LAST_TIME", System.currentTimeMillis() - 24 * 3600 * 1000L);
    }
}
