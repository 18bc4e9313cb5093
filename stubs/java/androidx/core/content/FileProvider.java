package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for AndroidX's FileProvider: shares files of the app's external files dir as
 * content://authority/path URIs and opens them for the app that is handed such a URI.
 */
public class FileProvider extends ContentProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return getPathStrategy(context, authority).getUriForFile(file);
    }

    /**
     * Every authority maps to the external files dir; AndroidX reads the roots from the provider's
     * XML meta-data.
     */
    private static PathStrategy getPathStrategy(Context context, String authority) {
        return new PathStrategy(authority, context.getExternalFilesDir(null));
    }

    public static class PathStrategy {
        public final String authority;
        public final File root;

        public PathStrategy(String authority, File root) {
            this.authority = authority;
            this.root = root;
        }

        public Uri getUriForFile(File file) {
            String relative = root.toURI().relativize(file.toURI()).getPath();
            if (relative.startsWith("/")) {
                throw new IllegalArgumentException("Not under " + root + ": " + file);
            }
            return new Uri.Builder().scheme("content").authority(authority).encodedPath("/" + relative).build();
        }

        public File getFileForUri(Uri uri) {
            return new File(root, uri.getPath());
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = getPathStrategy(getContext(), uri.getAuthority()).getFileForUri(uri);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // AndroidX returns a cursor of display name and size; this stub returns null.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // A fixed type, unlike AndroidX, which derives it from the file extension.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return getPathStrategy(getContext(), uri.getAuthority()).getFileForUri(uri).delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException("No external updates");
    }
}
