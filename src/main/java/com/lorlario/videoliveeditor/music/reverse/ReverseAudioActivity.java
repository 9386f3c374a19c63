/*
 * Plays one song from AudioRepository.songs, picked by the "position" extra, and lets the user
 * start a reverse job on it. onCreate reads the index, wires the toolbar menu, builds the data
 * source factory and then calls initAudioPlayer, which creates the player, requests transient
 * audio focus and prepares the song's path. Confirming a name in the reverse dialog fills
 * pendingIntent for ShowAudioProgressActivity. It then either shows a loaded interstitial, whose
 * dismiss callback starts that intent, or starts the intent at once. The player is released on
 * back or in onDestroy, and AudioFocusListener pauses it when focus is lost.
 */
package com.lorlario.videoliveeditor.music.reverse;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.common.util.share.ShareUtils;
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

public class ReverseAudioActivity extends AppCompatActivity {

    /**
     * myClickHandler switches on R.id.ReverseAudio, R.id.ShareApp and R.id.RateUs, the same ids
     * these layouts are looked up by in onCreate.
     */
    public LinearLayout ReverseAudioLayout, ShareAppLayout, RateUsLayout;
    public String inputFilePath;
    /**
     * Set to true in onCreate before initAudioPlayer, which passes it to the player. onBackPressed
     * copies the player's own flag here before release, and losing audio focus sets it to false.
     */
    public boolean playWhenReady;
    /**
     * Index into AudioRepository.songs. It is 0 when the intent has no extras, because the field
     * is never set, and also when the "position" key is missing, because Bundle.getInt then
     * returns 0.
     */
    public int position;
    public SimpleExoPlayerView playerView;
    public SimpleExoPlayer player;
    public Toolbar toolbar;
    public AudioManager audioManager;
    /**
     * One listener instance is created with the activity, so the same object is passed to
     * requestAudioFocus and to abandonAudioFocus in onDestroy.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);
    /**
     * Cast to TransferListener and handed to the data source factory in onCreate.
     */
    public BandwidthMeter bandwidthMeter;
    public DataSource.Factory dataSourceFactory;
    public Bundle intentExtras;
    public InterstitialAd interstitialAd;
    /**
     * Filled by the OK click before the interstitial is shown, and read later by
     * onInterstitialDismissed. It must therefore be set before show() is called.
     */
    public Intent pendingIntent;

    /**
     * Handles the three layout clicks by view id: the reverse dialog, a plain-text share and the
     * rate link.
     */
    public void myClickHandler(View view) {
        switch (view.getId()) {
            case R.id.ReverseAudio:

                    // pause playback while the file name dialog is open
                    if (player != null)
                        player.setPlayWhenReady(false);
                    // Taps outside the dialog do not dismiss it, so the cancel image or a valid OK
                    // closes it.
                    final Dialog dialog = new Dialog(ReverseAudioActivity.this, R.style.NewDialog);
                    dialog.setContentView(R.layout.dialog_enter_file_name);
                    dialog.setCanceledOnTouchOutside(false);

                    final TextView okText = (TextView) ShareUtils.findDialogView(dialog, -1, -2, R.id.ok_text);
                    final TextView errorMessageText = (TextView) dialog.findViewById(R.id.error_message_text);
                    final CustomEditText fileNameEdit = (CustomEditText) dialog.findViewById(R.id.filename_edittext);
                    final ImageView cancelImage = (ImageView) dialog.findViewById(R.id.cancel_image);
                    ImageView convert_image = (ImageView) dialog.findViewById(R.id.convert_image);

                    convert_image.setImageResource(R.drawable.ic_reverse);

                    cancelImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    // Pre-fills the name from AppUtils.defaultFileName applied to the current
                    // song's title.
                    fileNameEdit.setText(AppUtils.defaultFileName(AudioRepository.songs.get(position).title));

                    okText.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onClick(View view) {

                            String fileName = fileNameEdit.getText().toString();
                            // Only the exact empty string is rejected: the error text is shown and
                            // the dialog stays open. A name of only spaces passes.
                            if (fileName.isEmpty()) {
                                errorMessageText.setVisibility(View.VISIBLE);
                                AppUtils.showInputError(fileNameEdit, errorMessageText);
                                return;
                            }

                            // The dialog closes before the ad or the next screen appears.
                            dialog.dismiss();

                            // All job details travel as extras read by ShowAudioProgressActivity:
                            // the path, the duration and the chosen name, tagged "reverse_audio".
                            pendingIntent = new Intent(ReverseAudioActivity.this, ShowAudioProgressActivity.class);
                            pendingIntent.putExtra("from_where", "reverse_audio");
                            pendingIntent.putExtra("file_name", fileName);
                            pendingIntent.putExtra("input_file_path", AudioRepository.songs.get(position).path);
                            pendingIntent.putExtra("song_duration", AudioRepository.songs.get(position).duration);

                            // Without a loaded ad, the progress screen starts immediately.
                            // Otherwise it starts only when the ad is dismissed.
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {
                                startActivity(pendingIntent);
                            }

                    }
                    });

                    dialog.show();

                break;

            case R.id.ShareApp:

