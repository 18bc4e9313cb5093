package unnamed;

import com.google.common.base.Function;

import java.util.Collections;
import java.util.List;

/** Maps one result into a one-item list. */
public enum SingleResultMapper implements Function<Object, List<Object>> {
    INSTANCE;

    @Override
    public List<Object> apply(Object result) {
        // The list is immutable and may hold a null result.
        return Collections.singletonList(result);
    }
}
