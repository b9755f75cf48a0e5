/*
 * Refills the mediation SDK's static adapter table with seven network entries. It then gives
 * SdkServiceConfig a config that switches three of them off and calls
 * AdnConfigManager.removeDisabledAdapters. The test expects exactly those three entries to be gone
 * from that shared table, with the other four kept in their original order.
 */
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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdnConfigManagerTest {
    private static final String ADAPTER = "com.bytedance.msdk.adapter.";

    @Test
    public void removesTheAdaptersThatTheRemoteConfigSwitchesOff() throws Exception {
        // The mediation SDK's whole table, as a new process has it (an earlier start may have pruned it).
        List<String> all = new ArrayList<>();
        for (String network : new String[]{"pangle.Pangle", "gdt.Gdt", "baidu.Baidu", "ks.Ks", "unity.Unity", "sigmob.Sigmob", "mintegral.Mintegral"}) {
            all.add(ADAPTER + network + "AdapterConfiguration");
        }
        // The table is cleared and refilled in place because the assertion reads the same static
        // collection that the code under test edits.
        DefaultAdapterClasses.getAdapterConfigurations().clear();
        DefaultAdapterClasses.getAdapterConfigurations().addAll(all);
        // Here pangolin_disabled, ks_ad_disabled and sig_mob_disabled correspond to the pangle, ks
        // and sigmob entries, the three missing from the expected list.
        SdkServiceConfig.getDefault().parse(new JSONObject(
                "{\"sdk_service_config\":{\"ad_component\":{\"pangolin_disabled\":true,\"ks_ad_disabled\":true,\"sig_mob_disabled\":true}}}"));
        AdnConfigManager.removeDisabledAdapters();
        // The table is copied into an ArrayList so the check is an order-sensitive List equality,
        // whatever collection type the table is.
        assertEquals(Arrays.asList(ADAPTER + "gdt.GdtAdapterConfiguration", ADAPTER + "baidu.BaiduAdapterConfiguration",
                ADAPTER + "unity.UnityAdapterConfiguration", ADAPTER + "mintegral.MintegralAdapterConfiguration"),
                new ArrayList<>(DefaultAdapterClasses.getAdapterConfigurations()));
    }
}
