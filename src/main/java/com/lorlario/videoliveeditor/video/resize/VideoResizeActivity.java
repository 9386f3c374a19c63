/*
 * Lets the user pick a time range and an output width and height for one video from
 * MediaRegistry.videos, previews it in an ExoPlayer, and hands those choices to
 * ShowVideoProgressActivity, which does the resize. onCreate reads the video's list index from the
 * extras, builds the player, the range bar, the two size bars and an interstitial ad, and wires
 * every listener. The range bar's listeners and the plus, minus and refresh buttons keep
 * startPosition and endPosition up to date. myClickHandler refuses to continue while endPosition
 * is 0. The size bars hold half of each dimension, so getResizeWidth and getResizeHeight always
 * return even values. The player is released on back or in onDestroy, and audio focus is given up
 * in onDestroy.
 */
package com.lorlario.videoliveeditor.video.resize;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import b.v.MediaTimeUtils;

import app.video.album.MediaRegistry;
import app.editor.core.AppUtils;
import app.common.util.share.ShareUtils;
import app.video.player.PlayerFactory;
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

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.video.ShowVideoProgressActivity;

import java.io.IOException;

public class VideoResizeActivity extends AppCompatActivity {


    /**
     * Pauses preview playback when the activity loses audio focus, so another app's sound does not
     * overlap the preview.
     */
    public class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {

        /**
         * Outer activity whose player and playWhenReady flag the handler changes; the handler is
         * an inner class, so this duplicates the implicit outer reference.
         */
        public final VideoResizeActivity activity;

        public AudioFocusHandler(VideoResizeActivity videoResizeActivity) {
            this.activity = videoResizeActivity;
        }

        @Override
        public void onAudioFocusChange(int i) {
            // -2 and -1 are AudioManager's AUDIOFOCUS_LOSS_TRANSIENT and AUDIOFOCUS_LOSS; other
            // changes, including a regain, leave playback as it is, so the preview does not
            // restart on its own.
            if (i == -2 || i == -1) {
                SimpleExoPlayer simpleExoPlayer = this.activity.player;
                if (simpleExoPlayer != null) {
                    simpleExoPlayer.setPlayWhenReady(false);
                    // Stored too, so that the activity's state matches the paused player.
                    this.activity.playWhenReady = false;


                }
            }
        }
    }

    public ImageView plusStartImage;
    public ImageView minusStartImage;
    public ImageView refreshStartImage;
    public ImageView plusEndImage;
    public ImageView minusEndImage;
    public ImageView refreshEndImage;

    /**
     * Preview player: created once in onCreate, set to null after release in onBackPressed or
     * onDestroy, so every user checks it for null first.
     */
    public SimpleExoPlayer player;
    public SimpleExoPlayerView playerView;
    public Bundle extras;
    /**
     * Last range recorded by the range bar's final-value listener or by updateRangeAndSeek. Both
     * stay 0 until one of them runs, and the resize button uses endPosition == 0 as "no range
     * chosen".
     */
    public long startPosition = 0;
    public long endPosition = 0;


    public BandwidthMeter bandwidthMeter;
    public LinearLayout resizeVideoLayout;
    public LinearLayout shareAppLayout;
    /**
     * Whether the preview should play once prepared; set true in onCreate, cleared on focus loss,
     * and saved from the player before release on back.
     */
    public boolean playWhenReady;
    public AudioManager audioManager;
    public android.media.AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusHandler(this);
    /**
     * Index into MediaRegistry.videos for the video being edited; Bundle.getInt gives 0 when the
     * key is absent, and it also stays 0 without extras.
     */
    public int position;
    public LinearLayout rateUsLayout;
    public SeekBar widthSeekBar, heightSeekBar;
    public TextView widthText, heightText;
    /**
     * Frame size as "WIDTHxHEIGHT", built only when a frame could be decoded; null otherwise,
     * which selects the fallback bar setup.
     */
    public String resolution;
    public String videoPath, dimensionParts[];
    /**
     * Defaults that are replaced by the decoded frame's size; they are not used to set up the bars
     * when no frame exists.
     */
    public int videoWidth = 400;
    public int videoHeight = 400;

