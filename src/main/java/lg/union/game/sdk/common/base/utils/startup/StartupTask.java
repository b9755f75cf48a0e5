package lg.union.game.sdk.common.base.utils.startup;

import gamesdk.shared.common.core.base.lib.util.task.Task;

/**
 * A startup task run through start(); it calls finish() when it is done. Only the first finish()
 * hands on.
 */
public abstract class StartupTask extends Task {

    public abstract void start();

    @Override
    public void execute() {
        start();
    }

    public void finish() {
        next();
    }
}
