package unnamed;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Base of the caller's messages; method 3 of invokeMethod builds the type's MessageInfo. */
public abstract class BaseMessage {
    private static final Map<Class<?>, BaseMessage> defaultInstances = new ConcurrentHashMap<>();

    /** The type's default instance, made once through its no-argument constructor. */
    public static <T extends BaseMessage> T defaultInstanceOf(Class<T> type) throws ReflectiveOperationException {
        BaseMessage instance = defaultInstances.get(type);
        if (instance == null) {
            Constructor<T> constructor = type.getDeclaredConstructor();
            // setAccessible lets a private no-argument constructor be used as well.
            constructor.setAccessible(true);
            // When two threads race, putIfAbsent keeps whichever instance was stored first, so
            // every caller gets the same default object even if more than one was built.
            defaultInstances.putIfAbsent(type, constructor.newInstance());
            instance = defaultInstances.get(type);
        }
        return type.cast(instance);
    }

    public abstract Object invokeMethod(int method, Object arg0, Object arg1);
}
