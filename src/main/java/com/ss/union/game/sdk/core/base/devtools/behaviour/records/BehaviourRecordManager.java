/*
 * Process-wide list of behaviour records with observers. add and remove change the list and then
 * tell every registered listener, and getRecords hands out copies.
 */
package com.ss.union.game.sdk.core.base.devtools.behaviour.records;

import java.util.ArrayList;
import java.util.List;

/**
 * The behaviour check's records in the order they were found, and the views that show them.
 */
public class BehaviourRecordManager {
    private static final BehaviourRecordManager instance = new BehaviourRecordManager();
    private final List<BehaviourRecord> records = new ArrayList<>();
    private final List<RecordListener> listeners = new ArrayList<>();

    public static BehaviourRecordManager getInstance() {
        return instance;
    }

    public List<BehaviourRecord> getRecords() {
        // Returns a copy, so callers cannot change the stored list, and later changes do not show
        // in a copy already taken.
        return new ArrayList<>(records);
    }

    public void registerListener(RecordListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(RecordListener listener) {
        listeners.remove(listener);
    }

    public void add(BehaviourRecord record) {
        records.add(record);
        // Iterates over a copy of the listeners, so a listener that unregisters itself inside the
        // callback does not break the loop.
        for (RecordListener listener : new ArrayList<>(listeners)) {
            listener.onRecordAdded(record);
        }
    }

    public void remove(int index) {
        // An out-of-range index changes nothing and notifies no one.
        if (index < 0 || index >= records.size()) {
            return;
        }
        records.remove(index);
        for (RecordListener listener : new ArrayList<>(listeners)) {
            listener.onRecordRemoved(index);
        }
    }

    public interface RecordListener {
        void onRecordAdded(BehaviourRecord record);

        void onCleared();

        void onChanged();

        void onRecordRemoved(int index);
    }
}
