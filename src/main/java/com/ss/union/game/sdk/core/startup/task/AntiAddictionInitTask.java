/*
 * Startup task that starts the anti-addiction manager only when the app config's device
 * anti-addiction flag is off, and then finishes at once without waiting on the manager.
 */
package com.ss.union.game.sdk.core.startup.task;

import com.ss.union.game.sdk.core.addiction.AntiAddictionManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import shared.base.android.game.sdk.lib.utils.task.LGBaseInitTask;

public class AntiAddictionInitTask extends LGBaseInitTask {
    @Override
    public void execute() {
        if (!ConfigManager.AppConfig.isActiveDeviceAntiaddiction()) {
            AntiAddictionManager.getInstance().start();
        }
        finish();
    }

    @Override
    public String toString() {
        return "AntiAddictionInit";
    }
}
