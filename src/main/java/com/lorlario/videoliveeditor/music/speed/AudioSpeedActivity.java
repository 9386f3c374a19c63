/*
 * Plays one song from AudioRepository.songs in an ExoPlayer preview and lets the user change its
 * tempo and pitch with two seek bars, each value applied live to the player. onCreate reads the
 * song index from the launching intent, builds and prepares the player, and wires the bars, their
 * plus, minus and reset buttons, and an interstitial ad. The export button pauses the preview and
 * asks for an output name in a dialog. It then passes the name, source path, tempo, pitch and
 * duration to ShowAudioProgressActivity, either directly or after the ad is dismissed. The player
 * and the audio focus are released on back or destroy, and the preview pauses whenever the screen
 * pauses or focus is lost.
 */
package com.lorlario.videoliveeditor.music.speed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.editor.core.AppUtils;
import app.video.editor.music.songs.AudioRepository;
import app.video.player.PlayerFactory;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.music.ShowAudioProgressActivity;

import java.io.IOException;

/**
 * Screen that plays the chosen track and lets the user set tempo and pitch before sending both to
 * ShowAudioProgressActivity. The track is AudioRepository.songs.get(position), so position
 * must stay a valid index there for the whole life of this screen.
 */
public class AudioSpeedActivity extends AppCompatActivity {
    public SeekBar speedSeekBar;
    public TextView speedText;
    /**
     * Current playback speed, where 1.0 is normal; the speed bar writes it, the pitch bar reads it
     * to keep the speed, and the export dialog reads it when OK is tapped.
     */
    public float tempo = 1.0f;
    /**
     * Current pitch factor, 1.0 being unchanged; written by the pitch bar, read by the speed bar
     * and by the export dialog in the same way as tempo.
     */
    public float pitch = 1.0f;
    public SeekBar pitchSeekBar;
    public TextView pitchText;
    public ImageView refreshImage;
    public LinearLayout speedAudioLayout;
    public LinearLayout shareAppLayout;
    public LinearLayout rateUsLayout;
    public ImageView plusImage, refreshImagePitch;
    public ImageView minusImage;
    public BandwidthMeter bandwidthMeter;
    public DataSource.Factory dataSourceFactory;
    public SimpleExoPlayer player;

