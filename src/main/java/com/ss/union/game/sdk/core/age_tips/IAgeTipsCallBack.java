package com.ss.union.game.sdk.core.age_tips;

/**
 * Told when the age-tips page shows and when it closes.
 */
public interface IAgeTipsCallBack {
    void onShow();

    void onClose();
}
