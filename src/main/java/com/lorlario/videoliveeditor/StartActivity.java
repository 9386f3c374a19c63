package com.lorlario.videoliveeditor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
}
