package unnamed;

public class RequestConfig {
    /**
     * There is no range check, so zero or a negative value is stored as given.
     */
    public final long timeoutMillis;
    /** Null for requests that are not timed. */
    public final String requestId;

    public RequestConfig(long timeoutMillis, String requestId) {
        this.timeoutMillis = timeoutMillis;
        this.requestId = requestId;
    }
}
