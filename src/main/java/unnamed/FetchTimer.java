package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps how long each timed request's fetch took, by request ID. */
public class FetchTimer {
    public interface Clock {
        long now();
    }

    public final Clock clock;
    /**
     * The map is concurrent because listeners may record from several threads; a repeated ID
     * overwrites the earlier timing.
     */
    public final Map<String, Long> timings = new ConcurrentHashMap<>();

    public FetchTimer(Clock clock) {
        this.clock = clock;
    }
}
