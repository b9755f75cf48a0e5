/*
 * A missing class, a missing field or a wrong field type never throws out of these lookups; it
 * turns into a fallback lookup and then a neutral result. findIntArray never returns null, and
 * findResId returns 0 when nothing is found.
 */
package com.ss.union.game.sdk.ad.util2;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.video.util.AppContext;

import java.lang.reflect.Field;

// Reads fields of the generated R classes, first in the host app's package, then in the SDK's.
public class ResourceUtils {

    public static final String DEFAULT_PACKAGE = "com.ss.union.game.sdk.ad";

    /**
     * An empty array from the app's package also triggers the fallback. Callers therefore cannot
     * tell an empty array from a missing one.
     */
    public static int[] findIntArray(String type, String name) {
        int[] values = findIntArrayIn(type, name, "");
        if (values == null || values.length <= 0) {
            values = findIntArrayIn(type, name, DEFAULT_PACKAGE);
        }

        if (values == null || values.length <= 0) {
            values = new int[0];
        }
        return values;
    }


    /**
     * An empty packageName means the app's own package, read through AppContext. For type
     * "styleable" in package p, the class loaded is "p.R$styleable". Any reflection or cast error
     * returns null.
     */
    private static int[] findIntArrayIn(String type, String name,String packageName) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                packageName = AppContext.getContext().getPackageName();
            }
            Class resourceClass = Class.forName(packageName + ".R$" + type);

            Field field = resourceClass.getDeclaredField(name);
            field.setAccessible(true);
            int[] values = (int[]) field.get(null);
            if (values != null) {
                return values;
            }
        } catch (Exception ignored) {
        }
        return null;
    }


    /**
     * Returns 0 when neither package has the field. A found value of 0 is returned as is, and is
     * indistinguishable from not found.
     */
    public static int findResId(String type, String name) {
        Integer resId = findResIdIn(type, name, "");
        if (resId == null) {
            resId = findResIdIn(type, name, DEFAULT_PACKAGE);
        }

        if (resId == null) {
            resId = 0;
        }

        return resId;
    }

    private static Integer findResIdIn(String type, String name,String packageName) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                packageName = AppContext.getContext().getPackageName();
            }

            Class resourceClass = Class.forName( packageName + ".R$" + type);
            Field field = resourceClass.getDeclaredField(name);
            field.setAccessible(true);
            // A static int field comes back boxed. A field of another type throws
            // ClassCastException here, which the catch turns into null.
            Integer resId = (Integer) field.get(null);
            if (resId != null) {
                return resId;
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
