package unnamed;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** An activity that keeps its screen's view models, one per class. */
public class CompatActivity extends Activity {
    /**
     * There is one entry per class, and storing a second model of the same class replaces the
     * first.
     */
    public final Map<Class<?>, Object> viewModels = new HashMap<>();
}
