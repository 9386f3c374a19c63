package com.lorlario.videoliveeditor.music;

import static com.lorlario.videoliveeditor.JobRunner.*;
import static com.lorlario.videoliveeditor.music.AudioFlow.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.video.ShowVideoProgressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The two jobs that put music on a video, each from its home screen entry through both pickers to
 * its file and its row in "My Video".
 */
@RunWith(RobolectricTestRunner.class)
public class VideoMusicJobsTest {

    @Before
    public void setUp() {
        setUpDevice();
        clip("Clips", "a", "red", 160, 120, 3, null);
    }

    @Test
    public void mixMusicIntoVideo() {
        File output = run(R.id.entry_Video_audio_mixer, R.id.AudioVideoMixer, "mixed video", 16);
        assertEquals("[audio, video]", streams(output));
    }

    @Test
    public void replaceAudio() {
        File output = run(R.id.entry_replace_audio, R.id.SelnoRex, "new sound", 4);
        assertEquals("[audio, video]", streams(output));
        // The tone (4 s) replaces the clip's sound; the shorter input sets the length.
        assertEquals(3.0, duration(output), 0.3);
    }

    /** Picks the clip and the tone on the entry's screen, names the output and runs the job. */
    private static File run(int entryId, int jobId, String name, int tab) {
        Activity screen = openEntry(entryId);
        screen.findViewById(R.id.AddVideo).performClick();
        pickFor(screen, "Clips", 0);
        screen.findViewById(R.id.AddAudio).performClick();
        addSong(screen, "tone");
        screen.findViewById(jobId).performClick();
        fillName(name);
        ShowVideoProgressActivity progress = (ShowVideoProgressActivity) next(screen);
        Intent saved = waitForStart(progress, 30000);
        assertEquals(tab, saved.getIntExtra("fragment_postion", -1));
        Activity myVideo = next(progress);
        waitUntil(() -> showsText(myVideo, name), 10000);
        return new File(progress.outputPath);
    }

    /** The kinds of the file's streams, sorted. */
    private static String streams(File file) {
        String[] types = AudioFlow.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
                "-of", "default=nw=1:nk=1", file.getAbsolutePath()).trim().split("\n");
        java.util.Arrays.sort(types);
        return java.util.Arrays.toString(types);
    }
}
