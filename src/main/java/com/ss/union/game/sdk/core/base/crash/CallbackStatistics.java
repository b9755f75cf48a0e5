package com.ss.union.game.sdk.core.base.crash;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Base of the callback guards: wrapper(callback) hands back a callback of the same type that
 * passes every call on and reports, then swallows, what the game's callback throws.
 */
public abstract class CallbackStatistics {

    public Object wrapper(Object callback) {
        if (callback == null) {
            return null;
        }
        return createWrapper(callback);
    }

    protected abstract Object createWrapper(Object obj);

    /**
     * A guard for a callback interface whose methods return nothing; extra goes with each report.
     */
    protected static Object guard(final Class<?> type, final Object delegate, final String extra) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(delegate, args);
                }
                try {
                    return method.invoke(delegate, args);
                } catch (InvocationTargetException e) {
                    CallbackStatisticsManager.sendEvent(e.getCause(), type.getSimpleName() + "#" + method.getName(), CallbackStatisticsManager.Module.AD, extra);
                    return null;
                }
            }
        });
    }
}
