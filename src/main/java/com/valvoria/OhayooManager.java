/*
 * Connects the game SDK to native code through one shared instance. That instance sets up the SDK,
 * passes init, real-name and anti-addiction results to the static native methods, and handles a
 * single rewarded video ad. init must run first, because it stores the activity and code id that
 * loading, showing and exit use. The ad's state is kept in loading, adCached and mTTRewardVideoAd.
 * loadRewardAd2 sets them, the SDK callbacks update them, and showRewardAd reads them to decide
 * between failing, reloading and showing.
 */
package com.valvoria;

import android.app.Activity;
import android.content.res.Configuration;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.applog.header.AppLogHeaderHelper;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.personalProtection.LGPersonalWindowCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OhayooManager {
    static OhayooManager instance;
    private Activity activity;
    private String codeId;
    // 激励视频广告对象
    private LGMediationAdRewardVideoAd mTTRewardVideoAd = null;
    /**
     * Time of the last load request that was accepted. It is null until the first load, so the
     * first request is never throttled.
     */
    private Date lastRequestTime = null;
    /**
     * True from the start of a load until the SDK reports an error, a load or a cache. While it is
     * set, showRewardAd reports code 1.
     */
    private boolean loading = false;
    private boolean adCached = false;
    private static final String SEPARATOR = "!!!";


    private OhayooManager() {
    }


    /**
     * Creates the instance lazily, checking again under the class lock so that two threads racing
     * past the first check still build only one.
     */
    public static OhayooManager getInstance() {
        if (instance == null) {
            synchronized (OhayooManager.class) {
                if (instance == null) {
                    instance = new OhayooManager();
                }
            }
        }
        return instance;
    }

    // 防沉迷
    public static native void nativeOnAntiAddiction();

    // 实名回调
    public static native void nativeOnRealNameSuccess(boolean isRealName, boolean isAdult);

    /**
     * Error codes from the native failure methods come straight from the SDK's onFail and
     * onInitFailed callbacks.
     */
    public static native void nativeOnRealNameFail(int errorCode);

    // SDK初始化结果
    public static native void nativeOnSDKInitSuccess();

    public static native void nativeOnSDKInitFail(int errorCode);

    // 广告
    public static native void nativeOnAdFail(int errorCode);

    /**
     * showRewardAd calls nativeOnAdFail with only two codes: 1 while a load is running, and 2 when
     * there is no cached ad or the show fails.
     */
    public static native void nativeOnAdClosed();

    public void noOp() {

    }

    // 检查是否实名，
    private void checkRealName() {
        // The device check reports through the same native methods as the global real-name
        // callback, so native code gets the same calls from either source.
        LGSDKDevKit.getRealNameManager().fetchDeviceRealName(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealname, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
                nativeOnRealNameSuccess(isRealname, isAdult);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                nativeOnRealNameFail(errorCode);
            }
        });
    }


    /**
     * 带参的初始化方法
     */
    public void init(Activity activity, String codeId) {
        this.codeId = codeId;
        this.activity = activity;
        // 防沉迷
        LGSDKDevKit.getRealNameManager().setAntiAddictionGlobalCallback(new LGAntiAddictionGlobalCallback() {
            @Override
            public void onTriggerAntiAddiction() {
                // 防沉迷
                nativeOnAntiAddiction();
            }
        });

        // 实名回调
        LGSDKDevKit.getRealNameManager().setGlobalRealNameAuthCallback(new LGRealNameCallback() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                nativeOnRealNameFail(errorCode);
            }

            @Override
            public void onSuccess(boolean isRealname, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
                nativeOnRealNameSuccess(isRealname, isAdult);
            }
        });
        LGSDKCore.init(this.activity, new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String did, String iid, String ssid, String userUniqueId) {
                // SDK初始化成功回调
                nativeOnSDKInitSuccess();
                // The real-name check runs only after init succeeds, after native code has been
                // told about it.
                checkRealName();
            }

            @Override
            public void onInitFailed(int errorCode, String errorMsg) {
                // Error code -2 returns without any native call, so for that code native code
                // hears neither success nor failure.
                if (errorCode == -2) return;
                nativeOnSDKInitFail(errorCode);
            }
        });
    }

    /**
     * 加载广告
     *
     * @param showIfReady 是否在缓存成功后直接展示
     */
    public void loadRewardAd2(boolean showIfReady) {
        // 防止频繁点击
        Date date = new Date();
        if (lastRequestTime != null) {
            // The gap is counted in whole seconds. A request 4.9 s after the last one gives 4900 /
            // 1000 = 4 and is dropped, while one at 5.0 s gives 5 and goes ahead. Math.abs treats
            // a clock that moved backward the same way.
            long diff = (date.getTime() - lastRequestTime.getTime()) / 1000;
            if (Math.abs(diff) < 5) {
                return;
            }
        }
        // The time is updated only for requests that are accepted, so dropped calls don't push the
        // five-second window further out.
        lastRequestTime = new Date();

        // Clearing adCached makes showRewardAd treat the old ad as unusable until the new load
        // reaches the cached callback.
        this.adCached = false;
        this.loading = true;

        LGMediationAdRewardVideoAdDTO mediationAdRewardVideoAdDTO = new LGMediationAdRewardVideoAdDTO();
        mediationAdRewardVideoAdDTO.context = this.activity;
        mediationAdRewardVideoAdDTO.codeID = this.codeId;
        mediationAdRewardVideoAdDTO.videoPlayOrientation = Configuration.ORIENTATION_PORTRAIT;
        mediationAdRewardVideoAdDTO.isPopDownLoadWindow = true;
        LGAdManager.getMediationAdService().loadRewardAd(this.activity, mediationAdRewardVideoAdDTO, new LGMediationAdService.MediationRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // An error clears only loading. adCached stays false, so the next showRewardAd
                // call reports 2 and starts another load.
                OhayooManager.this.loading = false;
            }

            @Override
            public void onRewardVideoCached(LGMediationAdRewardVideoAd mediationAdRewardVideoAd) {
                // Only the cached callback marks the ad as showable. onRewardVideoAdLoad stores
                // the ad but leaves adCached false.
                OhayooManager.this.loading = false;
                OhayooManager.this.mTTRewardVideoAd = mediationAdRewardVideoAd;
                OhayooManager.this.adCached = true;
                if (showIfReady) {
                    // This goes through getInstance, which is the same shared object, so the usual
                    // show checks apply to the ad that has just been cached.
                    OhayooManager.getInstance().showRewardAd();
                }
            }

            @Override
            public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd mediationAdRewardVideoAd) {
                OhayooManager.this.loading = false;
                OhayooManager.this.mTTRewardVideoAd = mediationAdRewardVideoAd;
            }
        });
    }


    public void preload() {

        // Loads without showing. A preload within five seconds of another load request does
        // nothing.
        this.loadRewardAd2(false);
    }


    public void setChannel(String channel) {
        // The channel is written into the AppLog header through the SDK helper.
        AppLogHeaderHelper.setChannel(channel);
    }

    /**
     * 打开隐私配置页面
     */
    public void openPrivacySettings() {
        LGSDKDevKit.getPersonalProtectionService().openPersonalPrivacySettingWindow(new LGPersonalWindowCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onClose() {

            }
        });
    }

    /**
     * 退出
     */
    public void exit() {
        // Needs init to have run, because activity is null until then. The process is ended after
        // the activity has been finished.
        this.activity.finish();
        System.exit(0);
    }


    public void reportEvent(String eventName, String paramsJson) {
        try {
            // paramsJson must be a JSON object string; invalid JSON is printed and the event is
            // dropped.
            AppLog.onEventV3(eventName, new JSONObject(paramsJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 展示奖励
     */
    public void showRewardAd() {
        // A running load always gives code 1 and starts no new load.
        if (this.loading) {
            // 广告加载中
            nativeOnAdFail(1);
            return;
        }
        if (!this.adCached || this.mTTRewardVideoAd == null) {
            // Code 2 is reported before the reload starts. The reload passes false, so the caller
            // has to call again to show the ad, and the reload itself can be dropped by the
            // five-second throttle.
            nativeOnAdFail(2);
            // 广告加载失败
            this.loadRewardAd2(false);
            return;
        }
        // adCached stays true after a callback clears the ad, so a cleared ad is checked above; a
        // later call with an unready ad returns without any native callback until the next load.
        if (this.mTTRewardVideoAd != null && this.mTTRewardVideoAd.isReady()) {
            // A new callback is set on every show, so the ad held at that moment is the one each
            // ending callback clears.
            this.mTTRewardVideoAd.setInteractionCallback(new LGMediationAdRewardVideoAd.InteractionCallback() {


                @Override
                public void onRewardedAdShow() {

                }

                @Override
                public void onRewardClick() {

                }

                @Override
                public void onVideoComplete() {
                    // Completing, verifying, skipping or a video error only drop the ad. No reload
                    // starts, so the next show reports 2 and loads then.
                    OhayooManager.this.mTTRewardVideoAd = null;
                }

                @Override
                public void onVideoError() {
                    OhayooManager.this.mTTRewardVideoAd = null;
                }

                @Override
                public void onRewardVerify(boolean verify, float score, String extraInfo) {
                    OhayooManager.this.mTTRewardVideoAd = null;
                }

                @Override
                public void onRewardedAdClosed() {
                    // Closing and a failed show notify native code and start a new load; the
                    // other ending callbacks just drop the ad.
                    OhayooManager.this.mTTRewardVideoAd = null;
                    nativeOnAdClosed();
                    // 重新加载视频
                    OhayooManager.this.loadRewardAd2(false);
                }

                @Override
                public void onRewardedAdShowFail(int errCode, String errMsg) {
                    OhayooManager.this.mTTRewardVideoAd = null;
                    nativeOnAdFail(2);
                    OhayooManager.this.loadRewardAd2(false);
                }

                @Override
                public void onSkippedVideo() {
                    OhayooManager.this.mTTRewardVideoAd = null;
                }
            });
            // Shows the ad on the activity stored by init.
            this.mTTRewardVideoAd.showRewardAd(this.activity);
        }
    }
}
