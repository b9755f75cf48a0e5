/*
 * Holds one process-wide callback and forwards real-name results to it. A result dispatched while
 * no callback is set is dropped, not queued.
 */
package com.ss.union.game.sdk.core.realName;

import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

/**
 * Tells the game's global real-name callback the result of each real-name authentication.
 */
public class RealNameResultDispatcher {
    private static final RealNameResultDispatcher INSTANCE = new RealNameResultDispatcher();
    private volatile LGRealNameCallback globalCallback;

    public static RealNameResultDispatcher getInstance() {
        return INSTANCE;
    }

    void setGlobalCallback(LGRealNameCallback callback) {
        globalCallback = callback;
    }

    public void dispatch(boolean isRealName, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
        // The volatile field is read once into a local, so a concurrent reset to null between the
        // check and the call cannot throw.
        LGRealNameCallback callback = globalCallback;
        if (callback != null) {
            callback.onSuccess(isRealName, isAdult, rewardInfo);
        }
    }
}
