/*
 * Gives message info only for BaseMessage subclasses. It gets it from the type's default instance
 * by calling invokeMethod with code 3. Any other type is rejected with IllegalArgumentException,
 * and a failure during the call is wrapped in a RuntimeException.
 */
package unnamed;

public final class ReflectiveMessageInfoFactory implements MessageInfoFactory {

    public static final ReflectiveMessageInfoFactory INSTANCE = new ReflectiveMessageInfoFactory();

    @Override
    public final boolean isSupported(Class<?> cls) {
        return BaseMessage.class.isAssignableFrom(cls);
    }

    @Override
    public final MessageInfo messageInfoFor(Class<?> messageType) {
        if (!BaseMessage.class.isAssignableFrom(messageType)) {
            throw new IllegalArgumentException("Unsupported message type: " + messageType.getName());
        }
        try {
            // asSubclass cannot fail here because of the check above.
            return (MessageInfo) BaseMessage.defaultInstanceOf(messageType.asSubclass(BaseMessage.class)).invokeMethod(3, null, null);
        } catch (Exception e) {
            throw new RuntimeException("Unable to get message info for " + messageType.getName(), e);
        }
    }
}
