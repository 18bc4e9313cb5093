/*
 * Keeps one instance per class in the activity's viewModels map, building it through the class's
 * public no-argument constructor on first request.
 */
package unnamed;

public class ViewModelLoader {
    public final CompatActivity activity;

    public ViewModelLoader(CompatActivity activity) {
        this.activity = activity;
    }

    /** The activity's T, made on first request. */
    public <T> T get(Class<T> type) {
        return type.cast(activity.viewModels.computeIfAbsent(type, t -> {
            try {
                return t.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // When construction fails, nothing is stored in the map.
                throw new IllegalArgumentException("Cannot create " + t, e);
            }
        }));
    }
}
