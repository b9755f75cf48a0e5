/*
 * Contract for the account module: dispatch an event with a callback, hand over the anti-addiction
 * result callback, and ask whether a feature is supported.
 */
package com.ss.union.game.sdk.core.router.account.api;

import com.ss.union.game.sdk.core.antiAddiction.callback.InnerAntiAddictionGlobalResultCallback;
import com.ss.union.game.sdk.core.base.router.callback.RouterCallback;

/**
 * 账户路由接口
 */
public interface AccountRouter {

    void dispatchEvent(int event, RouterCallback routerCallback);

    void setAntiAddictionCallback(InnerAntiAddictionGlobalResultCallback callback);

    boolean hasFeature(int feature);
}
