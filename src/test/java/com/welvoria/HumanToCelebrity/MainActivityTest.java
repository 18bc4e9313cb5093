package com.welvoria.HumanToCelebrity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherIntentShowsChooseButton() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.welvoria.HumanToCelebrity");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        Button choose = activity.findViewById(R.id.btnChoose);
        assertEquals("Choose", choose.getText().toString());
    }
}
