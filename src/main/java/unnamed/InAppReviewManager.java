package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the review client and a handler tied to the main thread.
 */
public class InAppReviewManager {
    public final ReviewServiceClient client;
    /** Where the review flow's result is delivered. */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public InAppReviewManager(ReviewServiceClient client) {
        this.client = client;
    }
}
