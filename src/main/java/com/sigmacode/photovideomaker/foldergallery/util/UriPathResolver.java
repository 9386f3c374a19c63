package com.sigmacode.photovideomaker.foldergallery.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * File paths behind picked URIs.
 */
public class UriPathResolver {

    /**
     * A file URI's path, or the _data column of a content URI; null when unknown.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The file a URI's path names, either as is or as a document id "volume:relative/path" on
     * external storage; "" when no such file exists.
     */
    public static String getFilePath(String uriPath) {
        if (new File(uriPath).exists()) {
            return uriPath;
        }
        File file = new File(Environment.getExternalStorageDirectory(), uriPath.substring(uriPath.indexOf(':') + 1));
        return file.exists() ? file.getAbsolutePath() : "";
    }
}
