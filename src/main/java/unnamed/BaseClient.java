/*
 * Stores what a client of a remote IInterface service is built with: context, looper, service ID,
 * connection callbacks, failure listener and account name. Every field is final and set once in
 * the constructor. The two listener interfaces declare no methods here.
 */
package unnamed;

import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

/** Base for clients of a remote IInterface service. */
public abstract class BaseClient<T extends IInterface> {
    public interface ConnectionCallbacks {
    }

    public interface ConnectionFailedListener {
    }

    public final Context context;
    public final Looper looper;
    public final int serviceId;
    public final ConnectionCallbacks callbacks;
    public final ConnectionFailedListener failedListener;
    /** The account the service is used for; null for none. */
    public final String accountName;

    public BaseClient(Context context, Looper looper, int serviceId, ConnectionCallbacks callbacks,
                      ConnectionFailedListener failedListener, String accountName) {
        this.context = context;
        this.looper = looper;
        this.serviceId = serviceId;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
        this.accountName = accountName;
    }
}
