/*
 * Task-chain step that only calls next(); it still gets a PayInit timing entry.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import gamesdk.shared.common.core.base.lib.util.task.Task;

public class PayInitTask extends Task {
    @Override
    public void execute() {
        next();
    }

    @Override
    public String toString() {
        return "PayInit";
    }
}
