/*
 * Drives MainActivity under Robolectric through its choose button, its permission results and the
 * once-a-day store review flow. Network state comes from Hosts, which points the app's internet
 * check at a local socket. The installation time is written straight into the activity's shared
 * preferences before launching. Most assertions read what the activity left behind: requested
 * permissions, started intents, toasts, alert dialogs and log lines.
 */
package com.welvoria.HumanToCelebrity;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.StoreReviewService;
import unnamed.ReviewServiceClient;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One day in milliseconds, 86,400,000, used to backdate the stored installation time.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts the activity from the real launcher intent, then drains the main looper so work
     * posted during start-up, such as review-service requests, has run before any assertion.
     */
    MainActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Writes the installation time the activity reads on launch; commit writes it synchronously
     * before returning.
     */
    void installedAt(long time) {
        app.getSharedPreferences("MainActivity", 0).edit().putLong("INSTALLATION_DATE_KEY", time).commit();
    }

    /**
     * Matches whole messages exactly, not substrings.
     */
    static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void launcherIntentShowsChooseButton() {
        Button choose = launch().findViewById(R.id.btnChoose);
        assertEquals("Choose", choose.getText().toString());
    }

    @Test
    public void chooseOnlineAsksCameraAndItsGrantOpensMatchScreen() throws Exception {
        Hosts.online(true);
        MainActivity activity = launch();
        activity.findViewById(R.id.btnChoose).performClick();
        // The permission request comes after a background internet check, so the test pumps the
        // looper until the request appears.
        Hosts.waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // On SDK 35, as on any Android 13 or later, storage-write is denied whatever the user does.
        assertArrayEquals(new String[]{CAMERA}, request.requestedPermissions);

        // Feeding the grant back as the system would starts the match screen.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PERMISSION_GRANTED});
        assertEquals(MatchWithDatabaseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineAsksNothingAndDenialsShowSettingsDialogOnlyWhenPermanent() throws Exception {
        // Points the check at a port that was just closed, so the connection is refused.
        Hosts.online(false);
        MainActivity activity = launch();
        activity.findViewById(R.id.btnChoose).performClick();
        Hosts.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        String[] permissions = {CAMERA, WRITE_EXTERNAL_STORAGE};
        // While a rationale may still be shown, the camera denial counts as temporary: no dialog
        // and no settings screen.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        activity.onRequestPermissionsResult(1, permissions, new int[]{PERMISSION_DENIED, PERMISSION_GRANTED});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        // Each pass denies both permissions with no rationale left, so the settings dialog
        // appears; the negative button only dismisses it, while the positive one also opens app
        // settings.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            activity.onRequestPermissionsResult(1, permissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.dialog_permissions_required_title), shadowOf(dialog).getTitle().toString());
            assertEquals(app.getString(R.string.dialog_permissions_required_message), shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Exactly one screen was started across both passes, the one from the positive button.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void launchADayAfterFirstRunRunsTheStoreReviewFlow() {
        // Installed exactly one day ago, which is enough for the launch to start the review flow.
        installedAt(System.currentTimeMillis() - DAY);
        // Binding the review action now reaches the in-process stub, whose pending intent carries
        // the stubs.action.CONFIRM_REVIEW action.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(ReviewServiceClient.bindIntent(),
                StoreReviewService.COMPONENT, new StoreReviewService(app));
        Intent wrapper = shadowOf(launch()).getNextStartedActivity();
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(), wrapper.getComponent().getClassName());
        PendingIntent confirmation = wrapper.getParcelableExtra("confirmation_intent");
        assertEquals("stubs.action.CONFIRM_REVIEW", shadowOf(confirmation).getSavedIntent().getAction());

        // Setting up the wrapper launches the confirmation's intent sender for a result.
        PlayCoreDialogWrapperActivity dialog =
                Robolectric.buildActivity(PlayCoreDialogWrapperActivity.class, wrapper).setup().get();
        assertEquals(confirmation.getIntentSender(), shadowOf(dialog).getLastIntentSenderRequest().intentSender);
        assertFalse(logged("REVIEW1", "Complete"));
        // The completion is logged only after the wrapper gets its activity result and the main
        // looper runs the callback.
        shadowOf(dialog).callOnActivityResult(0, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isFinishing());
        assertTrue(logged("REVIEW1", "Complete"));
    }

    @Test
    public void firstRunAndLaterSameDayAskNothingAndNoStoreGivesUp() {
        launch();
        long firstRun = app.getSharedPreferences("MainActivity", 0).getLong("INSTALLATION_DATE_KEY", -1);
        // The first launch stores a positive installation time.
        assertTrue(firstRun > 0);
        launch();
        assertTrue(logged("MyTag", "App installed less than one day ago"));
        // A same-day launch logs its reason and binds nothing.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        installedAt(firstRun - DAY);
        // Backdated but unbindable: bindService fails, and the client runs its queued request with
        // no service. The activity then logs the failure and starts no wrapper.
        shadowOf(app).declareActionUnbindable(ReviewServiceClient.bindIntent().getAction());
        MainActivity activity = launch();
        assertTrue(logged("REVIEW1", "Problem."));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
