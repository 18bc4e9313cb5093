/*
 * A Guava callback attached to a fetch. Both outcomes store now minus startTime in the timer's
 * map, replacing any earlier entry for the same ID.
 */
package unnamed;

import com.google.common.util.concurrent.FutureCallback;

/** Records a fetch's elapsed time under its request ID when the fetch ends, either way. */
public class FetchTimingListener implements FutureCallback<Object> {
    public final FetchTimer timer;
    public final String requestId;
    public final long startTime;
    public final RequestConfig config;
    public final ResultInfo info;

    public FetchTimingListener(FetchTimer timer, String requestId, long startTime, RequestConfig config, ResultInfo info) {
        this.timer = timer;
        this.requestId = requestId;
        this.startTime = startTime;
        this.config = config;
        this.info = info;
    }

    @Override
    public void onSuccess(Object result) {
        // A fetch started at 1000 and ending at 1250 on the timer's clock stores 250.
        timer.timings.put(requestId, timer.clock.now() - startTime);
    }

    @Override
    public void onFailure(Throwable error) {
        // A failed fetch is timed the same way, and its error is not kept.
        onSuccess(null);
    }
}
