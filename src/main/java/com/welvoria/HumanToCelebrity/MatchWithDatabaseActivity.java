/*
 * Lets the user pick a photo from the camera or gallery, then runs one of two native face paths on
 * it through MainActivityViewModel. A picked URI goes from onActivityResult into
 * viewModel.setImageUri, and the pickedImage observer shows it scaled in imageView; both buttons
 * read the bitmap back from that view, so its drawable must be a BitmapDrawable. The match button
 * detects a face, boxes it and asks the matcher to download a result, whose bitmap comes back
 * through bitmapResults and opens ResultActivity, after the interstitial when one is ready. The
 * landmark button detects 68 landmarks and hands them to AdvancedMatchWithDatabaseActivity.
 */
package com.welvoria.HumanToCelebrity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.welvoria.HumanToCelebrity.viewmodels.MainActivityViewModel;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AdEventListener;
import unnamed.AdRequestParams;
import unnamed.AdsLog;
import unnamed.CompatActivity;
import unnamed.ImageUtils;
import unnamed.InternetCheck;
import unnamed.InterstitialAdController;
import unnamed.InterstitialAdHelper;
import unnamed.PickedImage;
import unnamed.ViewModelLoader;

public class MatchWithDatabaseActivity extends CompatActivity {
    public MainActivityViewModel viewModel;

    public InterstitialAdHelper interstitialAd;
    public AdView bannerAd;

    public ImageView imageView;
    /**
     * One dialog is reused for every step; each step sets its title, gravity and cancelability
     * again before show.
     */
    public ProgressDialog progressDialog;
    /**
     * Must differ from the gallery request code 71, because onActivityResult tells the two sources
     * apart only by this number.
     */
    static final int REQUEST_IMAGE_CAPTURE = 72;
    /**
     * Set by createImageFile before the camera starts, then read back in onActivityResult and
     * scanMediaFile to find the captured file.
     */
    public String currentImagePath;
    public Switch genderSwitch;
    /**
     * Holds the JPEG of a result while the interstitial is on screen; the ad's close listener uses
     * it to open ResultActivity.
     */
    public byte[] pendingImageBytes;

