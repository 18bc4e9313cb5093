/*
 * Logs an error with its throwable under the tag Ads.
 */
package unnamed;

import android.util.Log;

public class LogUtil {
    public static void logError(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
