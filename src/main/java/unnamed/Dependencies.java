package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import org.json.JSONObject;

import java.util.concurrent.Executor;

/** What the caller supplies to load responses: a response counter, an executor and the loader. */
public abstract class Dependencies {
    public static class ResponseCounter {
        /**
         * The field is volatile, so a count set on one thread is seen by other threads without
         * locking.
         */
        public volatile int expected;

        public void setExpected(int expected) {
            this.expected = expected;
        }
    }

    public final ResponseCounter responseCounter = new ResponseCounter();
    public final Executor executor;

    public Dependencies(Executor executor) {
        this.executor = executor;
    }

    /**
     * The future is raw, so callers get no result type from it.
     */
    public abstract ListenableFuture loadResponse(AppContext context, RequestConfig config, JSONObject response);
}
