/*
 * Items report through onItemResult, which keeps one result slot per item, in the order they were
 * added. It finishes as soon as the earliest slot that decides the outcome is filled. A delayed
 * main-thread runnable covers the timeout. finish sets done and cancels that runnable, so later
 * results and the timeout are ignored. Listener methods run on whichever thread finished the load:
 * the item's reporting thread, or the main thread for the timeout.
 */
package com.ss.union.game.sdk.common.parallel;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts all items at once and hands on one result: the first item, in the order added, that
 * loads while every item before it has failed; onAllFailed when all fail; at the timeout the best
 * item loaded so far, else onTimeout.
 */
public class ParallelLoader<T extends LoadItem> {

    private final List<T> items = new ArrayList<>();
    /**
     * Runs parallel to items by index; null means the item is still loading.
     */
    private final List<Boolean> results = new ArrayList<>();
    private long timeout;
    private Listener<T> listener;
    private boolean done;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Listener<T> {
        void onAllFailed();

        void onSuccess(T item);

        void onTimeout();
    }

    public void addItem(T item) {
        items.add(item);
        results.add(null);
    }

    public ParallelLoader<T> setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public void start(Listener<T> listener) {
        this.listener = listener;
        if (items.isEmpty()) {
            finish(null, false);
            return;
        }
        // A timeout of 0 or less means waiting for every item.
        if (timeout > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onTimeoutReached();
                }
            }, timeout);
        }
        // Items load one after another on the caller's thread, so an item that reports during
        // load() is handled before the next one starts.
        for (T item : new ArrayList<>(items)) {
            item.attach(this);
            item.load();
        }
    }

    synchronized void onItemResult(LoadItem item, boolean success) {
        int index = items.indexOf(item);
        // Late results, items not in this loader, and a second report from the same item are
        // ignored.
        if (done || index < 0 || results.get(index) != null) {
            return;
        }
        results.set(index, success);
        // Scans in order, and a pending item before any success means waiting. Example: with A
        // pending and B succeeding, it waits; if A then fails, B wins; if A succeeds, A wins.
        for (int i = 0; i < items.size(); i++) {
            Boolean result = results.get(i);
            if (result == null) {
                return;
            }
            if (result) {
                finish(items.get(i), false);
                return;
            }
        }
        finish(null, false);
    }

    private synchronized void onTimeoutReached() {
        if (done) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // Picks the earliest item that has loaded, skipping earlier items that are still
            // pending; if none has loaded, onTimeout is called.
            if (Boolean.TRUE.equals(results.get(i))) {
                finish(items.get(i), false);
                return;
            }
        }
        finish(null, true);
    }

    private void finish(T item, boolean timedOut) {
        done = true;
        handler.removeCallbacksAndMessages(null);
        if (item != null) {
            listener.onSuccess(item);
        } else if (timedOut) {
            listener.onTimeout();
        } else {
            listener.onAllFailed();
        }
    }
}
