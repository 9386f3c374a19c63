/*
 * Plays one song from AudioRepository.songs in ExoPlayer while the user sets a target bitrate on a
 * seek bar. onCreate starts playback under transient audio focus and runs an FFmpeg probe with a
 * BitrateResponseHandler built on this activity. parseBitrate turns probe output into the original
 * bitrate, which also becomes the seek bar's maximum. myClickHandler checks the chosen value, asks
 * for an output name, and fills progressIntent; the intent is started at once or from the
 * interstitial's close callback. The player is paused on pause or focus loss, and released on back
 * or destroy.
 */
package com.lorlario.videoliveeditor.music.resize;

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

import app.common.util.share.ShareUtils;
import app.editor.core.AppUtils;
import app.video.editor.music.songs.AudioRepository;
import core.global.app.editor.handler.BitrateResponseHandler;
import app.video.player.PlayerFactory;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.music.ShowAudioProgressActivity;

import java.io.IOException;

/**
 * Screen for picking a lower bitrate for one audio file from AudioRepository.songs and passing
 * the job on to ShowAudioProgressActivity.
 */
public class AudioBitrateActivity extends AppCompatActivity {

    /**
     * Index into AudioRepository.songs, read from the "position" extra; every later lookup of
     * path, title and duration uses it.
     */
    public int position;
    public Bundle extras;
    public String inputFilePath;
    public InterstitialAd interstitialAd;
    public Toolbar toolbar;
    /**
     * Current seek bar progress, copied in onProgressChanged; 0 means nothing chosen yet, because
     * the listener fires only when the progress actually changes.
     */
    public int selectedBitrate;
    public AudioManager audioManager;
    /**
     * Built during field initialisation, before onCreate, so the same listener instance is used
     * for every focus request and for the final abandonAudioFocus call.
     */
    public AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);
    /**
     * Original bitrate in kb/s as parsed from FFmpeg output; it stays 0 until parseBitrate
     * succeeds.
     */
    public int bitrate = 0;
    public FFmpeg ffmpeg;
    public SeekBar bitrateSeekBar;
    public ImageView refreshImage, plusImage, minusImage;
    public LinearLayout shareButton, resizeButton, rateUsButton;
    /**
     * Shared between the OK button, which fills it, and the ad's onAdClosed, which starts it; it
     * must be set before the ad is shown.
     */
    public Intent progressIntent;
    public SimpleExoPlayerView playerView;
    public SimpleExoPlayer player;
    public DataSource.Factory dataSourceFactory;
    public BandwidthMeter bandwidthMeter;
    /**
     * Last play/pause intent: set true before preparing, cleared on focus loss and saved from the
     * player on back.
     */
    public boolean playWhenReady;
    public TextView originalBitrateText, newBitrateText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_activity_audio_bitrate);


        // The activity keeps this instance for the probe command run further down.
        ffmpeg = FFmpeg.getInstance(this);
        FFmpeg.getInstance(this).loadBinary();

        extras = getIntent().getExtras();
        if (extras != null) {
            // Without a "position" extra the field keeps its default of 0.
            position = extras.getInt("position");
        }

        toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Audio Resize");
        toolbar.inflateMenu(R.menu.menu);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        toolbar.getMenu().findItem(R.id.action_share). setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String text = ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent intent = ShareUtils.buildIntent(Intent.ACTION_SEND, "text/plain", Intent.EXTRA_TEXT, text);
                startActivity(intent);
                return false;
            }
        });
        toolbar.getMenu().findItem(R.id.action_rate).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                final Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(rateAppIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(AudioBitrateActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });

        resizeButton = (LinearLayout) findViewById(R.id.ResizeAudio);
        shareButton = (LinearLayout) findViewById(R.id.ShareApp);
        rateUsButton = (LinearLayout) findViewById(R.id.RateUs);
        // position defaults to 0 when there are no extras. It must be a valid index into
        // AudioRepository.songs, otherwise this throws.
        inputFilePath = AudioRepository.songs.get(position).path;
        // Must be assigned before the focus request below and before onDestroy abandons focus.
        audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);

        playWhenReady = true;
        bandwidthMeter = new DefaultBandwidthMeter();
        newBitrateText = (TextView) findViewById(R.id.new_bitrate);
        originalBitrateText = (TextView) findViewById(R.id.original_bitrate);
        bitrateSeekBar = (SeekBar) findViewById(R.id.ranageseekbar);
        refreshImage = (ImageView) findViewById(R.id.refresh_image_start_point);
        plusImage = (ImageView) findViewById(R.id.plus_image_start_point);
        minusImage = (ImageView) findViewById(R.id.minus_image_start_point);

        // The bandwidth meter is also passed as the transfer listener, so the reads made by this
        // data source are reported to it.
        dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "mediaPlayerSample"), (TransferListener) bandwidthMeter);


        // player is always null on a fresh onCreate, so this block builds the player once for each
        // activity instance.
        if (player == null) {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            playerView = (SimpleExoPlayerView) findViewById(R.id.player_view);
            playerView.requestFocus();


            // A track selector with a null adaptive factory picks tracks without adaptive
            // selection, which a single local audio file does not need.
            player = PlayerFactory.createPlayer(AudioBitrateActivity.this, new DefaultTrackSelector((TrackSelection.Factory) null), new DefaultLoadControl());
            Player.EventListener listener = new
                    Player.EventListener() {


                        @Override
                        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                        }

                        @Override
                        public void onPositionDiscontinuity(int reason) {

                        }

                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            // Each time play is requested, focus is asked for again, because the
                            // focus listener may have paused playback after an earlier loss.
                            if (playWhenReady) {
                                audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                            }
                            switch (playbackState) {
                                // When playback reaches the end, it rewinds to the start and
                                // pauses, so the next press of play starts the song from the
                                // beginning instead of staying at the end.
                                case Player.STATE_ENDED: {
                                    player.seekTo(0L);
                                    player.setPlayWhenReady(false);
                                    break;
                                }

                            }

                        }

                        @Override
                        public void onSeekProcessed() {

                        }

                        @Override
                        public void onRepeatModeChanged(int repeatMode) {

                        }

                        @Override
                        public void onLoadingChanged(boolean isLoading) {

                        }

                        @Override
                        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                        }

                        @Override
                        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                        }

                        @Override
                        public void onPlayerError(ExoPlaybackException error) {

                        }

                        @Override
                        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                        }
                    };
            player.addListener(listener);
            playerView.setPlayer(player);

            // Setting playWhenReady before prepare makes playback start as soon as the source is
            // ready.
            player.setPlayWhenReady(playWhenReady);
            // The two true flags reset the position and the player state, so playback begins at
            // the start of the file.
            player.prepare(new ExtractorMediaSource(
                    Uri.parse(inputFilePath),
                    dataSourceFactory,
                    new DefaultExtractorsFactory(),
                    null,
                    null), true, true);
            MediaExtractor extractor = new MediaExtractor();

            try {
                extractor.setDataSource(inputFilePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            extractor.release();

        }

        // Given an input and no output, FFmpeg reports the file's details, including a "bitrate: N
        // kb/s" line, and writes no file; -y and -hide_banner only affect prompts and header text.
        // The handler receives that output, and parseBitrate reads the value from it.
        String[] probeCommand = {"-y", "-i", AudioRepository.songs.get(position).path, "-hide_banner"};

        try {
            ffmpeg.execute(probeCommand, new BitrateResponseHandler(this));


        } catch (FFmpegCommandAlreadyRunningException e) {
            // If another FFmpeg command is still running, the probe is skipped, and bitrate and
            // the seek bar maximum keep their defaults (0 and 100).
            e.printStackTrace();
        }

        minusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // SeekBar clamps progress to 0..max, so pressing minus at 0, or plus at the
                // maximum, changes nothing and fires no listener.
                bitrateSeekBar.setProgress(bitrateSeekBar.getProgress()-1);
            }
        });

        plusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bitrateSeekBar.setProgress(bitrateSeekBar.getProgress()+1);
            }
        });

        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Going back to 0 puts the screen into the "no bitrate chosen" state that
                // myClickHandler rejects.
                bitrateSeekBar.setProgress(0);
            }
        });

        bitrateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                selectedBitrate = progress;
                // The label shows the raw progress, so one seek bar step equals 1 kb/s.
                newBitrateText.setText(""+progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }
        });


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed()
            {
                // Starting the next screen only after the ad closes keeps the ad from being
                // covered; progressIntent was filled just before show() was called.
                startActivity(progressIntent);
            }
        });


        // The ad is requested once here; if it has not loaded by the time the user confirms, the
        // flow skips it.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = ShareUtils.buildAdRequest();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Handles only the loss cases; gaining focus back does not restart playback, and the user must
     * press play again.
     */
    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        public final AudioBitrateActivity activity;

        public AudioFocusListener(AudioBitrateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Lost focus: pause playback but keep the player
                    if (activity.player != null) {
                        activity.player.setPlayWhenReady(false);
                        // Stores the paused state so the field matches the player after the focus
                        // loss.
                        activity.playWhenReady = false;
                    }
                    break;
            }
        }
    }

    /**
     * Dispatches on the clicked view's id: resize, share or rate. Resize runs only when the chosen
     * bitrate differs from both 0 and the original bitrate.
     */
    public void myClickHandler(View v) {
        int id = v.getId();
        if (id == R.id.ResizeAudio) {
            if (selectedBitrate == 0) {
                AppUtils.showMessage(AudioBitrateActivity.this, getResources().getString(R.string.no_bitrate_error));
            }
            else if (selectedBitrate == bitrate) {
                AppUtils.showMessage(AudioBitrateActivity.this, getResources().getString(R.string.select_bitrate_error));
            }
            else {
                // Playback is paused before the dialog opens, so the song does not keep playing
                // behind it.
                if(player != null) player.setPlayWhenReady(false);

                final Dialog dialog = new Dialog(AudioBitrateActivity.this, R.style.NewDialog);
                dialog.setContentView(R.layout.dialog_enter_file_name);
                // Only the cancel icon or OK closes the dialog, so a stray tap outside it cannot
                // drop the typed name.
                dialog.setCanceledOnTouchOutside(false);

                TextView ok_button = (TextView) ShareUtils.findDialogView(dialog, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, R.id.ok_text);
                TextView bitrateWarning = (TextView) dialog.findViewById(R.id.bitrate_warning_text);
                bitrateWarning.setVisibility(View.VISIBLE);
                ImageView cancel_button = (ImageView) dialog.findViewById(R.id.cancel_image);
                ImageView convert_image = (ImageView) dialog.findViewById(R.id.convert_image);
                convert_image.setImageResource(R.drawable.ic_resizer);
                cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                final TextView errorText = (TextView) dialog.findViewById(R.id.error_message_text);
                final CustomEditText text = (CustomEditText) dialog.findViewById(R.id.filename_edittext);

                // The name field is prefilled from AppUtils.defaultFileName, built from the song's
                // title.
                text.setText(AppUtils.defaultFileName(AudioRepository.songs.get(position).title));
                ok_button.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(View v) {
                        String filename = text.getText().toString();
                        // An empty name keeps the dialog open and shows the error; surrounding
                        // spaces are not trimmed, so a name of only spaces is accepted.
                        if (filename.isEmpty()) {
                            errorText.setVisibility(View.VISIBLE);
                            AppUtils.showInputError(text, errorText);
                        } else {
                            dialog.dismiss();

                            progressIntent = new Intent(AudioBitrateActivity.this, ShowAudioProgressActivity.class);
                            progressIntent.putExtra("from_where", "bitrate_audio");
                            progressIntent.putExtra("file_name", filename);
                            progressIntent.putExtra("input_file_path", AudioRepository.songs.get(position).path);
                            // getProgress here gives the same value as selectedBitrate, in kb/s,
                            // and the progress screen receives it under "selected_bitrate".
                            progressIntent.putExtra("selected_bitrate", bitrateSeekBar.getProgress());
                            progressIntent.putExtra("song_duration", AudioRepository.songs.get(position).duration);

                            // With a loaded ad, the next screen opens from onAdClosed; otherwise
                            // it opens right away, so only one of the two paths starts
                            // progressIntent.
                            if (interstitialAd != null && interstitialAd.isLoaded()) {
                                interstitialAd.show();

                            } else {
                                startActivity(progressIntent);
                            }
                        }

                    }
                });

                dialog.show();
            }
        } else if (id == R.id.ShareApp) {
            String text = ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(sendIntent);
        } else if (id == R.id.RateUs) {
            final Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
            // Without an app that can open the link, startActivity throws
            // ActivityNotFoundException, and a toast is shown instead of a crash.
            try {
                startActivity(rateAppIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (player != null) {
            // Saves the play state before release, because the released player can no longer be
            // queried.
            playWhenReady = player.getPlayWhenReady();
            player.release();
            // Clearing the field keeps onDestroy and the focus listener from touching a released
            // player.
            player = null;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        if (player != null) {
            // Only pauses; the player keeps its position, but nothing here resumes it, and
            // onResume leaves it paused.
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
        // Releases the focus taken with the same listener instance, so the system drops this
        // activity's request.
        audioManager.abandonAudioFocus(focusListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    // Reads "bitrate: N kb/s" from the FFmpeg output and sizes the seek bar to it
    public static int parseBitrate(AudioBitrateActivity activity, String bitrateString) {
        try {
            // Example: for "... Bitrate: 128 kb/s ...", lower-casing and splitting on "bitrate: "
            // leaves "128 kb/s ...", and splitting on "kb/s" then trimming leaves "128". Output
            // without that marker throws inside the try, so bitrate keeps its earlier value, which
            // is 0 at first.
            activity.bitrate = Integer.parseInt(bitrateString.toLowerCase().split("bitrate: ")[1].trim().split("kb/s")[0].trim());
            activity.originalBitrateText.setText(activity.bitrate+" kb/s");
            // A parsed 0 falls back to a maximum of 100, so the seek bar stays usable.
            activity.bitrateSeekBar.setMax(activity.bitrate != 0 ? activity.bitrate : 100);
        } catch (Exception ignored){ }

        // Returns the field, so the caller gets the earlier value whenever parsing fails.
        return activity.bitrate;
    }
}