                String shareText = ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.",
                        "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");

                // Sends the text with ACTION_SEND as text/plain, without a chooser.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(shareIntent);

                break;

            case R.id.RateUs:

                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
                // A device with no handler for the view intent gets a toast instead of a crash.
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ReverseAudioActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Releasing here and setting the field to null makes onDestroy skip a second release.
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_activity_reverse);

        if (getIntent().getExtras() != null) {

            intentExtras = getIntent().getExtras();
            position = intentExtras.getInt("position");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText("Audio Reverse");

        toolbar.inflateMenu(R.menu.menu);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Returning false leaves the menu click unconsumed after the share intent is started.
        toolbar.getMenu().findItem(R.id.action_share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                String shareText = ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.",
                        "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent intent = ShareUtils.buildIntent("android.intent.action.SEND", "text/plain", "android.intent.extra.TEXT", shareText);
                startActivity(intent);

                return false;
            }
        });

        toolbar.getMenu().findItem(R.id.action_rate).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                //rate app
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ReverseAudioActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }

                return false;
            }
        });

         ReverseAudioLayout = (LinearLayout) findViewById(R.id.ReverseAudio);
         ShareAppLayout = (LinearLayout) findViewById(R.id.ShareApp);
         RateUsLayout = (LinearLayout) findViewById(R.id.RateUs);

        // Must be assigned before initAudioPlayer, which parses this path into the media source.
        inputFilePath = AudioRepository.songs.get(position).path;

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        playWhenReady = true;

        bandwidthMeter = new DefaultBandwidthMeter();

        // The factory must exist before initAudioPlayer because the media source built there reads
        // it.
        dataSourceFactory = new DefaultDataSourceFactory(ReverseAudioActivity.this, Util.getUserAgent(ReverseAudioActivity.this, "mediaPlayerSample"), (TransferListener) bandwidthMeter);

        initAudioPlayer();

        // The ad is created after the player, and loading is requested only when no ad is already
        // loaded.
        interstitialAd = new InterstitialAd(this, getString(R.string.INTERSTITIAL_PLACEMENT_ID));
        interstitialAd.setAdListener(new InterstitialAdListener() {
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

            @Override
            public void onInterstitialDismissed(Ad ad) {

                startActivity(pendingIntent);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }
        });

        // Load a new interstitial ad
        if (!interstitialAd.isAdLoaded())
            interstitialAd.loadAd();

    }

    /**
     * Does nothing if a player already exists. Otherwise it builds, attaches and prepares one for
     * inputFilePath.
     */
    private void initAudioPlayer() {
        if (player == null) {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            playerView = (SimpleExoPlayerView) this.findViewById(R.id.player_view);
            playerView.requestFocus();

            DefaultTrackSelector trackSelector = new DefaultTrackSelector((TrackSelection.Factory) null);
            DefaultLoadControl loadControl = new DefaultLoadControl();

            // PlayerFactory builds the player from the track selector and load control created
            // just above.
            player = PlayerFactory.createPlayer(this, trackSelector, loadControl);

            // Of the callbacks below, only onPlayerStateChanged does any work.
            Player.EventListener eventListener = new Player.EventListener() {
                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                    // Each state change with play requested asks for transient focus again, so
                    // resuming after a focus loss requests it anew.
                    if (playWhenReady) {
                        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                    // at the end: rewind to the start and pause
                    if (playbackState == Player.STATE_ENDED) {
                        player.seekTo(0);
                        player.setPlayWhenReady(false);
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                }

                @Override
                public void onSeekProcessed() {
                }

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters parameters) {
                }
            };

            player.addListener(eventListener);
            playerView.setPlayer(player);
            // Setting the flag before prepare means playback starts as soon as the source is ready
            // when playWhenReady is true.
            player.setPlayWhenReady(playWhenReady);

            ExtractorMediaSource audioSource = new ExtractorMediaSource(Uri.parse(inputFilePath), dataSourceFactory, new DefaultExtractorsFactory(), null, null);
            // Both flags true reset the position and the state, so playback starts from the
            // beginning of the song.
            player.prepare(audioSource, true, true);
            // The extractor is opened on the same path and released right away. An IOException is
            // only printed, and playback setup continues.
            MediaExtractor ex_audio = new MediaExtractor();
            try {
                ex_audio.setDataSource(inputFilePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ex_audio.release();
        }
    }

    @Override
    public void onPause() {
        // Only pauses; the player is kept. onResume does not restart playback, so the user must
        // press play again.
        if (player != null)
            player.setPlayWhenReady(false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Leaving by rotation, the system or finish() as well as by back: a player that back has
        // already released is null here.
        if (player != null) {
            player.release();
        }
        // Called even when back already released the player, since focus was requested in
        // initAudioPlayer regardless.
        audioManager.abandonAudioFocus(audioFocusListener);
        // Tears down the interstitial together with the activity.
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //Audio focus listener
    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        /**
         * Gives the listener access to the activity's player and playWhenReady fields.
         */
        public final ReverseAudioActivity activity;

        public AudioFocusListener(ReverseAudioActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {

                // Regaining focus does not resume playback.
                case AudioManager.AUDIOFOCUS_GAIN:

                    break;
                // Both loss kinds run the pause branch and then fall into the duck case, which
                // only breaks. A duck-only loss leaves playback running.
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Lost focus: pause playback without releasing the player
                    if (activity.player != null) {
                        activity.player.setPlayWhenReady(false);
                        // Keeps the field in step with the paused player.
                        activity.playWhenReady = false;
                    }
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Lost focus for a short time, but it's ok to keep playing at an attenuated level
                    break;

            }
        }
    }

}
