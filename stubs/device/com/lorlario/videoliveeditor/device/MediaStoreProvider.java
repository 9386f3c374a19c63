// Stands in for the device's media provider (MediaStore, authority "media"): one SQLite "files"
// table as on a device, seen through content://media/<volume>/{video,audio,images}/media[/<id>]
// (rows of that media_type) and content://media/<volume>/file[/<id>] (all rows). Every volume
// names the same table. Selections, sort orders and values go to SQLite as the caller wrote them.
// Thumbnails (ContentResolver.loadThumbnail) are a frame of the file that ffmpeg extracts.
package com.lorlario.videoliveeditor.device;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

    /** The store of the last Device.setUp; the next one closes it. */
    private static SQLiteOpenHelper open;

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        if (open != null) open.close();
        open = helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                        + " title TEXT, _size INTEGER, mime_type TEXT, media_type INTEGER, date_added INTEGER,"
                        + " date_modified INTEGER, duration INTEGER, width INTEGER, height INTEGER, resolution TEXT,"
                        + " bucket_id INTEGER, bucket_display_name TEXT, artist TEXT, artist_id INTEGER, album TEXT,"
                        + " album_id INTEGER, composer TEXT, year INTEGER, track INTEGER, is_music INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * The media_type of the rows a URI names: 1 images, 2 audio, 3 video, 0 for the files URI
     * (every row); -1 for a URI this store does not serve.
     */
    static int mediaType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if ((segments.size() == 2 || segments.size() == 3) && segments.get(1).equals("file")) return 0;
        if ((segments.size() == 3 || segments.size() == 4) && segments.get(2).equals("media")) {
            return Arrays.asList("", "images", "audio", "video").indexOf(segments.get(1));
        }
        return -1;
    }

    /**
     * The where clause for a URI and the caller's selection; its arguments (the URI's media_type
     * and row id, then the caller's) go into args.
     */
    private static String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
        int type = mediaType(uri);
        if (type < 0) throw new IllegalArgumentException("Unknown URL " + uri);
        StringBuilder where = new StringBuilder("1");
        if (type > 0) {
            where.append(" AND media_type=?");
            args.add(String.valueOf(type));
        }
        if (uri.getPathSegments().size() == (type == 0 ? 3 : 4)) {
            where.append(" AND _id=?");
            args.add(uri.getLastPathSegment());
        }
        if (!TextUtils.isEmpty(selection)) where.append(" AND (").append(selection).append(")");
        if (selectionArgs != null) Collections.addAll(args, selectionArgs);
        return where.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        Cursor cursor = helper.getReadableDatabase().query("files", projection, where, args.toArray(new String[0]), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * As the provider does: the row gets the media_type of the URI, and _display_name, title,
     * mime_type, bucket_id and bucket_display_name from _data, and date_added, unless given.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int type = mediaType(uri);
        if (type < 0) throw new IllegalArgumentException("Unknown URL " + uri);
        ContentValues row = new ContentValues(values);
        if (type > 0) row.put("media_type", type);
        String data = row.getAsString("_data");
        if (data != null) {
            File file = new File(data);
            File parent = file.getAbsoluteFile().getParentFile();
            putIfAbsent(row, "_display_name", file.getName());
            putIfAbsent(row, "title", Device.baseName(file.getName()));
            putIfAbsent(row, "mime_type", Device.mimeType(file.getName()));
            putIfAbsent(row, "bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            putIfAbsent(row, "bucket_display_name", parent.getName());
        }
        putIfAbsent(row, "date_added", System.currentTimeMillis() / 1000);
        long id = helper.getWritableDatabase().insert("files", null, row);
        if (id < 0) return null;
        Uri item = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(item, null);
        return item;
    }

    private static void putIfAbsent(ContentValues values, String key, Object value) {
        if (values.containsKey(key)) return;
        if (value instanceof String) values.put(key, (String) value);
        else if (value instanceof Integer) values.put(key, (Integer) value);
        else if (value instanceof Long) values.put(key, (Long) value);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        int count = helper.getWritableDatabase().update("files", values, where, args.toArray(new String[0]));
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        int count = helper.getWritableDatabase().delete("files", where, args.toArray(new String[0]));
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** A row's mime_type for an item URI (image loaders ask it), the directory type otherwise. */
    @Override
    public String getType(Uri uri) {
        int type = mediaType(uri);
        if (type < 0) return null;
        if (uri.getPathSegments().size() == (type == 0 ? 3 : 4)) {
            try (Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null)) {
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            }
        }
        return "vnd.android.cursor.dir/" + (type == 0 ? "file" : uri.getPathSegments().get(1).replace("images", "image"));
    }

    /** A thumbnail (ContentResolver.loadThumbnail asks for one): the file's first frame, scaled to fit EXTRA_SIZE. */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts, CancellationSignal signal) throws FileNotFoundException {
        Point size = opts == null ? null : opts.getParcelable(ContentResolver.EXTRA_SIZE);
        if (size == null || !mimeTypeFilter.startsWith("image/")) return super.openTypedAssetFile(uri, mimeTypeFilter, opts, signal);
        String path = Device.path(uri.toString());
        try {
            File thumbnail = File.createTempFile("thumbnail", ".png");
            thumbnail.deleteOnExit();
            Device.run("ffmpeg", "-v", "error", "-y", "-i", path, "-frames:v", "1", "-vf",
                    "scale=" + size.x + ":" + size.y + ":force_original_aspect_ratio=decrease", thumbnail.getPath());
            return new AssetFileDescriptor(ParcelFileDescriptor.open(thumbnail, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }
}
