package com.ss.union.game.sdk.common.ui.floatview;

import android.app.Activity;
import android.content.Context;

/**
 * What FloatViewManager needs to create a float view: the view class, the Activity whose window
 * holds it and an optional start position (0 means none).
 */
public class FloatIntent {
    public final Activity activity;
    public final Context context;
    public final Class<? extends BaseFloatView> clazz;
    public int x;
    public int y;

    public FloatIntent(Activity activity, Class<? extends BaseFloatView> clazz) {
        this.activity = activity;
        this.context = activity;
        this.clazz = clazz;
    }

    public FloatIntent setX(int x) {
        this.x = x;
        return this;
    }

    public FloatIntent setY(int y) {
        this.y = y;
        return this;
    }
}
