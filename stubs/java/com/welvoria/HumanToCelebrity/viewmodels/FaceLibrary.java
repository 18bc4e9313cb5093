package com.welvoria.HumanToCelebrity.viewmodels;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.Arrays;

/**
 * Stand-in for the app's native face library (JNI on dlib and its models, which can't be had
 * here). The face is the box of pixels that differ clearly from the corner colour, so a plain
 * image has none; the 68 landmarks lie on an ellipse inside that box; the match is an index into
 * the label list and a percentage, both derived from the pixels.
 */
public class FaceLibrary {
    static String shapePredictor;

    public static void loadShapePredictor(AssetManager assets, String name) {
        shapePredictor = name;
    }

    /** count_width_height_top_left, then 68 x_y pairs when asked and the predictor is loaded. */
    public static String detect(Bitmap bitmap, boolean landmarks) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new MainActivityViewModel.ImageConverter().convert(bitmap);
        int background = pixels[0];
        int left = w, top = h, right = -1, bottom = -1;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int distance = Math.abs(Color.red(p) - Color.red(background))
                    + Math.abs(Color.green(p) - Color.green(background))
                    + Math.abs(Color.blue(p) - Color.blue(background));
            if (distance > 96) {
                int x = i % w, y = i / w;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
            }
        }
        if (right < 0) {
            return "0";
        }
        int width = right - left + 1, height = bottom - top + 1;
        StringBuilder out = new StringBuilder("1_" + width + "_" + height + "_" + top + "_" + left);
        if (landmarks && shapePredictor != null) {
            for (int k = 0; k < 68; k++) {
                double angle = 2 * Math.PI * k / 68;
                out.append('_').append(left + (int) ((width - 1) * (1 + 0.8 * Math.cos(angle)) / 2))
                        .append('_').append(top + (int) ((height - 1) * (1 + 0.8 * Math.sin(angle)) / 2));
            }
        }
        return out.toString();
    }

    /** index_percent: the index is a line of the label list ("mt" or "ft"). */
    public static String match(int[] pixels, AssetManager assets, boolean male) {
        int lines = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(male ? "mt" : "ft")))) {
            while (reader.readLine() != null) {
                lines++;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        int hash = Arrays.hashCode(pixels);
        return Math.floorMod(hash, lines) + "_" + (50 + Math.floorMod(hash / 7, 50));
    }
}
