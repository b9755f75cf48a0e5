package com.ss.union.game.sdk.core.base.common.router;

import com.ss.union.game.sdk.core.base.router.base.in.IRouterConnector;

/**
 * Holds the registered implementation that a connector forwards to.
 */
public abstract class RouterConnectorBase<T> implements IRouterConnector<T> {

    protected T routerImpl;

    @Override
    public void register(T routerImpl) {
        this.routerImpl = routerImpl;
    }
}
