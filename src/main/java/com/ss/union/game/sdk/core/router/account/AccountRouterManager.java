/*
 * Static entry point to the account router. Both getters return the same AccountRouterImpl
 * singleton: one is typed for making account calls, the other for registering the module that
 * handles them.
 */
package com.ss.union.game.sdk.core.router.account;

import com.ss.union.game.sdk.core.router.account.api.AccountRouter;
import com.ss.union.game.sdk.core.router.account.impl.AccountRouterImpl;
import com.ss.union.game.sdk.core.router.common.base.RouterRegistry;

import com.ss.union.game.sdk.common.util.log.LogUtil;

/**
 * 账户事件路由管理器
 */
public class AccountRouterManager {
    //日志TAG
    private static final String LOG_TAG = "DevKit-AccountRouterManager";

    public static AccountRouter getAccountRouter() {
        return AccountRouterImpl.getInstance();
    }

    public static RouterRegistry<AccountRouter> getRouterRegistry() {
        return AccountRouterImpl.getInstance();
    }


    /**
     * 打印错误信息
     *
     * @param msg 日志信息
     */
    public static void logError(String msg) {
        // Used by the router proxy to report calls made while no router is registered.
        LogUtil.e(LOG_TAG, msg);
    }

}
