/*
 * Told the AppLog id field name, such as did, and its new value.
 */
package com.ss.union.game.sdk.core.applog;

public interface AppLogIdUpdateListener {

    void onIdChanged(String field, String value);
}
