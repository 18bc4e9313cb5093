/*
 * Builds a platform AlertDialog from AndroidX AlertController.AlertParams. The builder collects a
 * title, a message and two buttons in params, and create copies them into a new dialog.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertController;

public class CompatAlertDialog extends android.app.AlertDialog {
    public CompatAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        public final AlertController.AlertParams params;

        public Builder(Context context) {
            params = new AlertController.AlertParams(context);
        }

        public CompatAlertDialog create() {
            CompatAlertDialog dialog = new CompatAlertDialog(params.mContext);
            dialog.setTitle(params.mTitle);
            dialog.setMessage(params.mMessage);
            // A button is added only when its text is set, so a dialog may end up with no buttons.
            if (params.mPositiveButtonText != null) {
                dialog.setButton(BUTTON_POSITIVE, params.mPositiveButtonText, params.mPositiveButtonListener);
            }
            if (params.mNegativeButtonText != null) {
                dialog.setButton(BUTTON_NEGATIVE, params.mNegativeButtonText, params.mNegativeButtonListener);
            }
            return dialog;
        }
    }
}
