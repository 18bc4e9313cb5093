/*
 * Exercises MatchWithDatabaseActivity end to end under Robolectric. A photo is picked from the
 * gallery or a camera, then either matched against photos served by a local StorageServer or
 * turned into face landmarks for the advanced screen. All photos are generated bitmaps, white with
 * or without a black square, and served photos are told apart by their width alone. Each test
 * builds its own activity, storage folder and server, and the server address and network state
 * reach the app through system properties. @After stops the server and resets ad readiness so one
 * test's state does not carry into the next.
 */
package com.welvoria.HumanToCelebrity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.google.android.gms.ads.AdManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;

import stubs.StorageServer;

@RunWith(RobolectricTestRunner.class)
public class MatchWithDatabaseActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only the most recent server is kept here, so a test that starts a second one must stop the
     * first itself.
     */
    StorageServer storage;

    @After
    public void stopStorage() {
        // Ad readiness is set through a static call, so a ready ad would otherwise carry into
        // later tests.
        AdManager.setAdReady(false);
        if (storage != null) {
            storage.stop();
        }
    }

    /** A 400x200 photo: white, with a black 100x100 "face" in the middle unless it is plain. */
    static Bitmap photo(boolean face, int width) {
        Bitmap bitmap = Bitmap.createBitmap(width, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // The face flag sits in the outer loop's condition, so a plain photo skips the square
        // entirely; the square covers x 150..249 and y 50..149.
        for (int x = 150; face && x < 250; x++) {
            for (int y = 50; y < 150; y++) {
                bitmap.setPixel(x, y, Color.BLACK);
            }
        }
        return bitmap;
    }

    /**
     * Assumes the view holds a BitmapDrawable; anything else throws ClassCastException.
     */
    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static void write(Bitmap bitmap, File file) throws IOException {
        // Creates parent folders such as male/ first; PNG ignores the quality value, so the pixels
        // are kept exactly.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    MatchWithDatabaseActivity open(boolean camera) {
        // The camera feature flag decides whether the source dialog offers a camera option;
        // without it only the gallery item is listed.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, camera);
        MatchWithDatabaseActivity activity = Robolectric.buildActivity(MatchWithDatabaseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void choose(String option) {
        // Clicks the item whose label matches exactly; an unknown label clicks nothing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(option)) {
                shadowOf(dialog).clickOnItem(i);
            }
        }
    }

    /** Picks the photo in the gallery and hands back the chooser that was started. */
    Intent pick(MatchWithDatabaseActivity activity, boolean face) throws IOException {
        choose(app.getString(R.string.gallery));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity(); // the chooser, kept apart from screens opened later
        // The photo goes to the cache folder and comes back as a file URI in the result's data.
        File picked = new File(app.getCacheDir(), "picked.png");
        write(photo(face, 400), picked);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Idling lets the activity handle the result before the test reads the image view.
        shadowOf(Looper.getMainLooper()).idle();
        // 71 is the gallery request code, as 72 is the camera's below.
        assertEquals(71, chooser.requestCode);
        // The chooser wraps the real pick intent in EXTRA_INTENT.
        return chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The screen with a picked photo; storage serves male photo N as N+10 pixels wide. */
    MatchWithDatabaseActivity withPhoto(boolean face, boolean served) throws Exception {
        File folder = Files.createTempDirectory("storage").toFile();
        // With served false the male folder stays empty, so a match finds nothing to download.
        for (int i = 0; served && i < 3; i++) {
            write(photo(false, 10 + i), new File(folder, "male/" + i + ".jpg"));
        }
        storage = new StorageServer(folder);
        // Points the app at this server through a system property, as Hosts does for the internet
        // check.
        System.setProperty("storage.server", storage.address());
        Hosts.online(true);
        MatchWithDatabaseActivity activity = open(false);
        pick(activity, face);
        // Checks genderSwitch, which the advanced screen later reports as gender true.
        activity.genderSwitch.setChecked(true);
        return activity;
    }

    static Intent clickAndWaitForScreen(MatchWithDatabaseActivity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        // Peeking leaves the intent in place until the wait ends; get then consumes it, so the
        // next call starts clean.
        Hosts.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void clickAndWaitForToast(MatchWithDatabaseActivity activity, int button, String text) throws Exception {
        // Clearing old toasts keeps an earlier one from ending the wait.
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        Hosts.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryPickShowsThePhotoScaledToFit() throws Exception {
        MatchWithDatabaseActivity activity = open(false);
        // With no camera feature, the dialog offers the gallery alone.
        assertEquals(1, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        Intent pick = pick(activity, true);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Bitmap shown = shown(activity.imageView);
        // The 400x200 pick is scaled by 2.5 to 1000x500, keeping its 2:1 ratio, so the square's
        // centre at 200,100 lands on 500,250 and stays black.
        assertEquals(1000, shown.getWidth());
        assertEquals(500, shown.getHeight());
        assertEquals(Color.BLACK, shown.getPixel(500, 250));
    }

    @Test
    public void cameraCaptureIsRewrittenAsJpegScannedAndShown() throws Exception {
        ComponentName camera = new ComponentName("org.example.camera", "org.example.camera.Capture");
        // Registers a camera activity for ACTION_IMAGE_CAPTURE so the capture intent resolves and
        // the camera option can be chosen.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
        MatchWithDatabaseActivity activity = open(true);
        choose(app.getString(R.string.camera));
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(72, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI goes through the app's file provider authority so the camera app can
        // write to it.
        assertEquals("com.welvoria.HumanToCelebrity.fileprovider", output.getAuthority());
        // The camera app writes the photo through the URI it is handed.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            photo(true, 400).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        File file = new File(activity.currentImagePath);
        // The name is JPEG_, eight digits, underscore, six digits, underscore and .jpg, in the
        // album folder under external files.
        assertTrue(file.getName().matches("JPEG_\\d{8}_\\d{6}_\\.jpg"));
        assertEquals(new File(app.getExternalFilesDir(null), app.getString(R.string.gallery_album)), file.getParentFile());
        byte[] bytes = Files.readAllBytes(file.toPath());
        // 0xFF 0xD8 opens every JPEG, so the PNG the camera wrote was saved again as JPEG.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        // The first broadcast asks the media scanner to index the new file.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
        // The capture is shown at the same 1000-pixel width as a gallery pick.
        assertEquals(1000, shown(activity.imageView).getWidth());
    }

    @Test
    public void cancellingClosesTheScreenButNotOnARepick() {
        MatchWithDatabaseActivity first = open(false);
        // Cancelling the first source dialog, before any photo is chosen, finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing());

        MatchWithDatabaseActivity activity = open(false);
        // Tapping the image reopens the dialog; cancelling it now keeps the screen, but a
        // cancelled gallery result still finishes it.
        activity.imageView.performClick();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        choose(app.getString(R.string.gallery));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void matchDownloadsTheMatchedPhotoAndTheResultShowsIt() throws Exception {
        MatchWithDatabaseActivity activity = withPhoto(true, true);
        Intent result = clickAndWaitForScreen(activity, R.id.btnUpload);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        byte[] human = result.getByteArrayExtra("human_bitmap");
        // Served photo N is 10+N pixels wide, so the width minus 10 recovers which photo was
        // matched, and that index is the line of the mt asset holding its name.
        int index = BitmapFactory.decodeByteArray(human, 0, human.length).getWidth() - 10;
        try (BufferedReader labels = new BufferedReader(new InputStreamReader(app.getAssets().open("mt")))) {
            assertEquals(labels.lines().skip(index).findFirst().get(), result.getStringExtra("name"));
        }
        // cat_bitmap carries the picked photo's URI string, not bitmap bytes.
        assertEquals(activity.viewModel.pickedImage.getValue().uri.toString(), result.getStringExtra("cat_bitmap"));
        int percent = Integer.parseInt(result.getStringExtra("percent_result"));
        assertTrue(percent >= 0 && percent <= 100);

        // The result screen shows the downloaded photo, the user's photo, the name and the percent
        // with a % sign.
        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals(10 + index, shown(screen.humanView).getWidth());
        assertNotNull(screen.userView.getDrawable());
        assertEquals(result.getStringExtra("name"), screen.nameView.getText().toString());
        assertEquals(percent + "%", screen.percentView.getText().toString());
    }

    @Test
    public void readyAdShowsFirstAndItsClosingOpensTheResult() throws Exception {
        MatchWithDatabaseActivity activity = withPhoto(true, true);
        AdManager.setAdReady(true);
        Intent result = clickAndWaitForScreen(activity, R.id.btnUpload);
        // After the ad was shown and closed, the ad manager no longer reports a ready ad.
        assertFalse(activity.interstitialAd.ad.controller.adManager.isReady());
        // The result opened after the ad carries the bytes the activity kept pending while the ad
        // played.
        assertArrayEquals(activity.pendingImageBytes, result.getByteArrayExtra("human_bitmap"));
    }

    @Test
    public void noFaceAndMissingPhotoEndInToasts() throws Exception {
        MatchWithDatabaseActivity plain = withPhoto(false, true);
        clickAndWaitForToast(plain, R.id.btnUpload, app.getString(R.string.object_not_detected_try_different_photo));
        // Stops this server before withPhoto replaces the field with a new one.
        stopStorage();

        MatchWithDatabaseActivity activity = withPhoto(true, false);
        // With no photo to download, the match fails with this fixed message, the progress dialog
        // is dismissed and no screen opens.
        clickAndWaitForToast(activity, R.id.btnUpload, "Server error due to huge traffic. Try again later. ");
        assertFalse(activity.progressDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void landmarksOpenTheAdvancedScreenAndNoFaceOrOfflineShowsToast() throws Exception {
        // The landmark path passes with served false, so the empty storage folder is enough.
        MatchWithDatabaseActivity activity = withPhoto(true, false);
        Intent advanced = clickAndWaitForScreen(activity, R.id.btnUpload2);
        assertEquals(AdvancedMatchWithDatabaseActivity.class.getName(), advanced.getComponent().getClassName());
        int[] xs = advanced.getIntArrayExtra("landmark_X");
        int[] ys = advanced.getIntArrayExtra("landmark_Y");
        assertEquals(68, xs.length);
        assertEquals(68, ys.length);
        // The face is 150..250 x 50..150 of 400x200, so 187..312 x 62..187 at 500x250, give or take an edge.
        for (int i = 0; i < 68; i++) {
            assertTrue(xs[i] >= 185 && xs[i] <= 315 && ys[i] >= 60 && ys[i] <= 190);
        }
        assertTrue(advanced.getBooleanExtra("gender", false));
        byte[] landmarks = advanced.getByteArrayExtra("landmark_bitmap");
        Bitmap drawn = BitmapFactory.decodeByteArray(landmarks, 0, landmarks.length);
        // Landmarks are drawn in green onto the bitmap, and the advanced screen then shows that
        // bitmap unchanged.
        assertEquals(Color.GREEN, drawn.getPixel(xs[0], ys[0]));
        AdvancedMatchWithDatabaseActivity screen = Robolectric.buildActivity(AdvancedMatchWithDatabaseActivity.class, advanced).setup().get();
        assertTrue(drawn.sameAs(shown(screen.landmarkView)));

        MatchWithDatabaseActivity plain = withPhoto(false, false);
        clickAndWaitForToast(plain, R.id.btnUpload2, app.getString(R.string.object_not_detected_try_different_photo));

        // Reuses the plain-photo screen with the network now unreachable, which gives the offline
        // toast and leaves the progress dialog hidden.
        Hosts.online(false);
        clickAndWaitForToast(plain, R.id.btnUpload2, app.getString(R.string.no_internet_connection));
        assertFalse(plain.progressDialog.isShowing());
    }
}
