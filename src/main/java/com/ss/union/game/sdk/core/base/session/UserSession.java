package com.ss.union.game.sdk.core.base.session;

/**
 * The signed-in account. This build holds no account component (ComponentChecker reports login
 * unsupported), so nobody is ever signed in and every value is null.
 */
public class UserSession {

    public static String getOpenId() {
        return null;
    }

    public static String getToken() {
        return null;
    }

    public static String getLoginType() {
        return null;
    }
}
