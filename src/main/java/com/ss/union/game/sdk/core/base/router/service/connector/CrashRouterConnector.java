/*
 * Singleton connector for the crash router. The private constructor and the holder class mean the
 * one instance is created when getInstance first touches CrashRouterHolder, under the JVM's
 * class-initialisation guarantee.
 */
package com.ss.union.game.sdk.core.base.router.service.connector;

import com.ss.union.game.sdk.core.base.common.router.RouterConnectorBase;
import com.ss.union.game.sdk.core.base.router.service.in.ICrashRouter;

public class CrashRouterConnector extends RouterConnectorBase<ICrashRouter> implements ICrashRouter {

    private CrashRouterConnector() {

    }

    public static CrashRouterConnector getInstance() {
        return CrashRouterHolder.INSTANCE;
    }

    private static class CrashRouterHolder {
        static CrashRouterConnector INSTANCE = new CrashRouterConnector();
    }
}
