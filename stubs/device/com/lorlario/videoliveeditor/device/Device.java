// Stands in for the device around the app: external storage at a folder, the media provider
// (MediaStoreProvider) with the media scanner's indexing, and the media facts the framework reads
// from files (ffprobe) for MediaPlayer and, through the shadows here, MediaMetadataRetriever.
package com.lorlario.videoliveeditor.device;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Device {

    static final List<String> VIDEO = Arrays.asList("mp4", "mkv", "avi", "3gp", "mov", "flv", "webm", "m4v", "wmv", "mpg", "mpeg", "ts");
    static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "flac", "amr", "opus", "wma");
    static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "webp", "gif", "bmp");

    /**
     * Mounts external storage at the given folder, registers the MediaStore stand-in for authority
     * "media", indexes every media file under the folder, and lets MediaPlayer read each file's
     * duration (files made later included). Call it before the activity under test starts.
     */
    public static void setUp(File externalStorage) {
        externalStorage = externalStorage.getAbsoluteFile();
        externalStorage.mkdirs();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(externalStorage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(externalStorage.toPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            Probe probe = probe(path(ReflectionHelpers.getField(dataSource, "dataSource")));
            return probe == null || probe.duration < 0 ? null : new ShadowMediaPlayer.MediaInfo((int) probe.duration, 0);
        });
        // The scanner's answer to the old "scan this file" broadcast.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                index(new File(intent.getData().getPath()));
            }
        }, filter, Context.RECEIVER_EXPORTED);
        index(externalStorage);
        warmUpGraphics();
    }

    /**
     * The native graphics runtime looks up its JNI classes on first use; done here on the test's
     * thread, before Glide's and the image loader's decoder threads race to do it.
     */
    private static void warmUpGraphics() {
        try {
            File png = File.createTempFile("warm", ".png");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
                android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            try (java.io.FileInputStream in = new java.io.FileInputStream(png)) {
                android.graphics.BitmapFactory.decodeFileDescriptor(in.getFD())
                        .copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
            }
            png.delete();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The media scanner's part: a folder is walked; a media file gets its MediaStore row inserted or
     * brought up to date, a missing file loses its row. Returns the file's row URI, or null.
     */
    public static Uri index(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (File child : children == null ? new File[0] : children) {
                if (!child.getName().startsWith(".")) index(child);
            }
            return null;
        }
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri files = MediaStore.Files.getContentUri("external");
        String path = file.getAbsolutePath();
        if (!file.exists()) {
            resolver.delete(files, "_data=?", new String[]{path});
            return null;
        }
        Uri table = table(file.getName());
        if (table == null) return null;
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("_size", file.length());
        values.put("date_modified", file.lastModified() / 1000);
        values.put("mime_type", mimeType(file.getName()));
        values.put("media_type", MediaStoreProvider.mediaType(table));
        Probe probe = probe(path);
        String title = probe == null ? null : probe.tags.get("title");
        values.put("title", title != null ? title : baseName(file.getName()));
        if (probe != null) {
            if (probe.duration >= 0) values.put("duration", probe.duration);
            if (probe.width > 0) {
                values.put("width", probe.width);
                values.put("height", probe.height);
                values.put("resolution", probe.width + "x" + probe.height);
            }
            if (!table.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                String artist = probe.tags.getOrDefault("artist", MediaStore.UNKNOWN_STRING);
                String album = probe.tags.getOrDefault("album", file.getParentFile().getName());
                values.put("artist", artist);
                values.put("artist_id", artist.hashCode() & 0x7fffffff);
                values.put("album", album);
                values.put("album_id", album.hashCode() & 0x7fffffff);
                values.put("composer", probe.tags.get("composer"));
                double year = number(probe.tags.getOrDefault("date", "").replaceAll("^(\\d{4}).*", "$1"));
                if (year > 0) values.put("year", (int) year);
                double track = number(probe.tags.getOrDefault("track", "").replaceAll("/.*", ""));
                if (track > 0) values.put("track", (int) track);
                values.put("is_music", table.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) ? 1 : 0);
            }
        }
        // A row for the path may sit in any table (the app inserts rows itself); the scan fixes its type.
        try (Cursor cursor = resolver.query(files, new String[]{"_id"}, "_data=?", new String[]{path}, null)) {
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                resolver.update(ContentUris.withAppendedId(files, id), values, null, null);
                return ContentUris.withAppendedId(table, id);
            }
        }
        return resolver.insert(table, values);
    }

    /** The MediaStore table for a file name, by its extension; null for a file that is not media. */
    static Uri table(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (VIDEO.contains(extension)) return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        if (AUDIO.contains(extension)) return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        if (IMAGE.contains(extension)) return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return null;
    }

    /** The mime type the device gives a file name, by its extension; null for a file that is not media. */
    static String mimeType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (extension) {
            case "mkv": return "video/x-matroska";
            case "3gp": return "video/3gpp";
            case "mov": return "video/quicktime";
            case "flv": return "video/x-flv";
            case "wmv": return "video/x-ms-wmv";
            case "mpg": return "video/mpeg";
            case "ts": return "video/mp2ts";
            case "mp3": return "audio/mpeg";
            case "m4a": return "audio/mp4";
            case "wav": return "audio/x-wav";
            case "wma": return "audio/x-ms-wma";
            case "jpg": return "image/jpeg";
        }
        Uri table = table(name);
        if (table == null) return null;
        return table.getPathSegments().get(1).replace("images", "image") + "/" + extension;
    }

    static String baseName(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** A file path for a data source: a path, a file:// URI, or a MediaStore content:// URI. */
    static String path(String source) {
        if (source.startsWith("file:")) return Uri.parse(source).getPath();
        if (source.startsWith("content:")) {
            try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                    .query(Uri.parse(source), new String[]{"_data"}, null, null, null)) {
                return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : source;
            } catch (IllegalArgumentException e) {
                return source;
            }
        }
        return source;
    }

    /** What ffprobe tells of a media file. */
    static class Probe {
        /** Milliseconds, -1 when the file has none. */
        long duration = -1;
        long bitrate = -1;
        boolean audio;
        boolean video;
        int width;
        int height;
        /** Degrees clockwise, as MediaMetadataRetriever gives it. */
        int rotation;
        /** Container tags, keys in lower case. */
        Map<String, String> tags = new HashMap<>();
    }

    /** ffprobe's facts on a file; null when it is missing or not media. */
    static Probe probe(String path) {
        if (!new File(path).isFile()) return null;
        String out = run("ffprobe", "-v", "error", "-show_entries",
                "format=duration,bit_rate:format_tags:stream=codec_type,width,height:stream_disposition=attached_pic:stream_side_data=rotation",
                "-of", "default=nw=1", path);
        if (out == null) return null;
        Probe probe = new Probe();
        List<Map<String, String>> streams = new ArrayList<>();
        for (String line : out.split("\n")) {
            String[] entry = line.trim().split("=", 2);
            if (entry.length < 2) continue;
            if (entry[0].equals("duration")) probe.duration = number(entry[1]) < 0 ? -1 : Math.round(number(entry[1]) * 1000);
            else if (entry[0].equals("bit_rate")) probe.bitrate = (long) number(entry[1]);
            else if (entry[0].startsWith("TAG:")) probe.tags.put(entry[0].substring(4).toLowerCase(Locale.ROOT), entry[1]);
            else {
                if (entry[0].equals("codec_type")) streams.add(new HashMap<>());
                if (!streams.isEmpty()) streams.get(streams.size() - 1).put(entry[0], entry[1]);
            }
        }
        for (Map<String, String> stream : streams) {
            if ("audio".equals(stream.get("codec_type"))) probe.audio = true;
            // Cover art comes as a video stream; the device does not count it as video.
            if ("video".equals(stream.get("codec_type")) && !"1".equals(stream.get("DISPOSITION:attached_pic")) && !probe.video) {
                probe.video = true;
                probe.width = (int) number(stream.get("width"));
                probe.height = (int) number(stream.get("height"));
                probe.rotation = (int) (360 - number(stream.getOrDefault("rotation", "0"))) % 360;
            }
        }
        return probe;
    }

    /** The number a text holds; -1 when it holds none. */
    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    /** Runs a command; its standard output on exit 0, else null. */
    static String run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return process.waitFor() == 0 ? out : null;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
