package unnamed;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AsyncUtil {
    /** The list of all results, in order; it fails with the first result that fails. */
    public static <V> AsyncResult<List<V>> combine(List<? extends ListenableFuture<? extends V>> results) {
        return new AsyncResult<>(Futures.allAsList(results));
    }

    public static <V> AsyncResult<V> withTimeout(ListenableFuture<V> result, long time, TimeUnit unit,
                                                 ScheduledExecutorService executor) {
        return new AsyncResult<>(Futures.withTimeout(result, time, unit, executor));
    }

    /** Asks the provider once, on first use, whichever thread comes first. */
    public static <T> ValueProvider<T> memoize(ValueProvider<T> provider) {
        Supplier<T> memoized = Suppliers.memoize(provider::get);
        return memoized::get;
    }
}
