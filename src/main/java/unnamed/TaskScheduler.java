package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskScheduler {
    public static final TaskScheduler instance = new TaskScheduler();
    /** Background threads for downloads and network checks. */
    public static final Executor executor = Executors.newCachedThreadPool();
}
