/*
 * Bitmap helpers that scale to fit a box, encode as PNG and decode a file.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUtils {
    /** Scales to fit within maxWidth x maxHeight, keeping the aspect ratio. */
    public static Bitmap resize(Bitmap bitmap, int maxWidth, int maxHeight) {
        // The smaller ratio wins: 400x200 into a 100x100 box gives scale 0.25 and a 100x50 result.
        // A bitmap smaller than the box is enlarged.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // Each side is kept at 1 pixel or more, so a tiny scale never gives a zero size.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static Bitmap loadBitmap(String path) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // decodeFile returns null rather than throwing for a missing or undecodable file.
        if (bitmap == null) {
            throw new IOException("Cannot decode " + path);
        }
        return bitmap;
    }
}
