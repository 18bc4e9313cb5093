/*
 * Fixes the last BaseClient constructor argument to null and passes every other argument through
 * unchanged.
 */
package unnamed;

import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

// Base for clients bound to a remote IInterface service.
public abstract class ServiceClient<T extends IInterface> extends BaseClient<T> {
    public ServiceClient(Context context, Looper looper, int serviceId, BaseClient.ConnectionCallbacks callbacks,
                         BaseClient.ConnectionFailedListener failedListener) {
        super(context, looper, serviceId, callbacks, failedListener, null);
    }
}
