package com.ss.union.game.sdk.common.dialog;

/**
 * The name the debug pages use for DialogBuilder.
 */
public class FragmentDialog extends DialogBuilder {
    public FragmentDialog(BaseFragment fragment) {
        super(fragment);
    }
}
