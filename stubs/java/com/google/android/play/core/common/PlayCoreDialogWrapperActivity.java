package com.google.android.play.core.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Stand-in for Play Core's dialog wrapper: starts the store's confirmation intent for a result
 * and hands that result to the caller's receiver.
 */
public class PlayCoreDialogWrapperActivity extends Activity {

    /** Makes sure this activity, declared disabled, is enabled before it is started. */
    public static void a(Context context) {
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, PlayCoreDialogWrapperActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PendingIntent confirmation = getIntent().getParcelableExtra("confirmation_intent");
        try {
            startIntentSenderForResult(confirmation.getIntentSender(), 0, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            onActivityResult(0, RESULT_CANCELED, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultReceiver receiver = getIntent().getParcelableExtra("result_receiver");
        receiver.send(resultCode, null);
        finish();
    }
}
