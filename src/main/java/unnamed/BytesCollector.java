/*
 * Collects a download stream into one byte array and sets it as a TaskSource result; DownloadTask
 * passes it the HTTP body.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads at most maxBytes of a download into its source; an empty stream sets nothing. */
public class BytesCollector {
    public final StorageRef storageRef;
    public final long maxBytes;
    public final TaskSource<byte[]> source;

    public BytesCollector(StorageRef storageRef, long maxBytes, TaskSource<byte[]> source) {
        this.storageRef = storageRef;
        this.maxBytes = maxBytes;
        this.source = source;
    }

    public void process(InputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // Each read asks only for the bytes still allowed, so the total never passes maxBytes.
        // With maxBytes 10000, the reads ask for 8192 and then 1808; a maxBytes of 0 reads
        // nothing.
        while (bytes.size() < maxBytes
                && (read = stream.read(buffer, 0, (int) Math.min(buffer.length, maxBytes - bytes.size()))) != -1) {
            bytes.write(buffer, 0, read);
        }
        if (bytes.size() > 0) {
            source.setResult(bytes.toByteArray());
        }
    }
}
