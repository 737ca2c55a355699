package com.common.ntesfeedback.sendpicture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/** The pictures chosen to be sent, and their bitmaps at a size the chat can show. */
public class PictureCache {

    private static final int MAX_SIDE = 800;

    /** Paths of the chosen pictures, in order; ServiceActivity sends them and empties the list. */
    public static final List<String> previewList = new ArrayList<String>();

    /** The picture file decoded at no more than MAX_SIDE pixels a side, or null. */
    public static Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** The bitmap scaled down to no more than MAX_SIDE pixels a side. */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side <= MAX_SIDE) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side,
                bitmap.getHeight() * MAX_SIDE / side, true);
    }
}
