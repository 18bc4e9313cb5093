package com.welvoria.HumanToCelebrity;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Robolectric's own shadow of MediaStore.Images.Media hands back a blank 100x100 bitmap for any
 * URI; this one (robolectric.properties) runs the framework's code, so the picked photo is read.
 */
@Implements(MediaStore.Images.Media.class)
public class RealImagesMedia {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
        // @Direct runs MediaStore's own method instead of calling back into this shadow, which
        // avoids endless recursion.
        return reflector(Framework.class).getBitmap(resolver, uri);
    }

    @ForType(MediaStore.Images.Media.class)
    interface Framework {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver resolver, Uri uri);
    }
}
