/*
 * Sets up the home screen: an interstitial helper, a first-launch timestamp stored once in the
 * activity's private preferences, and a choose button. On every launch where at least a day has
 * passed since that timestamp, an in-app review is requested, and the request's completed task is
 * handed to startReviewFlow, which launches the review dialog activity and only logs how it ends.
 * The button checks connectivity and then asks for permissions; onRequestPermissionsResult either
 * opens MatchWithDatabaseActivity or, when every denial is permanent, offers the app's system
 * settings page.
 */
package com.welvoria.HumanToCelebrity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import unnamed.CompatActivity;
import unnamed.CompatAlertDialog;
import unnamed.CompleteListener;
import unnamed.CompletionListenerEntry;
import unnamed.FailureListener;
import unnamed.InAppReviewManager;
import unnamed.InternetCheck;
import unnamed.InterstitialAdHelper;
import unnamed.MaterialDialogBuilder;
import unnamed.PendingTask;
import unnamed.PermissionCompat;
import unnamed.ReviewDetails;
import unnamed.ReviewDetailsImpl;
import unnamed.ReviewFlowRequest;
import unnamed.ReviewResultReceiver;
import unnamed.ReviewServiceClient;
import unnamed.TaskSource;
import unnamed.UiExecutors;

public class MainActivity extends CompatActivity {

