/*
 * Builds a storage reference for the root of the app's configured storage bucket, then downloads
 * one jpg chosen by gender and index. The decoded bitmap is posted to bitmapResults on the main
 * executor. On failure the caller's progress dialog is dismissed and a toast is shown. The
 * constructor needs an active app with a bucket name and throws otherwise. download overwrites
 * name and percentResult as soon as it is called, so these fields always hold the latest call's
 * values, even while an earlier download is still running.
 */
package unnamed;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.common.base.Preconditions;

import java.io.UnsupportedEncodingException;

public class AvatarUploader {
    public final StorageRef storageRef;
    public final ObservableValue<Bitmap> bitmapResults;
    public final ObservableValue<Integer> status;
    public String percentResult;
    public String name;

    public AvatarUploader() {
        CloudApp app = CloudApp.getInstance();
        Preconditions.checkArgument(true, "You must call FirebaseApp.initialize() first.");
        Preconditions.checkArgument(true, "Null is not a valid value for the FirebaseApp.");
        app.ensureActive();
        String bucket = app.options.storageBucket;
        StorageInstance firebaseStorage;
        // With no configured bucket, the instance is created without a parsed URI, and its
        // bucketName decides below whether construction can go on.
        if (bucket == null) {
            firebaseStorage = StorageInstance.forApp(app, null);
        } else {
            try {
                app.ensureActive();
                firebaseStorage = StorageInstance.forApp(app, UriUtil.parseStorageUri(app, "gs://" + app.options.storageBucket));
            } catch (UnsupportedEncodingException e) {
                Log.e("FirebaseStorage", "Unable to parse bucket:" + bucket, e);
                throw new IllegalArgumentException("The storage Uri could not be parsed.");
            }
        }
        // An empty or null bucket name ends construction with IllegalStateException, so no fields
        // are left half set.
        if (!TextUtils.isEmpty(firebaseStorage.bucketName)) {
            Uri uri = new Uri.Builder().scheme("gs").authority(firebaseStorage.bucketName).path("/").build();
            Preconditions.checkNotNull(uri, "uri must not be null");
            String bucketName = firebaseStorage.bucketName;
            Preconditions.checkArgument(TextUtils.isEmpty(bucketName) || uri.getAuthority().equalsIgnoreCase(bucketName),
                    "The supplied bucketname does not match the storage bucket of the current instance.");
            storageRef = new StorageRef(uri, firebaseStorage);
            status = new ObservableValue<>();
            bitmapResults = new ObservableValue<>();
            name = "";
        } else {
            throw new IllegalStateException("FirebaseApp was not initialized with a bucket name.");
        }
    }

    /**
     * Downloads male/<photoIndex>.jpg or female/<photoIndex>.jpg and posts the decoded bitmap to
     * bitmapResults.
     */
    public void download(String photoIndex, String percent, ProgressDialog progressDialog, boolean isMale, String matchedName) {
        StorageRef storageReference;

        // Handle download based on male or female
        if (isMale) {
            storageReference = storageRef.child("male/" + photoIndex + ".jpg");
        } else {
            storageReference = storageRef.child("female/" + photoIndex + ".jpg");
        }


        // Name and percent result are overwritten on every call, before the download finishes.
        name = matchedName;

        percentResult = percent;


        // Create task source for tasks
        TaskSource<byte[]> taskSource = new TaskSource<>();


        DownloadTask downloadTask = new DownloadTask(storageReference);

        BytesCollector bytesCollector = new BytesCollector(storageReference, 1048576L, taskSource);
        Preconditions.checkNotNull(bytesCollector);
        // A new task has no processor yet, so this check only fails if a processor was already
        // attached.
        Preconditions.checkState(downloadTask.streamProcessor == null);
        // The collector is given the task source, so the collected bytes reach downloadResult
        // through it.
        downloadTask.streamProcessor = bytesCollector;

        DownloadSuccessHandler successHandler = new DownloadSuccessHandler(storageReference, taskSource);

        Preconditions.checkNotNull(successHandler);
        downloadTask.successListeners.add(null, null, successHandler);

        DownloadFailureHandler failureHandler = new DownloadFailureHandler(storageReference, taskSource);
        Preconditions.checkNotNull(failureHandler);
        downloadTask.failureListeners.add(null, null, failureHandler);

        // The task is handed to the scheduler only when the state change succeeds; otherwise no
        // download runs.
        if (downloadTask.tryChangeState(2, false)) {
            TaskScheduler.executor.execute(() -> ObservableTask.runTask(downloadTask));
        }

        PendingTask<byte[]> downloadResult = taskSource.task;
        // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, so observers can
        // receive a null bitmap.
        SuccessListener<byte[]> onDownloaded = bytes -> bitmapResults.postValue(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));

        if (downloadResult == null) {
            throw null;
        }
        downloadResult.addSuccessListener(UiExecutors.main, onDownloaded);


        // Only this failure path dismisses the dialog here; on success the dialog is left for
        // whoever observes bitmapResults.
        FailureListener onDownloadFailed = e -> {
            progressDialog.dismiss();
            Toast.makeText(progressDialog.getContext(), "Server error due to huge traffic. Try again later. ", Toast.LENGTH_LONG).show();
        };
        downloadResult.addOnFailureListener(UiExecutors.main, onDownloadFailed);
    }



}
