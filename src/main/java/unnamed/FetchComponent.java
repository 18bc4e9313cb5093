/*
 * Pairs the FetchTimer that records fetch durations with an executor that can schedule work.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public class FetchComponent {
    public final FetchTimer timer;
    /** Runs the fetch timeouts. */
    public final ScheduledExecutorService executor;

    public FetchComponent(FetchTimer timer, ScheduledExecutorService executor) {
        this.timer = timer;
        this.executor = executor;
    }
}
