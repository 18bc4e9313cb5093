/*
 * Logs a warning with its throwable under the tag Ads.
 */
package unnamed;

import android.util.Log;

public class AdsLog {
    public static void warn(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
