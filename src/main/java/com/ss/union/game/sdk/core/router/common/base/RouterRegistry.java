package com.ss.union.game.sdk.core.router.common.base;

/**
 * 路由注册器：注册路由，只能注册使用同一种模块的路由
 */
public interface RouterRegistry<T> {
    /**
     * 注册路由
     */
    void register(T router);

    /**
     * 注销路由
     */
    void unregister(T router);
}
