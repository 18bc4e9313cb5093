/*
 * Serves one shared instance whose get delegates to a provider built by AsyncUtil.memoize around a
 * factory holding a single ProviderValueImpl.
 */
package unnamed;

public final class ThreadSafeProvider implements ValueProvider {
    public final ValueProvider<ProviderValue> provider = AsyncUtil.memoize(new InstanceFactory(new ProviderValueImpl()));

    public static ThreadSafeProvider INSTANCE = new ThreadSafeProvider();

    @Override
    public final Object get() {
        return provider.get();
    }
}
