/*
 * The check kinds LGDetectionManager records, and the two outcomes each can have.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.constants;

public class LGDetectionConstant {

    public enum DetectionType {
        INIT, PRIVACY, AD
    }

    public enum DetectionState {
        PASS, FAIL
    }
}
