/*
 * Shows a full-screen preview of the video file named by the launching intent's "path" extra, with
 * a toolbar to go back or share the file and an adaptive banner ad beneath. onCreate sets up the
 * toolbar, makes the BetterVideoPlayer autoplay the file, and puts off loading the ad until the ad
 * container has been laid out. The lifecycle methods pause and resume the ad along with the
 * activity and pause playback when the activity leaves the foreground. onDestroy cancels the
 * player's pending handler work, then stops, resets and releases its MediaPlayer.
 */
package com.lorlario.videoliveeditor.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.video.bettervideoplayer.BetterVideoPlayer;
import com.video.player.core.callback.PlayerCallback;

import java.io.File;

public class VideoPlayActivity extends AppCompatActivity {
    /**
     * Absolute file path taken from the intent; it is used both for playback and for the share
     * intent.
     */
    public String videoPath;
    public BetterVideoPlayer videoPlayer;
    public FrameLayout adContainer;
    public AdView adView;
    public Toolbar toolbar;

    @Override
    public void onPause() {
        // adView stays null until the posted loadBannerAd call runs, so each lifecycle use checks
        // it first.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        // Playback is paused only when it is running, so a player that is already idle is left
        // untouched when the activity goes to the background.
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Stop playback and reset the player before it is released
        BetterVideoPlayer player = videoPlayer;
        MediaPlayer mediaPlayer = player.mediaPlayer;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Throwable e) {
                // the player may already be in a state where stopping is not allowed
            }
            // Cancelling both runnables stops queued progress updates and auto-hide of the
            // controls from acting on a stopped player; the button goes back to the play icon.
            Handler handler = player.handler;
            if (handler != null) {
                handler.removeCallbacks(player.updateProgressRunnable);
                player.handler.removeCallbacks(player.hideControlsRunnable);
                player.playPauseButton.setImageDrawable(player.playDrawable);
            }
        }
        BetterVideoPlayer resetPlayer = videoPlayer;
        MediaPlayer resetMediaPlayer = resetPlayer.mediaPlayer;
        // reset puts the MediaPlayer back in its idle state, and isPrepared is cleared so the
        // player does not treat it as ready.
        if (resetMediaPlayer != null) {
            resetPlayer.isPrepared = false;
            resetMediaPlayer.reset();
            resetPlayer.isPrepared = false;
        }
        // release comes last, after stop and reset have run on the same MediaPlayer.
        videoPlayer.release();
        super.onDestroy();
    }

    /**
     * Builds an anchored adaptive banner sized to the container's width in dp and loads it.
     * adContainer must already be bound, so this runs only from the runnable posted in onCreate.
     */
    public static void loadBannerAd(VideoPlayActivity mainActivity) {
        mainActivity.adView = new AdView(mainActivity);
        mainActivity.adView.setAdUnitId(mainActivity.getString(R.string.BannerAd));

        // Clearing the container first means a repeated call replaces the banner rather than
        // adding a second one.
        mainActivity.adContainer.removeAllViews();
        mainActivity.adContainer.addView(mainActivity.adView);

        Display display = mainActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The display density, which converts pixels to dp
        // below.
        float density = outMetrics.density;
        // getWidth returns 0 before layout, so the full screen width is used instead. For example,
        // 1080 px at density 2.75 gives 392 dp after the int cast.
        float f = mainActivity.adContainer.getWidth();
        if (f == 0.0f) {
            f = outMetrics.widthPixels;
        }
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mainActivity, (int) (f / density));
        mainActivity.adView.setAdSize(adSize);
        AdRequest b2 = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mainActivity.adView.loadAd(b2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_videoplayactivity);
        videoPath = getIntent().getStringExtra("path");

        toolbar = findViewById(R.id.toolbar);

        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText("Preview");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.inflateMenu(R.menu.menu_share);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        MenuItem item_share = toolbar.getMenu().findItem(R.id.item_share);
        item_share.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                try {
                    Intent lIntent = new Intent(Intent.ACTION_SEND);
                    lIntent.setType("video/*");
                    // Below Android N a plain file Uri is shared. From N onward a content Uri from
                    // the FileProvider with this authority is used, because exposing file Uris to
                    // other apps raises an exception there.
                    lIntent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(new File(VideoPlayActivity.this.videoPath)) : FileProvider.getUriForFile(VideoPlayActivity.this, "com.lorlario.videoliveeditor.provider", new File(VideoPlayActivity.this.videoPath)));
                    lIntent.putExtra(Intent.EXTRA_TEXT, "Video Editor with Slideshow app is Professional Editing tool for your daily needs"
                            + " with most useful and handy Features to edit your video within minutes." + " "+"https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                    VideoPlayActivity.this.startActivity(Intent.createChooser(lIntent, "Share"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the click unconsumed, so the normal menu handling still
                // runs.
                return false;
            }
        });

        // The player gets a file Uri directly, because playback stays inside this app.
        Uri videoUri = Uri.fromFile(new File(videoPath));
        videoPlayer = findViewById(R.id.bvp);
        videoPlayer.setAutoPlay(true);
        videoPlayer.setSource(videoUri);
        videoPlayer.setHideControlsOnPlay(true);
        videoPlayer.setWindow(getWindow());
        // Each callback is a no-op, so player state changes need no reaction from this activity.
        videoPlayer.setCallback(new PlayerCallback() {
            @Override
            public void onStarted(BetterVideoPlayer player) {

            }

            @Override
            public void onPaused(BetterVideoPlayer player) {

            }

            @Override
            public void onBuffering(int duration) {

            }

            @Override
            public void onPreparing(BetterVideoPlayer player) {

            }

            @Override
            public void onPrepared(BetterVideoPlayer player) {

            }

            @Override
            public void onCompletion(BetterVideoPlayer player) {

            }

            @Override
            public void onToggleControls(BetterVideoPlayer player, boolean isPlaying) {

            }

            @Override
            public void onError(BetterVideoPlayer player, Exception e) {

            }
        });
        adContainer = findViewById(R.id.ad_view_container);

        // Posting to the container puts off the ad load until after its first layout pass, so
        // getWidth in loadBannerAd normally returns the real width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd(VideoPlayActivity.this);
            }
        });
    }
}