    /**
     * Observer for viewModel.pickedImage: decodes the URI through the content resolver and shows
     * it resized to 1000 by 1000. A null URI is ignored, and a decoding IOException leaves the old
     * image and shows a toast.
     */
    public void showPickedImage(PickedImage pickResult) {

        Uri imageUri = pickResult.uri;

        if (imageUri != null) {
            Bitmap scaledBitmap;
            try {
                scaledBitmap = ImageUtils.resize(
                        MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri),
                        1000, 1000);
                imageView.setImageBitmap(scaledBitmap);
            } catch (IOException e) {
                Toast.makeText(MatchWithDatabaseActivity.this, R.string.error_choose_other_image, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Observer for the matcher's result bitmap. If the interstitial reports ready, the image is
     * kept and the ad shown, so ResultActivity opens only when onAdClosed runs; otherwise
     * ResultActivity opens at once. A RemoteException while asking is logged and treated as not
     * ready.
     */
    public void onResultBitmap(Bitmap bitmap) {
        boolean adReady = false;
        InterstitialAdController adController = interstitialAd.ad.controller;

        try {
            if (adController.adManager != null) {
                adReady = adController.adManager.isReady();
            }
        } catch (RemoteException e) {
            AdsLog.warn("#008 Must be called on the main UI thread.", e);
        }
        if (adReady) {
            // Keep the image until the ad is closed, then open the result
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            pendingImageBytes = stream.toByteArray();
            interstitialAd.ad.show();
        } else {
            openResultActivity(ImageUtils.toByteArray(bitmap));
        }
    }

    /**
     * cat_bitmap carries the picked image's URI string, not bitmap data, so pickedImage must
     * already hold a value here. The progress dialog is dismissed before leaving so it is not left
     * behind.
     */
    public final void openResultActivity(byte[] imageBytes) {
        Intent intent = new Intent(MatchWithDatabaseActivity.this, ResultActivity.class);
        intent.putExtra("human_bitmap", imageBytes);
        intent.putExtra("cat_bitmap", viewModel.pickedImage.getValue().uri.toString());
        intent.putExtra("name", viewModel.matcher.name);
        intent.putExtra("percent_result", viewModel.matcher.percentResult);
        progressDialog.dismiss();
        startActivity(intent);
    }

    /**
     * Offers camera and gallery, or only gallery when the device has no camera. Items are matched
     * by their text rather than position because the list can hold one or two entries. When
     * isNeededFinish is true, cancelling the dialog closes the screen, which is how onCreate calls
     * it; tapping the image passes false so a cancel keeps the current photo.
     */
    public final void showImageSourceDialog(final boolean isNeededFinish) {
        CharSequence[] options = {getString(R.string.camera), getString(R.string.gallery)};
        PackageManager manager = getPackageManager();
        if (manager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Log.d("CAMERA", "True");
        } else {
            Log.d("CAMERA", "False");
            options = new CharSequence[]{getString(R.string.gallery)};
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_action);
        final CharSequence[] finalOptions = options;
        builder.setItems(options, (dialog, item) -> {
            if (finalOptions[item].equals(getString(R.string.camera))) launchCamera();
            if (finalOptions[item].equals(getString(R.string.gallery))) openGallery();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnCancelListener(dialog -> {
            if (isNeededFinish)
                finish();
        });
        alertDialog.show();
    }

    public final void detectAndMatchFace() {
        progressDialog.setTitle(getString(R.string.loading_ai_model));
        progressDialog.getWindow().setGravity(Gravity.BOTTOM);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The loading title is shown and hidden at once; the model is not loaded on this path.
        progressDialog.hide();

        progressDialog.setTitle(getString(R.string.face_detection_in_progress));
        progressDialog.getWindow().setGravity(Gravity.BOTTOM);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The cast needs imageView to hold a BitmapDrawable, which showPickedImage sets.
        final Bitmap originalBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        final Bitmap scaledBitmap = ImageUtils.resize(originalBitmap, 300, 300);

//      Detect a face. If detected show bounding box around the face.
        final String output = viewModel.stringFromJNI(scaledBitmap, false);
        Log.d("DLIB", output);
        // Output fields are underscore-separated and field 0 is the face count. As computed below,
        // example "1_120_150_40_60" gives left 60, top 40, right 60 + 120 = 180 and bottom 40 +
        // 150 = 190.
        if (Integer.parseInt(output.split("_")[0]) > 0) {

            int left = Integer.parseInt(output.split("_")[4]);
            int top = Integer.parseInt(output.split("_")[3]);
            int right = Integer.parseInt(output.split("_")[1]) + left;
            int bottom = Integer.parseInt(output.split("_")[2]) + top;

            // A Canvas can only draw on a mutable bitmap, so the box is drawn on a mutable
            // ARGB_8888 copy.
            final Bitmap rectBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);

            Canvas canvas = new Canvas(rectBitmap);

            Paint paint = new Paint();
            paint.setStrokeWidth(10);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GREEN);
            paint.setAntiAlias(true);

            Rect rect = new Rect(left, top, right, bottom);
            canvas.drawRect(rect, paint);
            imageView.setImageBitmap(rectBitmap);


            // Matching runs on the main thread after a one-second delay, which gives the view time
            // to draw the boxed image first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.hide();
                    progressDialog.setTitle(getString(R.string.matching_in_progress));
                    progressDialog.getWindow().setGravity(Gravity.BOTTOM);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    boolean genderChecked = genderSwitch.isChecked();
                    viewModel.assetManager = getAssets();
                    String featureResult = viewModel.calculateFeatureVector(
                            viewModel.imageConverter.convert(scaledBitmap), viewModel.assetManager, genderChecked);
                    // Field 0 of the feature result is the match index that picks the label line;
                    // fields 0 and 1 are both passed to download.
                    int matchIndex = Integer.parseInt(featureResult.split("_")[0]);
                    // The gender switch chooses which asset list the label comes from.
                    String labelFile = genderChecked ? "mt" : "ft";
                    // The match's label is the line of the asset list at the matched index
                    String matchedLabel = "";
                    try (InputStream stream = viewModel.assetManager.open(labelFile);
                         BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
                        int lineIndex = 0;
                        String line;
                        // Example: matchIndex 2 stops at the third line. If the index is past the
                        // last line or the asset cannot be read, the label stays empty and
                        // download still runs.
                        while ((line = reader.readLine()) != null) {
                            if (lineIndex == matchIndex) {
                                matchedLabel = line;
                                break;
                            }
                            lineIndex++;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The dialog is handed over here; the status observer and openResultActivity
                    // close it later.
                    viewModel.matcher.download(featureResult.split("_")[0], featureResult.split("_")[1],
                            progressDialog, genderChecked, matchedLabel);
                    // Puts the unboxed full photo back into the view once the match is requested.
                    imageView.setImageBitmap(originalBitmap);
                }
            }, 1000);
        } else {
            // No face: the dialog is hidden, not dismissed, so it can be shown again on the next
            // attempt.
            progressDialog.hide();
            Toast.makeText(MatchWithDatabaseActivity.this, R.string.object_not_detected_try_different_photo, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Asks for a photo as soon as the screen opens; cancelling that first dialog finishes the
        // activity.
        showImageSourceDialog(true);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_match_with_database);
        imageView = findViewById(R.id.imgView);
        bannerAd = findViewById(R.id.homebanner);
        genderSwitch = findViewById(R.id.gender);
        interstitialAd = new InterstitialAdHelper();
        interstitialAd.init(this, getString(R.string.interstitial_ad_unit));
        ExtendedFloatingActionButton matchButton = findViewById(R.id.btnUpload);
        ExtendedFloatingActionButton landmarkButton = findViewById(R.id.btnUpload2);

        // Unlike the match button, this keeps the progress dialog up through the connectivity
        // check and hides it only when offline.
        landmarkButton.setOnClickListener(v -> {
            progressDialog.setTitle(getString(R.string.image_preprocessing));
            progressDialog.setMessage("AI is calculating, please wait...");
            progressDialog.getWindow().setGravity(Gravity.BOTTOM);
            progressDialog.setCancelable(false);
            progressDialog.show();

            new InternetCheck(haveInternet -> {
                if (haveInternet) {
                    runLandmarkMatching();
                } else {
                    progressDialog.hide();
                    Toast.makeText(MatchWithDatabaseActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                }
            });
        });
        matchButton.setOnClickListener(v -> {
            progressDialog.setTitle(getString(R.string.image_preprocessing));
            progressDialog.getWindow().setGravity(Gravity.BOTTOM);
            progressDialog.setCancelable(false);
            progressDialog.show();

            new InternetCheck(haveInternet -> {
                // The dialog is hidden before detectAndMatchFace, which shows it again with its
                // own titles.
                progressDialog.hide();
                if (haveInternet) {
                    detectAndMatchFace();
                } else {
                    Toast.makeText(MatchWithDatabaseActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                }
            });
        });
        // Created after the listeners are set, which is fine because they touch the dialog only
        // when clicked, after onCreate returns.
        progressDialog = new ProgressDialog(this);

        viewModel = new ViewModelLoader(this).get(MainActivityViewModel.class);

        viewModel.init(this);

        viewModel.pickedImage.observe(this, this::showPickedImage);
        // Status 1 closes the dialog with a failure toast, status 2 only updates the message, and
        // 0 or any other value is ignored.
        viewModel.matcher.status.observe(this, status -> {
            if (status != 0) {
                if (status == 1) {
                    progressDialog.dismiss();
                    Toast.makeText(MatchWithDatabaseActivity.this, "Failed ", Toast.LENGTH_SHORT).show();
                } else if (status == 2) {
                    progressDialog.setMessage("Please wait... ");
                }
            }
        });
        viewModel.matcher.bitmapResults.observe(this, this::onResultBitmap);

        interstitialAd.ad.setAdListener(new AdEventListener() {
            @Override
            public void onAdClosed() {
                // A new ad is requested on every close so the next result can show one, before the
                // pending result is opened.
                interstitialAd.ad.loadAd(new AdRequestParams.Builder().build());
                if (pendingImageBytes != null) {
                    openResultActivity(pendingImageBytes);
                }
            }
        });

        // Tapping the photo picks another one without finishing the screen on cancel.
        imageView.setOnClickListener(v -> showImageSourceDialog(false));
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when the activity is finishing is dismissed so its window does
        // not outlive the activity.
        if (isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Starts the camera only when an app can handle the capture intent, with output directed to a
     * new file in the app's folder. If the file cannot be made, nothing is launched and only a log
     * line records it.
     */
    public final void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
                Log.d("FILEOK", photoFile.getAbsolutePath());
            } catch (IOException ex) {
                Log.d("FILEERROR", "File cannot be created");
            }
            if (photoFile != null) {
                // getUriForFile throws IllegalArgumentException unless this authority and the
                // file's folder are configured for a FileProvider.
                Uri imageURI = FileProvider.getUriForFile(this, "com.welvoria.HumanToCelebrity.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageURI);

                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Loads the 68-point shape predictor from assets on each call, detects the face and its
     * landmarks in a 500 by 500 copy, draws them, and after a one-second delay opens
     * AdvancedMatchWithDatabaseActivity with both images, the coordinates and the gender flag.
     */
    public final void runLandmarkMatching() {
        progressDialog.hide();
        progressDialog.setTitle(getString(R.string.loading_ai_model));
        progressDialog.getWindow().setGravity(Gravity.BOTTOM);
        progressDialog.setCancelable(false);
        progressDialog.show();
        viewModel.loadShapePredictor(viewModel.appContext.getAssets(), "face_landmarks_68.dat");
        progressDialog.hide();

        progressDialog.setTitle(getString(R.string.face_detection_in_progress));
        progressDialog.getWindow().setGravity(Gravity.BOTTOM);
        progressDialog.setCancelable(false);
        progressDialog.show();
        Bitmap originalBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        final Bitmap scaledBitmap = ImageUtils.resize(originalBitmap, 500, 500);
//      Detect a face and its 68 landmarks.
        String output = viewModel.stringFromJNI(scaledBitmap, true);
        Log.d("DLIB", output);
        final int[] allXpos = new int[68];
        final int[] allYpos = new int[68];

        // Landmark k sits at fields 5 + 2k (x) and 6 + 2k (y), so k = 0 reads fields 5 and 6 and k
        // = 67 reads 139 and 140; the output needs at least 141 fields.
        if (Integer.parseInt(output.split("_")[0]) > 0) {

            final Bitmap rectBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);

            Canvas canvas = new Canvas(rectBitmap);
            Paint paint = new Paint();
            paint.setStrokeWidth(10);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GREEN);
            paint.setAntiAlias(true);

//          Draw landmarks on image
            for (int k = 0; k < 68; k++) {
                canvas.drawCircle(Integer.parseInt(output.split("_")[5 + k * 2]), Integer.parseInt(output.split("_")[6 + k * 2]), 2, paint);
            }

            for (int i = 0; i < 68; i++) {
                int x = Integer.parseInt(output.split("_")[5 + i * 2]);
                int y = Integer.parseInt(output.split("_")[6 + i * 2]);

                allXpos[i] = x;
                allYpos[i] = y;
            }

            imageView.setImageBitmap(rectBitmap);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.hide();
                    progressDialog.setTitle(getString(R.string.matching_in_progress));
                    progressDialog.getWindow().setGravity(Gravity.BOTTOM);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // The extras carry the clean scaled image and the copy with landmarks drawn,
                    // both as byte arrays.
                    byte[] originalBytes = ImageUtils.toByteArray(scaledBitmap);
                    byte[] landmarkBytes = ImageUtils.toByteArray(rectBitmap);
                    Intent myIntent = new Intent(MatchWithDatabaseActivity.this, AdvancedMatchWithDatabaseActivity.class);
                    myIntent.putExtra("original_bitmap", originalBytes);
                    myIntent.putExtra("landmark_bitmap", landmarkBytes);
                    myIntent.putExtra("landmark_X", allXpos);
                    myIntent.putExtra("landmark_Y", allYpos);
                    myIntent.putExtra("gender", genderSwitch.isChecked());

                    progressDialog.dismiss();
                    startActivity(myIntent);
                    // Unlike the match path, the view is reset to the scaled copy, not the full
                    // original.
                    imageView.setImageBitmap(scaledBitmap);
                }
            }, 1000);
        } else {
            progressDialog.hide();
            Toast.makeText(MatchWithDatabaseActivity.this, R.string.object_not_detected_try_different_photo, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the media scanner to index the captured file at currentImagePath.
     */
    public final void scanMediaFile() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(currentImagePath));
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // Any result other than RESULT_OK finishes the whole screen, including a cancelled
            // pick that was started by tapping the image.
            if (resultCode != Activity.RESULT_OK) {
                finish();
                return;
            }
            Log.d("GALLERYTEST", String.valueOf(intent));
            // Gallery results need non-null data; a gallery result without data falls through and,
            // since 71 is not the camera code, does nothing.
            if (requestCode == 71 && intent != null && intent.getData() != null)
                viewModel.setImageUri(intent.getData());
            else {
                if (requestCode == REQUEST_IMAGE_CAPTURE) {
                    try {
                        // The camera wrote the file itself; it is decoded and rewritten as JPEG at
                        // quality 100 at the same path before the view model gets its file URI.
                        Bitmap bitmap = ImageUtils.loadBitmap(currentImagePath);
                        try (FileOutputStream out = new FileOutputStream(currentImagePath)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        scanMediaFile();
                        Log.d("CAMERATEST", "ALMOST THE END");
                        viewModel.setImageUri(Uri.parse("file://" + currentImagePath));
                    } catch (IOException e) {
                        Log.d("CAMERATEST", "NO FILE :(");
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(MatchWithDatabaseActivity.this, R.string.error_choose_other_image, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }


    /**
     * Uses request code 71, which onActivityResult checks to treat the data URI as the picked
     * image.
     */
    public final void openGallery() {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_OPEN_DOCUMENT);
        startActivityForResult(Intent.createChooser(i, getString(R.string.select_picture)), 71);
    }

    /**
     * Builds a path from the current time to the second inside a named folder under the app's
     * external files directory, which needs no storage permission. It only makes the folder; the
     * camera creates the file. The path is stored in currentImagePath as a side effect that
     * onActivityResult relies on.
     */
    public final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        String galleryFolderName = getString(R.string.gallery_album);
        File storageDir = new File(getExternalFilesDir(null), galleryFolderName);
        storageDir.mkdirs();
        File image = new File(storageDir, imageFileName + ".jpg");
        currentImagePath = image.getAbsolutePath();
        Log.d("NOWYPATH", currentImagePath);
        return image;
    }
}
