package com.lorlario.videoliveeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorlario.videoliveeditor.video.savevideofile.SaveVideoFileActivity;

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
     * "My Video": the outputs of the video tools, one tab per tool.
     */
    public void openMyVideo(View view) {
        Intent intent = new Intent(this, SaveVideoFileActivity.class);
        intent.putExtra("show_type", "video");
        startActivity(intent);
    }
}
