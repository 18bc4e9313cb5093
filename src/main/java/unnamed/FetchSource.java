package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/** Supplied by the caller: starts one fetch. */
public interface FetchSource {
    ListenableFuture<?> fetch(AppContext context, RequestConfig config);
}
