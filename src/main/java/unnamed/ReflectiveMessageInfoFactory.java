package unnamed;

public final class ReflectiveMessageInfoFactory implements MessageInfoFactory {

    public static final ReflectiveMessageInfoFactory INSTANCE = new ReflectiveMessageInfoFactory();

    @Override
    public final boolean isSupported(Class<?> cls) {
        // Only subclasses of BaseMessage are supported; any other class is rejected by
        // messageInfoFor.
        return BaseMessage.class.isAssignableFrom(cls);
    }

    @Override
    public final MessageInfo messageInfoFor(Class<?> messageType) {
        if (!BaseMessage.class.isAssignableFrom(messageType)) {
            String name = messageType.getName();
            // The empty-name check only changes whether the class name is appended to the message.
            throw new IllegalArgumentException(name.length() != 0 ? "Unsupported message type: ".concat(name) : new String("Unsupported message type: "));
        }
        try {
            // The message info comes from the type's default instance; reflection failures are
            // wrapped in a RuntimeException naming the class.
            return (MessageInfo) BaseMessage.defaultInstanceOf(messageType.asSubclass(BaseMessage.class)).invokeMethod(3, null, null);
        } catch (Exception e) {
            String name2 = messageType.getName();
            throw new RuntimeException(name2.length() != 0 ? "Unable to get message info for ".concat(name2) : new String("Unable to get message info for "), e);
        }
    }
}
