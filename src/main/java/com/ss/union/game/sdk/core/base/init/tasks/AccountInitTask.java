/*
 * Task-chain step that initialises AccountComponent and then calls next(); toString gives the name
 * used as its timing key.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import com.ss.union.game.sdk.core.base.component.AccountComponent;

import gamesdk.shared.common.core.base.lib.util.task.Task;

public class AccountInitTask extends Task {

    @Override
    public void execute() {
        AccountComponent.init();
        next();
    }

    @Override
    public String toString() {
        return "AccountInit";
    }
}