    public InterstitialAd interstitialAd;

    /**
     * Intent for the progress screen, built when OK is pressed and started either right away or
     * from the ad's dismissal callback, so it must be set before the ad is shown.
     */
    public Intent nextIntent;

    public DataSource.Factory dataSourceFactory;
    public CrystalRangeSeekbar rangeSeekbar;
    public TextView minValueText;
    public TextView maxValueText;

    public Toolbar toolbar;


    // Click handler for the resize, share and rate buttons
    public void myClickHandler(View view) {
        // Dispatches on the clicked view's id; the resize, share and rate layouts are expected to
        // use this method as their click handler.
        switch (view.getId()) {


            case R.id.ResizeVideo:

                // The preview is paused before the dialog opens so that it does not play behind
                // it.
                if (player != null) {


                    player.setPlayWhenReady(false);


                }


                // endPosition becomes non-zero only after the user has released the range bar or
                // used a plus or minus button, so without either, the user gets an error instead
                // of the dialog.
                if (endPosition == 0 && endPosition == 0) {
                    // case for cut position is not select
                    AppUtils.showMessage(this, getResources().getString(R.string.select_range_error));

                } else {

                    final Dialog dialog = new Dialog(this, R.style.NewDialog);
                    dialog.setContentView(R.layout.dialog_enter_file_name);
                    dialog.setCanceledOnTouchOutside(false);
                    // The -1 and -2 are passed through to ShareUtils.findDialogView as they stand.
                    TextView okTextView = (TextView) ShareUtils.findDialogView(dialog, -1, -2, R.id.ok_text);//ok click block
                    final TextView errorTextView = (TextView) dialog.findViewById(R.id.error_message_text);
                    final CustomEditText textField = (CustomEditText) dialog.findViewById(R.id.filename_edittext);
                    ((ImageView) dialog.findViewById(R.id.cancel_image)).setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    ((ImageView) dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_resizer);
                    // The proposed output name comes from the selected video's title through
                    // AppUtils.defaultFileName, and the user may edit it.
                    String videoName = AppUtils.defaultFileName(MediaRegistry.videos.get(position).title);
                    textField.setText(videoName);
                    okTextView.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("WrongConstant")
                        public void onClick(View v) {
                            String saveFileName = textField.getText().toString();
                            // An empty name leaves the dialog open and shows the inline error; 0
                            // is View.VISIBLE.
                            if (saveFileName.isEmpty()) {
                                errorTextView.setVisibility(0);
                                AppUtils.showInputError(textField, errorTextView);

                                return;
                            }

                            // The dialog is dismissed before navigating so that it is not left
                            // attached to the activity.
                            dialog.dismiss();
                            nextIntent = new Intent(getApplicationContext(), ShowVideoProgressActivity.class);
                            nextIntent.putExtra("from_where", "video_resizer");
                            nextIntent.putExtra("file_name", saveFileName);
                            // Path taken from the registry again, the same source as videoPath.
                            nextIntent.putExtra("input_file_path", MediaRegistry.videos.get(position).path);
                            // The progress screen receives the range's length, the chosen file name
                            // and the even output size from the seek bars.
                            nextIntent.putExtra("video_duration", rangeSeekbar.getSelectedMaxValue().intValue() - rangeSeekbar.getSelectedMinValue().intValue());
                            // Sizes come from the bars, not the text views, so they are always
                            // even; with no decoded frame they are 0.
                            nextIntent.putExtra("resize_height", getResizeHeight());
                            nextIntent.putExtra("resize_width", getResizeWidth());
                            // The range the bar shows, which is the part resized.
                            nextIntent.putExtra("min_value", rangeSeekbar.getSelectedMinValue().intValue());
                            nextIntent.putExtra("max_value", rangeSeekbar.getSelectedMaxValue().intValue());
                            // When an ad is ready it is shown first, and onInterstitialDismissed
                            // starts nextIntent; otherwise navigation happens at once.
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {
                                startActivity(nextIntent);
                            }

                        }
                    });
                    dialog.show();
                }

                break;
            case R.id.ShareApp:

