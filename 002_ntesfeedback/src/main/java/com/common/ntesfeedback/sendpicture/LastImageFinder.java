/*
 * Queries the media store for image file paths sorted by date added, newest first, and returns
 * either the whole list or only its first entry.
 */
package com.common.ntesfeedback.sendpicture;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/** The gallery's pictures (MediaStore), newest first. */
public class LastImageFinder {

    public static String getLastImagePath(Context context) {
        ArrayList<String> paths = getImagePaths(context);
        // An empty gallery or a failed query gives null rather than a path.
        return paths.isEmpty() ? null : paths.get(0);
    }

    public static ArrayList<String> getImagePaths(Context context) {
        ArrayList<String> paths = new ArrayList<String>();
        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA }, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // The resolver can return a null cursor, which leaves the list empty.
        if (c != null) {
            while (c.moveToNext()) {
                paths.add(c.getString(0));
            }
            c.close();
        }
        return paths;
    }
}
