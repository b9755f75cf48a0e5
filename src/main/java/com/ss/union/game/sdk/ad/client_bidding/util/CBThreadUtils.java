package com.ss.union.game.sdk.ad.client_bidding.util;

import android.os.Looper;

import shared.base.android.game.sdk.lib.utils.AdThreadHelper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The client-bidding threads: a small pool for network SDK work and the main thread for
 * everything that touches views or callbacks.
 */
public class CBThreadUtils {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void runOnThreadPool(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static <T> Future<T> runOnThreadPool(Callable<T> callable) {
        return POOL.submit(callable);
    }

    public static void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            AdThreadHelper.post(runnable);
        }
    }
}
