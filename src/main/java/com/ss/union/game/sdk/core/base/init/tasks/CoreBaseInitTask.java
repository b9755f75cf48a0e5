/*
 * Task-chain step that keeps the context given at construction and passes it to
 * GameSdkCoreInit.init, whose own flag makes repeat runs return early, then calls next().
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import android.content.Context;

import com.ss.union.game.sdk.core.base.init.GameSdkCoreInit;

import gamesdk.shared.common.core.base.lib.util.task.Task;

public class CoreBaseInitTask extends Task {

    private Context context;

    public CoreBaseInitTask(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        GameSdkCoreInit.init(context);
        next();
    }

    @Override
    public String toString() {
        return "CoreBaseInit";
    }
}
