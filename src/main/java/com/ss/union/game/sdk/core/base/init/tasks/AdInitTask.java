/*
 * Task-chain step that runs TTAdComponent.init() and then calls next(); toString names it in the
 * init timing logs.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import com.ss.union.game.sdk.core.base.component.TTAdComponent;

import gamesdk.shared.common.core.base.lib.util.task.Task;

public class AdInitTask extends Task {
    @Override
    public void execute() {
        TTAdComponent.init();
        next();
    }

    @Override
    public String toString() {
        return "AdInit";
    }
}
