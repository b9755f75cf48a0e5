package gamesdk.shared.common.core.base.lib.util.task;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its tasks one after another: each task starts when the one before it calls next(). The
 * listener hears each start and finish, and the end of the chain.
 */
public class TaskChain {

    private final List<Task> tasks = new ArrayList<>();
    private Listener listener;
    private int index = -1;

    public TaskChain addTask(Task task) {
        if (task != null) {
            tasks.add(task);
        }
        return this;
    }

    public TaskChain setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        index = -1;
        runNext();
    }

    void onTaskDone(Task task) {
        if (listener != null) {
            listener.onTaskFinish(task);
        }
        runNext();
    }

    private void runNext() {
        index++;
        if (index >= tasks.size()) {
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        Task task = tasks.get(index);
        task.attach(this);
        if (listener != null) {
            listener.onTaskStart(task);
        }
        task.execute();
    }

    public abstract static class Listener {
        public void onTaskStart(Task task) {
        }

        public void onTaskFinish(Task task) {
        }

        public void onFinish() {
        }
    }
}
