/*
 * Builds the object's media URL from the storage server, the bucket and the object path, opens it,
 * and passes the response body to streamProcessor. ObservableTask.runTask calls run and fires
 * success or failure listeners depending on whether run throws.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Fetches a storage object over HTTP and hands its stream to the stream processor. */
public class DownloadTask extends ObservableTask {
    public final StorageRef storageRef;
    /**
     * Must be set before run, which calls it without a check.
     */
    public BytesCollector streamProcessor;

    public DownloadTask(StorageRef storageRef) {
        this.storageRef = storageRef;
    }

    @Override
    public void run() throws IOException {
        StorageInstance storage = storageRef.storage;
        // The whole object path is encoded as one segment, so a path a/b.png becomes a%2Fb.png.
        URL url = new URL(storage.app.options.storageServer + "/v0/b/" + storage.bucketName + "/o/"
                + URLEncoder.encode(storageRef.objectPath(), "UTF-8") + "?alt=media");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // Any status other than 200 fails the task before any bytes are read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + storageRef.uri);
            }
            try (InputStream stream = connection.getInputStream()) {
                streamProcessor.process(stream);
            }
        } finally {
            connection.disconnect();
        }
    }
}
