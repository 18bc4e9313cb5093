package unnamed;

import android.content.Context;

import com.google.common.base.Preconditions;

/**
 * The app's cloud settings: the storage bucket from the string resource google_storage_bucket and
 * the storage server's address from the setting storage.server (a system property).
 */
public class CloudApp {
    public static class Options {
        public final String storageBucket;
        public final String storageServer;

        public Options(String storageBucket, String storageServer) {
            this.storageBucket = storageBucket;
            this.storageServer = storageServer;
        }
    }

    private static CloudApp instance;
    public final Options options;

    public CloudApp(Options options) {
        this.options = options;
    }

    /** Reads the settings again on every call, so a changed server address is taken up. */
    public static synchronized void initialize(Context context) {
        // getIdentifier returns 0 when there is no such resource, which leaves the bucket null
        // instead of throwing.
        int bucket = context.getResources().getIdentifier("google_storage_bucket", "string", context.getPackageName());
        instance = new CloudApp(new Options(bucket == 0 ? null : context.getString(bucket),
                System.getProperty("storage.server", "https://firebasestorage.googleapis.com")));
    }

    public static synchronized CloudApp getInstance() {
        // Every accessor fails fast until initialize has run at least once.
        Preconditions.checkState(instance != null, "CloudApp is not initialized; call initialize(Context) first.");
        return instance;
    }

    public void ensureActive() {
        // initialize always supplies a default server, so this can fail only for Options built
        // directly with a null server.
        Preconditions.checkState(options.storageServer != null, "CloudApp has no storage server.");
    }
}
