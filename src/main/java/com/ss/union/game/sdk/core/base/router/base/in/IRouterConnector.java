package com.ss.union.game.sdk.core.base.router.base.in;

/**
 * Joins a service to the implementation that another part of the SDK registers for it.
 */
public interface IRouterConnector<T> {

    void register(T routerImpl);
}
