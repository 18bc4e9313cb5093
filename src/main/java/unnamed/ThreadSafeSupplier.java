/*
 * Serves one shared instance whose get delegates to a provider built by AsyncUtil.memoize around a
 * factory holding a single SupplierValueImpl.
 */
package unnamed;

public final class ThreadSafeSupplier implements ValueProvider {
    public final ValueProvider<SupplierValue> provider = AsyncUtil.memoize(new InstanceFactory(new SupplierValueImpl()));

    public static ThreadSafeSupplier INSTANCE = new ThreadSafeSupplier();

    @Override
    public final Object get() {
        return provider.get();
    }
}
