package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/** A value whose changes reach, on the main thread, each observer of a live activity. */
public class ObservableValue<T> {
    public interface Observer<T> {
        void onChanged(T value);
    }

    public final Map<Observer<T>, CompatActivity> observers = new LinkedHashMap<>();
    public volatile T value;

    public void observe(CompatActivity owner, Observer<T> observer) {
        // Adding an observer again replaces its owner, and entries are never removed, even for
        // destroyed activities.
        observers.put(observer, owner);
    }

    public T getValue() {
        return value;
    }

    /** May be called from any thread; the value is set and delivered on the main thread. */
    public void postValue(T newValue) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The value is set only inside the posted task, so getValue right after postValue may
            // still return the old value.
            value = newValue;
            for (Map.Entry<Observer<T>, CompatActivity> entry : observers.entrySet()) {
                if (!entry.getValue().isDestroyed()) {
                    entry.getKey().onChanged(newValue);
                }
            }
        });
    }
}
