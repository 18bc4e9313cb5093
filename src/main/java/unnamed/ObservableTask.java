package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** A storage task that runs once and tells its success or failure listeners. */
public abstract class ObservableTask {
    public interface Listener {
        void handle(ObservableTask task);
    }

    public static class ListenerList {
        public final List<Object[]> entries = new ArrayList<>();

        /** A null activity keeps the listener for good; a null executor runs it on the task's thread. */
        public synchronized void add(Activity activity, Executor executor, Listener listener) {
            // Each entry is stored as activity, executor and listener, and fire reads them back by
            // these positions.
            entries.add(new Object[]{activity, executor, listener});
        }

        synchronized void fire(ObservableTask task) {
            for (Object[] entry : entries) {
                Activity activity = (Activity) entry[0];
                Listener listener = (Listener) entry[2];
                // Listeners of a destroyed activity are skipped but stay in the list.
                if (activity == null || !activity.isDestroyed()) {
                    // Runnable::run executes the listener at once on the calling thread.
                    Executor executor = entry[1] == null ? Runnable::run : (Executor) entry[1];
                    executor.execute(() -> listener.handle(task));
                }
            }
        }
    }

    // States only move forward: 1 created, 2 queued, 4 running, 64 failed, 128 succeeded.
    public int state = 1;
    public Exception error;
    public final ListenerList successListeners = new ListenerList();
    public final ListenerList failureListeners = new ListenerList();

    /** Moves to a later state; false when the task is already there or past it. */
    public synchronized boolean tryChangeState(int newState, boolean userInitiated) {
        // Because states are compared as numbers, both going back and repeating a state fail. For
        // example, a running task (4) cannot move to queued (2).
        if (state >= newState) {
            return false;
        }
        state = newState;
        return true;
    }

    public abstract void run() throws Exception;

    public static void runTask(ObservableTask task) {
        // Only one call can move a task to running, so run happens at most once, and a task
        // already past 4 is left alone.
        if (!task.tryChangeState(4, false)) {
            return;
        }
        try {
            task.run();
        } catch (Exception e) {
            // error is set before the failure listeners fire, so they can read it.
            task.error = e;
            task.tryChangeState(64, false);
            task.failureListeners.fire(task);
            return;
        }
        task.tryChangeState(128, false);
        task.successListeners.fire(task);
    }
}
