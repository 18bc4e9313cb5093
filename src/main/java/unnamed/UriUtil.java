package unnamed;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UriUtil {
    /** Parses a gs://bucket/path address, which may come percent-encoded. */
    public static Uri parseStorageUri(CloudApp app, String address) throws UnsupportedEncodingException {
        // Decoding comes before parsing, so %2F turns into a slash. A '+' turns into a space.
        return Uri.parse(URLDecoder.decode(address, "UTF-8"));
    }
}
