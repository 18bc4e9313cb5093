package unnamed;

/** A load that failed with an error code; 3 means there was no response to load. */
public class LoadError extends Exception {
    /**
     * Code 3 means there was no response, and other codes are kept as given.
     */
    public final int code;

    public LoadError(int code) {
        super("Load failed with error code " + code);
        this.code = code;
    }
}
