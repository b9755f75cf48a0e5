/*
 * Holds a single registered router; register replaces any earlier one, and unregister clears it
 * whatever argument is passed.
 */
package com.ss.union.game.sdk.core.router.common.base;

/**
 * 基础路由
 * <p>
 * 1、保存路由
 * 2、在资源释放时切断外界引用
 */
public abstract class BaseRouter<T> implements RouterRegistry<T> {

    protected T router;

    @Override
    public void unregister(T router) {
        this.router = null;
    }

    @Override
    public void register(T router) {
        this.router = router;
    }
}
