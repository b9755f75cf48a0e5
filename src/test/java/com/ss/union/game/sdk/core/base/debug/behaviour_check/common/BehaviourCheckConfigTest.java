package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ss.union.game.sdk.common.util.PreferenceStore;
import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.video.util.AppContext;
import com.valvoria.server.BackendServer;
import com.valvoria.server.FloatRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BehaviourCheckConfigTest {
    private static final String PATH = "/client/tools/behavior/detectionRegular";
    /**
     * Counts the requests the failing route receives.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
    }

    @After
    public void tearDown() {
        FloatRoutes.register(BackendServer.start());
    }

    @Test
    public void rulesComeFromTheAssetUntilTheDailyRefreshIsCached() throws Exception {
        BehaviourCheckError.loadConfig();
        // Both lookups use the same key; the detail matches but the solution differs, which shows
        // that the second load read the cached rules.
        BehaviourCheckError fromAsset = BehaviourCheckError.of("param", "初始化", "1", "asset");
        assertEquals("未配置应用名称 lg_app_name_v2", fromAsset.detail);
        assertEquals("在SDK配置中填写 lg_app_name_v2", fromAsset.solution);
        // The background fetch writes the cache; the second loadConfig only reads it after this
        // wait.
        StartTestSupport.waitUntil("the cached rules", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cachedRules() != null;
            }
        });

        BehaviourCheckError.loadConfig();
        BehaviourCheckError fromCache = BehaviourCheckError.of("param", "初始化", "1", "cache");
        assertEquals("未配置应用名称 lg_app_name_v2", fromCache.detail);
        assertNotEquals(fromAsset.solution, fromCache.solution);
    }

    @Test
    public void failedRuleDownloadKeepsTheAssetRulesAndWaitsForTheNextDay() throws Exception {
        BackendServer.start().route(PATH, new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) {
                requests.incrementAndGet();
                return BackendServer.fail(500, "rules unavailable");
            }
        });
        BehaviourCheckError.loadConfig();
        StartTestSupport.waitUntil("the rules request", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requests.get() == 1;
            }
        });
        // The pause lets the failed answer finish off the main thread, and idle runs anything it
        // posted; no rules are cached afterwards.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cachedRules());

        // A second load on the same day reads the asset again and sends no new request, so the
        // count stays at 1 even after waiting.
        BehaviourCheckError.loadConfig();
        BehaviourCheckError error = BehaviourCheckError.of("permission", "权限", "2", "failed download");
        assertEquals("未声明网络状态权限 android.permission.ACCESS_NETWORK_STATE", error.detail);
        assertEquals(false, error.block);
        assertEquals(false, error.upload);
        Thread.sleep(200);
        assertEquals(1, requests.get());
    }

    /**
     * Returns the stored rules, or null when none have been cached.
     */
    private static String cachedRules() {
        return PreferenceStore.getInstance("SP_NAME_BEHAVIOUR_CHECK").getString("SP_KEY_BEHAVIOUR_CHECK_REGULAR", null);
    }}
