/*
 * Runs the privacy-consent step of startup: start() sends one GET for the privacy configuration,
 * and its handler stores protocol URLs and permission tips in PrivacyProtocolStore and passes the
 * whole data object to the service and ad config parsers. After a response, a consent already
 * saved in preferences finishes the task at once; otherwise the use_privacy_popup flag decides
 * between showing the dialog and finishing. A network error finishes without a dialog. Showing the
 * dialog needs a current Activity, so with none it waits for the next created one. Every path ends
 * in onPrivacyPassed, which calls finish() on the main thread.
 */
package com.ss.union.game.sdk.core.startup.task;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.CrossDiversionConfigManager;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.init.fragment.PrivacyPolicyFragment;
import com.ss.union.game.sdk.core.protocol.PrivacyProtocolStore;

import gamesdk.shared.lib.core.foundation.base.net.HttpClient;
import gamesdk.shared.lib.core.foundation.base.net.http.client.request.HttpRequest;
import gamesdk.shared.lib.core.foundation.base.net.http.client.request.HttpResponseHandler;
import gamesdk.shared.lib.core.foundation.base.net.http.client.response.HttpResponse;
import gamesdk.shared.base.lib.common.core.util.ActivityUtils;
import shared.base.android.game.sdk.lib.utils.AdThreadHelper;
import gamesdk.shared.lib.core.foundation.base.utils.DeviceInfo;
import com.ss.union.game.sdk.common.util.PreferenceStore;
import lg.union.game.sdk.common.base.utils.startup.StartupTask;
import lg.union.game.sdk.common.base.utils.trace.perf.PerfTracker;

import org.json.JSONObject;

/**
 * 隐私协议流程：
 * 请求隐私配置，用户未同意过且配置要求弹窗时弹出隐私弹窗，否则直接完成；
 * 不存在Activity时，等Activity创建后再弹窗。
 */
public class PrivacyPolicyInit extends StartupTask {

    /**
     * Single branch point once the config is known: true shows the dialog, which passes on its own
     * later, and false passes straight away; both paths end in finish().
     */
    private void dispatchPrivacyResult(boolean isUseDialog) {
        if (isUseDialog) {
            showPrivacyPolicy();
        } else {
            onPrivacyPassed();
        }
    }

    //请求隐私配置
    //请求是否显示隐私弹窗
    private void requestPrivacyConfig() {

        //检测：是否进入隐私检测
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.PRIVACY,
                "隐私弹窗调用，检测未通过", LGDetectionConstant.DetectionState.PASS);


