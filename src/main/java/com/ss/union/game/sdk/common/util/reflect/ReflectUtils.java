/*
 * Chains reflection calls through wrappers: on() wraps a class, newInstance picks a constructor
 * and wraps the new object, call finds a method and wraps its result, and get() unwraps the final
 * value. A constructor or method is chosen as the first declared one whose parameters accept the
 * arguments, not the most specific one. With overloads such as f(Object) and f(String), which one
 * runs depends on declaration order.
 */
package com.ss.union.game.sdk.common.util.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wraps a class, or an object of it, and calls constructors and methods by name. Each call returns
 * a wrapper of its result (the same wrapper for a void method), so calls can be chained. A wrapper
 * made from a class calls static methods. Every failure is thrown as ReflectException.
 */
public class ReflectUtils {

    /**
     * The class searched for constructors and methods; for a call result it is the value's runtime
     * class, or the declared return type when the value is null.
     */
    private final Class<?> type;
    /**
     * The receiver for call; it is null in a wrapper made by on(), so calling an instance method
     * there fails inside invoke and comes out as ReflectException.
     */
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils on(String className) {
        try {
            return on(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    public static ReflectUtils on(Class<?> clazz) {
        return new ReflectUtils(clazz, null);
    }

    public ReflectUtils newInstance(Object... args) {
        // Only constructors declared by type itself are tried, and setAccessible lets private ones
        // be used.
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (matches(constructor.getParameterTypes(), args)) {
                try {
                    constructor.setAccessible(true);
                    Object instance = constructor.newInstance(args);
                    return new ReflectUtils(type, instance);
                } catch (InvocationTargetException e) {
                    // Rethrows what the constructor itself threw, not the reflection wrapper
                    // around it.
                    throw new ReflectException(e.getCause());
                } catch (Exception e) {
                    throw new ReflectException(e);
                }
            }
        }
        throw new ReflectException("no constructor of " + type.getName() + " takes " + args.length + " such arguments");
    }

    public ReflectUtils call(String name, Object... args) {
        Method method = findMethod(name, args);
        try {
            method.setAccessible(true);
            Object result = method.invoke(object, args);
            // For a void method the chain stays on the same receiver, as in
            // on(x).call("reset").call("start").
            if (method.getReturnType() == void.class) {
                return this;
            }
            // Wrapping the runtime class lets the next call find methods of the actual subtype. A
            // method declared to return Object that returns a String yields a wrapper whose type
            // is String.
            return new ReflectUtils(result != null ? result.getClass() : method.getReturnType(), result);
        } catch (InvocationTargetException e) {
            throw new ReflectException(e.getCause());
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    public Object get() {
        return object;
    }

    private Method findMethod(String name, Object[] args) {
        // Climbs the superclass chain, so inherited private and protected methods are found;
        // methods declared only in interfaces are not searched.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && matches(method.getParameterTypes(), args)) {
                    return method;
                }
            }
        }
        throw new ReflectException("no method " + type.getName() + "." + name + " takes " + args.length + " such arguments");
    }

    /**
     * A null argument fits any non-primitive parameter. Any other argument must be an instance of
     * the parameter type, boxed for primitives, and no widening is done: call("f", 5) matches
     * f(int), f(Integer) or f(Object) but not f(long).
     */
    private static boolean matches(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Parameter types are never void, so any primitive not listed here is char.
     */
    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) {
            return Boolean.class;
        } else if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == byte.class) {
            return Byte.class;
        } else if (type == short.class) {
            return Short.class;
        }
        return Character.class;
    }
}
