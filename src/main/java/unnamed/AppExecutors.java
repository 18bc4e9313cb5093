package unnamed;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

/**
 * Holds shared executors; the listener executor has no thread of its own.
 */
public class AppExecutors {
    /** Listeners are short, so they run on the thread that completes the result. */
    public static final Executor listenerExecutor = MoreExecutors.directExecutor();
}
