/*
 * Builds flat string maps describing ad and download events and sends each to PageStater.onEvent
 * under one event name, "ohayoo_sdk_ad"; the ad_action value tells events apart. Methods that take
 * an AdInfo return silently when it is null and merge shared fields through putCommonParams: two
 * AdInfo values, the A/B test group from LGOptAdConfigManager, and a debug flag from
 * ConfigManager. reportLoad and reportLoadFailure take only an ad type string, so their events
 * carry no A/B group or debug flag. The download events are fed by AdSdkInitializer's completed
 * listener.
 */
package com.ss.union.game.sdk.ad.event;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.ad.model.AdInfo;

import java.util.HashMap;
import java.util.Map;

public class AdTracker {

    public static final String AD_TYPE_FULL_SCREEN = "fullScreen"; //全屏
    public static final String AD_TYPE_INTERSTITIAL_FULL = "interstitialfull";//插屏
    public static final String AD_TYPE_REWARD = "reward";
    public static final String AD_TYPE_BANNER = "banner"; //banner
    public static final String AD_TYPE_SPLASH = "splash"; //开屏
    public static final String AD_TYPE_NATIVE = "native";
    public static final int ERROR_CODE_DEFAULT = -99999;
    public static final int ERROR_CODE_ALT = -99989;
    public static final String SHOW_FAILURE_MESSAGE = "diy ad show failure";

    /**
     * 公共参数添加
     */
    private static Map<String, String> putCommonParams(Map<String, String> paras, AdInfo adInfo) {
        // Writes into and returns the caller's map. unit_ad_type holds getAdType() and
        // ad_destination_package holds getPackageName(). These four keys overwrite any earlier
        // values, so a caller that wants its own value for one must set it after this call.
        // Example: ad_debug_type is "1" when AppConfig.isDebug() is true, otherwise "0".
        paras.put("unit_ad_type", adInfo.getAdType());
        paras.put("ad_destination_package", adInfo.getPackageName());
        paras.put("ad_ab_type", LGOptAdConfigManager.getInstance().getABTestGroup());
        paras.put("ad_debug_type", ConfigManager.AppConfig.isDebug() ? "1" : "0");
        return paras;
    }

    /**
     * 广告加载成功
     */
    public static void reportLoadSuccess(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> paras = new HashMap<>();
        paras.put("ad_action", "ohayoo_ad_load_success_diy");
        putCommonParams(paras, adInfo);

        PageStater.onEvent("ohayoo_sdk_ad", paras);
    }

    /**
     * No AdInfo here, so only ad_action and the given type are sent; a null adType is stored as a
     * null value in the HashMap.
     */
    public static void reportLoad(String adType) {
        Map<String, String> paras = new HashMap<>();
        paras.put("ad_action", "ohayoo_ad_load_diy");
        paras.put("unit_ad_type", adType);
        PageStater.onEvent("ohayoo_sdk_ad", paras);
    }

    /**
     * 广告加载失败
     */
    public static void reportLoadFailure(String adType, int errorCode, String msg) {
        Map<String, String> paras = new HashMap<>();
        paras.put("ad_action", "ohayoo_ad_load_failure_diy");
        paras.put("unit_ad_type", adType);
        // Concatenation turns the int into its decimal text, so an errorCode of 3 is sent as "3".
        paras.put("ad_err_code", errorCode + "");
        paras.put("ad_err_msg", msg);
        PageStater.onEvent("ohayoo_sdk_ad", paras);
    }

    /**
     * 广告展示成功
     */
    public static void reportShowSuccess(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> paras = new HashMap<>();
        paras.put("ad_action", "ohayoo_ad_show_success_diy");
        putCommonParams(paras, adInfo);

        PageStater.onEvent("ohayoo_sdk_ad", paras);
    }

    /**
     * 广告展示失败
     */
    public static void reportShowFailure(AdInfo adInfo, int errorCode, String msg) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> paras = new HashMap<>();
        paras.put("ad_action", "ohayoo_ad_show_failure_diy");
        putCommonParams(paras, adInfo);
        // Error fields go in after the common params; their keys differ from the four common ones,
        // so nothing is overwritten.
        paras.put("ad_err_code", errorCode + "");
        paras.put("ad_err_msg", msg);