                // Builds a plain-text share message from the app description and its store listing
                // link, then lets the user choose a target app.
                String shareExtra = ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, shareExtra);
                startActivity(i);
                break;

            case R.id.RateUs:

                // Opens the store listing; devices without an app for the link get a toast instead
                // of a crash from ActivityNotFoundException.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(VideoResizeActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
                break;


            default:

        }


    }


    @Override
    public void onBackPressed() {
        if (player != null) {


            // Stores the current play state before release, then clears the reference so that
            // onDestroy does not release it a second time.
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;

        }
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_resize);

        // The caller passes the list index under "position"; the "video_key" value is read but not
        // kept.
        extras = (getIntent().getExtras());
        if (this.extras != null) {
            this.position = this.extras.getInt("position");
            this.extras.getString("video_key");

        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Video Resize");
        toolbar.inflateMenu(R.menu.menu);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The toolbar share and rate items repeat the bottom buttons' actions; returning false
        // leaves the event unconsumed.
        toolbar.getMenu().findItem(R.id.action_share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = ShareUtils.buildIntent(Intent.ACTION_SEND, "text/plain", Intent.EXTRA_TEXT, ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor"));
                VideoResizeActivity.this.startActivity(i);
                return false;
            }
        });


        toolbar.getMenu().findItem(R.id.action_rate).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    VideoResizeActivity.this.startActivity(goToMarket);
                    return false;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(VideoResizeActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        });


        // Throws if position is outside the registry's list, so the caller must pass a valid
        // index.
        videoPath = MediaRegistry.videos.get(position).path;


        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        this.playWhenReady = true;
        this.bandwidthMeter = new DefaultBandwidthMeter();
        resizeVideoLayout = (LinearLayout) findViewById(R.id.ResizeVideo);
        shareAppLayout = (LinearLayout) findViewById(R.id.ShareApp);
        rateUsLayout = (LinearLayout) findViewById(R.id.RateUs);
        rangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.ranageseekbar_song);
        refreshEndImage = (ImageView) findViewById(R.id.refresh_image_end_point);
        plusEndImage = (ImageView) findViewById(R.id.plus_image_end_point);
        minusEndImage = (ImageView) findViewById(R.id.minus_image_end_point);
        refreshStartImage = (ImageView) findViewById(R.id.refresh_image_start_point);
        plusStartImage = (ImageView) findViewById(R.id.plus_image_start_point);
        minusStartImage = (ImageView) findViewById(R.id.minus_image_start_point);
        minValueText = (TextView) findViewById(R.id.min_value);
        maxValueText = (TextView) findViewById(R.id.max_value);

        // Data sources report transfers to bandwidthMeter through the cast; the user-agent string
        // only labels the requests.
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"), (TransferListener) bandwidthMeter);


        // player is always null here on a fresh instance, so this block runs on each creation,
        // including after rotation.
        if (player == null) {
            // Stream and duration hint 2, AUDIOFOCUS_GAIN_TRANSIENT, ask for focus for the
            // preview; losses are handled by audioFocusListener.
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, 2);

            playerView = findViewById(R.id.player_view);

            playerView.requestFocus();
            // A null selection factory is passed to DefaultTrackSelector, and PlayerFactory builds
            // the player from it with a default load control.
            player = PlayerFactory.createPlayer(this, new DefaultTrackSelector((TrackSelection.Factory) null), new DefaultLoadControl());

            player.addListener(new Player.EventListener() {
                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlayerStateChanged(boolean z, int i) {
                    // Focus is requested again each time playback is set to start, because a focus
                    // loss may have paused the player earlier.
                    if (z) {
                        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, 2);
                    }
                    // State 1 is Player.STATE_IDLE; the player is sent back to the start and
                    // paused, so that the next play begins from zero.
                    if (i == 1) {

                        player.seekTo(0L);
                        player.setPlayWhenReady(false);
                    }
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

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

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }
            });
            playerView.setPlayer(player);
            // Set before prepare so that the first ready state already uses the stored play flag.
            player.setPlayWhenReady(playWhenReady);
            ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(videoPath), dataSourceFactory, new DefaultExtractorsFactory(), null, null);


            // Both true flags reset position and state, so the preview starts from the beginning
            // of the file.
            player.prepare(videoSource, true, true);


            MediaExtractor mex = new MediaExtractor();
            try {
                mex.setDataSource(videoPath);
            } catch (IOException e) {
                e.printStackTrace();

            }
        }


        // The range bar spans the whole video; a duration of -1 marks an unknown length and
        // collapses the range to 0.
        rangeSeekbar.setMinValue(0.0F);
        if (MediaRegistry.videos.get(position).duration != -1) {
            rangeSeekbar.setMaxValue(MediaRegistry.videos.get(position).duration);
        } else {
            rangeSeekbar.setMaxValue(0.0F);
        }

        minValueText.setText("0.00");
        // The end label shows the full duration in seconds; the start label is set literally to
        // "0.00".
        maxValueText.setText(MediaTimeUtils.formatTime(this, MediaRegistry.videos.get(position).duration / 1000));

        widthSeekBar = findViewById(R.id.seekbar_1);
        heightSeekBar = findViewById(R.id.seekbar_2);
        widthText = findViewById(R.id.widthtext);
        heightText = findViewById(R.id.heighttext);


        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // setDataSource works on the same path as the player; the retriever is released right
        // after one frame is taken.
        retriever.setDataSource(MediaRegistry.videos.get(position).path);


        // The size comes from a decoded frame and replaces the 400x400 defaults.
        // Without a frame, resolution stays null and the bars take the fallback below.
        Bitmap frame = retriever.getFrameAtTime();
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (frame != null) {
            videoHeight = frame.getHeight();
            videoWidth = frame.getWidth();
            resolution=videoWidth+"x"+videoHeight;
        }


        if (resolution != null) {
            dimensionParts = resolution.split("x");
        }
        // The same dimensions are parsed several times and the text is set twice; the final text
        // is the raw string parts.
        if (dimensionParts != null) {
            int width = Integer.parseInt(dimensionParts[0]);

            widthText.setText(ShareUtils.newStringBuilder("").append(width).toString());
            int height = Integer.parseInt(dimensionParts[1]);
            heightText.setText("" + height);

            widthText.setText(dimensionParts[0]);
            heightText.setText(dimensionParts[1]);
            // Each bar holds half a dimension, and getResize doubles the progress, so the output
            // stays even. For 1280x720 the maxima are 640 and 360; for an odd width of 1281,
            // 1281/2 is 640, giving 1280.
            widthSeekBar.setMax(Integer.parseInt(dimensionParts[0]) / 2);
            heightSeekBar.setMax(Integer.parseInt(dimensionParts[1]) / 2);
            // Both bars start at their maximum, that is, at the source size.
            widthSeekBar.setProgress(Integer.parseInt(dimensionParts[0]) / 2);
            heightSeekBar.setProgress(Integer.parseInt(dimensionParts[1]) / 2);


        } else {
            // With no decoded frame the outputs start at 0x0 and the bars range up to 100, that
            // is, up to 200 pixels once doubled.
            widthText.setText("0");
            heightText.setText("0");
            widthSeekBar.setMax(100);
            heightSeekBar.setMax(100);
            widthSeekBar.setProgress(0);
            heightSeekBar.setProgress(0);

        }


        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {

                // Only user drags resize the other bar, so the setProgress call below, whose
                // fromUser is false, does not start an endless back-and-forth.
                if (fromUser) {
                    // The aspect fix runs only while the two outputs differ.
                    if (getResizeWidth() != getResizeHeight()) {
                        // The height progress is scaled to the same fraction of its max; for
                        // 1280x720, a width progress of 320 gives 320*720/1280 = 180, that is, an
                        // output of 640x360. Integer division rounds down.
                        heightSeekBar.setProgress((widthSeekBar.getProgress() * (2 * heightSeekBar.getMax())) / (2 * widthSeekBar.getMax()));
                        int width = getResizeWidth();
                        widthText.setText("" + width);
                        int height = getResizeHeight();
                        heightText.setText("" + height);

                    }

                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        heightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {


                if (fromUser) {
                    if (getResizeWidth() != getResizeHeight()) {
                        // The mirror of the width rule: for 1280x720, a height progress of 90
                        // gives 90*1280/720 = 160, that is, an output of 320x180.
                        widthSeekBar.setProgress((heightSeekBar.getProgress() * (2 * widthSeekBar.getMax())) / (2 * heightSeekBar.getMax()));

                        int width = getResizeWidth();
                        widthText.setText("" + width);
                        int height = getResizeHeight();
                        heightText.setText("" + height);

                    }

                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Moves the end back to the full duration and keeps the current start; apply() commits the
        // start values to the bar.
        refreshEndImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rangeSeekbar.setMinStartValue(((Long) rangeSeekbar.getSelectedMinValue()).longValue());
                rangeSeekbar.setMaxStartValue(MediaRegistry.videos.get(position).duration);
                rangeSeekbar.apply();
            }
        });

        // Moves the start back to 0 and keeps the current end.
        refreshStartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rangeSeekbar.setMinStartValue(0.0F);


                rangeSeekbar.setMaxStartValue(((Long) rangeSeekbar.getSelectedMaxValue()).longValue());
                rangeSeekbar.apply();
            }
        });


        minusStartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The bar's values are parsed through their string form; the casts elsewhere treat
                // them as Long. A parse failure is caught below as an IllegalArgumentException,
                // the parent of NumberFormatException.
                String minrtsplit = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String maxrtsplit = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                long left;
                long rigth;
                try {
                    if ((minrtsplit.isEmpty()) || (maxrtsplit.isEmpty())) ;
                    else {
                        left = Long.parseLong(minrtsplit);
                        rigth = Long.parseLong(maxrtsplit);
                        // Steps the start back by 1000 only while it is above 0.
                        // updateRangeAndSeek records the range as it was before the step into
                        // startPosition and endPosition.
                        if (left > 0) {
                            updateRangeAndSeek(rangeSeekbar.getSelectedMinValue(), rangeSeekbar.getSelectedMaxValue());

                            rangeSeekbar.setMinStartValue(left - 1000);
                            rangeSeekbar.setMaxStartValue(rigth);
                            rangeSeekbar.apply();
                        }
                    }

                } catch (IllegalArgumentException e) {
                }

            }
        });

        plusStartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String minrtsplit = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String maxrtsplit = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                long left;
                long rigth;
                try {
                    if ((minrtsplit.isEmpty()) || (maxrtsplit.isEmpty())) ;
                    else {
                        left = Long.parseLong(minrtsplit);
                        rigth = Long.parseLong(maxrtsplit);
                        // The start may step forward only while it is more than 2000 before the
                        // end, which keeps a gap above 1000 afterwards; for example, 5000 and 8000
                        // give 6000 and 8000.
                        if (left < (rigth - 2000)) {
                            updateRangeAndSeek(rangeSeekbar.getSelectedMinValue(), rangeSeekbar.getSelectedMaxValue());

                            rangeSeekbar.setMinStartValue(left + 1000);
                            rangeSeekbar.setMaxStartValue(rigth);
                            rangeSeekbar.apply();
                        }
                    }

                } catch (IllegalArgumentException e) {
                }
            }
        });

        plusEndImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String minrtsplit = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String maxrtsplit = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                long left;
                long rigth;
                try {
                    if ((minrtsplit.isEmpty()) || (maxrtsplit.isEmpty())) ;
                    else {
                        left = Long.parseLong(minrtsplit);
                        rigth = Long.parseLong(maxrtsplit);
                        // The end steps forward by 1000 while it is no larger than the duration;
                        // the step itself may go past the duration.
                        if (rigth <= MediaRegistry.videos.get(position).duration) {
                            updateRangeAndSeek(rangeSeekbar.getSelectedMinValue(), rangeSeekbar.getSelectedMaxValue());

                            rangeSeekbar.setMaxStartValue(rigth + 1000);
                            rangeSeekbar.setMinStartValue(left);
                            rangeSeekbar.apply();
                        }
                    }

                } catch (IllegalArgumentException e) {
                }

            }
        });

        minusEndImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String minrtsplit = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String maxrtsplit = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                long left;
                long rigth;
                try {
                    if ((minrtsplit.isEmpty()) || (maxrtsplit.isEmpty())) ;
                    else {
                        left = Long.parseLong(minrtsplit);
                        rigth = Long.parseLong(maxrtsplit);
                        // The end steps back only while the gap is above 2000; for example, 3000
                        // and 5500 give 3000 and 4500.
                        if (rigth > (2000 + left)) {
                            updateRangeAndSeek(rangeSeekbar.getSelectedMinValue(), rangeSeekbar.getSelectedMaxValue());

                            rangeSeekbar.setMaxStartValue(rigth - 1000);
                            rangeSeekbar.setMinStartValue(left);
                            rangeSeekbar.apply();
                        }
                    }

                } catch (IllegalArgumentException e) {
                }

            }
        });

        rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // Fires during drags; labels show seconds, and the preview jumps to whichever
                // thumb differs from the last recorded range. If both differ, the later seek to
                // the end wins.
                long minValues = (Long) minValue;
                long maxValues = (Long) maxValue;
                minValueText.setText(MediaTimeUtils.formatTime(VideoResizeActivity.this, minValues / 1000));
                maxValueText.setText(MediaTimeUtils.formatTime(VideoResizeActivity.this, maxValues / 1000));
                if (startPosition != minValues) {
                    if (player != null)
                        player.seekTo(minValues);

                }

                if (endPosition != maxValues) {
                    if (player != null)
                        player.seekTo(maxValues);
                }
            }
        });


        rangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                // Called when a drag ends; this is what makes endPosition non-zero and unlocks the
                // resize dialog.
                startPosition = (Long) minValue;
                endPosition = (Long) maxValue;

            }
        });


        // The ad is built and loaded up front so that it may be ready when the user confirms a
        // file name.
        interstitialAd = new InterstitialAd(this, getString(R.string.INTERSTITIAL_PLACEMENT_ID));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Continuing to the progress screen depends on this callback whenever the ad was
                // shown.
                startActivity(nextIntent);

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
        };

        interstitialAd.setAdListener(interstitialAdListener);
        // loadAd is called only if no ad is loaded yet.
        if (!interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }

    }

    @Override
    public void onPause() {
        // Playback is paused when the activity leaves the foreground; onResume does not restart
        // it, so the user presses play again.
        if (player != null) {

            player.setPlayWhenReady(false);

        }
        super.onPause();
    }

    /**
     * Shows the given range on the labels, then stores the bar's current selection as the recorded
     * range, which the resize button checks.
     */
    public final void updateRangeAndSeek(Number minValue, Number maxValue) {
        minValueText.setText(MediaTimeUtils.formatTime(this, ((Long) minValue).longValue() / 1000));
        maxValueText.setText(MediaTimeUtils.formatTime(VideoResizeActivity.this, ((Long) maxValue).longValue() / 1000));
        long minValues = (Long) rangeSeekbar.getSelectedMinValue();
        long maxValues = (Long) rangeSeekbar.getSelectedMaxValue();
        this.startPosition = minValues;
        this.endPosition = maxValues;
        if (startPosition != minValues) {
            if (player != null)
                player.seekTo(minValues);

        }

        if (endPosition != 0 && endPosition != maxValues) {
            if (player != null)
                player.seekTo(maxValues);
        }
    }


    @Override
    public void onDestroy() {
        // Back has released the player already; a rotation or a finish from elsewhere has not.
        if (player != null) {
            player.release();
            player = null;
        }
        // Gives up the focus requested in onCreate and in the state listener, so the listener gets
        // no more callbacks.
        audioManager.abandonAudioFocus(audioFocusListener);

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Double of the progress, so the result is always even; for example, a progress of 320 gives
     * 640.
     */
    public int getResizeWidth() {
        return widthSeekBar.getProgress() * 2;
    }

    /**
     * Same doubling as the width: a progress of 180 gives 360, and a progress of 0 gives 0.
     */
    public int getResizeHeight() {
        return heightSeekBar.getProgress() * 2;
    }



}
