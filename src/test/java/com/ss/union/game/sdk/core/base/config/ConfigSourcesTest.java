package com.ss.union.game.sdk.core.base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.PreferenceStore;
import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.startup.task.AppIdInitTask;
import com.ss.union.game.sdk.core.startup.task.PrivacyPolicyInit;
import com.ss.union.game.sdk.core.video.util.AppContext;

import union.game.sdk.core.base.common.utils.AppConfigUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ConfigSourcesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // A null cached object makes the params be read again instead of reused.
        ThirdParamsConfigManager.jsonObject = null;
        AppIdManager.init();
    }

    @After
    public void tearDown() {
        ThirdParamsConfigManager.jsonObject = null;
        PreferenceStore.getInstance(ThirdParamsConfigManager.SP_NAME).putString(ThirdParamsConfigManager.KEY_PARAMS, "");
        ConfigManager.init();
    }

    @Test
    public void appConfigComesFromTheShippedConfigAndTheAppIdFromTheServer() throws Exception {
        ConfigManager.init();
        assertEquals("Valvoria", ConfigManager.AppConfig.appName());
        assertEquals("valvoria_official", ConfigManager.AppConfig.appChannel());
        // Before the server answers, the app id is the shipped 267001.
        assertEquals("267001", AppConfigUtils.getString(app, "lg_app_id", ""));
        assertEquals("267001", AppIdManager.lgAppID());

        // The server answer changes lgAppID to "lg267001"; calling init again and reading the same
        // value shows it was stored, while secretAppId stays 267001.
        new AppIdInitTask().execute();
        StartTestSupport.waitUntil("an answer from the server stand-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "lg267001".equals(AppIdManager.lgAppID());
            }
        });
        AppIdManager.init();
        assertEquals("lg267001", AppIdManager.lgAppID());
        assertEquals("267001", AppIdManager.secretAppId());
    }

    @Test
    public void remoteConfigAnswerIsReadBackThroughTheConfigClasses() throws Exception {
        ConfigManager.init();
        // Starting the privacy-policy init fetches the remote config; the wait needs both the
        // reward rit and the cross-diversion icon to be present.
        new PrivacyPolicyInit().start();
        final LGOptAdConfigManager opt = LGOptAdConfigManager.getInstance();
        StartTestSupport.waitUntil("an answer from the server stand-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "945000001".equals(opt.getAvailableNormalRitReward())
                        && CrossDiversionConfigManager.getInstance().getInfo().bigIcon.contains("267001");
            }
        });

        assertTrue(SdkServiceConfig.getDefault().adComponentConfig.unityDisabled);
        assertFalse(SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled);
        assertTrue(ConfigManager.AdConfig.getClientBiddingConfig().contains("\"app_id\":\"267001\""));
        assertEquals("B", opt.getABTestGroup());
        assertFalse(opt.isHitOptAdTest());
        assertEquals(600, opt.getRitBannerWidth(opt.getAvailableNormalRitBanner()));
        // 945000104 is one of the configured CP banner rits, but the reward rit 945000001 is not.
        assertTrue(opt.checkCPBannerRitIdIsInConfig("945000104"));
        assertFalse(opt.checkCPBannerRitIdIsInConfig("945000001"));
        // Maps that rit's size to the key "cps-banner", whose height then reads back as 50.
        opt.updateCPSBannerRitIdWidthHeight("945000104", "cps-banner");
        assertEquals(50, opt.getRitBannerHeight("cps-banner"));
    }

    @Test
    public void paramsFromTheLocalConfigFileWinOverTheShippedConfig() throws Exception {
        // The file is written before readLocalConfig, and that call comes before
        // ConfigManager.init, so init sees the local values over the shipped ones.
        FileOutputStream out = new FileOutputStream(new File(app.getExternalFilesDir(null), "lg_local_config.json"));
        out.write("{\"lg_app_name_v2\":\"Local Valvoria\",\"lg_active_device_antiaddiction_switch\":true}".getBytes("UTF-8"));
        out.close();
        LocalConfigManager.readLocalConfig();
        ConfigManager.init();
        assertEquals("Local Valvoria", ConfigManager.AppConfig.appName());
        assertTrue(ConfigManager.AppConfig.isActiveDeviceAntiaddiction());
    }
}
