package unnamed;

import android.net.Uri;

/** A gs://bucket/path object in cloud storage. */
public class StorageRef {
    public final Uri uri;
    public final StorageInstance storage;

    public StorageRef(Uri uri, StorageInstance storage) {
        this.uri = uri;
        this.storage = storage;
    }

    public StorageRef child(String path) {
        // Trailing slashes are cut from the parent and leading ones from the child, so one slash
        // joins them: "/a/" and "/b" give "/a/b".
        String parent = uri.getPath() == null ? "" : uri.getPath().replaceAll("/+$", "");
        return new StorageRef(uri.buildUpon().path(parent + "/" + path.replaceAll("^/+", "")).build(), storage);
    }

    /** The object's path inside its bucket, without the leading slash. */
    public String objectPath() {
        return uri.getPath().substring(1);
    }
}
