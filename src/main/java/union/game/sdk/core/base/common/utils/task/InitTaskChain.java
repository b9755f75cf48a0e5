package union.game.sdk.core.base.common.utils.task;

import gamesdk.shared.common.core.base.lib.util.task.TaskChain;

/**
 * The SDK's init chain.
 */
public class InitTaskChain extends TaskChain {
}
