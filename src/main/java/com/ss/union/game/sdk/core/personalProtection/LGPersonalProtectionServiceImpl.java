/*
 * Opens the personal-protection settings page: it reads the page URL from remote settings, stops
 * with a log entry and a toast when none is set, and otherwise tells the callback the window is
 * showing and hands the URL and callback to PersonalProtectionFragment. The service itself is a
 * lazy singleton built with double-checked locking.
 */
package com.ss.union.game.sdk.core.personalProtection;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.announcement.impl.AnnouncementServiceImpl;
import com.ss.union.game.sdk.core.devkit.LogUtils;
import com.ss.union.game.sdk.core.cloud.config.CrossDiversionCallbackHelper;

import com.ss.union.game.sdk.common.util.ToastManager;

public class LGPersonalProtectionServiceImpl implements LGPersonalProtectionService {
    /**
     * Volatile so that a thread passing the unlocked null check never sees a partly constructed
     * instance.
     */
    private volatile static LGPersonalProtectionServiceImpl instance;

    private LGPersonalProtectionServiceImpl() {
    }

    public static LGPersonalProtectionServiceImpl getInstance() {
        if (instance == null) {
            // Locks on AnnouncementServiceImpl's class object, so this shares a monitor with any
            // code locking on that class.
            synchronized (AnnouncementServiceImpl.class) {
                if (instance == null) {
                    instance = new LGPersonalProtectionServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void openPersonalPrivacySettingWindow(LGPersonalWindowCallback callback) {
        String personalProtectionUrl = CrossDiversionCallbackHelper.SdkConfigStore.personalProtectionUrl.get();
        if (TextUtils.isEmpty(personalProtectionUrl)) {
            LogUtils.logPersonalProtection("personalProtectionUrl == null");
            ToastManager.getInstance().show("personalProtectionUrl == null");
            return;
        }
        if (callback != null) {
            // onShow fires before the fragment is shown; a null callback is skipped here and
            // passed on as null.
            callback.onShow();
        }
        PersonalProtectionFragment.show(personalProtectionUrl, callback);
    }
}
