/*
 * Reads the remote ad component config and removes the mediation adapters of every network
 * switched off there. Each set flag adds one fully qualified adapter class name to a set. The set
 * is then handed to DefaultAdapterRemover, which edits the mediation SDK's own adapter collections
 * in place. The numeric codes and messages are only written to the log and do not affect removal.
 */
package com.ss.union.game.sdk.ad.adapter;

import com.ss.union.game.sdk.ad.util2.AdLogger;
import com.ss.union.game.sdk.ad.adapter.impl.DefaultAdapterRemover;
import com.ss.union.game.sdk.common.service_config.AdComponentConfig;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;

import java.util.HashSet;
import java.util.Set;

public class AdnConfigManager {
	/**
	 * These names must match the entries in the mediation SDK's adapter sets exactly, because
	 * removal is done with removeAll, which compares by string equality.
	 */
	private static final String PANGLE_ADAPTER_CLASS = "com.bytedance.msdk.adapter.pangle.PangleAdapterConfiguration";
	private static final String UNITY_ADAPTER_CLASS = "com.bytedance.msdk.adapter.unity.UnityAdapterConfiguration";
	private static final String BAIDU_ADAPTER_CLASS = "com.bytedance.msdk.adapter.baidu.BaiduAdapterConfiguration";
	private static final String SIGMOB_ADAPTER_CLASS = "com.bytedance.msdk.adapter.sigmob.SigmobAdapterConfiguration";
	private static final String GDT_ADAPTER_CLASS = "com.bytedance.msdk.adapter.gdt.GdtAdapterConfiguration";
	private static final String KS_ADAPTER_CLASS = "com.bytedance.msdk.adapter.ks.KsAdapterConfiguration";
	private static final String MINTEGRAL_ADAPTER_CLASS = "com.bytedance.msdk.adapter.mintegral.MintegralAdapterConfiguration";

	public static void removeDisabledAdapters() {
		Set<String> disabledAdapters = new HashSet<>();
		AdComponentConfig adComponentConfig = SdkServiceConfig.getDefault().adComponentConfig;
		if (adComponentConfig.pangolinDisabled) {
			disabledAdapters.add(PANGLE_ADAPTER_CLASS);
			logCode(200008, "线上关闭Pangle");
		}
		if (adComponentConfig.gdtMobDisabled) {
			disabledAdapters.add(GDT_ADAPTER_CLASS);
			logCode(200010, "线上关闭广点通");
		}
		if (adComponentConfig.baiDuMobDisabled) {
			disabledAdapters.add(BAIDU_ADAPTER_CLASS);
			logCode(200009, "线上关闭百度广告");
		}
		if (adComponentConfig.ksAdDisabled) {
			disabledAdapters.add(KS_ADAPTER_CLASS);
			logCode(200013, "线上关闭KSAd");
		}
		if (adComponentConfig.unityDisabled) {
			disabledAdapters.add(UNITY_ADAPTER_CLASS);
			logCode(200012, "线上关闭UnityAd");
		}
		if (adComponentConfig.sigMobDisabled) {
			disabledAdapters.add(SIGMOB_ADAPTER_CLASS);
			logCode(200011, "线上关闭Sigmob");
		}
		// When no network is disabled, the reflective removal is skipped entirely and only a
		// size-zero line is logged.
		if (disabledAdapters.size() == 0) {
			AdLogger.log("AdnManager.handle classNameForAdnAdapter size = " + 0);
			return;
		}
		new DefaultAdapterRemover().removeAdapters(disabledAdapters);
	}

	/**
	 * The code and message are diagnostic only; nothing here reads them back.
	 */
	private static void logCode(int code, String msg) {
		AdLogger.log("code = " + code + "---msg = " + msg);
	}
}
