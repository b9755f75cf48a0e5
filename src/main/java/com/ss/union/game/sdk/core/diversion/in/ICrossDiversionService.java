/*
 * Lets the game register a listener for cross-promotion DIY rewards and report a granted reward by
 * its unique code, passing a callback for the report's result.
 */
package com.ss.union.game.sdk.core.diversion.in;

import com.ss.union.game.sdk.core.diversion.callback.LGCrossDiversionDIYRewardCallback;
import com.ss.union.game.sdk.core.diversion.callback.LGCrossDiversionRewardResultCallback;

/**
 * Cross-promotion service offered to the game.
 */
public interface ICrossDiversionService {
    void reportCrossDiversionDIYRewardCallback(String uniqueCode, LGCrossDiversionRewardResultCallback callback);

    void setCrossDiversionDIYRewardCallback(LGCrossDiversionDIYRewardCallback callback);
}
