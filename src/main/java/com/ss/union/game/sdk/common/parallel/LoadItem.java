package com.ss.union.game.sdk.common.parallel;

/**
 * One load run by a ParallelLoader; load() ends with notifySuccess() or notifyFailure().
 */
public abstract class LoadItem {

    private ParallelLoader<?> loader;

    public abstract void load();

    void attach(ParallelLoader<?> loader) {
        this.loader = loader;
    }

    protected void notifySuccess() {
        if (loader != null) {
            loader.onItemResult(this, true);
        }
    }

    protected void notifyFailure() {
        if (loader != null) {
            loader.onItemResult(this, false);
        }
    }
}
