package com.ss.union.game.sdk.core.base.third.callback;

import com.ss.union.game.sdk.core.base.third.entity.DyRealNameEntity;

/**
 * Result of real name through the open-platform account.
 */
public interface DyRealNameCallback {
    void onSuccess(DyRealNameEntity entity);

    void onFail(int code, String message);
}
