package com.ss.union.game.sdk.core.applog;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import gamesdk.shared.common.core.base.lib.net.RequestFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts AppLog with the app's ids and hands its device ids, and every change of them, to the
 * SDK; the device id goes with every request.
 */
public class AppLogManager {
    private static final AppLogManager INSTANCE = new AppLogManager();

    private final List<AppLogIdUpdateListener> idUpdateListeners = new CopyOnWriteArrayList<>();

    private AppLogManager() {
        AppLog.addIdListener(new AppLog.IdListener() {
            @Override
            public void onIdChanged(String field, String value) {
                if ("did".equals(field)) {
                    // The backend knows the device by this id on every request.
                    RequestFactory.addCommonParam("device_id", value);
                }
                for (AppLogIdUpdateListener listener : idUpdateListeners) {
                    listener.onIdChanged(field, value);
                }
            }
        });
    }

    public static AppLogManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        AppLog.setHeaderInfo("channel", ConfigManager.AppConfig.appChannel());
        AppLog.start(context, AppIdManager.apAppID());
    }

    public void registerIdUpdateListener(AppLogIdUpdateListener listener) {
        if (listener != null) {
            idUpdateListeners.add(listener);
        }
    }

    public String getDid() {
        return AppLog.getDid();
    }

    public String getIid() {
        return AppLog.getIid();
    }

    public String getUserID() {
        return AppLog.getUserUniqueID();
    }
}
