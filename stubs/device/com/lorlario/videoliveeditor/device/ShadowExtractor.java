// Stands in for the device's media framework behind MediaExtractor: each stream's format from ffprobe.
package com.lorlario.videoliveeditor.device;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Implements(MediaExtractor.class)
public class ShadowExtractor {

    private final List<MediaFormat> tracks = new ArrayList<>();

    @Implementation
    protected void setDataSource(String path) throws IOException {
        String out = Device.run("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,codec_name,sample_rate,channels,width,height,avg_frame_rate", "-of", "csv=p=0:nk=0", path);
        if (out == null) throw new IOException("Failed to instantiate extractor.");
        tracks.clear();
        for (String line : out.split("\n")) {
            MediaFormat format = new MediaFormat();
            for (String entry : line.trim().split(",")) {
                String[] pair = entry.split("=", 2);
                if (pair.length < 2) continue;
                switch (pair[0]) {
                    case "codec_type":
                        // Unlike Android, which reports MIME types such as video/avc, this stub
                        // builds the MIME from ffprobe's codec type and codec name, and each
                        // format also carries an extra codec key.
                        format.setString(MediaFormat.KEY_MIME, pair[1] + "/" + format.getString("codec"));
                        break;
                    case "codec_name":
                        format.setString("codec", pair[1]);
                        break;
                    case "sample_rate":
                        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, (int) Device.number(pair[1]));
                        break;
                    case "channels":
                        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, (int) Device.number(pair[1]));
                        break;
                    case "width":
                        format.setInteger(MediaFormat.KEY_WIDTH, (int) Device.number(pair[1]));
                        break;
                    case "height":
                        format.setInteger(MediaFormat.KEY_HEIGHT, (int) Device.number(pair[1]));
                        break;
                    case "avg_frame_rate":
                        String[] ratio = pair[1].split("/");
                        double denominator = ratio.length > 1 ? Device.number(ratio[1]) : 1;
                        if (denominator > 0) format.setInteger(MediaFormat.KEY_FRAME_RATE, (int) Math.round(Device.number(ratio[0]) / denominator));
                        break;
                }
            }
            if (format.containsKey(MediaFormat.KEY_MIME)) tracks.add(format);
        }
    }

    @Implementation
    protected int getTrackCount() {
        return tracks.size();
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        return tracks.get(index);
    }

    /**
     * Release does nothing here, so the tracks stay readable; Android forbids using a released
     * extractor.
     */
    @Implementation
    protected void release() {
    }
}
