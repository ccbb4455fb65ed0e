/*
 * Resolves a file or content Uri to a filesystem path, returning null when none can be found.
 */
package com.view.dazhu.dazhu.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Uri 转本地路径
 */
public class MediaUtility {

    private static final String DATA = "_data";

    public static String getPath(Context context, Uri uri) {
        // A file Uri already carries the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Asks the provider for its _data column. Providers without that column give index -1,
            // and the method falls through to null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{DATA}, null, null, null);
            if (cursor != null) {
                try {
                    int index = cursor.getColumnIndex(DATA);
                    if (index >= 0 && cursor.moveToFirst()) {
                        return cursor.getString(index);
                    }
                } finally {
                    // Closed in finally so the cursor is released even on the early return.
                    cursor.close();
                }
            }
        }
        return null;
    }
}
