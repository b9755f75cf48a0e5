/*
 * Robolectric tests of SDK start-up. Each test resets the start state and runs the SDK's content
 * provider as Android does at launch, then starts a host activity. One test runs a full init: it
 * answers the privacy and permission screens and waits for the callback. It then checks the ids,
 * the stored consent, the two new crash monitors and the follow-up requests, and that a repeat
 * init is refused. The others check the refusal codes for bad starts and a start that throws. Each
 * callback result is appended to one shared list in the order it arrives.
 */
package com.ss.union.game.sdk.core.base.init.provider;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.apm.insight.MonitorCrash;
import com.bytedance.applog.AppLog;
import com.cgs.out.CGManager;
import com.ss.union.game.sdk.common.util.PreferenceStore;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.common.dialog.PagesTestSupport;
import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;
import com.ss.union.game.sdk.core.crash.CrashReporter;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.init.fragment.PrivacyPolicyFragment;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SDKInitControllerTest {

    /**
     * Success adds one line built from the ids, and failure adds only the code as text, so tests
     * can compare the whole list as one string.
     */
    private final List<String> results = new ArrayList<>();
    private Application app;
    private Activity game;

    private final LGSdkInitCallback callback = new LGSdkInitCallback() {
        @Override
        public void onInitSuccess(String did, String iid, String ssid, String userUniqueId) {
            results.add("success " + did + " " + iid + " " + ssid);
        }

        @Override
        public void onInitFailed(int code, String message) {
            results.add(String.valueOf(code));
        }
    };

    @Before
    public void setUp() throws Exception {
        // Start state is static and kept between tests, so it is reset first; the crash reporter's
        // main monitor is cleared as well, so init sets it up again.
        StartTestSupport.resetStart();
        StartTestSupport.setStatic(CrashReporter.class, "mainMonitor", null);
        app = RuntimeEnvironment.getApplication();
        // As Android does at app start: the SDK's provider runs the splash chain first.
        Robolectric.setupContentProvider(SDKInitProvider.class, "com.valvoria.lg.init");
        game = PagesTestSupport.startActivity();
    }

    @Test
    public void initSucceedsWithTheAppLogIdsOnceEveryStartupTaskHasRun() throws Exception {
        // Both permissions are granted before init.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Crash monitors created so far are counted so the test can check that init adds exactly
        // two more.
        int monitors = MonitorCrash.created.size();
        StringBuffer output = StartTestSupport.captureOutput();
        try {
            initAndAnswerTheStartupScreens(monitors, output);
        } finally {
            StartTestSupport.stopCapture();
        }
    }

    private void initAndAnswerTheStartupScreens(int monitors, StringBuffer output) throws Exception {
        // init starts the flow and marks the call at once; the result comes later, after the
        // screens below are answered.
        LGSDKCore.init(game, callback);
        assertTrue(LGSDKCore.hasCallSdkInit());

        StartTestSupport.click("lg_privacy_policy_agree");
        StartTestSupport.click("lg_permission_confirm");
        // Polls until the callback adds its first entry, whether success or failure.
        StartTestSupport.waitUntil("init result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !results.isEmpty();
            }
        });

        assertEquals("success " + AppLog.getDid() + " " + AppLog.getIid() + " " + AppLog.getSsid(), results.get(0));
        assertFalse(AppLog.getDid().isEmpty());
        assertTrue(LGSDKCore.isSdkInitSuccess());
        assertTrue(PreferenceStore.getInstance(PrivacyPolicyFragment.SP_NAME).getBoolean(PrivacyPolicyFragment.KEY_AGREE, false));
        // A count above two here would mean init created a monitor more than once.
        assertEquals(monitors + 2, MonitorCrash.created.size());
        assertNotNull(CGManager.getInstance());
        // The ad module's location prompt reads the tip that the privacy step stored.
        assertTrue(ServiceRouterManager.getPermissionRouter().getPermissionLocationTipText().contains("位置信息"));
        // The AppLog ids start the device real-name check; success starts the coupon check and,
        // with user login off, the punishment query.
        StartTestSupport.settle(300);
        String requests = output.toString();
        assertTrue(requests.contains("/game_sdk/light_game/real_name/device/check"));
        assertTrue(requests.contains("/game_sdk/coupon/query"));
        assertTrue(requests.contains("/game_sdk/punish/check"));

        // A second init after success is refused with -3 at once, so it lands at index 1 without
        // any wait.
        LGSDKCore.init(game, callback);
        assertEquals("-3", results.get(1));
    }

    @Test
    public void startRefusalsReachTheCallback() throws Exception {
        // A null context is refused with -4.
        SDKInitController.startInit(null, callback);

        // This wrapper makes the lg_app_id resource lookup return 0, so start finds no app id and
        // also answers -4.
        ContextWrapper noAppId = new ContextWrapper(game) {
            private Resources resources;

            @Override
            public Resources getResources() {
                if (resources == null) {
                    Resources base = super.getResources();
                    // The resources are built once and cached, so every later lookup goes through
                    // the same override.
                    resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                        @Override
                        public int getIdentifier(String name, String defType, String defPackage) {
                            return "lg_app_id".equals(name) ? 0 : super.getIdentifier(name, defType, defPackage);
                        }
                    };
                }
                return resources;
            }
        };
        SDKInitController.startInit(noAppId, callback);

        // With no active network start answers -1; the saved network is put back right after, so
        // the next starts can go ahead.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SDKInitController.startInit(game, callback);
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // The first of these two starts goes ahead and adds nothing yet; the second comes while it
        // is still under way and is refused with -2.
        SDKInitController.startInit(game, callback);
        SDKInitController.startInit(game, callback);
        // The order of the list is the order of the calls: null context, no app id, no network,
        // start already under way.
        assertEquals("[-4, -4, -1, -2]", results.toString());
    }

    // A start that throws fails the init at once, and the next start is not refused as under way.
    @Test
    public void chainThatThrowsFailsTheInit() throws Exception {
        // Asking this context for its application context throws, so the start chain fails
        // partway.
        ContextWrapper noApplication = new ContextWrapper(game) {
            @Override
            public Context getApplicationContext() {
                throw new IllegalStateException("no application context");
            }
        };
        SDKInitController.startInit(noApplication, callback);
        StartTestSupport.settle(300);
        // The throw is turned into a -5 failure instead of escaping the test.
        assertEquals("[-5]", results.toString());
        // A failed start must clear the in-progress flag, or every later start would be refused
        // with -2.
        assertFalse(SDKInitController.isInitInProgress());
    }
}
