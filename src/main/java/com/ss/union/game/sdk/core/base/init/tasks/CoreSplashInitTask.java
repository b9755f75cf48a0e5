/*
 * Task-chain step that asks CoreComponent to show the splash with the callback given at
 * construction. It calls next() as soon as showSplash returns, not when that callback fires.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import com.ss.union.game.sdk.core.base.component.CoreComponent;
import com.ss.union.game.sdk.core.base.init.callback.LGSplashInitCallback;

import gamesdk.shared.common.core.base.lib.util.task.Task;

public class CoreSplashInitTask extends Task {
    public static String name = "CoreSplashInit";

    private LGSplashInitCallback callback;

    public CoreSplashInitTask(LGSplashInitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void execute() {
        CoreComponent.showSplash(callback);
        next();
    }

    @Override
    public String toString() {
        return name;
    }
}
