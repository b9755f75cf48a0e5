/*
 * Turns download lifecycle notifications into analytics events. Every report goes out under the
 * single event name ohayoo_sdk_ad, and the specific action travels in the ad_action parameter.
 * AdEventLogger.fillCommonParams merges in the rit and ad-type fields before PageStater.onEvent
 * sends the map.
 */
package com.ss.union.game.sdk.ad.download;

import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;

import java.util.HashMap;
import java.util.Map;

public class AdEventReporter {

    private static final String SDK_AD_EVENT_NAME = "ohayoo_sdk_ad";

    public static void reportDownloadStart(String ritId, String adType) {
        reportEvent("ohayoo_csj_ad_download_start", ritId, adType);
    }

    public static void reportDownloadFailed(String ritId, String adType, String code, String message) {
        reportFailedEvent("ohayoo_csj_ad_download_failed", ritId, adType, code, message);
    }

    public static void reportDownloadFinished(String ritId, String adType) {
        reportEvent("ohayoo_csj_ad_download_finished", ritId, adType);
    }

    public static void reportInstalled(String ritId, String adType) {
        reportEvent("ohayoo_csj_ad_installed", ritId, adType);
    }

    public static void reportDownloadCanceled(String ritId, String adType) {
        reportEvent("ohayoo_csj_ad_download_canceled", ritId, adType);
    }

    /**
     * Only the failure event adds ad_err_code and ad_err_msg; when there was no exception, the
     * listener passes empty strings here.
     */
    private static void reportFailedEvent(String adAction, String ritId, String adType, String errCode, String errMessage) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", adAction);
        params.put("ad_err_code", errCode);
        params.put("ad_err_msg", errMessage);
        PageStater.onEvent(SDK_AD_EVENT_NAME, AdEventLogger.fillCommonParams(params, ritId, adType));
    }

    private static void reportEvent(String adAction, String ritId, String adType) {
        // A fresh map is built on each call, so parameters never carry over from one event to the
        // next.
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", adAction);
        PageStater.onEvent(SDK_AD_EVENT_NAME, AdEventLogger.fillCommonParams(params, ritId, adType));
    }
}
