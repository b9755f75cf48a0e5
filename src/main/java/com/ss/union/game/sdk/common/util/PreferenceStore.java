/*
 * Hands out one store object per preference file name, cached in a static map, and every get or
 * put reaches the SharedPreferences file through AppContext at the moment of the call. So
 * getInstance may run before the app context is set, but reads and writes may not. Two names give
 * two independent files.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.union.game.sdk.core.video.util.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Key-value store over one SharedPreferences file of the app, one instance per file name.
 * Values are written with apply().
 */
public class PreferenceStore {
    private static final String DEFAULT_NAME = "lg_sdk_preferences";
    /**
     * Read and written only inside the synchronized getInstance(String), so asking twice for one
     * name returns the same object.
     */
    private static final Map<String, PreferenceStore> stores = new HashMap<>();

    private final String name;

    private PreferenceStore(String name) {
        this.name = name;
    }

    public static PreferenceStore getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static synchronized PreferenceStore getInstance(String name) {
        PreferenceStore store = stores.get(name);
        if (store == null) {
            store = new PreferenceStore(name);
            stores.put(name, store);
        }
        return store;
    }

    /**
     * Fetched on each call instead of held in a field, so a store keeps no reference to a Context.
     */
    private SharedPreferences sp() {
        return AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk later, so a get right after sees the
        // new value, but a crash before the write can lose it.
        sp().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
