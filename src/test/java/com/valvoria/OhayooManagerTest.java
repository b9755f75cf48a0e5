/*
 * Exercises OhayooManager as the game calls it (init, real name, anti-addiction, rewarded ads,
 * channel, events, privacy page and exit) and checks the lines NativeLibrary.HEARD records plus
 * the captured log output. setUp resets start state and the bridge singleton, clears HEARD, grants
 * two permissions, runs SDKInitProvider and starts the game activity, then begins capturing
 * output. startGame walks the privacy and permission screens, so each test that calls it begins on
 * the quick-auth page. Answers arrive asynchronously, so checks poll through waitToHear or wait
 * with settle.
 */
package com.valvoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.ss.union.game.sdk.common.dialog.PagesTestSupport;
import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.addiction.AntiAddictionManager;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitProvider;
import com.ss.union.game.sdk.core.base.third.ui.DyQuickAuthSelectFragment;
import com.ss.union.game.sdk.core.personalProtection.PersonalProtectionFragment;
import com.ss.union.game.sdk.core.realName.RealNameManager;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.valvoria.example.NativeLibrary;
import com.valvoria.server.PagesRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The game's calls into the bridge, with the native stand-in hearing the answers. */
@RunWith(RobolectricTestRunner.class)
public class OhayooManagerTest {
    private static final String REWARD_CODE = "945000001";
    private Activity game;
    private StringBuffer output;

    @Before
    public void setUp() throws Exception {
        StartTestSupport.resetStart();
        // Clearing the singleton makes init run from scratch. Otherwise an earlier test's
        // completed start could make the first init answer -3, as the third init in the first test
        // shows.
        StartTestSupport.setStatic(OhayooManager.class, "instance", null);
        NativeLibrary.load();
        NativeLibrary.HEARD.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Runs the init provider under this authority before any bridge call, as the host app's
        // manifest would.
        Robolectric.setupContentProvider(SDKInitProvider.class, "com.valvoria.lg.init");
        game = PagesTestSupport.startActivity();
        output = StartTestSupport.captureOutput();
    }

    @After
    public void tearDown() {
        StartTestSupport.stopCapture();
    }