    public AdView bannerAd;
    public InterstitialAdHelper interstitialAd;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of it.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.activity_main);
        bannerAd = findViewById(R.id.homebanner);

        interstitialAd = new InterstitialAdHelper();
        interstitialAd.init(this, getString(R.string.interstitial_ad_unit));


        // getPreferences gives a preference file private to this activity, so the stored timestamp
        // is only visible here.
        SharedPreferences settings = this.getPreferences(Context.MODE_PRIVATE);

        // 60 * 60 * 24 * 1000 = 86,400,000 ms, which fits in int arithmetic before being widened
        // to long.
        long oneDayInMilliseconds = 60 * 60 * 24 * 1000;

        // -1 means no timestamp has been saved yet, so only the very first launch takes the branch
        // below.
        long firstRun = settings.getLong("INSTALLATION_DATE_KEY", -1L);

        if (firstRun == -1L) {
            final SharedPreferences.Editor editor = settings.edit();
            editor.putLong("INSTALLATION_DATE_KEY", System.currentTimeMillis());
            // The timestamp is written only here and never refreshed, so after the first day every
            // launch requests a review.
            editor.commit();
            Log.d("MyTag", "First install");
        } else {
            // Example: stored 1,000,000 and now 87,400,000 gives 87,400,000 − 86,400,000 =
            // 1,000,000 ≥ 1,000,000, so exactly one day already counts as more than a day.
            if (System.currentTimeMillis() - oneDayInMilliseconds >= firstRun ) {
                Log.d("MyTag", "App installed more than one day ago");

                PlayCoreDialogWrapperActivity.a(this);
                Context reviewContext = getApplicationContext();

                // Falls back to the activity itself if no application context is available.
                if (reviewContext == null) {
                    reviewContext = this;
                }

                // Request the in-app review flow and continue in startReviewFlow once it completes.
                InAppReviewManager reviewManager = new InAppReviewManager(new ReviewServiceClient(reviewContext));
                ReviewServiceClient client = reviewManager.client;
                ReviewServiceClient.logger.log(Log.INFO, "requestInAppReview (%s)", new Object[]{client.packageName});
                TaskSource request = new TaskSource<>();
                client.connection.post(new ReviewFlowRequest(client, request, request));
                PendingTask requestTask = request.task;
                // startReviewFlow gets the manager as well as the finished task because it needs
                // the manager's handler for the result receiver.
                CompleteListener onRequestComplete = task -> startReviewFlow(reviewManager, task);
                requestTask.listeners.add(new CompletionListenerEntry<>(UiExecutors.main, onRequestComplete));
                requestTask.notifyListeners();

            } else {
                Log.d("MyTag", "App installed less than one day ago");
                Log.d("MyTag", String.valueOf(System.currentTimeMillis() - firstRun));
            }
        }



        ExtendedFloatingActionButton button = findViewById(R.id.btnChoose);
        // The permission request is made only when InternetCheck reports a connection; offline,
        // the user only sees a toast.
        button.setOnClickListener(v -> new InternetCheck(haveInternet -> {

            if (haveInternet) {


                // Request code 1 ties this request to the branch in onRequestPermissionsResult;
                // the check there must use the same number.
                // From Android 13 storage-write is always denied and the camera's file goes to
                // the app's own folder, which needs no permission; so only the camera is asked.
                PermissionCompat.requestPermissions(MainActivity.this,
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                                ? new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                : new String[]{Manifest.permission.CAMERA},
                        1);

            } else {

                Toast.makeText(MainActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
            }

        }));

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        if (requestCode == 1) {
            int grantedPermissionCounter = 0;
            int deniedPermissionCounter = 0;
            int deniedPermissionPermanentlyCounter = 0;

            // permissions and grantResults are parallel arrays, so index i of one describes index
            // i of the other.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedPermissionCounter++;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // After a denial, a false rationale flag means the system will not show
                        // the prompt again, so only the settings page can grant it.
                        if (!shouldShowRequestPermissionRationale(permission)) {
                            deniedPermissionPermanentlyCounter++;
                        }
                    } else {
                        // Below Android M there are no runtime prompts to retry, so any denial
                        // counts as permanent.
                        deniedPermissionPermanentlyCounter++;
                    }
                } else {
                    grantedPermissionCounter++;
                }
            }
            // The match screen opens only when every permission requested is granted; an
            // interrupted request answers with no permissions and opens nothing.
            if (permissions.length > 0 && grantedPermissionCounter == permissions.length) {
                startActivity(new Intent(MainActivity.this, MatchWithDatabaseActivity.class));
            } else if (deniedPermissionCounter > 0
                    && deniedPermissionPermanentlyCounter == deniedPermissionCounter) {
                CompatAlertDialog.Builder builder = new MaterialDialogBuilder(this);
                AlertController.AlertParams params = builder.params;
                params.mTitle = params.mContext.getText(R.string.dialog_permissions_required_title);
                params.mMessage = params.mContext.getText(R.string.dialog_permissions_required_message);
                DialogInterface.OnClickListener settingsListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", MainActivity.this.getPackageName(), null));
                        // The settings screen is started in its own task.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                };
                params.mPositiveButtonText = params.mContext.getText(R.string.go_to_settings);
                params.mPositiveButtonListener = settingsListener;
                params.mNegativeButtonText = params.mContext.getText(R.string.cancel);
                // With a null listener the cancel button just dismisses the dialog.
                params.mNegativeButtonListener = null;
                builder.create().show();
            }
        }
    }



    /**
     * Runs on the main executor once the review request finishes. On success it starts the review
     * dialog activity with the request's pending intent and a result receiver tied to a new task,
     * whose completion and failure are only logged; on failure nothing is shown to the user.
     */
    public void startReviewFlow(InAppReviewManager reviewManager, PendingTask request) {
        if (request.isSuccessful()) {
            Log.d("REVIEW1","No Problem.");
            // The review details carry the intent that opens the review dialog
            ReviewDetails reviewInfo = (ReviewDetails) request.getResult();
            Intent intent = new Intent(this, PlayCoreDialogWrapperActivity.class);
            // The cast to ReviewDetailsImpl is needed to reach pendingIntent; any other
            // ReviewDetails result would throw ClassCastException here.
            intent.putExtra("confirmation_intent", ((ReviewDetailsImpl) reviewInfo).pendingIntent);
            TaskSource flowSource = new TaskSource<>();
            intent.putExtra("result_receiver", new ReviewResultReceiver(reviewManager.handler, flowSource));
            startActivity(intent);
            PendingTask flow = flowSource.task;
            CompleteListener onFlowComplete = task -> Log.d("REVIEW1","Complete");
            flow.listeners.add(new CompletionListenerEntry<>(UiExecutors.main, onFlowComplete));
            flow.notifyListeners();
            FailureListener onFlowFailure = e -> Log.d("REVIEW1","Failed");
            flow.addOnFailureListener(UiExecutors.main, onFlowFailure);

        } else {
            Log.d("REVIEW1","Problem.");

        }
    }
}
