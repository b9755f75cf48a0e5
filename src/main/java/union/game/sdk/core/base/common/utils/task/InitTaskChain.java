package union.game.sdk.core.base.common.utils.task;

import gamesdk.shared.common.core.base.lib.util.task.Task;
import gamesdk.shared.common.core.base.lib.util.task.TaskChain;

/**
 * The SDK's init chain: a TaskChain whose builder calls keep its own type.
 */
public class InitTaskChain extends TaskChain {

    @Override
    public InitTaskChain addTask(Task task) {
        super.addTask(task);
        return this;
    }

    @Override
    public InitTaskChain setListener(TaskChain.Listener listener) {
        super.setListener(listener);
        return this;
    }
}
