package unnamed;

/** The shared value that ThreadSafeSupplier gives. */
public interface SupplierValue {
}
