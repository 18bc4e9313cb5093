package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for AppCompat's alert controller: only the parameters a dialog builder collects. */
public class AlertController {
    public static class AlertParams {
        public final Context mContext;
        public CharSequence mTitle;
        public CharSequence mMessage;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;

        /**
         * Keeps only the context, unlike AppCompat, whose constructor also gets a LayoutInflater
         * and marks the dialog cancelable.
         */
        public AlertParams(Context context) {
            mContext = context;
        }
    }
}
