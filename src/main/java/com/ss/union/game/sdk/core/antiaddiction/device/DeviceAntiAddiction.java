package com.ss.union.game.sdk.core.antiaddiction.device;

import android.app.Activity;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionInfo;
import com.ss.union.game.sdk.core.antiAddiction.callback.IAntiCallBack;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionResultCallback;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;
import com.ss.union.game.sdk.core.antiaddiction.base.AntiAddictionBase;
import com.ss.union.game.sdk.core.antiaddiction.cache.AntiAddictionCache;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.ab_config.SDKAbConfigManager;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.AbConfigEntity;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.ExperimentStatus;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.ExperimentType;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.Group;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.third.OauthManager;
import com.ss.union.game.sdk.core.base.third.callback.DyAuthSelectCallback;
import com.ss.union.game.sdk.core.base.third.callback.DyRealNameCallback;
import com.ss.union.game.sdk.core.base.third.entity.DyRealNameEntity;
import com.ss.union.game.sdk.core.base.third.report.DyRealNameReport;
import com.ss.union.game.sdk.core.base.third.ui.DyQuickAuthSelectFragment;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;
import com.ss.union.game.sdk.core.cloud.config.CrossDiversionCallbackHelper;
import com.ss.union.game.sdk.core.devkit.LogUtils;
import com.ss.union.game.sdk.core.realName.RealNameManager;
import com.ss.union.game.sdk.core.realName.RealNameResultDispatcher;
import com.ss.union.game.sdk.core.realName.cache.RealNameCache;
import com.ss.union.game.sdk.core.realName.callback.CheckDeviceRealNameCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameReminderCallback;
import com.ss.union.game.sdk.core.realName.entity.CheckDeviceRealNameInfo;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;
import com.ss.union.game.sdk.core.realName.event.RealNameEvents;
import com.ss.union.game.sdk.core.realName.fragment.RealNameReminderFragment;
import com.ss.union.game.sdk.core.realName.state.AdultState;

import gamesdk.shared.base.lib.common.core.net.NetClient;
import gamesdk.shared.base.lib.common.core.net.http.api.request.JsonRequest;
import shared.base.android.game.sdk.lib.net.http.core.request.NetCallback;
import shared.base.android.game.sdk.lib.net.http.core.response.NetResponse;
import gamesdk.shared.base.lib.common.core.util.ActivityUtils;
import shared.base.android.game.sdk.lib.utils.AdThreadHelper;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Device anti-addiction flow. It fetches the real-name state and may prompt for real-name or
 * Douyin auth. Then it fetches the remaining play time and either starts the countdown or shows
 * the block dialog. Every registered callback gets 0 when the SDK is not initialised, 1 when the
 * player passes and 2 when blocked.
 */
public class DeviceAntiAddiction extends AntiAddictionBase implements IAntiCallBack {
    private static final String TAG = "AntiAdditionDevice";
    /**
     * Keeps the automatic real-name window to at most one showing per instance. Closing the
     * link-tips window also sets it, so that path skips the auto prompt.
     */
    private boolean hasShownRealNameWindow = false;
    /**
     * Callbacks are only ever added, never removed, so each result goes to every callback
     * registered so far.
     */
    private List<LGAntiAddictionResultCallback> callbacks = new LinkedList<>();

    @Override
    public void onAntiAddictionStart() {
        LogUtils.logAddictionDevice("antiAddictionStart");
        // 检查设备防沉迷
        updateDeviceAntiAddiction();
    }

