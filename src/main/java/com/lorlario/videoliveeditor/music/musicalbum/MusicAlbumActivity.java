package com.lorlario.videoliveeditor.music.musicalbum;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.video.editor.SongKeyHolder;
import app.video.editor.music.songs.AudioRepository;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.lorlario.videoliveeditor.R;

/**
 * Hosts the song list fragment in root_frame, with a banner ad in ad_view_container below it.
 */
public class MusicAlbumActivity extends AppCompatActivity {

    /**
     * Static, so it refers to the toolbar title of the most recently created instance of this
     * screen until onDestroy clears it.
     */
    public static TextView titleView;
    public Bundle extras;
    public AdView adView;


    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_listvideoaudioactivity);
        Toolbar toolbar = findViewById(R.id.toolbar);

        titleView = toolbar.findViewById(R.id.toolbar_title);
        titleView.setText("Music"); //Sets the toolbar title
        setSupportActionBar(toolbar); // Uses the toolbar as the action bar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true); // To set Home as Back Button
        actionBar.setDisplayShowTitleEnabled(false); //To Disable default title

        // Keeps the song key passed in the intent
        extras = getIntent().getExtras();
        // Without extras, the key from an earlier launch stays in SongKeyHolder.
        if (extras != null) {
            SongKeyHolder.songKey = extras.getString("song_key");
        }

        FragmentManager fm = getSupportFragmentManager(); //Fragment manager
        FragmentTransaction ft = fm.beginTransaction(); //Fragment transaction
        ft.replace(R.id.root_frame, new AudioRepository()); //Shows the song list fragment in the root frame
        ft.commit();//Commits the transaction

        adView = new AdView(this, getString(R.string.BANNER_PLACEMENT_ID), AdSize.BANNER_HEIGHT_50);

        FrameLayout adContainer=findViewById(R.id.ad_view_container);
        adContainer.addView(adView);

        adView.loadAd();
    }

    @Override
    public void onDestroy() {
        // The banner and the static title view would otherwise keep this screen alive.
        adView.destroy();
        titleView = null;
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // There is no early return here, so Home also reaches the share and rate checks and the
        // call to super.
        if(id==android.R.id.home)
            onBackPressed();

        if (id == R.id.action_share) {

            // The store link is appended with no separator, so any spacing must come from the end
            // of share_string.
            String msg = getResources().getString(R.string.share_string) + "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor";

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
            startActivity(sendIntent);

        } else if (id == R.id.action_rate) {

            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // If no app can open the store link, a toast is shown instead of letting the exception
            // escape.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        // Returns the superclass result even after share or rate has been handled here.
        return super.onOptionsItemSelected(item);
    }
}
