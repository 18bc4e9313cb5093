/*
 * Tells whether it can describe a message type, and gives that type's MessageInfo.
 */
package unnamed;

public interface MessageInfoFactory {
    boolean isSupported(Class<?> messageType);

    MessageInfo messageInfoFor(Class<?> messageType);
}
