package com.ss.union.game.sdk.core.realName.callback;

import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

/**
 * Result of a real-name check or authentication.
 */
public interface LGRealNameCallback {
    void onSuccess(boolean isRealName, boolean isAdult, LGRealNameRewardInfo rewardInfo);

    void onFail(int code, String message);
}
