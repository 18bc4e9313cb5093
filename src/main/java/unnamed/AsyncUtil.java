package unnamed;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public class AsyncUtil {
    /** Asks the provider once, on first use, whichever thread comes first. */
    public static <T> ValueProvider<T> memoize(ValueProvider<T> provider) {
        // Guava's memoize caches the first successful result, so concurrent first calls still ask
        // the provider only once.
        Supplier<T> memoized = Suppliers.memoize(provider::get);
        return memoized::get;
    }
}
