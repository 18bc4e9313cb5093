/*
 * Passes the request, with its code, to the activity's own requestPermissions.
 */
package unnamed;

import android.app.Activity;

public class PermissionCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
