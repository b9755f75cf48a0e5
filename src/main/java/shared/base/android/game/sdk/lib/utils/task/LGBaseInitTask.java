package shared.base.android.game.sdk.lib.utils.task;

import gamesdk.shared.common.core.base.lib.util.task.Task;

/**
 * A startup task: execute() does the work and calls finish() when it is done. Only the first
 * finish() hands on; later ones are ignored.
 */
public abstract class LGBaseInitTask extends Task {

    @Override
    public abstract void execute();

    public void finish() {
        next();
    }
}
