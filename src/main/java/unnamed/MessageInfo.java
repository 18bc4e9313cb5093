package unnamed;

/** Describes how a message type is laid out; message classes build their own. */
public interface MessageInfo {
}
