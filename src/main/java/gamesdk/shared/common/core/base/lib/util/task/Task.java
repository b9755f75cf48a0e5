package gamesdk.shared.common.core.base.lib.util.task;

/**
 * One step of a TaskChain. execute() does the work and calls next() when the step is done, at
 * once or later from a callback. toString() names the step.
 */
public abstract class Task {

    private TaskChain chain;
    private boolean done = false;

    void attach(TaskChain chain) {
        this.chain = chain;
        this.done = false;
    }

    public abstract void execute();

    /**
     * Hands on to the next task. Only the first call counts, so a callback that fires again does
     * not skip a task.
     */
    protected void next() {
        if (done || chain == null) {
            return;
        }
        done = true;
        chain.onTaskDone(this);
    }
}
