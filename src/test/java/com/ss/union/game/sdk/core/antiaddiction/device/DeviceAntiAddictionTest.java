package com.ss.union.game.sdk.core.antiaddiction.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.bytedance.sdk.open.douyin.b_2;
import com.bytedance.sdk.open.douyin.d_2;
import com.ss.union.game.sdk.common.dialog.PagesTestSupport;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.addiction.AntiAddictionManager;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionResultCallback;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.third.ui.DyQuickAuthSelectFragment;
import com.ss.union.game.sdk.core.cloud.config.CrossDiversionCallbackHelper;
import com.ss.union.game.sdk.core.init.bean.GameSDKOption;
import com.ss.union.game.sdk.core.personalProtection.LGPersonalProtectionServiceImpl;
import com.ss.union.game.sdk.core.realName.RealNameManager;
import com.ss.union.game.sdk.core.realName.cache.RealNameCache;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.config.RealNameConfig;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.core.startup.task.AntiAddictionInitTask;
import com.valvoria.server.PagesRoutes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Real name and device anti-addiction as the game reaches them: LGSDKDevKit's real-name manager,
 * and the device flow started as AntiAddictionInitTask starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAntiAddictionTest {
    /**
     * Callbacks in arrival order, formatted by recorder and start.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A new install: AppLog gives the device its id.
        AppLogManager.getInstance().init(PagesTestSupport.startActivity());
        AppIdManager.init();
        // Removes earlier server-side device records, so each test sees only the one that device()
        // stores.
        PagesRoutes.devices.clear();
        RealNameConfig.clear();
        // Local cache starts as not validated and not adult; this is what the failed-check test
        // falls back to.
        RealNameCache.DeviceState.setRealNameValid(false);
        RealNameCache.DeviceState.setAdult(false);
        // A nulled singleton makes the next use build a new manager.
        StartTestSupport.setStatic(AntiAddictionManager.class, "instance", null);
        // Group B is the default; in the shown tests it leads to the real-name page, and group A
        // leads to the quick-auth choice.
        group("B");
    }

    /**
     * Saves an option with the real-name experiment open and the given group name.
     */
    private static void group(String name) throws Exception {
        CrossDiversionCallbackHelper.SdkConfigStore.saveOption(GameSDKOption.parse(new JSONObject().put("ab_config",
                new JSONObject().put("dy_real_name_experiment", new JSONObject().put("status", "open").put("group_name", name)))));
    }

    private static PagesRoutes.Device device(boolean validated, boolean adult, int playedMinutes) {
        PagesRoutes.Device d = new PagesRoutes.Device();
        d.validated = validated;
        d.adult = adult;
        d.playedMinutes = playedMinutes;
        PagesRoutes.devices.put(did(), d);
        return d;
    }

    /**
     * A null id becomes the empty string, so the record stored here and the lookup by did() use
     * the same key.
     */
    private static String did() {
        String did = AppLogManager.getInstance().getDid();
        return did == null ? "" : did;
    }

    /**
     * Formats successes as name, real-name flag and adult flag, plus the reward amount when there
     * is one, e.g. "window true true reward 100"; failures are formatted as "name failed code".
     */
    private LGRealNameCallback recorder(final String name) {
        return new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealName, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
                events.add(name + " " + isRealName + " " + isAdult + (rewardInfo == null ? "" : " reward " + rewardInfo.rewardAmount));
            }

            @Override
            public void onFail(int code, String message) {
                events.add(name + " failed " + code);
            }
        };
    }

    /**
     * The callbacks are registered before the task runs, so its first answer is recorded.
     */
    private void start() throws Exception {
        LGSDKDevKit.getRealNameManager().setAntiAddictionGlobalCallback(new LGAntiAddictionGlobalCallback() {
            @Override
            public void onTriggerAntiAddiction() {
                events.add("global blocked");
            }
        });
        LGSDKDevKit.setLGAntiAddictionResultCallback(new LGAntiAddictionResultCallback() {
            @Override
            public void onTriggerAntiAddictionResult(int result) {
                events.add("result " + result);
            }
        });
        new AntiAddictionInitTask().execute();
    }

    private void waitFor(final String event) throws Exception {
        PagesTestSupport.waitUntil(event, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(event);
            }
        });
    }

    @Test
    public void realNameCheckAnswersAndAuthenticationChangesTheNextAnswer() throws Exception {
        // The global callback also gets the window's success; it is recorded before the window's
        // own callback.
        LGSDKDevKit.getRealNameManager().setGlobalRealNameAuthCallback(recorder("global"));
        LGSDKDevKit.getRealNameManager().fetchDeviceRealName(recorder("check"));
        waitFor("check false false");

        // The 100 passed here comes back as the reward amount in both success callbacks.
        RealNameManager.showRealNameWindow(100, recorder("window"));
        PagesTestSupport.waitForPage(RealNameFragment.class);
        ((EditText) PagesTestSupport.find("lg_real_name_name")).setText("张三");
        ((EditText) PagesTestSupport.find("lg_real_name_id_number")).setText("11010519491231002X");
        PagesTestSupport.click("lg_real_name_submit");
        waitFor("window true true reward 100");
        // After authentication the same check answers true true.
        LGSDKDevKit.getRealNameManager().fetchDeviceRealName(recorder("check"));
        waitFor("check true true");

        assertEquals("[check false false, global true true reward 100, window true true reward 100, check true true]",
                events.toString());
        assertTrue(LGSDKDevKit.getPersonalProtectionService() instanceof LGPersonalProtectionServiceImpl);
    }

    @Test
    public void adultPasses() throws Exception {
        device(true, true, 0);
        start();
        waitFor("result 1");
        // Settling pending work and still seeing only result 1 shows that no block follows for an
        // adult.
        PagesTestSupport.settle();
        assertEquals("[result 1]", events.toString());
    }

    @Test
    public void minorWithTimeLeftPlaysUntilTheCountdownBlocks() throws Exception {
        // 58 minutes played leaves time, so play is allowed first; advancing the main looper's
        // clock by 3 minutes then runs the countdown past the limit, which brings the global block
        // and result 2.
        device(true, false, 58);
        start();
        waitFor("result 1");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        PagesTestSupport.waitForPage(AntiAddictionFragment.class);
        assertEquals("[result 1, global blocked, result 2]", events.toString());
    }

    @Test
    public void minorOutOfTimeIsBlocked() throws Exception {
        // Starting at the limit gives result 2 straight away, with no result 1 before it.
        device(true, false, PagesRoutes.MINOR_MINUTES);
        start();
        waitFor("result 2");
        PagesTestSupport.waitForPage(AntiAddictionFragment.class);
        // Back does not dismiss the block page.
        PagesTestSupport.pressBack();
        assertTrue(PagesTestSupport.topPage() instanceof AntiAddictionFragment);
        assertEquals("[global blocked, result 2]", events.toString());
    }

    @Test
    public void failedCheckFallsBackToTheCacheAndOffersRealName() throws Exception {
        // Blank app ids make the device check fail; the flow falls back to the cache set up as not
        // validated and opens the real-name page before any callback fires.
        StartTestSupport.setStatic(AppIdManager.class, "sAppId", "");
        StartTestSupport.setStatic(AppIdManager.class, "sSyncedAppId", "");
        start();
        PagesTestSupport.waitForPage(RealNameFragment.class);
        assertTrue(events.isEmpty());
    }

    @Test
    public void quickAuthGroupOffersTheOpenPlatformAccount() throws Exception {
        d_2.a(new b_2("valvoria_dy_client"));
        group("A");
        start();
        PagesTestSupport.waitForPage(DyQuickAuthSelectFragment.class);
        PagesTestSupport.click("lg_notice_confirm");
        waitFor("result 1");
        assertTrue(PagesRoutes.devices.get(did()).adult);
    }

    @Test
    public void controlGroupGoesToTheRealNamePage() throws Exception {
        d_2.a(new b_2("valvoria_dy_client"));
        start();
        PagesTestSupport.waitForPage(RealNameFragment.class);
        // Backing out of the real-name page in group B still ends with result 1.
        PagesTestSupport.pressBack();
        waitFor("result 1");
        assertEquals("[result 1]", events.toString());
    }
}
