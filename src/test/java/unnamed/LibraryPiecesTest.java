/*
 * Robolectric tests that each build their own objects and check several library pieces only
 * through their results. Futures are checked by blocking on them: failure() unwraps a failed
 * future's cause so a test can check its type or LoadError code. Timing is driven by a clock the
 * test moves by hand, and view state is driven by explicit measure and layout passes.
 */
package unnamed;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /**
     * Returns the cause of the ExecutionException thrown by get; if the future succeeded,
     * assertThrows fails the test instead.
     */
    static Throwable failure(Future<?> result) {
        return assertThrows(ExecutionException.class, result::get).getCause();
    }

    @Test
    public void jsonArrayParserLoadsOneResultPerRequestedSlot() throws Exception {
        // Each array element loads as its own id string, so the collected results can be compared
        // with plain string lists.
        Dependencies dependencies = new Dependencies(MoreExecutors.directExecutor()) {
            @Override
            public ListenableFuture loadResponse(AppContext context, RequestConfig config, JSONObject response) {
                return Futures.immediateFuture(response.optString("id"));
            }
        };
        AppContext context = new AppContext();
        JsonArrayParser parser = new JsonArrayParser(dependencies, context, new RequestConfig(1000, null));
        JSONArray array = new JSONArray("[{\"id\":\"a\"},{\"id\":\"b\"},{\"id\":\"c\"}]");

        // Asking for 2 of 3 elements gives a and b, and the response counter expects 2.
        context.request.params.responseCount = 2;
        assertEquals(List.of("a", "b"), parser.apply(array).get());
        assertEquals(2, dependencies.responseCounter.expected);
        // Asking for 4 of 3 elements: the counter expects only the 3 that exist, and the future
        // fails with LoadError code 3.
        context.request.params.responseCount = 4;
        ListenableFuture pastTheArray = parser.apply(array);
        assertEquals(3, dependencies.responseCounter.expected);
        assertEquals(3, ((LoadError) failure(pastTheArray)).code);

        // The same parser follows the current responseCount on each call: now one result, an empty
        // array fails with code 3, and a non-array argument throws ClassCastException at once
        // rather than through the future.
        context.request.params.responseCount = 1;
        assertEquals(List.of("a"), parser.apply(array).get());
        assertEquals(3, ((LoadError) failure(parser.apply(new JSONArray()))).code);
        assertThrows(ClassCastException.class, () -> parser.apply("not an array"));
    }

    @Test
    public void timedFetchRecordsElapsedTimeOnlyForRequestsWithAnId() throws Exception {
        // A one-element array lets the test move the clock that the lambda reads.
        long[] now = {100};
        FetchTimer timer = new FetchTimer(() -> now[0]);
        FetchComponent component = new FetchComponent(timer, Executors.newSingleThreadScheduledExecutor());
        SettableFuture<Object> fetch = SettableFuture.create();
        // The prior exception passed to apply does not stop the fetch, whose value comes through
        // unchanged.
        ListenableFuture timed = new TimedFetchMapper(component, new AppContext(), new RequestConfig(5000, "r1"),
                (context, config) -> fetch).apply(new Exception("earlier failure"));
        // Nothing is recorded while the fetch is pending; completing it at 350 after a start at
        // 100 records 250 under id r1.
        assertTrue(timer.timings.isEmpty());
        now[0] = 350;
        fetch.set("fetched");
        assertEquals("fetched", timed.get());
        assertEquals(Long.valueOf(250), timer.timings.get("r1"));

        // A 10 ms limit on a future that never completes fails with TimeoutException; with no
        // request id nothing is recorded, so timings still holds one entry.
        ListenableFuture untimed = new TimedFetchMapper(component, new AppContext(), new RequestConfig(10, null),
                (context, config) -> SettableFuture.create()).apply(null);
        assertTrue(failure(untimed) instanceof TimeoutException);
        assertEquals(1, timer.timings.size());
    }

    static class Info implements MessageInfo {
    }

    /**
     * Answers method 3 with the shared INFO and every other method with null; the factory test
     * expects messageInfoFor to return that object.
     */
    static class Message extends BaseMessage {
        static final Info INFO = new Info();

        @Override
        public Object invokeMethod(int method, Object arg0, Object arg1) {
            return method == 3 ? INFO : null;
        }
    }

    @Test
    public void messageInfoFactoryServesMessagesAndRefusesOtherClasses() throws Exception {
        // The factory returns the message's own INFO object and throws
        // UnsupportedOperationException for a class that is not a message.
        MessageInfoFactory factory = new MessageInfoFactoryHolder().messageInfoFactory;
        assertSame(Message.INFO, factory.messageInfoFor(Message.class));
        assertThrows(UnsupportedOperationException.class, () -> factory.messageInfoFor(String.class));
    }

    @Test
    public void threadSafeProvidersGiveOneValueOnEveryThread() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(4);
        for (ValueProvider<?> provider : List.of(ThreadSafeProvider.INSTANCE, ThreadSafeSupplier.INSTANCE)) {
            // Eight concurrent get calls on four threads must each return the very object that a
            // later get on the test thread returns.
            for (Future<?> value : pool.invokeAll(Collections.nCopies(8, provider::get))) {
                assertSame(provider.get(), value.get());
            }
        }
        pool.shutdown();
    }

    @Test
    public void webViewHeightFollowsOnlyNewNumericHeights() {
        WebViewHost host = new WebViewHost(RuntimeEnvironment.getApplication());
        // Measures at an exact 300 px width with unconstrained height, then lays out, which clears
        // any pending layout request so the next check sees only new requests.
        Runnable layout = () -> {
            host.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
            host.layout(0, 0, 300, host.getMeasuredHeight());
        };
        layout.run();
        // A height of 120 requests layout, and the next pass measures 120.
        WebViewHeightListener listener = new WebViewHeightListener(host);
        listener.handle(host, Map.of("height", "120"));
        assertTrue(host.isLayoutRequested());
        layout.run();
        assertEquals(120, host.getMeasuredHeight());

        // A repeated 120, an empty value or a non-number each leave the content height at 120 and
        // request no layout.
        for (Map<String, String> same : List.of(Map.of("height", "120"), Map.of("height", ""), Map.of("height", "tall"))) {
            listener.handle(host, same);
            assertEquals(120, host.contentHeight);
            assertFalse(host.isLayoutRequested());
        }
    }
}
