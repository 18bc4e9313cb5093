package unnamed;

/** The shared value that ThreadSafeProvider gives. */
public interface ProviderValue {
}
