package unnamed;

import android.net.Uri;

public class StorageInstance {
    public final CloudApp app;
    public final String bucketName;

    public StorageInstance(CloudApp app, String bucketName) {
        this.app = app;
        this.bucketName = bucketName;
    }

    public static StorageInstance forApp(CloudApp app, Uri bucketUri) {
        return new StorageInstance(app, bucketUri == null ? null : bucketUri.getAuthority());
    }
}
