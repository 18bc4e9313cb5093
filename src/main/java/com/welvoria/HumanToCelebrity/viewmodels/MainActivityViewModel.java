/*
 * Holds the main screen's state and forwards face work. A picked image URI reaches observers
 * through pickedImage, init sets up the cloud settings and the uploader, and bitmaps become pixel
 * arrays for the face library calls. init must run before matcher is used, because matcher is null
 * until then.
 */
package com.welvoria.HumanToCelebrity.viewmodels;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;

import unnamed.AvatarUploader;
import unnamed.CloudApp;
import unnamed.ObservableValue;
import unnamed.PickedImage;

public class MainActivityViewModel {
    public final ObservableValue<PickedImage> pickedImage = new ObservableValue<>();
    public AvatarUploader matcher;
    public Context appContext;
    public AssetManager assetManager;
    public final ImageConverter imageConverter = new ImageConverter();

    /** Turns a bitmap into the ARGB pixel array that the face library matches on. */
    public static class ImageConverter {
        public int[] convert(Bitmap bitmap) {
            // One int per pixel, so a 3x2 bitmap gives 6 entries.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            // The stride equals the width, so rows are packed and pixel (x, y) lands at index y *
            // width + x.
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            return pixels;
        }
    }

    /**
     * CloudApp.initialize rereads the settings on each call, so calling init again replaces both
     * the settings and the uploader.
     */
    public void init(Context context) {
        appContext = context;
        CloudApp.initialize(context);
        matcher = new AvatarUploader();
    }

    public void setImageUri(Uri uri) {
        // Observers receive the PickedImage on the main thread, even when this is called from
        // another thread.
        pickedImage.postValue(new PickedImage(uri));
    }

    // The native face library's entry points; FaceLibrary stands in for it here.
    public String stringFromJNI(Bitmap bitmap, boolean landmarks) {
        return FaceLibrary.detect(bitmap, landmarks);
    }

    public String calculateFeatureVector(int[] pixels, AssetManager assets, boolean male) {
        return FaceLibrary.match(pixels, assets, male);
    }

    public void loadShapePredictor(AssetManager assets, String name) {
        FaceLibrary.loadShapePredictor(assets, name);
    }
}
