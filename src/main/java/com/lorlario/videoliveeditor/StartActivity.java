package com.lorlario.videoliveeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorlario.videoliveeditor.music.joiner.AudioJoinActivity;
import com.lorlario.videoliveeditor.music.mixer.AudioMixActivity;
import com.lorlario.videoliveeditor.music.musicalbum.MusicAlbumActivity;
import com.lorlario.videoliveeditor.music.saveaudiofile.SaveAudioFileActivity;
import com.lorlario.videoliveeditor.video.collage.SelectCollageActivity;
import com.lorlario.videoliveeditor.video.joiner.VideoJoinerActivity;
import com.lorlario.videoliveeditor.video.savevideofile.SaveVideoFileActivity;
import com.lorlario.videoliveeditor.video.selnorex.SelnoRexActivity;
import com.lorlario.videoliveeditor.video.videoalbum.VideoAlbumActivity;
import com.lorlario.videoliveeditor.video.videoaudiomixer.VideoAudioMixerActivity;
import com.sigmacode.photovideomaker.foldergallery.FolderGalleryActivity;

/**
 * Home screen: one entry per job. Video tools open the video picker, audio tools the music picker,
 * each with the tool's key; the pickers then open the tool.
 */
public class StartActivity extends AppCompatActivity {

    /**
     * The app's folder name under external storage.
     */
    public static String folderName = "VideoLiveEditor";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name);
    }

    /**
     * Slideshow: the photo picker comes first.
     */
    public void openSlideshow(View view) {
        startActivity(new Intent(this, FolderGalleryActivity.class));
    }

    /**
     * "My Video": the outputs of the video tools, one tab per tool.
     */
    public void openMyVideo(View view) {
        Intent intent = new Intent(this, SaveVideoFileActivity.class);
        intent.putExtra("show_type", "video");
        startActivity(intent);
    }

    /**
     * A video tool's entry: the video picker, with the tool's key (the entry's tag).
     */
    public void openVideoTool(View view) {
        Intent intent = new Intent(this, VideoAlbumActivity.class);
        intent.putExtra("video_key", (String) view.getTag());
        startActivity(intent);
    }

    /**
     * The joiner collects its videos from the picker itself.
     */
    public void openVideoJoiner(View view) {
        startActivity(new Intent(this, VideoJoinerActivity.class));
    }

    /**
     * The collage starts with its layout choice, then collects its videos from the picker.
     */
    public void openVideoCollage(View view) {
        startActivity(new Intent(this, SelectCollageActivity.class));
    }

    /**
     * An audio tool's entry: the music picker, with the tool's key (the entry's tag).
     */
    public void openAudioTool(View view) {
        Intent intent = new Intent(this, MusicAlbumActivity.class);
        intent.putExtra("song_key", (String) view.getTag());
        startActivity(intent);
    }

    /**
     * The audio joiner collects its tracks from the picker itself.
     */
    public void openAudioJoiner(View view) {
        startActivity(new Intent(this, AudioJoinActivity.class));
    }

    /**
     * The audio mixer collects its two tracks from the picker itself.
     */
    public void openAudioMixer(View view) {
        startActivity(new Intent(this, AudioMixActivity.class));
    }

    /**
     * The video audio mixer picks its video and its music itself.
     */
    public void openVideoAudioMixer(View view) {
        startActivity(new Intent(this, VideoAudioMixerActivity.class));
    }

    /**
     * Replace audio picks its video and its music itself.
     */
    public void openReplaceAudio(View view) {
        startActivity(new Intent(this, SelnoRexActivity.class));
    }

    /**
     * "My Music", on its first tab.
     */
    public void openMyMusic(View view) {
        Intent intent = new Intent(this, SaveAudioFileActivity.class);
        intent.putExtra("show_type", "audio");
        startActivity(intent);
    }
}
