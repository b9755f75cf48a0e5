package lib.union.game.sdk.common.core.utils.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a layout by id; without an inflater, one is taken from the root's context.
 */
public class InflateUtils {

    public static View inflate(LayoutInflater inflater, int layoutId, ViewGroup root, boolean attachToRoot) {
        if (inflater == null) {
            inflater = LayoutInflater.from(root.getContext());
        }
        return inflater.inflate(layoutId, root, attachToRoot);
    }
}
