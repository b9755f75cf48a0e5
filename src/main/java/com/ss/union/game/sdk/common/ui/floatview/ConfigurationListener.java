package com.ss.union.game.sdk.common.ui.floatview;

import android.content.res.Configuration;

/**
 * Told by NoScrollFrameLayout when the configuration of its window changes.
 */
public interface ConfigurationListener {
    void onConfigurationChanged(Configuration newConfig);
}
