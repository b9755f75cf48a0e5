package com.ss.union.game.sdk.ad.adapter;

import static org.junit.Assert.assertEquals;

import com.bytedance.msdk.adapter.config.DefaultAdapterClasses;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdnConfigManagerTest {

    @Test
    public void removesTheAdaptersThatTheRemoteConfigSwitchesOff() throws Exception {
        SdkServiceConfig.getDefault().parse(new JSONObject(
                "{\"sdk_service_config\":{\"ad_component\":{\"pangolin_disabled\":true,\"ks_ad_disabled\":true,\"sig_mob_disabled\":true}}}"));
        AdnConfigManager.removeDisabledAdapters();
        assertEquals(Arrays.asList(
                "com.bytedance.msdk.adapter.gdt.GdtAdapterConfiguration",
                "com.bytedance.msdk.adapter.baidu.BaiduAdapterConfiguration",
                "com.bytedance.msdk.adapter.unity.UnityAdapterConfiguration",
                "com.bytedance.msdk.adapter.mintegral.MintegralAdapterConfiguration"),
                new ArrayList<>(DefaultAdapterClasses.getAdapterConfigurations()));
    }
}