    private void updateDeviceAntiAddiction() {
        // Exits early only when the SDK is not initialised, at least one callback is registered
        // and device anti-addiction is active. It then reports 0 and skips every check. With no
        // callbacks the flow continues even if the SDK is not initialised.
        if (!LGSDKCore.isSdkInitSuccess() && !isListEmpty(callbacks) && ConfigManager.AppConfig.isActiveDeviceAntiaddiction()) {
            for (LGAntiAddictionResultCallback callback : callbacks) {
                callback.onTriggerAntiAddictionResult(0);
            }
            LogUtils.logAddictionDevice("updateDeviceAntiAddiction : sdk not init");
            return;
        }
        // A failed fetch falls through to the check with whatever real-name state is already
        // cached.
        RealNameManager.fetchDeviceRealName(new CheckDeviceRealNameCallback() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                LogUtils.logAddictionDevice("updateDeviceAntiAddiction error , errorCode = " + errorCode + " , errorMsg = " + errorMsg);
                checkDeviceAntiAddiction();
            }

            @Override
            public void onSuccess(CheckDeviceRealNameInfo result) {
                boolean isRealNameValid = result.is_identify_validated;
                boolean isAdult = result.is_adult;
                LogUtils.logAddictionDevice("updateDeviceAntiAddiction success , isRealNameValid = " + isRealNameValid + " , isAdult = " + isAdult);
                // 缓存实名和成年状态
                RealNameCache.DeviceState.setRealNameValid(isRealNameValid);
                RealNameCache.DeviceState.setAdult(isAdult);
                // Cache and AdultState are written before any branch, so every later check reads
                // the fresh values.
                AdultState.update(isAdult);
                if (result.show_link_tips) {// 显示绑定窗口
                    RealNameEvents.onLinkTipsShow(isAdult);
                    // The identify source only chooses which event is logged; the reminder window
                    // is shown either way.
                    if (result.identify_source == CheckDeviceRealNameInfo.DOU_YIN_REAL_NAME_CONNECTION) {
                        RealNameEvents.onDouYinConnection();
                    } else if (result.identify_source == CheckDeviceRealNameInfo.OHAYOO_REAL_NAME_CONNECTION) {
                        RealNameEvents.onAccountConnection();
                    }
                    RealNameReminderFragment.show(result.link_tips, new LGRealNameReminderCallback() {// 绑定窗口被关闭
                        @Override
                        public void close() {
                            // Marks the real-name window as shown, so the check that follows does
                            // not prompt again after this reminder.
                            hasShownRealNameWindow = true;
                            checkDeviceAntiAddiction();
                        }
                    });
                } else if (isRealNameValid) {
                    checkDeviceAntiAddiction();
                } else {
                    // Not validated, so the Douyin experiment decides. Group A shows the Douyin
                    // prompt and group B goes straight to the check. Any other group also shows
                    // the prompt but reports neither group. If the experiment is not open, go
                    // straight to the check.
                    AbConfigEntity abConfigEntity = SDKAbConfigManager.getInstance().getAbConfig(ExperimentType.DY_REAL_NAME_EXPERIMENT);
                    if (abConfigEntity.status == ExperimentStatus.OPEN) {
                        Group groupName = abConfigEntity.group_name;
                        if (Group.A == groupName) {// 看实验组
                            // 走到这里说明未实名 上报 抖音快捷授权托底弹窗展示
                            showDouYinAuth();
                            DyRealNameReport.reportExperimentGroup();
                        } else if (Group.B == groupName) {
                            // 走到这里说明未实名， 不展示抖音快捷授权托底弹窗
                            checkDeviceAntiAddiction();
                            DyRealNameReport.reportControlGroup();
                        } else {
                            showDouYinAuth();
                        }
                    } else {
                        checkDeviceAntiAddiction();
                    }

                }
            }
        });
    }

    private void notifyPassed() {
        if (callbacks != null && !callbacks.isEmpty()) {
            for (LGAntiAddictionResultCallback callback : callbacks) {
                callback.onTriggerAntiAddictionResult(1);
            }
        }
    }

    private boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    private void showDouYinAuth() {
        // Needs an Activity for the support check and the auth call. If Douyin auth is
        // unsupported, go straight to the check.
        ActivityUtils.runOnActivity(new ActivityUtils.ActivityRunnable() {
            @Override
            public void run(Activity activity) {
                if (OauthManager.init().isSupportDouYinAuthorization(activity)) {// 展示抖音托底弹窗

                    RealNameEvents.onDyAuthSelectShow();
                    DyQuickAuthSelectFragment.show(CrossDiversionCallbackHelper.Settings.RealName.DyQuickAuth.getConfig(), new DyAuthSelectCallback() {
                        @Override
                        public void noUseDyAuth() { // 不使用抖音快捷授权按钮点击
                            checkDeviceAntiAddiction();
                        }

                        @Override
                        public void useDyAuth() {// 抖音快捷授权按钮点击
                            OauthManager.init().dyRealName(activity, null, null, new DyRealNameCallback() {
                                @Override
                                public void onFail(int code, String message) {
                                    LogCoreUtils.logDyAuthorization("device dyRealName onFail code = " + code + "---message = " + message);
                                    // The failure path continues through AdThreadHelper. The
                                    // success path continues on the calling thread.
                                    AdThreadHelper.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            checkDeviceAntiAddiction();
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(DyRealNameEntity entity) {
                                    // The Douyin result replaces the cached device state before
                                    // the check reads it.
                                    RealNameCache.DeviceState.setRealNameValid(entity.has_identify_validated);
                                    RealNameCache.DeviceState.setAdult(entity.is_adult);
                                    AdultState.update(entity.is_adult);
                                    RealNameResultDispatcher.getInstance().dispatch(entity.has_identify_validated, entity.is_adult, null);
                                    checkDeviceAntiAddiction();
                                }
                            });
                        }
                    });
                }  else {
                    checkDeviceAntiAddiction();
                }
            }
        });
    }

    /**
     * 检查设备防沉迷，未实名时自动展示实名弹窗
     */
    private void checkDeviceAntiAddiction() {
        LogUtils.logAddictionDevice("checkDeviceAntiAddiction start");
        // Reads only cached state, so callers must update RealNameCache before calling this.
        boolean isRealNameValid = RealNameCache.DeviceState.isRealNameValid();
        boolean isAdult = RealNameCache.DeviceState.isAdult();
        if (isRealNameValid && isAdult) {
            // 已实名成年
            LogUtils.logAddictionDevice("checkDeviceAntiAddiction user is adult");
            notifyPassed();
            return;
        }

        // Auto prompt only when not validated, enabled in settings and not shown before. The flag
        // is set before showing, so re-entry cannot show it twice.
        if (!isRealNameValid && CrossDiversionCallbackHelper.Settings.RealName.Device.isAutoShowEnabled() && !hasShownRealNameWindow) {
            LogUtils.logAddictionDevice("checkDeviceAntiAddiction show real name auto");
            hasShownRealNameWindow = true;
            RealNameManager.showRealNameWindow(100, new LGRealNameCallback() {
                @Override
                public void onFail(int errorCode, String errorMsg) {
                    updateAntiAddictionTime();
                }

                @Override
                public void onSuccess(boolean isRealNameValid, boolean isAdult, LGRealNameRewardInfo rewardUser) {
                    LogUtils.logAddictionDevice("checkDeviceAntiAddiction show real name auto success isRealNameValid = " + isRealNameValid + " , isAdult = " + isAdult);
                    // A failed or non-adult result continues to the play-time check.
                    if (isRealNameValid && isAdult) {
                        notifyPassed();
                        return;
                    }
                    updateAntiAddictionTime();
                }
            });
        } else {
            updateAntiAddictionTime();
        }
    }

    /**
     * Fetches the remaining time for this device. On a network error the cached info is kept,
     * stamped with the current time in epoch seconds and the current device id, so the check runs
     * on cached values.
     */
    private void updateAntiAddictionTime() {
        LogUtils.logAddictionDevice("updateAntiAddictionTime start");
        NetClient.request(CoreUrls.RealName.URL_GET_ANTI_ADDICTION_INFO)
                .param("type", "DEVICE")
                .param("app_id", AppIdManager.lgAppID())
                .send(new NetCallback<JSONObject, JsonRequest>() {
                    @Override
                    public void onNetError(JsonRequest request, NetResponse<JSONObject, JsonRequest> error) {
                        super.onNetError(request, error);
                        LogUtils.logAddictionDevice("updateAntiAddictionTime error code = " + error.getCode() + " msg = " + error.getMessage());
                        AntiAddictionInfo info = AntiAddictionCache.DeviceCache.get();
                        info.updateTime = System.currentTimeMillis() / 1000;
                        info.deviceId = AppLogManager.getInstance().getDid();
                        AntiAddictionCache.DeviceCache.update(info);
                        checkAntiAddictionTime();

                    }

                    @Override
                    public void onNetSuccess(JsonRequest request, NetResponse<JSONObject, JsonRequest> response) {
                        super.onNetSuccess(request, response);
                        AntiAddictionInfo info = new AntiAddictionInfo();
                        info.parse(response.data, response.extra, AppLogManager.getInstance().getDid());
                        AntiAddictionCache.DeviceCache.update(info);
                        LogUtils.logAddictionDevice("updateAntiAddictionTime success remainingTime = " + info.remainingTime);
                        checkAntiAddictionTime();
                    }
                });
    }

    /**
     * 检查防沉迷时间
     */
    private void checkAntiAddictionTime() {
        LogUtils.logAddictionDevice("checkAntiAddictionTime");
        AntiAddictionInfo info = AntiAddictionCache.DeviceCache.get();
        // A server-side minor limit blocks at once, whatever the real-name state.
        if (info.isInMinorLimit) {
            LogUtils.logAddictionDevice("isInMinorLimit = true, show AntiAddictionFragment");
            showAntiAddictionFragment();
            return;
        }
        checkTeenageAntiAddiction();
    }

    /**
     * 检查未成年防沉迷
     */
    private void checkTeenageAntiAddiction() {
        if (RealNameCache.DeviceState.isRealNameValid()) {
            if (RealNameCache.DeviceState.isAdult()) {
                LogUtils.logAddictionDevice("checkTeenageAntiAddiction is Adult");
                notifyPassed();
            } else {
                // The cache holds minutes and the countdown takes seconds, e.g. 30 min gives 1800
                // s. Exactly zero blocks; any other value starts the countdown.
                int remainingTime = AntiAddictionCache.DeviceCache.getRemainingMinutes() * 60;
                // 已实名未成年
                if (remainingTime == 0) {
                    LogUtils.logAddictionDevice("checkTeenageAntiAddiction is no Adult, remainingTime==0");
                    showAntiAddictionFragment();
                } else {
                    LogUtils.logAddictionDevice("checkTeenageAntiAddiction is no Adult, remainingTime = " + remainingTime);
                    startAntiAddiction(remainingTime);
                    notifyPassed();
                }
            }

        } else {
            int remainingTime = AntiAddictionCache.DeviceCache.getRemainingMinutes() * 60;
            if (remainingTime == 0) {// 没有剩余时间的时候展示实名弹窗
                // Unverified with no time left: offer real-name once, then block.
                if (hasShownRealNameWindow) {// 实名已展示过，直接展示防沉迷弹窗
                    showAntiAddictionFragment();
                } else {// 实名没展示过就先展示
                    hasShownRealNameWindow = true;
                    RealNameManager.showRealNameWindow(105, new LGRealNameCallback() {
                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            showAntiAddictionFragment();
                        }

                        @Override
                        public void onSuccess(boolean isRealNameValid, boolean isAdult, LGRealNameRewardInfo rewardUser) {
                            // Re-runs this check, which reads the cache again.
                            // hasShownRealNameWindow is now true, so a second zero-time pass
                            // blocks instead of prompting.
                            checkTeenageAntiAddiction();
                        }
                    });
                }
            } else {// 有剩余时间直接倒计时
                // Unverified players with time left are counted down the same way as minors.
                startAntiAddiction(remainingTime);
                notifyPassed();
            }
        }

    }

    /**
     * 展示防沉迷弹窗
     */
    private void showAntiAddictionFragment() {
        // The dialog is shown before the callbacks receive 2.
        AntiAddictionFragment.show();
        if (callbacks != null && !callbacks.isEmpty()) {
            for (LGAntiAddictionResultCallback callback : callbacks) {
                callback.onTriggerAntiAddictionResult(2);
            }

        }
    }

    @Override
    protected void onAntiAddictionExpired() {
        // A player cached as a validated adult when the countdown runs out is not blocked.
        if(RealNameCache.DeviceState.isRealNameValid() && RealNameCache.DeviceState.isAdult()){
            return;
        }
        showAntiAddictionFragment();
        //清空防沉迷时间
        AntiAddictionCache.DeviceCache.clearTime();
    }

    @Override
    public void setLGAntiAddictionGlobalCallback(LGAntiAddictionResultCallback antiAddictionResultCallback) {
        // Null is ignored. The same callback added twice is notified twice.
        if (antiAddictionResultCallback != null) {
            callbacks.add(antiAddictionResultCallback);
        }
    }

}
