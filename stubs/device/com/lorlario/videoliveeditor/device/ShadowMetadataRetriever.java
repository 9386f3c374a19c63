// Stands in for the device's media framework behind MediaMetadataRetriever: metadata from ffprobe,
// frames decoded from a PNG that ffmpeg extracts at the asked time.
package com.lorlario.videoliveeditor.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

@Implements(MediaMetadataRetriever.class)
public class ShadowMetadataRetriever {

    private String path;
    private Device.Probe probe;

    @Implementation
    protected void setDataSource(String path) {
        Device.Probe probe = Device.probe(path);
        if (probe == null) throw new IllegalArgumentException("setDataSource failed: status = 0x80000000");
        this.path = path;
        this.probe = probe;
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        setDataSource(Device.path(uri.toString()));
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        if (probe == null) return null;
        switch (keyCode) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return probe.duration < 0 ? null : String.valueOf(probe.duration);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return probe.video ? String.valueOf(probe.width) : null;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return probe.video ? String.valueOf(probe.height) : null;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                return probe.video ? String.valueOf(probe.rotation) : null;
            case MediaMetadataRetriever.METADATA_KEY_BITRATE:
                return probe.bitrate < 0 ? null : String.valueOf(probe.bitrate);
            case MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO:
                return probe.audio ? "yes" : null;
            case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                return probe.video ? "yes" : null;
            case MediaMetadataRetriever.METADATA_KEY_MIMETYPE:
                return Device.mimeType(path);
            case MediaMetadataRetriever.METADATA_KEY_TITLE:
                return probe.tags.get("title");
            case MediaMetadataRetriever.METADATA_KEY_ARTIST:
                return probe.tags.get("artist");
            case MediaMetadataRetriever.METADATA_KEY_ALBUM:
                return probe.tags.get("album");
            // Any other key gives null in this stub, whereas Android can return values such as the
            // date, genre or frame count.
            default:
                return null;
        }
    }

    /**
     * Every getFrameAtTime and getScaledFrameAtTime ends here. A negative time (any frame) takes the
     * first one; a scaled frame keeps its aspect ratio within dstWidth x dstHeight.
     */
    @Implementation
    protected Bitmap _getFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight,
                                     MediaMetadataRetriever.BitmapParams params) {
        if (probe == null || !probe.video) return null;
        try {
            File png = File.createTempFile("frame", ".png");
            try {
                // The option and params arguments are ignored here: ffmpeg always seeks to the
                // given time, whereas Android picks a sync frame or the closest frame as the
                // option says.
                String time = String.format(Locale.ROOT, "%.6f", Math.max(timeUs, 0) / 1e6);
                if (Device.run("ffmpeg", "-v", "error", "-y", "-ss", time, "-i", path, "-frames:v", "1", png.getPath()) == null) {
                    return null;
                }
                byte[] bytes = Files.readAllBytes(png.toPath());
                Bitmap frame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (frame == null || dstWidth <= 0) return frame;
                float scale = Math.min((float) dstWidth / frame.getWidth(), (float) dstHeight / frame.getHeight());
                return Bitmap.createScaledBitmap(frame, Math.round(frame.getWidth() * scale), Math.round(frame.getHeight() * scale), true);
            } finally {
                png.delete();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * An open file (as Glide hands over a video): its path is the descriptor's link in /proc/self/fd.
     */
    @Implementation
    protected void _setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        // Offset and length are ignored, so the whole linked file is read; Android reads only
        // length bytes starting at offset.
        setDataSource(Files.readSymbolicLink(Paths.get("/proc/self/fd/" + ReflectionHelpers.getField(fd, "fd"))).toString());
    }
}
