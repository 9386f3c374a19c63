package com.lorlario.videoliveeditor.video.videoalbum;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.video.album.AlbumFragment;

import com.lorlario.videoliveeditor.R;

/**
 * The video picker: the albums first, then the videos of the tapped album. Started with
 * "video_key", the key of the tool that wants a video.
 */
public class VideoAlbumActivity extends AppCompatActivity {

    /**
     * The toolbar title of the latest picker; its fragments name what they show.
     */
    public static TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_listvideoaudioactivity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.root_frame, new AlbumFragment()).commit();
        }
    }

    /**
     * Goes back from an album's videos to the albums, and from the albums out of the picker.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }
}
