package com.ss.union.game.sdk.core.age_tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.PagesTestSupport;
import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.cloud.config.CrossDiversionCallbackHelper;
import com.ss.union.game.sdk.core.init.bean.GameSDKOption;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LGAgeTipsDetailFragmentTest {

    @Before
    public void setUp() {
        PagesTestSupport.startActivity();
        // Saves an option parsed from an empty JSON object, so the page runs on the defaults that
        // parsing gives.
        CrossDiversionCallbackHelper.SdkConfigStore.saveOption(GameSDKOption.parse(new JSONObject()));
    }

    /**
     * Condition polled by waitUntil: it turns true only when the content has some text and is also
     * shown, so a shown but empty view or a filled but hidden one keeps the wait going.
     */
    private static Callable<Boolean> tipsShown() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView content = PagesTestSupport.find("lg_age_tips_window_text_content");
                return content.getText().length() > 0 && content.isShown();
            }
        };
    }

    @Test
    public void dialogLoadsTheTipsFromTheServer() throws Exception {
        // Loads the app id that the tips request carries; the text asserted below starts with that
        // id, 267001.
        AppIdManager.init();
        final List<String> events = new ArrayList<>();
        LGAgeTipsDetailFragment.showDialog(new IAgeTipsCallBack() {
            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onClose() {
                events.add("close");
            }
        });
        PagesTestSupport.waitForPage(LGAgeTipsDetailFragment.class);
        PagesTestSupport.waitUntil("the tips", tipsShown());

        String tips = ((TextView) PagesTestSupport.find("lg_age_tips_window_text_content")).getText().toString();
        assertTrue(tips, tips.startsWith("本游戏适合8岁以上的用户（应用 267001"));
        PagesTestSupport.click("lg_btn_close");
        // The page reports show when it opens and close when the close button is clicked, in that
        // order.
        assertEquals("[show, close]", events.toString());
        assertNull(PagesTestSupport.topPage());
    }

    @Test
    public void failedLoadShowsTheRetryCardAndRetryLoads() throws Exception {
        // Blanking both app-id fields makes the first tips load fail, which brings up the retry
        // card.
        for (String name : new String[]{"sAppId", "sSyncedAppId"}) {
            StartTestSupport.setStatic(AppIdManager.class, name, "");
        }
        LGAgeTipsDetailFragment.showInFragment(null);
        PagesTestSupport.waitForPage(LGAgeTipsDetailFragment.class);
        final View card = PagesTestSupport.find("lg_age_tips_window_no_net_card");
        PagesTestSupport.waitUntil("the retry card", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return card.isShown();
            }
        });
        // While the retry card is up, the scroll view holding the tips is gone.
        assertEquals(View.GONE, PagesTestSupport.find("lg_age_tips_window_scroll_view").getVisibility());

        // The app id is restored before the retry so that the second load succeeds; the card's
        // second child is the retry button.
        AppIdManager.init();
        ((ViewGroup) card).getChildAt(1).performClick();
        PagesTestSupport.waitUntil("the tips", tipsShown());
        // A successful retry hides the card again.
        assertEquals(View.GONE, card.getVisibility());
    }
}
