/*
 * Starts a fetch for the request and bounds it by the request's timeout. When the request carries
 * an id, it attaches a listener that reports timing from a start time, together with the result
 * info that was read beforehand. The incoming value is only cast and does not change what is
 * fetched.
 */
package unnamed;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.TimeUnit;

public final class TimedFetchMapper implements AsyncFunction<Object, Object> {
    public final FetchSource source;
    public final FetchComponent component;
    public final AppContext context;
    public final RequestConfig request;

    public TimedFetchMapper(
            FetchComponent component, AppContext appContext, RequestConfig requestConfig, FetchSource fetchSource) {
        this.component = component;
        this.context = appContext;
        this.request = requestConfig;
        this.source = fetchSource;
    }

    @Override
    public final ListenableFuture apply(Object input) {
        Throwable error = (Throwable) input;
        FetchTimer timer = component.timer;
        ResultInfo resultInfo = context.result.info;
        // The start time is taken before the fetch is started, so the timing includes its setup.
        long startTime = timer.clock.now();
        // Futures.withTimeout uses the component's executor to schedule the timeout. If the fetch
        // has not finished after timeoutMillis, the returned future fails with TimeoutException.
        ListenableFuture result = Futures.withTimeout(source.fetch(context, request), request.timeoutMillis, TimeUnit.MILLISECONDS, component.executor);
        String requestId = request.requestId;
        // Without a request id no timing listener is attached, and the timed future is returned as
        // is.
        if (requestId != null) {
            FetchTimingListener timingListener = new FetchTimingListener(timer, requestId, startTime, request, resultInfo);
            // The listener runs on AppExecutors.listenerExecutor once the result completes,
            // whether it succeeds, fails or times out.
            result.addListener(new CallbackRunnable<>(result, timingListener), AppExecutors.listenerExecutor);
        }
        return result;
    }
}
