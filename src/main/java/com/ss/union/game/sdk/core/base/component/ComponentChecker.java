package com.ss.union.game.sdk.core.base.component;

/**
 * Tells which optional modules the build holds, by looking for their entry class.
 */
public class ComponentChecker {

    static final String ACCOUNT_CLASS = "com.ss.union.game.sdk.core.base.account.LGAccountDataUtil";

    public static boolean isLoginSupported() {
        return ComponentUtils.hasClass(ACCOUNT_CLASS);
    }
}