    public Toolbar toolbar;
    /**
     * Mirrors whether playback should run; set true before the player starts and cleared by the
     * focus listener on focus loss.
     */
    public boolean playWhenReady;
    /**
     * Index into AudioRepository.songs, read once from the intent; every lookup of the title, path
     * and duration uses it.
     */
    public int position;
    public AudioManager audioManager;
    public Bundle extras;
    public String filePath;
    public SimpleExoPlayerView playerView;
    /**
     * One listener instance is used for every focus request and for the abandon call in onDestroy,
     * so AudioManager can match them.
     */
    public AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);
    public InterstitialAd interstitialAd;
    /**
     * Built only when OK is tapped in the export dialog; the ad's dismiss callback starts whatever
     * intent is stored here.
     */
    public Intent progressIntent;
    public LinearLayout pitchLayout;
    public ImageView minusImagePitch,plusImagePitch;
    /**
     * Chooses the action by the clicked view's id: the export dialog, sharing the store link, or
     * opening the store page.
     */
    public void myClickHandler(View view) {
        switch (view.getId()) {
            case R.id.SpeedAudio:
                // The preview stops while the dialog is open so the user hears nothing while
                // naming the output; it is not restarted when the dialog closes.
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                Dialog dialog = new Dialog(AudioSpeedActivity.this, R.style.NewDialog);
                dialog.setContentView(R.layout.dialog_enter_file_name);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                TextView okTextView = dialog.findViewById(R.id.ok_text);
                TextView errorTextView = dialog.findViewById(R.id.error_message_text);
                final CustomEditText text = dialog.findViewById(R.id.filename_edittext);
                ImageView cancelImageView = dialog.findViewById(R.id.cancel_image);
                ImageView convertImageView = dialog.findViewById(R.id.convert_image);
                convertImageView.setImageResource(R.drawable.ic_speed);
                cancelImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // Prefills the name field with a default built by AppUtils from the song title, so
                // OK works without typing.
                text.setText(AppUtils.defaultFileName(AudioRepository.songs.get(position).title));
                okTextView.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(View view) {
                        String value = text.getText().toString();
                        // An empty name shows the error text and returns while the dialog stays
                        // open, so nothing is launched until a name is given.
                        if (value.isEmpty()) {
                            errorTextView.setVisibility(0);
                            AppUtils.showInputError(text,errorTextView);
                            return;
                        }
                        dialog.dismiss();
                        // Tempo and pitch are copied at the moment of the tap, so the export uses
                        // whatever the bars show then; the string keys must match what the
                        // progress screen reads.
                        progressIntent=new Intent(AudioSpeedActivity.this,ShowAudioProgressActivity.class);
                        progressIntent.putExtra("from_where","speed_audio");
                        progressIntent.putExtra("file_name",value);
                        progressIntent.putExtra("input_file_path",AudioRepository.songs.get(position).path);
                        progressIntent.putExtra("pitch",pitch);
                        progressIntent.putExtra("tempo",tempo);
                        progressIntent.putExtra("song_duration",AudioRepository.songs.get(position).duration);
                        // With a loaded ad the progress screen is started from
                        // onInterstitialDismissed instead, so it opens only once the ad closes;
                        // otherwise it starts at once.
                        if(interstitialAd!=null&&interstitialAd.isAdLoaded()){
                            interstitialAd.show();
                        }else {
                            startActivity(progressIntent);
                        }

                    }
                });

                dialog.show();
                break;
            // Sends the app blurb and store link as plain text through the system share chooser;
            // the toolbar share item does the same.
            case R.id.ShareApp:
                String body = "Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes." + "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor";
                Intent sendIntent = new Intent();
                sendIntent.setAction("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                sendIntent.putExtra("android.intent.extra.TEXT", body);
                startActivity(sendIntent);
                break;
            // Opens the store page by URL; with no app able to handle it, a toast replaces the
            // crash that ActivityNotFoundException would cause.
            case R.id.RateUs:
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(AudioSpeedActivity.this, "unable to find market app", 1).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Releasing and nulling the player here makes the later player != null checks in the bar
        // listeners and onDestroy skip it.
        if (player!=null) {
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_activity_audio_speed);
        extras = getIntent().getExtras();

        // Without extras, position stays 0, so the first song in the repository is used; a missing
        // "position" key also yields 0.
        if (extras != null) {
            position = extras.getInt("position");
        }
        toolbar = findViewById(R.id.toolbar);
        TextView toolbarTextview = toolbar.findViewById(R.id.toolbar_title);
        toolbarTextview.setText("Audio Speed");
        toolbar.inflateMenu(R.menu.menu);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.getMenu().findItem(R.id.action_share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                String body = "Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes." + "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor";
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, body);
                startActivity(sendIntent);
                return false;
            }
        });
        toolbar.getMenu().findItem(R.id.action_rate).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(AudioSpeedActivity.this, "unable to find market app", 1).show();
                }
                return false;
            }
        });
        speedAudioLayout=findViewById(R.id.SpeedAudio);
        shareAppLayout=findViewById(R.id.ShareApp);
        rateUsLayout=findViewById(R.id.RateUs);
        // The path of the chosen song feeds both the ExoPlayer source and the MediaExtractor
        // below.
        filePath=AudioRepository.songs.get(position).path;
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        playWhenReady = true;
        bandwidthMeter = new DefaultBandwidthMeter();
        speedText = findViewById(R.id.speed_text);
        speedSeekBar = findViewById(R.id.ranageseekbar);
        plusImage = findViewById(R.id.plus_image);
        minusImage = findViewById(R.id.minus_image);
        pitchSeekBar = findViewById(R.id.pitchseekbarbar);
        pitchText = findViewById(R.id.pitch_text);
        refreshImage = findViewById(R.id.refresh_image);
        pitchLayout = findViewById(R.id.pitch_layout);
        minusImagePitch = findViewById(R.id.minus_image_pitch);
        plusImagePitch = findViewById(R.id.plus_image_pitch);
        refreshImagePitch = findViewById(R.id.refresh_image_pitch);
        pitchLayout.setVisibility(View.VISIBLE);
        // The bandwidth meter is handed in as the transfer listener, so it sees the bytes the data
        // sources read.
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"), (TransferListener) bandwidthMeter);
        if (player == null) {
            // Focus is requested before the player exists so the preview that starts on prepare
            // already holds it.
            this.audioManager.requestAudioFocus(focusListener, 3, 2);
            this.playerView = findViewById(R.id.player_view);
            this.playerView.requestFocus();
            // The track selector gets no adaptive factory; this plays a single local audio file.
            this.player = PlayerFactory.createPlayer(this, new DefaultTrackSelector((TrackSelection.Factory) null), new DefaultLoadControl());
            this.player.addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Each time playback is asked to run, focus is requested again, since a focus
                    // loss may have taken it away since the last request.
                    if (playWhenReady) {
                        audioManager.requestAudioFocus(focusListener, 3, 2);
                    }
                    // At the end of the track the position rewinds to the start and playback
                    // pauses, so the next play starts from the beginning.
                    if (playbackState == Player.STATE_ENDED) {
                        player.seekTo(0L);
                        player.setPlayWhenReady(false);
                    }
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                }

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                }

                @Override
                public void onSeekProcessed() {
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                }
            });
            this.playerView.setPlayer(this.player);
            // playWhenReady is true here, so the preview starts playing as soon as preparation
            // finishes.
            this.player.setPlayWhenReady(this.playWhenReady);
            // The two true flags reset both position and state, so preparation starts from the
            // beginning of the file.
            this.player.prepare(new ExtractorMediaSource(Uri.parse(filePath), this.dataSourceFactory, new DefaultExtractorsFactory(), null, null), true, true);
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            extractor.release();
        }
        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Progress 50 maps to 50 + 50 = 100, divided by 100 gives tempo 1.0, so this
                // restores normal speed; the pitch reset does the same for pitch.
                speedSeekBar.setProgress(50);
            }
        });
        plusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap moves the bar by one unit, which is 0.01 in tempo; SeekBar clamps the
                // value at 0 and at its maximum, so taps at an end change nothing.
                speedSeekBar.setProgress(speedSeekBar.getProgress() + 1);
            }
        });
        minusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speedSeekBar.setProgress(speedSeekBar.getProgress() - 1);
            }
        });

        refreshImagePitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pitchSeekBar.setProgress(50);
            }
        });
        plusImagePitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pitchSeekBar.setProgress(pitchSeekBar.getProgress() + 1);
            }
        });
        minusImagePitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pitchSeekBar.setProgress(pitchSeekBar.getProgress() - 1);
            }
        });

        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is shifted by 50 and divided by 100: progress 0 gives 0.5, 50 gives
                // 1.0, 75 gives 1.25.
                float progress = (speedSeekBar.getProgress() + 50) / 100f;
                speedText.setText("" + progress);
                tempo = progress;
                // Both values go to the player in one PlaybackParameters, with skip-silence off;
                // the stored pitch is reused so moving speed does not reset pitch.
                float localPitch = pitch;
                if (player != null) {
                    player.setPlaybackParameters(new PlaybackParameters(progress, localPitch, false));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        pitchSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Same mapping as the speed bar: progress 30 gives (30 + 50) / 100 = 0.8.
                float progress = (pitchSeekBar.getProgress() + 50) / 100f;
                pitchText.setText("" + progress);
                pitch = progress;

                float localTempo = tempo;
                if (player != null) {
                    // The stored tempo is passed with the new pitch so the speed chosen on the
                    // other bar is kept.
                    player.setPlaybackParameters(new PlaybackParameters(localTempo, progress, false));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The placement id comes from string resources; the ad is destroyed in onDestroy.
        interstitialAd = new InterstitialAd(this, getString(R.string.INTERSTITIAL_PLACEMENT_ID));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // This is where the export actually starts when an ad was shown; progressIntent
                // was set just before show() was called.
                startActivity(progressIntent);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // load the ad
        if (!interstitialAd.isAdLoaded()) {
            // Loading starts while the screen is open so an ad may be ready by the time the user
            // taps OK; if it is not, export goes straight to the progress screen.
            interstitialAd.loadAd();
        }
    }

    @Override
    public void onPause() {
        if (player != null) {
            // Only playback is paused; the player stays prepared and keeps its position for when
            // the screen returns.
            player.setPlayWhenReady(false);
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Leaving by rotation, the system or finish() as well as by back: a player that back has
        // already released is null here.
        if (player != null) {
            player.release();
        }
        // Focus is given up whether or not the player was already released by back.
        audioManager.abandonAudioFocus(focusListener);
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Nothing restarts playback here, so after a pause the preview stays stopped until the
        // user plays it again.
        super.onResume();
    }

    /**
     * Pauses the preview when another app takes audio focus; it holds the activity so it can reach
     * the player and the playWhenReady flag.
     */
    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        public final AudioSpeedActivity activity;

        public AudioFocusListener(AudioSpeedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Both lasting and temporary losses pause playback; ducking losses and focus gains are
            // ignored, so playback is not resumed automatically.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                if (activity.player != null) {
                    activity.player.setPlayWhenReady(false);
                    activity.playWhenReady = false;
                }
            }
        }
    }
}
