/*
 * Delivers a finished Future's outcome to a Guava FutureCallback.
 */
package unnamed;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Run once the result is done: hands its value or its error to the listener. */
public class CallbackRunnable<V> implements Runnable {
    public final Future<V> result;
    public final FutureCallback<? super V> listener;

    public CallbackRunnable(Future<V> result, FutureCallback<? super V> listener) {
        this.result = result;
        this.listener = listener;
    }

    @Override
    public void run() {
        V value;
        try {
            // getDone does not block. On a result that is not yet done it throws
            // IllegalStateException, which the RuntimeException branch catches, as it does a
            // cancellation.
            value = Futures.getDone(result);
        } catch (ExecutionException e) {
            // Unwraps the ExecutionException so the listener gets the task's own error.
            listener.onFailure(e.getCause());
            return;
        } catch (RuntimeException e) {
            listener.onFailure(e);
            return;
        }
        listener.onSuccess(value);
    }
}
