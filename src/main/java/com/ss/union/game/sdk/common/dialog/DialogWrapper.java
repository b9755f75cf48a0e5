package com.ss.union.game.sdk.common.dialog;

/**
 * The name the web pages use for DialogBuilder.
 */
public class DialogWrapper extends DialogBuilder {
    public DialogWrapper(BaseFragment fragment) {
        super(fragment);
    }
}
