/*
 * Pairs a completion listener with the executor that PendingTask runs it on.
 */
package unnamed;

import java.util.concurrent.Executor;

public class CompletionListenerEntry<T> {
    public final Executor executor;
    public final CompleteListener<T> listener;

    public CompletionListenerEntry(Executor executor, CompleteListener<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }
}
