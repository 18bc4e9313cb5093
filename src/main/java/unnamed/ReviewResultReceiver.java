package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/** Completes the review flow when the dialog wrapper reports back. */
public class ReviewResultReceiver extends ResultReceiver {
    public final TaskSource<Object> source;

    public ReviewResultReceiver(Handler handler, TaskSource<Object> source) {
        super(handler);
        this.source = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Any result code or data completes the flow with null, so the review's outcome is never
        // passed on.
        source.setResult(null);
    }
}
