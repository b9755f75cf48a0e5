/*
 * Singleton punishment service. requestPunishmentInfoWithRoleId asks PunishRequest for punishment
 * info. On success it picks the entry with id 2002, or else 2001, and shows its dialog text in
 * PunishFragment; the full list reaches checkCallback only when that dialog is clicked. With
 * neither id present, the list goes straight to checkCallback. Failures are forwarded to
 * checkCallback, and reporting passes through to PunishRequest. checkCallback is one shared field,
 * so the last setPunishmentCallback wins and receives results from every request.
 */
package com.ss.union.game.sdk.core.base.punish.impl;

import android.view.View;

import com.ss.union.game.sdk.core.base.punish.PunishRequest;
import com.ss.union.game.sdk.core.base.punish.callback.LGCheckPunishCallback;
import com.ss.union.game.sdk.core.base.punish.callback.LGReportPunishCallback;
import com.ss.union.game.sdk.core.base.punish.entity.LGPunishResultEnum;
import com.ss.union.game.sdk.core.base.punish.entity.PunishInfo;
import com.ss.union.game.sdk.core.base.punish.entity.PunishInfoList;
import com.ss.union.game.sdk.core.base.punish.in.IGPService;
import com.ss.union.game.sdk.core.base.punish.ui.PunishFragment;

import com.ss.union.game.sdk.core.devkit.LogUtils;
import com.ss.union.game.sdk.common.util.log.LogUtil;

import java.util.List;

/**
 * 处罚信息查询&上报处罚信息
 */
public class GPServiceImpl implements IGPService {
    private static final String TAG = "PunishTAG";

    /**
     * Holder-class singleton: the instance is created on the first call, with initialization
     * guarded by the JVM's class loading.
     */
    public static GPServiceImpl getGPService() {
        return GPServiceHolder.INSTANCE;
    }

    private static class GPServiceHolder {
        private static final GPServiceImpl INSTANCE = new GPServiceImpl();
    }

    /**
     * Shared by all requests and possibly null; on a null callback, results and failures are
     * dropped, and only the no-dialog path logs it.
     */
    private LGCheckPunishCallback checkCallback;

    /**
     * 设置处罚回调
     * @param callback
     */
    @Override
    public void setPunishmentCallback(LGCheckPunishCallback callback) {
        checkCallback = callback;
    }

    /**
     * 查询处罚信息
     * @param roleId 角色id
     */
    @Override
    public void requestPunishmentInfoWithRoleId(String roleId) {
        PunishRequest.checkPunish(roleId, new LGCheckPunishCallback() {
            @Override
            public void onSuccess(PunishInfoList punishInfoList) {

                handlePunishList(punishInfoList);
            }

            @Override
            public void onFail(int errcode, String errmsg) {
                if (checkCallback != null) {
                    checkCallback.onFail(errcode, errmsg);
                }
            }
        });
    }

    /**
     * Example: ids [2001, 2002] pick 2002, ids [2001] pick 2001, and an empty list shows no
     * dialog. When several entries share an id, the last one in list order is kept.
     */
    private void handlePunishList(final PunishInfoList punishInfoList) {
        List<PunishInfo> list = punishInfoList.infoList;
        PunishInfo info2002 = null;
        PunishInfo info2001 = null;
        if (list.size() == 0) {
            LogUtils.log("punishInfoList is empty...");
        } else {
            for (PunishInfo info : list) {
                if (2002 == info.punish_info_id) {
                    info2002 = info;
                }
                if (2001 == info.punish_info_id) {
                    info2001 = info;
                }
            }
        }
        PunishInfo punishInfo = null;
        /* 2002优先级比2001高 */
        if (info2002 != null) {
            punishInfo = info2002;
        } else {
            punishInfo = info2001;
        }
        if (punishInfo != null) {
            PunishFragment.show(punishInfo.dialog_tips, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback is read at click time, not when the dialog is shown, so setting
                    // it while the dialog is open still delivers the list.
                    if (checkCallback != null) {
                        LogUtil.e(TAG,"punishFragment confirmBtn is onClick");
                        checkCallback.onSuccess(punishInfoList);
                    }
                }
            });
        } else {
            if (checkCallback != null) {
                checkCallback.onSuccess(punishInfoList);
            } else {
                LogUtils.log("callback is null...");
            }
        }
    }

    /**
     * 上报处罚结果
     * @param punishInfoId 处罚内容id
     * @param lgPunishResultEnum 处罚结果
     * @param callback 上报结果回调
     */
    @Override
    public void reportPunishmentEvent(int punishInfoId, LGPunishResultEnum lgPunishResultEnum, LGReportPunishCallback callback) {
        // The report callback goes straight to PunishRequest and does not touch checkCallback.
        PunishRequest.reportPunishResult(punishInfoId, lgPunishResultEnum, callback);
    }
}
