/*
 * Listener that receives the granted and the denied permissions as two lists of strings.
 */
package com.ss.union.game.sdk.core.base.init.callback;

import java.util.List;

public interface LGRequestPermissionCallback {
    void onRequestPermissionResult(List<String> granted, List<String> denied);
}
