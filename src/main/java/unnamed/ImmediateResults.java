package unnamed;

import com.google.common.util.concurrent.Futures;

public class ImmediateResults {
    /** A result that has already failed with the given error. */
    public static class Failed<V> extends AsyncResult<V> {
        public Failed(Throwable error) {
            super(Futures.immediateFailedFuture(error));
        }
    }
}
