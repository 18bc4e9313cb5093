package unnamed;

/** Stands where no descriptor-based factory is present: it supports no type. */
public class FallbackMessageInfoFactory implements MessageInfoFactory {
    @Override
    public boolean isSupported(Class<?> messageType) {
        return false;
    }

    @Override
    public MessageInfo messageInfoFor(Class<?> messageType) {
        // This is never reached through MultiMessageInfoFactory, which asks isSupported first, and
        // isSupported here always returns false.
        throw new IllegalStateException("This should never be called.");
    }
}
