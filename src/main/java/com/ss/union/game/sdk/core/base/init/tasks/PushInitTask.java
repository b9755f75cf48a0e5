/*
 * Task-chain step that initialises PushComponent with the context held by AppContext, then calls
 * next().
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import com.ss.union.game.sdk.core.base.component.PushComponent;

import com.ss.union.game.sdk.core.video.util.AppContext;
import gamesdk.shared.common.core.base.lib.util.task.Task;

public class PushInitTask extends Task {

    @Override
    public void execute() {
        PushComponent.init(AppContext.getContext());
        next();
    }

    @Override
    public String toString() {
        return "PushInit";
    }
}
