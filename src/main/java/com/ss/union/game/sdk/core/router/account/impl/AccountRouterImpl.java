/*
 * Singleton proxy that forwards each AccountRouter call to the router registered through
 * BaseRouter, and logs an error instead of forwarding when none is registered.
 */
package com.ss.union.game.sdk.core.router.account.impl;

import com.ss.union.game.sdk.core.antiAddiction.callback.InnerAntiAddictionGlobalResultCallback;
import com.ss.union.game.sdk.core.base.router.callback.RouterCallback;
import com.ss.union.game.sdk.core.router.account.AccountRouterManager;
import com.ss.union.game.sdk.core.router.account.api.AccountRouter;
import com.ss.union.game.sdk.core.router.common.base.BaseRouter;

/**
 * 账户路由代理
 */
public class AccountRouterImpl extends BaseRouter<AccountRouter> implements AccountRouter {

    /**
     * Holder idiom: the instance is created when InstanceHolder is first loaded, which happens on
     * the first getInstance call.
     */
    public static AccountRouterImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void dispatchEvent(int event, RouterCallback callback) {
        // With no registered router the event is dropped and the callback is never invoked.
        if (router != null) {
            router.dispatchEvent(event, callback);
        } else {
            AccountRouterManager.logError("router == null ,please register router");
        }
    }


    @Override
    public void setAntiAddictionCallback(InnerAntiAddictionGlobalResultCallback callback) {
        if (router != null) {
            router.setAntiAddictionCallback(callback);
        } else {
            AccountRouterManager.logError("router == null ,please register router");
        }
    }

    @Override
    public boolean hasFeature(int feature) {
        if (router != null) {
            return router.hasFeature(feature);
        } else {
            AccountRouterManager.logError("router == null ,please register router");
        }
        // Reached only when no router is registered, so every feature reads as unsupported until
        // registration.
        return false;
    }

    private AccountRouterImpl() {
    }

    private static class InstanceHolder {
        static AccountRouterImpl INSTANCE = new AccountRouterImpl();
    }
}
