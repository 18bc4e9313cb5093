/*
 * Connects the app to the store's in-app review service and runs review requests against it.
 * Callers hand Runnables to connection.post, and the rest happens on the main thread. The first
 * request starts a single bind, and later requests queue until the connection callback arrives.
 * The callback then stores the service, marks the connection bound and runs the queue in arrival
 * order. Requests read connection.service themselves and must cope with it being null, which
 * happens when binding fails or the service has disconnected.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Talks to the store's in-app review service. */
public class ReviewServiceClient {
    public static final String STORE_PACKAGE = "com.android.vending";
    public static final Logger logger = new Logger();

    /** The store's review service as it answers over its binder. */
    public interface ReviewService extends IInterface {
        String DESCRIPTOR = "unnamed.ReviewServiceClient.ReviewService";

        PendingIntent requestReviewFlow(String packageName) throws RemoteException;
    }

    public static class Logger {
        public void log(int priority, String format, Object[] args) {
            Log.println(priority, "PlayCore", String.format(format, args));
        }
    }

    public final Context context;
    public final String packageName;
    public final Connection connection = new Connection();

    public ReviewServiceClient(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
    }

    public static Intent bindIntent() {
        // Tests use the same intent to register, or to block, a stub service for this action.
        return new Intent("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE").setPackage(STORE_PACKAGE);
    }

    /** Binds to the store once; queued requests run on the main thread once bound. */
    public class Connection implements ServiceConnection {
        public final List<Runnable> pending = new ArrayList<>();
        public final Handler handler = new Handler(Looper.getMainLooper());
        public ReviewService service;
        public boolean binding;
        public boolean bound;

        public void post(Runnable request) {
            // Posting keeps pending, binding and bound on the main thread, where
            // onServiceConnected is also delivered, so these fields need no locking.
            handler.post(() -> {
                if (bound) {
                    request.run();
                    return;
                }
                pending.add(request);
                if (!binding) {
                    binding = true;
                    // Without a store to bind to, the queued requests run and fail at once.
                    if (!context.bindService(bindIntent(), this, Context.BIND_AUTO_CREATE)) {
                        onServiceConnected(null, null);
                    }
                }
            });
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A null binder, as passed when bindService fails, leaves service null.
            service = binder == null ? null : (ReviewService) binder.queryLocalInterface(ReviewService.DESCRIPTOR);
            bound = true;
            for (Runnable request : pending) {
                request.run();
            }
            pending.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // bound stays true here, so later requests run at once and find no service.
            service = null;
        }
    }
}
