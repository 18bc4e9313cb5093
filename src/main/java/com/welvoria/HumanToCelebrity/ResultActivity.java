/*
 * Builds its layout in code from four intent extras: encoded bytes for the first image, a URI
 * string for the second, a name, and a percent string with "%" appended. The two images stack
 * vertically and share the height that the two text lines leave.
 */
package com.welvoria.HumanToCelebrity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Shows the matched celebrity's photo beside the user's, with the name and the match percent. */
public class ResultActivity extends Activity {
    public ImageView humanView;
    public ImageView userView;
    public TextView nameView;
    public TextView percentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        byte[] human = getIntent().getByteArrayExtra("human_bitmap");
        humanView = new ImageView(this);
        humanView.setImageBitmap(BitmapFactory.decodeByteArray(human, 0, human.length));
        userView = new ImageView(this);
        // The extra cat_bitmap holds a URI string, not bitmap bytes, and setImageURI loads the
        // image from it.
        userView.setImageURI(Uri.parse(getIntent().getStringExtra("cat_bitmap")));
        nameView = new TextView(this);
        nameView.setText(getIntent().getStringExtra("name"));
        percentView = new TextView(this);
        percentView.setText(getIntent().getStringExtra("percent_result") + "%");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Width MATCH_PARENT (-1), height 0 and weight 1 give both images equal shares of the
        // space left after the wrap-content text views.
        layout.addView(humanView, new LinearLayout.LayoutParams(-1, 0, 1));
        layout.addView(userView, new LinearLayout.LayoutParams(-1, 0, 1));
        layout.addView(nameView);
        layout.addView(percentView);
        setContentView(layout);
    }
}
