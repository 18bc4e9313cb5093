/*
 * Creates a composite message-info factory that lists the reflective factory first and a
 * descriptor-based factory second. The second factory is looked up by class name and its static
 * getInstance method is called through reflection. If any step of that lookup fails, the shared
 * fallback factory takes its place.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.lang.reflect.InvocationTargetException;

public final class MessageInfoFactoryHolder implements MessageSchemaFactory {
    public final MessageInfoFactory messageInfoFactory;

    public MessageInfoFactoryHolder() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        MessageInfoFactory[] factories = new MessageInfoFactory[2];
        factories[0] = ReflectiveMessageInfoFactory.INSTANCE;
        MessageInfoFactory descriptorFactory;
        // Falls back when the descriptor-based factory is not on the classpath
        try {
            descriptorFactory = (MessageInfoFactory) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance").invoke(null);
        } catch (Exception e) {
            descriptorFactory = FALLBACK_FACTORY;
        }
        factories[1] = descriptorFactory;
        MultiMessageInfoFactory composite = new MultiMessageInfoFactory(factories);
        Preconditions.checkNotNull(composite, "messageInfoFactory");
        this.messageInfoFactory = composite;
    }

    /**
     * As a static field, it is set during class initialization, before the constructor can read
     * it.
     */
    public static final MessageInfoFactory FALLBACK_FACTORY = new FallbackMessageInfoFactory();
}