        PageStater.onEvent("ohayoo_sdk_ad", paras);
    }

    /**
     * 关闭按钮点击
     */
    public static void reportClose(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> paras = new HashMap<>();
        paras.put("ad_action", "ohayoo_ad_close_diy");
        putCommonParams(paras, adInfo);

        PageStater.onEvent("ohayoo_sdk_ad", paras);
    }

    /**
     * 反馈按钮点击
     */
    public static void reportFeedback(AdInfo adInfo, String feedback) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> paras = new HashMap<>();
        paras.put("ad_action", "ohayoo_ad_feedback_diy");
        // The raw feedback label is mapped to a reason code before sending; unrecognized labels,
        // including null, are sent as given.
        paras.put("ad_action_type", mapCloseReason(feedback));
        putCommonParams(paras, adInfo);

        PageStater.onEvent("ohayoo_sdk_ad", paras);
    }

    /**
     * 跳过广告点击
     */
    public static void reportSkip(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> paras = new HashMap<>();
        paras.put("ad_action", "ohayoo_ad_skip_diy");
        putCommonParams(paras, adInfo);

        PageStater.onEvent("ohayoo_sdk_ad", paras);
    }

    /**
     * 挽留弹窗
     */
    public static void reportRetainPopup(AdInfo adInfo, String type) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> paras = new HashMap<>();
        paras.put("ad_action", "ohayoo_ad_retain_popup_diy");
        // type is sent as ad_action_type unmapped, unlike reportFeedback, which runs its value
        // through mapCloseReason.
        paras.put("ad_action_type", type);
        putCommonParams(paras, adInfo);

        PageStater.onEvent("ohayoo_sdk_ad", paras);
    }

    /**
     * 激励成功
     */
    public static void reportRewarded(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> paras = new HashMap<>();
        paras.put("ad_action", "ohayoo_ad_rewarded_diy");
        putCommonParams(paras, adInfo);

        PageStater.onEvent("ohayoo_sdk_ad", paras);
    }

    /**
     * 终局卡点击
     */
    public static void reportEndcard(AdInfo adInfo, String type) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> paras = new HashMap<>();
        paras.put("ad_action", "ohayoo_ad_endcard_diy");
        paras.put("ad_action_type", type);
        putCommonParams(paras, adInfo);

        PageStater.onEvent("ohayoo_sdk_ad", paras);
    }

    /**
     * 底部卡点击
     */
    public static void reportBottomClick(AdInfo adInfo, String type) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> paras = new HashMap<>();
        paras.put("ad_action", "ohayoo_ad_bottom_diy");
        paras.put("ad_action_type", type);
        putCommonParams(paras, adInfo);

        PageStater.onEvent("ohayoo_sdk_ad", paras);
    }

    /**
     * 反馈理由映射
     */
    private static String mapCloseReason(String feedback) {
        // Calling equals on the constant means a null feedback never throws; it falls through and
        // is returned as null.
        if ("无法关闭".equals(feedback)) {
            return "reason_unable_to_close";
        } else if ("内容无法正常展示（卡顿、黑白屏）".equals(feedback)) {
            return "reason_unable_to_display";
        } else if ("不感兴趣".equals(feedback)) {
            return "reason_disinterested";
        } else if ("虚假欺诈".equals(feedback)) {
            return "reason_false_ad";
        } else if ("低俗色情".equals(feedback)) {
            return "reason_salacity_ad";
        } else if ("违法违规".equals(feedback)) {
            return "reason_illegal_ad";
        } else if ("疑似抄袭".equals(feedback)) {
            return "reason_plagiaristic_ad";
        } else if ("诱导点击".equals(feedback)) {
            return "reason_inductive_ad";
        } else {
            // Any other label passes through, so an unlisted label reaches the event as its
            // original text rather than a reason code.
            return feedback;
        }
    }

    /**
     * 下载失败
     */
    public static void reportDownloadFailed(AdInfo adInfo, String code, String msg) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> paras = new HashMap<>();
        // Download events use an "ohayoo_diy_ad_" prefix in ad_action, while the other events end
        // in "_diy".
        paras.put("ad_action", "ohayoo_diy_ad_download_failed");
        // code is already a string, so concatenation only turns a null into "null".
        paras.put("ad_err_code", code + "");
        paras.put("ad_err_msg", msg);
        putCommonParams(paras, adInfo);

        PageStater.onEvent("ohayoo_sdk_ad", paras);
    }

    /**
     * 下载开始
     */
    public static void reportDownloadStart(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> paras = new HashMap<>();
        // Called by the completed listener when a download URL matches a bound key; that key's
        // AdInfo supplies the common fields.
        paras.put("ad_action", "ohayoo_diy_ad_download_start");
        putCommonParams(paras, adInfo);

        PageStater.onEvent("ohayoo_sdk_ad", paras);
    }

    /**
     * 下载完成
     */
    public static void reportDownloadFinished(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> paras = new HashMap<>();
        paras.put("ad_action", "ohayoo_diy_ad_download_finished");
        putCommonParams(paras, adInfo);

        PageStater.onEvent("ohayoo_sdk_ad", paras);
    }

    /**
     * 安装成功
     */
    public static void reportInstalled(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> paras = new HashMap<>();
        paras.put("ad_action", "ohayoo_diy_ad_installed");
        putCommonParams(paras, adInfo);

        PageStater.onEvent("ohayoo_sdk_ad", paras);
    }

    /**
     * 下载取消
     */
    public static void reportDownloadCanceled(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> paras = new HashMap<>();
        // For a cancel, this report is sent before bound listeners receive onCanceled.
        paras.put("ad_action", "ohayoo_diy_ad_download_canceled");
        putCommonParams(paras, adInfo);

        PageStater.onEvent("ohayoo_sdk_ad", paras);
    }

}
