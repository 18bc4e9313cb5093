/*
 * Holds one outcome, a result or an exception, which complete sets once, and a queue of listener
 * entries. Both complete and addListener call notifyListeners. notifyListeners runs every queued
 * entry on its executor and then empties the queue, so a listener added after completion runs at
 * once and none runs twice. addSuccessListener and addOnFailureListener wrap a listener in a check
 * of isSuccessful.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** A result that arrives later; each listener entry runs once on its executor when complete. */
public class PendingTask<T> {
    public final List<CompletionListenerEntry<T>> listeners = new ArrayList<>();
    public boolean complete;
    public T result;
    public Exception exception;

    synchronized void complete(T result, Exception exception) {
        // A second completion throws instead of replacing the outcome.
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        this.result = result;
        this.exception = exception;
        complete = true;
        notifyListeners();
    }

    public synchronized boolean isSuccessful() {
        // A completion with a null exception counts as success, even when the result is null.
        return complete && exception == null;
    }

    public synchronized T getResult() {
        if (!isSuccessful()) {
            throw new IllegalStateException("Task has no result", exception);
        }
        return result;
    }

    public synchronized void notifyListeners() {
        if (!complete) {
            return;
        }
        for (CompletionListenerEntry<T> entry : listeners) {
            // With a direct executor, the listener runs at once on this thread.
            entry.executor.execute(() -> entry.listener.onComplete(this));
        }
        listeners.clear();
    }

    public void addSuccessListener(Executor executor, SuccessListener<T> listener) {
        addListener(executor, task -> {
            if (task.isSuccessful()) {
                listener.onSuccess(task.result);
            }
        });
    }

    public void addOnFailureListener(Executor executor, FailureListener listener) {
        addListener(executor, task -> {
            if (!task.isSuccessful()) {
                // The exception may be null here only if the task had not completed, which the
                // queue prevents.
                listener.onFailure(task.exception);
            }
        });
    }

    synchronized void addListener(Executor executor, CompleteListener<T> listener) {
        listeners.add(new CompletionListenerEntry<>(executor, listener));
        notifyListeners();
    }
}
