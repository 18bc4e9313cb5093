/*
 * Decodes the encoded image bytes from the intent extra landmark_bitmap and shows them as the
 * activity's only view, filling the screen.
 */
package com.welvoria.HumanToCelebrity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/** Shows the face with its 68 landmarks drawn on it. */
public class AdvancedMatchWithDatabaseActivity extends Activity {
    public ImageView landmarkView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        byte[] landmarks = getIntent().getByteArrayExtra("landmark_bitmap");
        landmarkView = new ImageView(this);
        // decodeByteArray gives null for bytes it cannot decode, and then the view shows nothing.
        landmarkView.setImageBitmap(BitmapFactory.decodeByteArray(landmarks, 0, landmarks.length));
        setContentView(landmarkView);
    }
}
