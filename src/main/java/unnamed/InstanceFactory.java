package unnamed;

/** Provides the one instance it was made with. */
public class InstanceFactory<T> implements ValueProvider<T> {
    public final T instance;

    public InstanceFactory(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        // Always returns the same object, and nothing is created on get.
        return instance;
    }
}
