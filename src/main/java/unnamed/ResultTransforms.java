package unnamed;

import com.google.common.base.Function;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public class ResultTransforms {
    public static <I, O> AsyncResult<O> transform(ListenableFuture<I> result, Function<? super I, ? extends O> mapper,
                                                  Executor executor) {
        return new AsyncResult<>(Futures.transform(result, mapper, executor));
    }
}
