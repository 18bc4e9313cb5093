/*
 * Lets several MessageInfoFactory objects act as one.
 */
package unnamed;

/** Asks its factories in order; the first that supports a type gives its message info. */
public class MultiMessageInfoFactory implements MessageInfoFactory {
    public final MessageInfoFactory[] factories;

    public MultiMessageInfoFactory(MessageInfoFactory[] factories) {
        this.factories = factories;
    }

    @Override
    public boolean isSupported(Class<?> messageType) {
        for (MessageInfoFactory factory : factories) {
            if (factory.isSupported(messageType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MessageInfo messageInfoFor(Class<?> messageType) {
        for (MessageInfoFactory factory : factories) {
            if (factory.isSupported(messageType)) {
                // Later factories are never asked once an earlier one supports the type.
                return factory.messageInfoFor(messageType);
            }
        }
        // Also reached when the array is empty, because then no factory supports any type.
        throw new UnsupportedOperationException("No factory is available for message type: " + messageType.getName());
    }
}
