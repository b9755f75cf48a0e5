/*
 * Tracks ad-driven app downloads and reports their lifecycle as analytics events. onDownloadStart
 * is the only place entries enter pendingAds. For a model flagged as an ad, it pulls the rit id
 * and slot type out of a JSON string nested in the model's extra data and stores them under the
 * download URL. The cancel, failure, finish and install callbacks look that URL up and report
 * through AdEventReporter only when an entry exists. Downloads that were not ads, or never passed
 * through onDownloadStart, produce logs but no events. Nothing here removes entries, so a URL
 * keeps the ad info from its first start.
 */
package com.ss.union.game.sdk.ad.download;

import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.union.game.sdk.ad.util2.AdLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDownloadListener implements DownloadCompletedListener {
    /**
     * Keyed by download URL and shared by every callback; it holds the ad info captured at the
     * first start of each URL.
     */
    private final Map<String, AdInfo> pendingAds = new HashMap<>();
    /**
     * Fallback when the parsed ext has no rit key, so such ads report "0"; when the ext cannot be
     * found or parsed, the rit is an empty string instead.
     */
    private static final Long DEFAULT_RIT_ID = 0L;
    /**
     * Fallback when the ext has no slot type key; slotTypeName turns it, like any unknown code,
     * into the string "-1".
     */
    private static final Long DEFAULT_SLOT_TYPE = -1L;

    @Override
    public void onCanceled(DownloadInfo downloadInfo) {
        // Lookups use "" when there is no info, and onDownloadStart never stores an empty URL, so
        // such a lookup finds no entry and reports nothing.
        String url = "";
        if (downloadInfo != null) {
            url = downloadInfo.getUrl();
        }
        AdInfo adInfo = pendingAds.get(url);
        AdLogger.log("onCanceled url = " + url);
        if (adInfo != null) {
            AdLogger.log("onCanceled ritId = " + adInfo.ritId);
            AdLogger.log("onCanceled adType = " + adInfo.adType);
            AdEventReporter.reportDownloadCanceled(adInfo.ritId, adInfo.adType);
        }
    }

    @Override
    public void onDownloadFailed(DownloadInfo downloadInfo, BaseException e, String s) {
        // Both stay empty when no exception is given; otherwise they become strings, and a null
        // message turns into the text "null" through String.valueOf.
        String code = "";
        String message = "";

        if (e != null) {
            code = String.valueOf(e.getErrorCode());
            message = String.valueOf(e.getErrorMessage());
        }

        String url = "";
        if (downloadInfo != null) {
            url = downloadInfo.getUrl();
        }
        AdLogger.log("onDownloadFailed url = " + url);
        AdInfo adInfo = pendingAds.get(url);
        if (adInfo != null) {
            AdLogger.log("onDownloadFailed ritId = " + adInfo.ritId);
            AdLogger.log("onDownloadFailed ritId = " + adInfo.adType);
            AdLogger.log("onDownloadFailed code = " + code + "----message = " + message);
            AdEventReporter.reportDownloadFailed(adInfo.ritId, adInfo.adType, code, message);
        }
    }

    @Override
    public void onDownloadFinished(DownloadInfo downloadInfo, String savePath) {
        String url = "";
        if (downloadInfo != null) {
            url = downloadInfo.getUrl();
        }
        AdLogger.log("onDownloadFinished url = " + url);
        AdInfo adInfo = pendingAds.get(url);
        if (adInfo != null) {
            AdLogger.log("onDownloadFinished ritId = " + adInfo.ritId);
            AdLogger.log("onDownloadFinished adType = " + adInfo.adType);
            AdEventReporter.reportDownloadFinished(adInfo.ritId, adInfo.adType);
        }
    }

    @Override
    public void onDownloadStart(DownloadModel downloadModel, DownloadController controller, DownloadEventConfig config) {
        // Only models flagged as ads are tracked; a null model counts as not an ad and returns
        // early.
        boolean isAd = false;
        if (downloadModel != null) {
            isAd = downloadModel.isAd();
        }
        AdLogger.log("onDownloadStart isAd = " + isAd);

        if (!isAd) {
            return;
        }

        String ritId = "";
        String adType = "";

        String url = downloadModel.getDownloadUrl();
        // The first start of a non-empty URL parses and records the ad info; a later start for the
        // same URL reuses the stored values instead of reparsing, and the start event is still
        // reported each time.
        if (!TextUtils.isEmpty(url) && !pendingAds.containsKey(url)) {
            ritId = getRitId(downloadModel);
            adType = getAdSlotType(downloadModel);
            AdInfo adInfo = new AdInfo();
            adInfo.ritId = ritId;
            adInfo.adType = adType;
            pendingAds.put(url, adInfo);
        } else {
            AdInfo adInfo = pendingAds.get(url);
            // an empty url is never stored, so there may be no entry
            if (adInfo != null) {
                ritId = adInfo.ritId;
                adType = adInfo.adType;
            }
        }
        AdLogger.log("onDownloadStart url = " + url);
        AdLogger.log("onDownloadStart ritId = " + ritId);
        AdLogger.log("onDownloadStart adType = " + adType);

        // Also reported when the URL was empty, in which case ritId and adType are both empty
        // strings.
        AdEventReporter.reportDownloadStart(ritId, adType);
    }

    @Override
    public void onInstalled(DownloadInfo downloadInfo, String s) {
        String url = "";
        if (downloadInfo != null) {
            url = downloadInfo.getUrl();
        }

        AdLogger.log("onInstalled url = " + url);
        AdInfo adInfo = pendingAds.get(url);
        if (adInfo != null) {
            AdLogger.log("onInstalled ritId = " + adInfo.ritId);
            AdLogger.log("onInstalled adType = " + adInfo.adType);
            AdEventReporter.reportInstalled(adInfo.ritId, adInfo.adType);
        }
    }


    /**
     * Maps numeric slot codes to names, for example 7 to "reward" and 10 to "interstitialfull";
     * any other code, including the default -1, becomes "-1".
     */
    private String slotTypeName(long slotType) {
        if (slotType == 7) {
            return "reward";
        } else if (slotType == 8) {
            return "fullScreen";
        } else if (slotType == 10) {
            return "interstitialfull";
        } else if (slotType == 3) {
            return "splash";
        } else if (slotType == 1) {
            return "banner";
        } else if (slotType == 5) {
            return "native";
        }
        return String.valueOf(DEFAULT_SLOT_TYPE);
    }

    /**
     * Returns the rit as a decimal string: an ext of {"rit":123} gives "123", a missing key gives
     * "0", and an absent or unparsable ext gives "".
     */
    private String getRitId(DownloadModel downloadModel) {
        JSONObject materialMeta = parseMaterialExt(downloadModel);
        if (materialMeta != null) {
            return String.valueOf(materialMeta.optLong("rit", DEFAULT_RIT_ID));
        }
        return "";
    }

    /**
     * Reparses the ext the same way as getRitId, but for ad_slot_type: {"ad_slot_type":5} gives
     * "native" and a missing key gives "-1".
     */
    private String getAdSlotType(DownloadModel downloadModel) {
        JSONObject materialMeta = parseMaterialExt(downloadModel);
        if (materialMeta != null) {
            return slotTypeName(materialMeta.optLong("ad_slot_type", DEFAULT_SLOT_TYPE));
        }
        return "";
    }

    /**
     * Walks extra, then open_ad_sdk_download_extra, then material_meta, then ext, where ext is
     * itself JSON stored as a string; a missing level, an empty ext or malformed JSON yields null
     * rather than an exception.
     */
    private JSONObject parseMaterialExt(DownloadModel downloadModel) {
        if (downloadModel == null) {
            return null;
        }

        JSONObject extra = downloadModel.getExtra();
        if (extra == null) {
            return null;
        }

        JSONObject openDownloadExtra = extra.optJSONObject("open_ad_sdk_download_extra");
        if (openDownloadExtra == null) {
            return null;
        }

        JSONObject materialMeta = openDownloadExtra.optJSONObject("material_meta");
        if (materialMeta == null) {
            return null;
        }

        String materialMetaExt = materialMeta.optString("ext");
        if (TextUtils.isEmpty(materialMetaExt)) {
            return null;
        }

        try {
            return new JSONObject(materialMetaExt);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Per-URL value holder whose fields are written once, in onDownloadStart.
     */
    private static class AdInfo {
        public String ritId;
        public String adType;
    }
}
