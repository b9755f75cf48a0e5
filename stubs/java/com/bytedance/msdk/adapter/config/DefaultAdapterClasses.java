/*
 * Stand-in for the ad mediation SDK's table of network adapters: the adapter class names that the
 * SDK starts, in static sets. The project removes the networks that its remote config switches off
 * from these sets by reflection (DefaultAdapterRemover), and GMMediationAdSdk starts what is left.
 */
package com.bytedance.msdk.adapter.config;

import java.util.LinkedHashSet;
import java.util.Set;

public class DefaultAdapterClasses {
    private static final String PACKAGE = "com.bytedance.msdk.adapter.";

    private static final Set<String> adapterConfigurations = new LinkedHashSet<>();

    static {
        String[] networks = {"pangle.Pangle", "gdt.Gdt", "baidu.Baidu", "ks.Ks", "unity.Unity", "sigmob.Sigmob", "mintegral.Mintegral"};
        for (String network : networks) {
            adapterConfigurations.add(PACKAGE + network + "AdapterConfiguration");
        }
    }

    public static Set<String> getAdapterConfigurations() {
        return adapterConfigurations;
    }
}
