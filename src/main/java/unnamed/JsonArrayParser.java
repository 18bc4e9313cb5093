/*
 * Turns a JSON array of responses into one future. An empty array fails at once with LoadError(3).
 * When more than one response is requested, it loads up to that many entries and combines them
 * into a list future. Otherwise it loads only the first entry and maps it with SingleResultMapper
 * on the dependencies' executor. Any exception is rethrown unchanged instead of becoming a failed
 * future.
 */
package unnamed;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;

import org.json.JSONArray;

public final class JsonArrayParser implements AsyncFunction<Object, Object> {
    public final Dependencies dependencies;
    public final AppContext context;
    public final RequestConfig request;

    public JsonArrayParser(Dependencies dependencies, AppContext context,
                    RequestConfig request) {
        this.dependencies = dependencies;
        this.context = context;
        this.request = request;
    }

    @Override
    public final ListenableFuture apply(Object input) {
        try {
            // A non-array input throws ClassCastException, which the catch rethrows as is.
            JSONArray array = (JSONArray) input;
            if (dependencies == null) {
                throw null;
            }
            if (array.length() == 0) {
                return Futures.immediateFailedFuture(new LoadError(3));
            }
            // Example: responseCount 3 and an array of 2 entries gives an expected count of 2, two
            // loaded futures and one failed future. Futures.allAsList fails if any element fails,
            // so that combined future fails.
            if (context.request.params.responseCount > 1) {
                int length = array.length();
                dependencies.responseCounter.setExpected(Math.min(length, context.request.params.responseCount));
                ArrayList results = new ArrayList<>(context.request.params.responseCount);
                // Slots beyond the array's length are filled with failed results
                for (int i = 0; i < context.request.params.responseCount; i++) {
                    if (i < length) {
                        results.add(dependencies.loadResponse(context, request, array.getJSONObject(i)));
                    } else {
                        results.add(Futures.immediateFailedFuture(new LoadError(3)));
                    }
                }
                return Futures.allAsList(results);
            } else {
                return Futures.transform(dependencies.loadResponse(context, request, array.getJSONObject(0)), SingleResultMapper.INSTANCE, dependencies.executor);
            }
        } catch (Throwable thrown) {
            // getJSONObject declares the checked JSONException, and sneakyThrow lets it escape
            // apply without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure this cast does nothing at runtime; the method never returns, and its
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
