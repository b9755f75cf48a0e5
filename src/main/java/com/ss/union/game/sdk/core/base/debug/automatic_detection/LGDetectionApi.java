package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import com.ss.union.game.sdk.core.base.debug.automatic_detection.callback.DetectionCallback;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionReport;

/**
 * Records the integration checks: each step of the game's SDK use that ran (PASS) or went wrong
 * (FAIL), under the message shown when it has not passed.
 */
public interface LGDetectionApi {
    void detection(LGDetectionConstant.DetectionType type, String failMessage, LGDetectionConstant.DetectionState state);

    /**
     * Reports the checks recorded so far; fails when none has run yet.
     */
    void generateDetectionReport(DetectionCallback<DetectionReport> callback);
}
