/*
 * A slideshow editor screen. It plays the shared project's photos in a SlidePlayerView over
 * looping music, and a tab row swaps in one editing fragment at a time. Results from other screens
 * update the project: code 101 sets the music and 103 reloads the photos. Create hands the frame
 * id, the filter matrix and a PNG of the text and sticker layer to CreateVideoService, then opens
 * the progress screen. The player and music pause and resume with the activity.
 */
package com.lorlario.videoliveeditor.slideshow.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.slideshow.editor.AddMusicFragment;
import app.slideshow.editor.AddPhotoFragment;
import app.slideshow.editor.FrameFragment;
import app.slideshow.editor.TextEditFragment;
import app.slideshow.editor.ThemeFragment;
import app.slideshow.editor.TimeFragment;
import app.slideshow.editor.VideoPickerFragment;

import com.google.android.material.tabs.TabLayout;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.slideshow.CreateVideoService;
import com.lorlario.videoliveeditor.slideshow.MyApplication;
import com.lorlario.videoliveeditor.slideshow.view.SlidePlayerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Plays the chosen photos in turn with the chosen theme, frame, seconds per slide, music, text,
 * stickers and filter; the tabs below change them and Create renders the video.
 */
public class PreviewActivity extends AppCompatActivity {

    public MyApplication application;
    /**
     * Its filter is read when Create is pressed, so the render uses the filter shown in the
     * preview.
     */
    public SlidePlayerView videoPlayer;
    public ImageView frameView;
    /**
     * The frame's drawable id, 0 for none.
     */
    public int selectedFrame = 0;
    /**
     * Holds the text and sticker views; Create flattens it into the overlay PNG.
     */
    public ViewGroup editorLayer;
    /**
     * Null when there is no music or its file could not be prepared.
     */
    public MediaPlayer musicPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slideshow_activity_preview);
        application = MyApplication.instance;
        videoPlayer = (SlidePlayerView) findViewById(R.id.video_player);
        frameView = (ImageView) findViewById(R.id.frame_view);
        editorLayer = (ViewGroup) findViewById(R.id.editor_layout);
        // The editor layer is new, so stickers of an earlier preview are gone.
        TextEditFragment.stickers.clear();
        // Shares the project's list, so changes elsewhere show after setImages is called again.
        videoPlayer.setImages(application.selectedImages);
        if (application.musicPath != null) {
            startMusic();
        }
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        // The array's order must match the fragment order in showTab.
        for (String title : getResources().getStringArray(R.array.slideshow_tabs)) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first tab's content is shown without waiting for a selection event.
        showTab(0);
    }

    /**
     * Tabs in the order of R.array.slideshow_tabs.
     */
    public void showTab(int position) {
        // New fragments on each switch, so a tab keeps no state when the user leaves it.
        Fragment[] fragments = {new AddPhotoFragment(), new AddMusicFragment(), new ThemeFragment(),
                new FrameFragment(), new TimeFragment(), new TextEditFragment(), new VideoPickerFragment()};
        getSupportFragmentManager().beginTransaction().replace(R.id.tab_container, fragments[position]).commit();
    }

    /**
     * The music plays from the start of its range, over and over.
     */
    public void startMusic() {
        // Releases the previous player first, so only one track plays.
        releaseMusic();
        try {
            musicPlayer = new MediaPlayer();
            musicPlayer.setDataSource(application.musicPath);
            // Prepares synchronously; the call returns once the player is ready.
            musicPlayer.prepare();
            musicPlayer.seekTo(application.musicStart);
            musicPlayer.setLooping(true);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the preview stays silent, and onResume and onPause skip the null player.
            musicPlayer = null;
        }
    }

    public void releaseMusic() {
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Code 101 returns the music path and its range in milliseconds in the "start" and "end"
        // extras.
        if (requestCode == 101) {
            application.musicPath = data.getStringExtra("path");
            application.musicStart = data.getIntExtra("start", 0);
            application.musicEnd = data.getIntExtra("end", 0);
            // Only prepares the player; onResume, which runs after this callback, starts it.
            startMusic();
        } else if (requestCode == 103) {
            // Code 103 reloads the photos after the arrange screen has changed their order.
            videoPlayer.setImages(application.selectedImages);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.play();
        if (musicPlayer != null) {
            musicPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.pause();
        // Only a playing player is paused.
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the player's resources when the activity goes.
        releaseMusic();
        super.onDestroy();
    }

    /**
     * Create: the service renders the project while the progress screen shows how far it is.
     */
    public void createVideo(View view) {
        Intent service = new Intent(this, CreateVideoService.class).putExtra("frame", selectedFrame);
        // The filter extra is added only when a matrix is set, so the service draws unfiltered
        // photos otherwise.
        if (videoPlayer.filter != null && videoPlayer.filter.matrix != null) {
            service.putExtra("filter", videoPlayer.filter.matrix);
        }
        // Saved before the service starts, so the file exists when render decodes it.
        String overlay = saveEditorLayer();
        if (overlay != null) {
            service.putExtra("overlay", overlay);
        }
        startService(service);
        startActivity(new Intent(this, ProgressActivity.class));
    }

    /**
     * The text and stickers as a PNG the size of the preview, or null when the layer is empty.
     */
    public String saveEditorLayer() {
        // The layer counts as empty unless at least one child is visible, in which case no overlay
        // is sent.
        boolean empty = true;
        for (int i = 0; i < editorLayer.getChildCount(); i++) {
            if (editorLayer.getChildAt(i).getVisibility() == View.VISIBLE) {
                empty = false;
            }
        }
        if (empty) {
            return null;
        }
        // Deselected first so the stickers draw in their unselected state.
        for (TextEditFragment.StickerView2 sticker : TextEditFragment.stickers) {
            sticker.deselect();
        }
        // The bitmap has the size of the preview layer; the render scales it to the slide size.
        Bitmap bitmap = Bitmap.createBitmap(editorLayer.getWidth(), editorLayer.getHeight(), Bitmap.Config.ARGB_8888);
        editorLayer.draw(new Canvas(bitmap));
        // A fixed name in the cache folder, overwritten on each Create.
        File file = new File(getCacheDir(), "slideshow_layer.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG keeps transparency, so the slide shows through everywhere outside the text and
            // stickers.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