    /**
     * Polls through waitUntil until HEARD holds this exact text; the line also names the wait.
     */
    private void waitToHear(final String line) throws Exception {
        StartTestSupport.waitUntil(line, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NativeLibrary.HEARD.contains(line);
            }
        });
    }

    /** The game starts the bridge and the player agrees to the startup screens. */
    private void startGame() throws Exception {
        // Init brings up the privacy screen and then the permission screen, so the two clicks must
        // come in this order.
        OhayooManager.getInstance().init(game, REWARD_CODE);
        StartTestSupport.click("lg_privacy_policy_agree");
        StartTestSupport.click("lg_permission_confirm");
        waitToHear("nativeOnRealNameSuccess(false, false)");
        // The anti-addiction check then offers this unverified device the quick-auth page.
        PagesTestSupport.waitForPage(DyQuickAuthSelectFragment.class);
    }

    @Test
    public void initTellsNativeTheStartThenTheDeviceRealName() throws Exception {
        OhayooManager.getInstance().init(game, REWARD_CODE);
        // A second call while the start runs fails with -2, which native code is not told.
        OhayooManager.getInstance().init(game, REWARD_CODE);
        StartTestSupport.click("lg_privacy_policy_agree");
        StartTestSupport.click("lg_permission_confirm");
        waitToHear("nativeOnRealNameSuccess(false, false)");
        // The second init's failure leaves no trace: HEARD holds only these two lines, in this
        // order.
        assertEquals("[nativeOnSDKInitSuccess(), nativeOnRealNameSuccess(false, false)]", NativeLibrary.HEARD.toString());

        // Once the start has completed, another init answers -3, and that answer does reach native
        // code.
        OhayooManager.getInstance().init(game, REWARD_CODE);
        waitToHear("nativeOnSDKInitFail(-3)");
    }

    @Test
    public void globalRealNameResultReachesNative() throws Exception {
        startGame();
        // Opening the real-name page directly and submitting the form changes the earlier (false,
        // false) answer to (true, true).
        RealNameManager.showRealNameWindow(100, null);
        PagesTestSupport.waitForPage(RealNameFragment.class);
        ((EditText) PagesTestSupport.find("lg_real_name_name")).setText("张三");
        ((EditText) PagesTestSupport.find("lg_real_name_id_number")).setText("11010519491231002X");
        PagesTestSupport.click("lg_real_name_submit");
        waitToHear("nativeOnRealNameSuccess(true, true)");
    }

    @Test
    public void aMinorIsBlockedWhenThePlayTimeRunsOutAndNativeIsTold() throws Exception {
        // Resetting AntiAddictionManager makes this test's countdown start fresh instead of
        // reusing an earlier test's manager.
        StartTestSupport.setStatic(AntiAddictionManager.class, "instance", null);
        startGame();
        // The unverified device declines the quick-auth page and enters a minor's identity.
        PagesTestSupport.click("lg_notice_cancel");
        PagesTestSupport.waitForPage(RealNameFragment.class);
        ((EditText) PagesTestSupport.find("lg_real_name_name")).setText("李四");
        ((EditText) PagesTestSupport.find("lg_real_name_id_number")).setText("110105201501010017");
        PagesTestSupport.click("lg_real_name_submit");
        waitToHear("nativeOnRealNameSuccess(true, false)");
        // The play time left comes from the server; the countdown starts when it lands.
        StartTestSupport.settle(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(PagesRoutes.MINOR_MINUTES + 1));
        waitToHear("nativeOnAntiAddiction()");
    }

    @Test
    public void rewardedVideoAnswersWhileLoadingAndBeforeAnAdThenShowsAndCloses() throws Exception {
        startGame();
        OhayooManager bridge = OhayooManager.getInstance();
        // Both shows come before any ad is cached. HEARD indices 0 and 1 hold startGame's two
        // lines, so 2 and 3 are these answers, first 2 and then 1.
        bridge.showRewardAd();
        bridge.showRewardAd();
        assertEquals("nativeOnAdFail(2)", NativeLibrary.HEARD.get(2));
        assertEquals("nativeOnAdFail(1)", NativeLibrary.HEARD.get(3));
        StartTestSupport.settle(300);
        // A second load within five seconds is dropped, so the cached ad stays ready.
        bridge.loadRewardAd2(false);
        bridge.showRewardAd();
        StartTestSupport.settle(300);
        assertEquals("nativeOnAdClosed()", NativeLibrary.HEARD.get(4));
        // The reload after the close comes within five seconds and is dropped; a show still answers.
        bridge.showRewardAd();
        assertEquals("nativeOnAdFail(2)", NativeLibrary.HEARD.get(5));
        // Six lines in all: two from the start, two early failures, one close and one failure
        // after the close.
        assertEquals(6, NativeLibrary.HEARD.size());
        // The granted reward shows up in the captured output as this ad_action.
        assertTrue(output.toString().contains("\"ad_action\":\"ohayoo_ad_rewarded\""));
    }

    @Test
    public void loadWithShowIfReadyShowsOnceCached() throws Exception {
        startGame();
        // With true, the load shows the ad as soon as it is cached, so a close arrives without any
        // show call.
        OhayooManager.getInstance().loadRewardAd2(true);
        waitToHear("nativeOnAdClosed()");
    }

    @Test
    public void channelEventPrivacyAndExit() throws Exception {
        startGame();
        OhayooManager bridge = OhayooManager.getInstance();
        bridge.setChannel("store_b");
        // The malformed params string is dropped: no event named broken is logged, while the valid
        // one appears with its params and the channel.
        bridge.reportEvent("level_up", "{\"level\":3}");
        bridge.reportEvent("broken", "{level");
        String events = output.toString();
        assertTrue(events.contains("AppLog event level_up params={\"level\":3}"));
        assertTrue(events.contains("\"channel\":\"store_b\""));
        assertTrue(!events.contains("AppLog event broken"));

        bridge.openPrivacySettings();
        PagesTestSupport.settle();
        PagesTestSupport.waitForPage(PersonalProtectionFragment.class);

        // System.exit would end the test JVM, so this manager turns exit into an exception that
        // carries the status and allows every other permission check. The old manager is restored
        // in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            bridge.exit();
            fail("exit returned");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // exit has already finished the game activity by the time System.exit(0) is reached and
        // throws.
        assertTrue(game.isFinishing());
    }
}
