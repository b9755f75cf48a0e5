/*
 * Task-chain step that runs EnvChecker.check() only when the app config turns on the environment
 * check. In either case it calls next(), so a disabled check never holds up the chain.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debugtools.envcheck.EnvChecker;

import gamesdk.shared.common.core.base.lib.util.task.Task;

public class AutomaticDetectionInitTask extends Task {

    @Override
    public void execute() {
        if (ConfigManager.AppConfig.isOpenEnvCheck()) {
            EnvChecker.check();
        }
        next();
    }

    @Override
    public String toString() {
        return "AutomaticDetectionInit";
    }
}
