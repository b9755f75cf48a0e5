/*
 * Static entry point that hands out the crash and permission connector singletons. Each is
 * returned both as its router interface and as its IRouterConnector, and both getters for a
 * feature return the same getInstance object. It also provides the shared error-level log used by
 * the connectors.
 */
package com.ss.union.game.sdk.core.base.router.service;

import com.ss.union.game.sdk.core.base.router.base.in.IRouterConnector;
import com.ss.union.game.sdk.core.base.router.service.connector.CrashRouterConnector;
import com.ss.union.game.sdk.core.base.router.service.connector.PermissionRouterConnector;
import com.ss.union.game.sdk.core.base.router.service.in.ICrashRouter;
import com.ss.union.game.sdk.core.base.router.service.in.IPermissionRouter;

import com.ss.union.game.sdk.common.util.log.LogUtil;

public class ServiceRouterManager {

    /**
     * Private so the class is used only through its static methods.
     */
    private ServiceRouterManager() {

    }

    public static ICrashRouter getCrashRouter() {
        return CrashRouterConnector.getInstance();
    }

    public static IRouterConnector<ICrashRouter> getCrashConnector() {
        return CrashRouterConnector.getInstance();
    }

    public static IPermissionRouter getPermissionRouter() {
        return PermissionRouterConnector.getInstance();
    }

    public static IRouterConnector<IPermissionRouter> getPermissionConnector() {
        return PermissionRouterConnector.getInstance();
    }

    /**
     * ---------------------------------------------其他工具化方法-------------------------------------------------
     */

    private static final String TAG = "-ServiceRouterManager-";

    /**
     * Logs at error level under one fixed tag, for example the connectors' message when no
     * implementation is registered.
     */
    public static void log(String content) {
        LogUtil.e(TAG, content);
    }

    public static final boolean DEFAULT_ENABLE_CATCH = false;
}
