/*
 * Keeps one timer-and-logger object per tag in a shared static map, so separate call sites asking
 * for the same tag share one start time. start() records the time, logElapsed() logs the
 * milliseconds since then under the tag, and finish() logs once more and drops the tag so the next
 * lookup creates a fresh instance.
 */
package com.ss.union.game.sdk.core.splashEffect.support;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.splash.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一封装如下操作
 * 1. 时间测试
 * 2. 流程日志的输出
 */
public class SplashStateManager {
    private static final String SPLASH_TAG = "开屏特效";
    /**
     * Keyed by tag; an entry stays until finish() removes it.
     */
    private static Map<String, SplashStateManager> instances = new HashMap<>();
    private String tag;
    /**
     * Stays -1 until start() is called, so a logged figure is only a real duration after start().
     */
    private long startTime = -1;

    public SplashStateManager(String tag) {
        this.tag = tag;
    }

    private static SplashStateManager getOrCreate(String tag) {
        if (!instances.containsKey(tag)) {
            instances.put(tag, new SplashStateManager(tag));
        }
        return instances.get(tag);
    }

    public static SplashStateManager forSplash() {
        return forTag(SPLASH_TAG);
    }

    public static SplashStateManager forTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            // A null or empty tag is replaced by a time-based one, so such calls usually create a
            // new instance rather than share one.
            tag = "TC" + System.currentTimeMillis();
        }
        return getOrCreate(tag);
    }

    public void logElapsed(String msg) {
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        Logger.debugWithDetail(this.tag, msg + "耗时毫秒：" + elapsed);
    }

    public void finish(String msg) {
        logElapsed(msg);
        instances.remove(this.tag);
    }

    public void start() {
        this.startTime = System.currentTimeMillis();
    }
}
