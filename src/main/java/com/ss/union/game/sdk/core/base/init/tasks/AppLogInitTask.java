/*
 * Task-chain step that runs AppLogComponent.init() and then calls next(); toString names it in the
 * init timing logs.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import com.ss.union.game.sdk.core.base.component.AppLogComponent;

import gamesdk.shared.common.core.base.lib.util.task.Task;

public class AppLogInitTask extends Task {

    @Override
    public void execute() {
        AppLogComponent.init();
        next();
    }

    @Override
    public String toString() {
        return "AppLogInit";
    }
}
