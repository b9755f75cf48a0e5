/*
 * Looks up resources of the host application by name rather than by generated id, using the
 * Context held by AppContext. getIdentifier turns a type and a name into an id through
 * Resources.getIdentifier with the application's package name. The value getters wrap that id in a
 * Resources read and catch any Throwable. On failure they return a caller default, 0, an empty
 * string, a transparent ColorStateList or a blank Drawable. getResourceInt and getResourceIntArray
 * instead read fields of the package's R inner classes by reflection.
 */
package com.ss.union.game.sdk.core.video.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;

public class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * The id getters return 0 when no Context is stored or the name is not found. 0 is never a
     * valid resource id, so callers can test for it.
     */
    public static int getAnimId(String animKey) {
        return getIdentifier("anim", animKey);
    }

    public static int getAnimatorId(String animatorKey) {
        return getIdentifier("animator", animatorKey);
    }

    /**
     * A missing name gives id 0, and reading id 0 throws Resources.NotFoundException, which the
     * catch turns into defaultBoolean. A null stored Context throws NullPointerException and is
     * handled the same way.
     */
    public static boolean getBoolean(String boolKey, boolean defaultBoolean) {
        try {
            return AppContext.getContext().getResources().getBoolean(getIdentifier("bool", boolKey));
        } catch (Throwable e) {
            return defaultBoolean;
        }
    }

    /**
     * On failure this returns 0, the same value a fully transparent black color resource would
     * give.
     */
    public static int getColor(String colorKey) {
        try {
            return AppContext.getContext().getResources().getColor(getColorId(colorKey));
        } catch (Throwable e) {
            return 0;
        }
    }

    public static int getColorId(String colorKey) {
        return getIdentifier("color", colorKey);
    }

    public static ColorStateList getColorStateList(String colorStateKey) {
        try {
            return AppContext.getContext().getResources().getColorStateList(getColorId(colorStateKey));
        } catch (Throwable e) {
            return ColorStateList.valueOf(0);
        }
    }

    /**
     * The platform rounds the converted size to whole pixels; for example 10dp at density 2.0
     * gives 20. Failure gives 0.
     */
    public static int getDimensionSize(String dimenKey) {
        try {
            return AppContext.getContext().getResources().getDimensionPixelSize(getDimenId(dimenKey));
        } catch (Throwable e) {
            return 0;
        }
    }

    public static int getDimenId(String dimenKey) {
        return getIdentifier("dimen", dimenKey);
    }

    /**
     * A failed lookup still returns a non-null Drawable whose draw does nothing, so callers can
     * set it without a null check.
     */
    public static Drawable getDrawable(String drawableKey) {
        try {
            return AppContext.getContext().getResources().getDrawable(getDrawableId(drawableKey));
        } catch (Throwable e) {
            // 资源加载失败时返回一个空白的占位Drawable
            return new Drawable() {
                @Override
                public void draw(@NonNull Canvas canvas) {

                }

                @Override
                public void setAlpha(int alpha) {

                }

                @Override
                public void setColorFilter(@Nullable ColorFilter colorFilter) {

                }

                @Override
                public int getOpacity() {
                    return PixelFormat.UNKNOWN;
                }
            };
        }
    }

    public static int getDrawableId(String drawableKey) {
        return getIdentifier("drawable", drawableKey);
    }

    public static int getViewId(String idKey) {
        return getIdentifier("id", idKey);
    }

    public static int getInteger(String integerKey, int defaultInteger) {
        try {
            return AppContext.getContext().getResources().getInteger(getIntegerId(integerKey));
        } catch (Throwable e) {
            return defaultInteger;
        }
    }

    /**
     * Int arrays and string arrays are both looked up under the type "array", so one name can
     * serve either getter.
     */
    public static int[] getIntArray(String intArrayKey, int[] defaultIntArray) {
        try {
            return AppContext.getContext().getResources().getIntArray(getIdentifier("array", intArrayKey));
        } catch (Throwable e) {
            return defaultIntArray;
        }
    }

    public static int getIntegerId(String integerKey) {
        return getIdentifier("integer", integerKey);
    }

    public static int getLayoutId(String layoutKey) {
        return getIdentifier("layout", layoutKey);
    }

    public static int getMipmapId(String mipmapKey) {
        return getIdentifier("mipmap", mipmapKey);
    }

    /**
     * Lookup is limited to the app's own package. For example, getIdentifier("color", "bg")
     * resolves color/bg in that package, or returns 0 if it is absent or no Context is stored.
     */
    public static int getIdentifier(String type, String key) {
        Context context = AppContext.getContext();
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(key, type, context.getPackageName());
    }

    /**
     * Unlike the other getters, this uses the Context passed in, so it works before
     * AppContext.init. A missing name gives id 0, and the exception that follows returns
     * defaultString.
     */
    public static String getStringByName(Context context, String name, String defaultString) {
        try {
            return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
        } catch (Throwable e) {
            return defaultString;
        }
    }

    public static String getString(String stringKey) {
        return getStringWithDefault(stringKey, "");
    }

    public static String getStringWithDefault(String stringKey, String defaultString) {
        try {
            return AppContext.getContext().getString(getStringId(stringKey));
        } catch (Throwable e) {
            return defaultString;
        }
    }

    /**
     * args fill the format specifiers of the string resource; for example "%1$d items" with 3
     * gives "3 items". Any failure, including a format mismatch, yields an empty string.
     */
    public String getFormattedString(String stringKey, Object... args) {
        try {
            return AppContext.getContext().getString(getStringId(stringKey), args);
        } catch (Throwable e) {
            return "";
        }
    }

    public static String[] getStringArray(String stringArrayKey, String[] defaultStringArray) {
        try {
            return AppContext.getContext().getResources().getStringArray(getIdentifier("array", stringArrayKey));
        } catch (Throwable e) {
            return defaultStringArray;
        }
    }

    public static int getStringId(String stringKey) {
        return getIdentifier("string", stringKey);
    }

    public static int getStyleId(String styleKey) {
        return getIdentifier("style", styleKey);
    }

    /**
     * Reads the int constant in field key of the class named by the package name plus ".R$" plus
     * resType; for example ("layout", "main") reads R$layout.main. A missing class or field, a
     * non-Integer value or no stored Context all land in the catch, and the method returns 0.
     */
    public static int getResourceInt(String resType, String key) {
        try {
            Class<?> aClass = Class.forName(AppContext.getContext().getPackageName() + ".R$" + resType);
            Field declaredField = aClass.getDeclaredField(key);
            declaredField.setAccessible(true);
            Object aInt = declaredField.get(null);
            Integer aInteger = (Integer) aInt;
            if (null != aInteger) {
                return aInteger;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Same reflection path for int[] fields. Any failure gives an empty array rather than null.
     */
    public static int[] getResourceIntArray(String resType, String key) {
        try {
            Class<?> aClass = Class.forName(AppContext.getContext().getPackageName() + ".R$" + resType);
            Field declaredField = aClass.getDeclaredField(key);
            declaredField.setAccessible(true);
            Object aInt = declaredField.get(null);
            int[] intValue = (int[]) aInt;
            if (null != intValue) {
                return intValue;
            }
        } catch (Exception e) {
        }
        return new int[0];
    }
}
