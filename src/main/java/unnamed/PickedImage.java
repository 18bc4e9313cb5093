/*
 * Wraps the URI that setImageUri posts to observers.
 */
package unnamed;

import android.net.Uri;

public class PickedImage {
    public final Uri uri;

    public PickedImage(Uri uri) {
        this.uri = uri;
    }
}
