/*
 * Review details that hold the PendingIntent given to them.
 */
package unnamed;

import android.app.PendingIntent;

public class ReviewDetailsImpl extends ReviewDetails {
    public final PendingIntent pendingIntent;

    public ReviewDetailsImpl(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
}
