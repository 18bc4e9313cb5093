package unnamed;

import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;

/** A result that arrives later: a Guava ListenableFuture. */
public class AsyncResult<V> extends ForwardingListenableFuture.SimpleForwardingListenableFuture<V> {
    public AsyncResult(ListenableFuture<V> delegate) {
        super(delegate);
    }
}
