package com.ss.union.game.sdk.core.base.router.callback;

import com.ss.union.game.sdk.common.dialog.BaseFragment;

/**
 * Hears a page that a router opened being closed. The return value tells whether the close was
 * handled; by default it was not.
 */
public class RouterCallback {

    public boolean onClose(BaseFragment fragment) {
        return false;
    }
}
