package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Cached pool: threads are made on demand, and idle ones are reused.
 */
public class TaskScheduler {
    /** Background threads for downloads and network checks. */
    public static final Executor executor = Executors.newCachedThreadPool();
}
