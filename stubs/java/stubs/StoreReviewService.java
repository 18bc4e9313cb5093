package stubs;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import unnamed.ReviewServiceClient;

/**
 * Stand-in for the store's in-app review service (a host): answers a review request with the
 * PendingIntent of the store's confirmation screen. A run or test registers it where
 * ReviewServiceClient binds (ReviewServiceClient.bindIntent()).
 */
public class StoreReviewService extends Binder implements ReviewServiceClient.ReviewService {
    public static final ComponentName COMPONENT =
            new ComponentName(ReviewServiceClient.STORE_PACKAGE, "stubs.StoreReviewService");
    public final Context context;

    public StoreReviewService(Context context) {
        this.context = context;
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public PendingIntent requestReviewFlow(String packageName) {
        Intent confirm = new Intent("stubs.action.CONFIRM_REVIEW")
                .setPackage(ReviewServiceClient.STORE_PACKAGE).putExtra("package_name", packageName);
        return PendingIntent.getActivity(context, 0, confirm, PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
