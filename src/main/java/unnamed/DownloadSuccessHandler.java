/*
 * Registered as a success listener; it covers a download that ran without error but gave
 * BytesCollector no bytes.
 */
package unnamed;

import java.io.IOException;

/** Fails the source when the finished download gave it no bytes. */
public class DownloadSuccessHandler implements ObservableTask.Listener {
    public final StorageRef storageRef;
    public final TaskSource<byte[]> source;

    public DownloadSuccessHandler(StorageRef storageRef, TaskSource<byte[]> source) {
        this.storageRef = storageRef;
        this.source = source;
    }

    @Override
    public void handle(ObservableTask task) {
        // When the collector already set a result, the task is complete and nothing happens.
        if (!source.task.complete) {
            source.setException(new IOException("No bytes downloaded for " + storageRef.uri));
        }
    }
}
