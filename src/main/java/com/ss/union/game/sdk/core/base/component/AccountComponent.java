package com.ss.union.game.sdk.core.base.component;

import com.ss.union.game.sdk.common.util.log.LogUtil;

/**
 * Starts the account module when the build holds one; without it the SDK runs with user login
 * off.
 */
public class AccountComponent {

    public static void init() {
        if (!ComponentChecker.isLoginSupported()) {
            LogUtil.d("AccountComponent: no account module, user login off");
            return;
        }
        try {
            Class.forName(ComponentChecker.ACCOUNT_CLASS).getMethod("init").invoke(null);
        } catch (Throwable e) {
            LogUtil.d("AccountComponent: account init failed " + e);
        }
    }
}
