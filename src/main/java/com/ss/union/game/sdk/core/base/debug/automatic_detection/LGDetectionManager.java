/*
 * Keeps one process-wide recorder behind LGDetectionApi. detection stores the latest state of each
 * check and logs failures, and generateDetectionReport turns the stored checks into a
 * DetectionReport for the callback. Both methods lock the same recorder, so a report built while
 * other threads record checks still sees a consistent map.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import com.ss.union.game.sdk.common.util.log.LogUtil;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.callback.DetectionCallback;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionReport;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the latest state of every integration check, in the order the checks first ran.
 */
public class LGDetectionManager {
    private static final String TAG = "LGDetection";
    private static final DetectionRecorder RECORDER = new DetectionRecorder();

    public static LGDetectionApi getDetectionApi() {
        return RECORDER;
    }

    static class DetectionRecorder implements LGDetectionApi {
        /**
         * Keyed by type and fail message joined with a colon. Recording the same pair again
         * replaces its state but keeps its first position, as LinkedHashMap does.
         */
        final Map<String, LGDetectionConstant.DetectionState> states = new LinkedHashMap<>();

        @Override
        public synchronized void detection(LGDetectionConstant.DetectionType type, String failMessage, LGDetectionConstant.DetectionState state) {
            states.put(type + ":" + failMessage, state);
            if (state == LGDetectionConstant.DetectionState.FAIL) {
                LogUtil.e(TAG, type + " " + failMessage);
            }
        }

        @Override
        public void generateDetectionReport(DetectionCallback<DetectionReport> callback) {
            DetectionReport report;
            synchronized (this) {
                if (states.isEmpty()) {
                    report = null;
                } else {
                    // The id is the current time in milliseconds written in base 36 and
                    // upper-cased; for example, 36 ms would give "10".
                    report = new DetectionReport(Long.toString(System.currentTimeMillis(), 36).toUpperCase());
                    for (Map.Entry<String, LGDetectionConstant.DetectionState> entry : states.entrySet()) {
                        // The limit of 2 splits only at the first colon, and enum names hold none,
                        // so a key such as "INIT:a:b" gives type INIT and message "a:b".
                        String[] typeAndMessage = entry.getKey().split(":", 2);
                        report.items.add(new DetectionReport.Item(typeAndMessage[0], typeAndMessage[1], entry.getValue()));
                    }
                }
            }
            // The callback runs after the lock is released, so it does not hold up detection calls
            // from other threads.
            if (report == null) {
                callback.onFailure(-1, "no detection has run yet");
            } else {
                callback.onSuccess(report);
            }
        }
    }
}