        // The query carries platform, package, app version name and code, a fixed sdk_version and
        // the app id; the response is handled asynchronously, so start() returns before any branch
        // runs.
        HttpClient.get(CoreUrls.Privacy.URL_PRIVACY_POLICY_CONFIG)
                .addParam("device_platform", "android")
                .addParam("package", ConfigManager.PackageConfig.getPackageName())
                .addParam("version_name", DeviceInfo.getVersionName())
                .addNumberParam("version_code", DeviceInfo.getVersionCode())
                .addParam("sdk_version", "2742")
                .addParam("app_id", AppIdManager.lgAppID())
                .enqueue(new HttpResponseHandler() {
                    @Override
                    public void onNetError(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
                        super.onNetError(request, response);

                        // A failed request counts as no dialog and skips the stored-consent check,
                        // so the task finishes without asking the user.
                        dispatchPrivacyResult(false);

                    }

                    @Override
                    public void onNetSuccess(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
                        super.onNetSuccess(request, response);
                        // Stays false unless privacy_config supplies use_privacy_popup=true; if
                        // parsing throws after that assignment, the true value survives the catch
                        // below.
                        boolean isUseDialog = false;
                        try {
                            JSONObject dataJson = response.body.optJSONObject("data");
                            if (dataJson != null) {
                                JSONObject privacyConfigJson = dataJson.optJSONObject("privacy_config");
                                if (privacyConfigJson != null) {
                                    isUseDialog = privacyConfigJson.optBoolean("use_privacy_popup");
                                    // optString yields an empty string for a missing key and empty
                                    // values are skipped, so a response without a URL keeps the
                                    // one stored on an earlier launch.
                                    String userProtocolUrl = privacyConfigJson.optString("user_protocol");
                                    if (!TextUtils.isEmpty(userProtocolUrl)) {
                                        PrivacyProtocolStore.setUserProtocolUrl(userProtocolUrl);
                                    }
                                    String privacyProtocolUrl = privacyConfigJson.optString("privacy_protocol");
                                    if (!TextUtils.isEmpty(privacyProtocolUrl)) {
                                        PrivacyProtocolStore.setPrivacyProtocolUrl(privacyProtocolUrl);
                                    }
                                    String identifyProtocol = privacyConfigJson.optString("identify_protocol");
                                    if (!TextUtils.isEmpty(identifyProtocol)) {
                                        PrivacyProtocolStore.setIdentifyProtocolUrl(identifyProtocol);
                                    }
                                    // Unlike the URLs, this flag is always written: a response
                                    // lacking the key stores false, replacing an earlier true.
                                    PrivacyProtocolStore.setNewPersonalProtectProtocol(privacyConfigJson.optBoolean("is_new_personal_protect_protocol", false));
                                    JSONObject permissionTips = privacyConfigJson.optJSONObject("permission_texts");
                                    if (permissionTips != null) {
                                        String locationTip = permissionTips.optString("permission_location_tip");
                                        String phoneStateTip = permissionTips.optString("permission_phone_state_tip");
                                        String sdCardStateTip = permissionTips.optString("permission_external_storage_tip");

                                        if (!TextUtils.isEmpty(locationTip)) {
                                            PrivacyProtocolStore.setLocationTip(locationTip);
                                        }
                                        if (!TextUtils.isEmpty(phoneStateTip)) {
                                            PrivacyProtocolStore.setPhoneStateTip(phoneStateTip);
                                        }
                                        if (!TextUtils.isEmpty(sdCardStateTip)) {
                                            PrivacyProtocolStore.setExternalStorageTip(sdCardStateTip);
                                        }

                                    }
                                }
                                // These parsers see the whole data object and run even when
                                // privacy_config is absent; they are skipped only when data itself
                                // is missing.
                                SdkServiceConfig.getDefault().parse(dataJson);
                                ConfigManager.AdConfig.parse(dataJson);
                                LGOptAdConfigManager.getInstance().parse(dataJson);
                                CrossDiversionConfigManager.getInstance().parse(dataJson);
                            }
                        } catch (Throwable e) {
                            //ignore
                        }
                        //如果用户已经同意了隐私政策，将不弹窗，直接完成。
                        if (isPrivacyAgreed()) {
                            // Saved consent outranks the server flag: with use_privacy_popup=true
                            // and a stored agreement, the task still finishes without a dialog.
                            onPrivacyPassed();
                        } else {
                            dispatchPrivacyResult(isUseDialog);
                        }

                    }
                });
    }

    /**
     * The listener fires once: it removes itself before showing, so later Activity creations don't
     * open the dialog again, and showPrivacyPolicy re-checks the current Activity and can register
     * anew if none is found.
     */
    private void waitForActivity() {
        ActivityUtils.registerActivityLifecycleCallbacks(new ActivityUtils.ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                ActivityUtils.unregisterActivityLifecycleCallbacks(this);

                showPrivacyPolicy();
            }
        });
    }

    /**
     * Common exit of every path; finish() is posted to the main thread whatever thread the network
     * or fragment callback runs on.
     */
    private void onPrivacyPassed() {
        AdThreadHelper.post(new Runnable() {
            @Override
            public void run() {

                //检测：是否进入隐私检测
                LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.PRIVACY,
                        "隐私弹窗回调成功，检测未通过", LGDetectionConstant.DetectionState.PASS);

                finish();
            }
        });

    }

    /**
     * Reads the consent flag from the same preferences file PrivacyProtocolStore uses; any read
     * failure counts as not agreed, which leaves the choice to the server's popup flag.
     */
    private boolean isPrivacyAgreed() {
        boolean result = false;
        try {
            //唯一为true点为当前app已经同意过隐私协议
            result = PreferenceStore.getInstance("lg_init_config").getBoolean("key_is_agree_privacy_policy", false);
        } catch (Throwable e) {
            //ignore
        }
        return result;
    }

    @Override
    public void start() {
        requestPrivacyConfig();
    }

    /**
     * The Activity check runs on the calling thread while the fragment is shown on the main
     * thread; with no Activity yet, nothing is shown until waitForActivity fires.
     */
    public void showPrivacyPolicy() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            waitForActivity();
            return;
        }
        AdThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                // The CoreInit timer spans from showing the dialog to its onFinish callback, so it
                // includes the time the user spends on the dialog.
                PerfTracker.getInstance().begin("CoreInit");
                PrivacyPolicyFragment.show(new PrivacyPolicyFragment.Callback() {
                    @Override
                    public void onFinish() {
                        PerfTracker.getInstance().end("CoreInit");
                        onPrivacyPassed();
                    }
                });
            }
        });
    }

    @Override
    public String toString() {
        return "PrivacyPolicyInit";
    }
}
