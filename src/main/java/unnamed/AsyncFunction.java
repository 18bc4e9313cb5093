package unnamed;

/** An async step that callers chain with Guava, e.g. as the fallback of Futures.catchingAsync. */
public interface AsyncFunction extends com.google.common.util.concurrent.AsyncFunction<Object, Object> {
    @Override
    AsyncResult apply(Object input);
}
