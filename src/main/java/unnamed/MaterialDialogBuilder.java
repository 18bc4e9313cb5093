/*
 * Same builder as CompatAlertDialog.Builder, with nothing added.
 */
package unnamed;

import android.content.Context;

public class MaterialDialogBuilder extends CompatAlertDialog.Builder {
    public MaterialDialogBuilder(Context context) {
        super(context);
    }
}
