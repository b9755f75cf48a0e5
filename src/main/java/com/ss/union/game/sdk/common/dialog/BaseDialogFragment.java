/*
 * Lets other code register listeners that run after the dialog fragment's own dismiss handling, in
 * the order they were added.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog fragment that tells its dismiss listeners when it goes away.
 */
public class BaseDialogFragment extends DialogFragment {

    public interface DismissListener {
        void onDismiss(DialogInterface dialog);
    }

    private final List<DismissListener> dismissListeners = new ArrayList<>();

    public void addDismissListener(DismissListener listener) {
        // A null listener is ignored, while the same listener added twice is called twice.
        if (listener != null) {
            dismissListeners.add(listener);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Looping over a copy lets a listener add listeners during dispatch without breaking the
        // loop; listeners added then are not called this time.
        for (DismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismiss(dialog);
        }
    }
}
