/*
 * Snapshot filled by LGDetectionManager: the id is set at construction, and items are appended
 * afterwards, one per recorded check.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.model;

import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * A snapshot of the integration checks, under an id that names it.
 */
public class DetectionReport {
    public final String id;
    /**
     * The reference is final but the list is mutable, so the builder can add items after the
     * constructor returns.
     */
    public final List<Item> items = new ArrayList<>();

    public DetectionReport(String id) {
        this.id = id;
    }

    public static class Item {
        /**
         * Holds the check type's name as text, not the enum.
         */
        public final String type;
        public final String message;
        public final LGDetectionConstant.DetectionState state;

        public Item(String type, String message, LGDetectionConstant.DetectionState state) {
            this.type = type;
            this.message = message;
            this.state = state;
        }
    }
}
