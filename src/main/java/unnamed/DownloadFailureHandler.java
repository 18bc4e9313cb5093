/*
 * Registered as a failure listener on the download task; it forwards the task's stored error to
 * the byte-array TaskSource.
 */
package unnamed;

/** Fails the source with the download's error. */
public class DownloadFailureHandler implements ObservableTask.Listener {
    public final StorageRef storageRef;
    public final TaskSource<byte[]> source;

    public DownloadFailureHandler(StorageRef storageRef, TaskSource<byte[]> source) {
        this.storageRef = storageRef;
        this.source = source;
    }

    @Override
    public void handle(ObservableTask task) {
        // runTask sets error before it fires failure listeners.
        source.setException(task.error);
    }
}
