/*
 * Builds ad analytics events and sends them through PageStater. Nearly every report method puts an
 * ad_action name and its own fields into a fresh map. fillCommonParams then adds the shared
 * fields: slot id, type, slot category, A/B group and debug flag, all read from
 * LGOptAdConfigManager and ConfigManager at call time. Most events go to "ohayoo_sdk_ad", while
 * repeated load or show requests go to "ohayoo_sdk_ad_repeat_click" under the same action names,
 * so the event name tells them apart. Slot category depends on the type string and compares the
 * code id with configured normal lists and single fallback ids.
 */
package com.ss.union.game.sdk.ad.ad_mediation.report;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 日志
 **/
public class AdEventLogger {

    /**
     * Returns "rewardAgain" when codeId is in the configured reward-again list and "reward"
     * otherwise. fillCommonParams calls it only for reward ads.
     */
    public static String getRewardAgainType(String codeId, String type) {
        return isInList(codeId, LGOptAdConfigManager.getInstance().getNormalRitRewardAgain()) ? "rewardAgain" : TYPE_REWARD;
    }

    /**
     * The checks run in order and the first match wins: the DIY key gives 3, a configured normal
     * slot 1, the configured fallback slot 2, and anything else 4. A reward code listed both as
     * normal and as fallback therefore reports 1.
     */
    public static int getRitIdType(String codeId, String type) {
        int ritIdType;
        if (DIY_RIT_ID_KEY.equals(codeId)) {
            ritIdType = 3;
        } else if (isNormalRit(codeId, type)) {
            ritIdType = 1;
        } else if (isFallbackRit(codeId, type)) {
            ritIdType = 2;
        } else {
            ritIdType = 4;
        }
        return ritIdType;
    }

    /**
     * A reward ad counts as normal when it is listed in either the normal reward list or the
     * reward-again list. Splash, full-screen and any other type string fall through to false, so
     * their category is never 1.
     */
    public static boolean isNormalRit(String codeId, String type) {
        if (TYPE_REWARD.equals(type)) {
            return isInList(codeId, LGOptAdConfigManager.getInstance().getNormalRitReward()) || isInList(codeId, LGOptAdConfigManager.getInstance().getNormalRitRewardAgain());
        } else if (TYPE_INTERSTITIAL_FULL.equals(type)) {
            return isInList(codeId, LGOptAdConfigManager.getInstance().getNormalRitInterstitial());
        } else if (TYPE_BANNER.equals(type)) {
            return isInList(codeId, LGOptAdConfigManager.getInstance().getNormalRitBanner());
        } else if (TYPE_NATIVE.equals(type)) {
            return isInList(codeId, LGOptAdConfigManager.getInstance().getNormalRitNative());
        }
        return false;
    }

    /**
     * Each type has one fallback id, matched exactly. A null codeId or an unrecognised type yields
     * false, which leaves category 4.
     */
    public static boolean isFallbackRit(String codeId, String type) {
        if (codeId != null) {
            if (TYPE_REWARD.equals(type)) {
                return codeId.equals(LGOptAdConfigManager.getInstance().getFallbackRitReward());
            } else if (TYPE_INTERSTITIAL_FULL.equals(type)) {
                return codeId.equals(LGOptAdConfigManager.getInstance().getFallbackRitInterstitial());
            } else if (TYPE_BANNER.equals(type)) {
                return codeId.equals(LGOptAdConfigManager.getInstance().getFallbackRitBanner());
            } else if (TYPE_NATIVE.equals(type)) {
                return codeId.equals(LGOptAdConfigManager.getInstance().getFallbackRitNative());
            }
        }
        return false;
    }


    /**
     * Writes into the caller's map and returns it, overwriting any keys with the same names. For
     * example, a native ad whose code equals the native fallback id gets ad_rit_id_type "2" and
     * unit_ad_type "native", with no ad_reward_again entry.
     */
    public static Map<String, String> fillCommonParams(Map<String, String> params, String codeId, String type) {
        // The int is turned into text by concatenation, so category 4 is sent as "4".
        params.put("ad_rit_id_type", "" + getRitIdType(codeId, type));
        params.put("unit_ad_id", codeId);
        params.put("unit_ad_type", type);
        params.put("ad_ab_type", LGOptAdConfigManager.getInstance().getABTestGroup());
        params.put("ad_debug_type", ConfigManager.AppConfig.isDebug() ? "1" : "0");
        // Only reward ads get the reward-again marker. All other types leave that key absent.
        if (TYPE_REWARD.equals(type)) {
            params.put("ad_reward_again", getRewardAgainType(codeId, type));
        }
        return params;
    }


