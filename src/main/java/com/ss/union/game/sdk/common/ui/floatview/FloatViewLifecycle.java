/*
 * Lifecycle hooks a floating view receives from its host activity.
 */
package com.ss.union.game.sdk.common.ui.floatview;

public interface FloatViewLifecycle {
    /**
     * 生命周期
     *
     * @return
     */
    public boolean isDestroyed();

    public void onDestroyed();

    public void onResumed();

    public void onPaused();
}