    /**
     * Sends only the action and the group. No slot fields are added, because this call has no code
     * id.
     */
    public static void reportAbGroup(String abGroup) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_sdk_ad_ab");
        params.put("ad_ab_type", abGroup);
        PageStater.onEvent("ohayoo_sdk_ad", params);
    }

    public static void reportRequest(String codeId, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_request");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, codeId, type));
    }

    public static void reportRequestLoad(String codeId, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_request_load");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, codeId, type));
    }

    /**
     * The error code arrives as text. The listener wrappers convert their int codes with
     * String.valueOf before calling this.
     */
    public static void reportAdLoadFailure(String codeId, String type, String code, String msg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_load_failure");
        params.put("ad_err_code", code);
        params.put("ad_err_msg", msg);
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, codeId, type));
    }

    /**
     * Goes to the repeat channel with the count as text in ad_repeat_reason. reportLoadEvent sends
     * the same action there but without any count.
     */
    public static void reportRepeatLoad(String codeId, String type, int repeatCount) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_load");
        params.put("ad_repeat_reason", "" + repeatCount);
        PageStater.onEvent("ohayoo_sdk_ad_repeat_click", fillCommonParams(params, codeId, type));
    }


    public static void reportLoadSuccess(String codeId, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_load_success");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, codeId, type));
    }

    public static void reportLoadCached(String codeId, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_load_cached");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, codeId, type));
    }

    public static void reportShowFailure(String codeId, String type, String code, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_show_failure");
        params.put("ad_err_code", code);
        params.put("ad_err_msg", msg);
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, codeId, type));
    }

    public static void reportRepeatShow(String codeId, String type, int repeatCount) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_show");
        params.put("ad_repeat_reason", "" + repeatCount);
        PageStater.onEvent("ohayoo_sdk_ad_repeat_click", fillCommonParams(params, codeId, type));
    }

    /**
     * The before and after cache checks differ only in ad_cache_check_type, which is "0" here and
     * "1" after. maxCacheNum is sent under ad_cache_check_time in both.
     */
    public static void reportCacheCheckBefore(String codeId, String type, int maxCacheNum) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_sdk_cache_check");
        params.put("ad_cache_check_time", "" + maxCacheNum);
        params.put("ad_cache_check_type", "0");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, codeId, type));
    }


    public static void reportCacheCheckAfter(String codeId, String type, int maxCacheNum) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_sdk_cache_check");
        params.put("ad_cache_check_time", "" + maxCacheNum);
        params.put("ad_cache_check_type", "1");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, codeId, type));
    }

    public static void reportParamCheckFailure(String codeId, String type, String code, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_param_check");
        params.put("ad_err_code", code);
        params.put("ad_err_msg", msg);
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, codeId, type));
    }

    public static void reportSdkLoadFailure(String codeId, String type, String code, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_sdk_load_failure");
        params.put("ad_err_code", code);
        params.put("ad_err_msg", msg);
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, codeId, type));
    }

    /**
     * All three reward values are passed through as strings exactly as given. No conversion or
     * check is applied.
     */
    public static void reportRewarded(String codeId, String type, String rewardName, String rewardAmount, String rewardVerify) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_rewarded");
        params.put("unit_ad_reward_name", rewardName);
        params.put("unit_ad_reward_amount", rewardAmount);
        params.put("unit_ad_reward_verified", rewardVerify);
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, codeId, type));
    }

    /**
     * The common fields describe the original codeId, and the replacement goes in unit_ad_id_new.
     * A null replacement becomes the text "null" through string concatenation.
     */
    public static void reportCpsReplaceRitId(String codeId, String newCodeId, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_sdk_cps_replace_rit_id");
        params.put("unit_ad_id_new", "" + newCodeId);
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, codeId, type));
    }

    public static void reportLoadNoCache(String codeId, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_sdk_load_no_cache");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, codeId, type));
    }

    public static void reportRequestNoCache(String codeId, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_sdk_request_no_cache");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, codeId, type));
    }

    public static void reportLoadResult(String codeId, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_sdk_load_result");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, codeId, type));
    }

    public static void reportLoadTimeout(String codeId, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_sdk_load_timeout");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, codeId, type));
    }

    public static void reportGmPackage(String codeId, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_sdk_gm_package");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, codeId, type));
    }

    public static void reportSkipCoupon(String codeId, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_sdk_use_skip_coupon");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, codeId, type));

    }

    /**
     * This is the shared body of the one-line report methods below. PageStater receives the action
     * name plus the common fields, on the main event.
     */
    private static void reportEvent(String actionName, String codeId, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", actionName);
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(params, codeId, type));
    }

    /**
     * Same as reportEvent but sent on the repeat-click event, with no repeat count.
     */
    private static void reportRepeatEvent(String actionName, String codeId, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", actionName);
        PageStater.onEvent("ohayoo_sdk_ad_repeat_click", fillCommonParams(params, codeId, type));
    }


    public static void reportClick(String codeId, String type) {
        reportEvent("ohayoo_ad_click", codeId, type);
    }

    public static void reportSkip(String codeId, String type) {
        reportEvent("ohayoo_ad_skip", codeId, type);
    }

    public static void reportClose(String codeId, String type) {
        reportEvent("ohayoo_ad_close", codeId, type);
    }

    public static void reportComplete(String codeId, String type) {
        reportEvent("ohayoo_ad_complete", codeId, type);
    }

    public static void reportLoadEvent(String codeId, String type) {
        reportRepeatEvent("ohayoo_ad_load", codeId, type);
    }


    /**
     * Sends the same action as reportShow on the repeat event. The ad wrappers call reportShow for
     * every show request, and call this as well when a request comes within 1000 ms of the
     * previous accepted one.
     */
    public static void reportShowEvent(String codeId, String type) {
        reportRepeatEvent("ohayoo_ad_show", codeId, type);
    }

    public static void reportLoad(String codeId, String type) {
        reportEvent("ohayoo_ad_load", codeId, type);
    }

    public static void reportShow(String codeId, String type) {
        reportEvent("ohayoo_ad_show", codeId, type);
    }

    public static void reportShowSuccess(String codeId, String type) {
        reportEvent("ohayoo_ad_show_success", codeId, type);
    }


    /**
     * SDK 错误码和提示文案

     -99997 未知错误
     -99996 SDK未初始化
     -99995 SDK初始化失败
     -99994 传入广告位id为空，
     -99993 传入广告位id为空且配置中原始、兜底广告位为空
     -99992 传入Activity为空，
     -99991 传入的Activity为空，获取栈顶Activity为空，
     -99990 all ad load failure
     -99989 diy ad show failure

     -99988 banner ad width or height is error;
     */
    public final static int ERR_AD_LOAD = -99999;
    /**
     * The codes descend one by one from -99999, so each failure gets a distinct negative value.
     * Only codes from -99997 downward have a paired message constant.
     */
    public final static int ERR_AD_SHOW = -99998;
    public final static int ERR_UNKNOWN = -99997;
    public final static String ERR_UNKNOWN_MSG = "未知错误";
    public final static int ERR_SDK_NOT_INIT = -99996;
    public final static String ERR_SDK_NOT_INIT_MSG = "SDK未初始化";
    public final static int ERR_SDK_INIT_FAILED = -99995;
    public final static String ERR_SDK_INIT_FAILED_MSG = "SDK初始化失败";
    public final static int ERR_AD_ID_EMPTY = -99994;
    public final static String ERR_AD_ID_EMPTY_MSG = "传入广告位ID为空";
    public final static int ERR_AD_ID_EMPTY_FALLBACK = -99993;
    public final static String ERR_AD_ID_EMPTY_FALLBACK_MSG = "传入广告位ID为空且配置中原始、兜底广告位为空";
    public final static int ERR_ACTIVITY_NULL = -99992;
    public final static String ERR_ACTIVITY_NULL_MSG = "传入Activity为空";
    public final static int ERR_TOP_ACTIVITY_NULL = -99991;
    public final static String ERR_TOP_ACTIVITY_NULL_MSG = "传入的Activity为空，获取栈顶Activity为空";
    public final static int ERR_ALL_LOAD_FAILED = -99990;
    public final static String ERR_ALL_LOAD_FAILED_MSG = "all ad load failure";
    public final static int ERR_DIY_SHOW_FAILED = -99989;
    public final static String ERR_DIY_SHOW_FAILED_MSG = "diy ad show failure";
    public final static int ERR_BANNER_SIZE = -99988;
    public final static String ERR_BANNER_SIZE_MSG = "banner ad width or height is error";


    /**
     * A code id equal to this key is classified as category 3 before any config lookup.
     */
    public static final String DIY_RIT_ID_KEY = "lg_diy_rit_id";

    /**
     * These strings are sent as unit_ad_type. Slot classification recognises only reward,
     * interstitialfull, banner and native; the others always land in category 4.
     */
    public static final String TYPE_REWARD = "reward";
    public static final String TYPE_FULL_SCREEN = "fullScreen";
    public static final String TYPE_SPLASH = "splash";
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_INTERSTITIAL_FULL = "interstitialfull";
    public static final String TYPE_NATIVE = "native";

    /**
     * Returns false for a null codeId or a null list. Otherwise it scans with exact string
     * equality, and null entries in the list never match.
     */
    private static boolean isInList(String codeId, List<String> list) {
        if (codeId == null || list == null) {
            return false;
        }
        for (String id : list) {
            if (codeId.equals(id)) {
                return true;
            }
        }
        return false;
    }
}
