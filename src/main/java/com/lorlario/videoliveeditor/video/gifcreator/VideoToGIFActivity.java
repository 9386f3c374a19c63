/*
 * Lets the user pick a time range, an output width and height, and a frame rate for one video from
 * MediaRegistry.videos. The video is previewed in an ExoPlayer, and the chosen settings go to
 * ShowVideoProgressActivity to make a GIF. onCreate reads the list index from the intent, builds
 * the player and every control, and wires the listeners. The range bar listeners keep minSelected
 * and maxSelected current and seek the preview, while the two size bars keep each other in the
 * source aspect ratio. A tap on the GIFCreator view runs myClickHandler, whose checks lead through
 * validateAndConvert to showFileNameDialog, which builds progressIntent and starts it either at
 * once or after an interstitial ad closes.
 */
package com.lorlario.videoliveeditor.video.gifcreator;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import b.v.MediaTimeUtils;

import app.common.util.share.ShareUtils;
import app.editor.core.AppUtils;
import app.video.album.MediaRegistry;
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

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.video.ShowVideoProgressActivity;

import java.io.IOException;

/**
 * All screen state lives in public fields; range values are milliseconds, since they feed
 * player.seekTo and are divided by 1000 before MediaTimeUtils.formatTime.
 */
public class VideoToGIFActivity extends AppCompatActivity {

    /**
     * Index into MediaRegistry.videos taken from the intent's "position" extra, or 0 when there
     * are no extras; every lookup of path, duration and title goes through it.
     */
    public int position = 0;
    public Toolbar toolbar;
    public LinearLayout gifCreatorLayout, shareAppLayout, rateUsLayout;
    /**
     * The defaults are replaced in onCreate by the size of a decoded frame, which then sets the
     * ranges of both size bars.
     */
    public int frameWidth = 400, frameHeight = 400;
    public String videoPath;
    public Bundle extras;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);
    public AudioManager audioManager;
    public BandwidthMeter bandwidthMeter;
    public DataSource.Factory dataSourceFactory;
    /**
     * Whether playback should run: set true in onCreate, cleared by the focus listener on a loss,
     * and saved from the player in onBackPressed before release.
     */
    public boolean playWhenReady;
    public CrystalRangeSeekbar rangeSeekBar;
    public ImageView refreshEndImage, plusEndImage, minusEndImage, refreshStartImage, plusStartImage, minusStartImage;
    public TextView minValueText, maxValueText;
    /**
     * Start and end of the range in milliseconds as last settled, written when the user releases
     * the range bar or a step button calls updateRangeValues; both stay 0 until then, which
     * showFileNameDialog treats as no range chosen.
     */
    public long minSelected = 0, maxSelected = 0;
    public TextView widthText, heightText;
    /**
     * Source width and height as strings, split from resolution; validateAndConvert compares the
     * resize size against them.
     */
    public String[] resolutionParts;
    public String resolution;
    public SimpleExoPlayerView playerView;
    public SimpleExoPlayer player;
    public SeekBar widthSeekBar, heightSeekBar;
    /**
     * Built in the file-name dialog and read again by the ad listener's onAdClosed, so it must be
     * assigned before the ad is shown.
     */
    public Intent progressIntent;
    public InterstitialAd interstitialAd;

    public CustomEditText frameEditText;

    /**
     * Pauses the player on a transient or permanent loss of audio focus and records that in
     * playWhenReady; gains and ducking are ignored, so playback does not resume by itself when
     * focus comes back.
     */
    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        public final VideoToGIFActivity activity;

        public AudioFocusListener(VideoToGIFActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                if (activity.player != null) {
                    activity.player.setPlayWhenReady(false);
                    activity.playWhenReady = false;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        // onPause keeps the player instance; only onBackPressed and onDestroy clear it.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Released here too when the screen goes without a back press (rotation, the system).
        if (player != null) {
            player.release();
            player = null;
        }
        // Focus is abandoned here whether or not onBackPressed already released the player.
        audioManager.abandonAudioFocus(audioFocusListener);
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // Saves whether the player was set to play, then releases and clears it, so onDestroy and
        // the range listeners skip the player afterwards.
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
        setContentView(R.layout.video_activity_video_to_gif);
        // Without extras, position stays 0 and the first registered video is used.
        extras = getIntent().getExtras();
        if (extras != null) {
            position = extras.getInt("position");
            extras.getString("video_key");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText("GIF Creator");
        toolbar.inflateMenu(R.menu.menu);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The share item sends plain text with the app description; returning false leaves the
        // menu's default handling in place.
        toolbar.getMenu().findItem(R.id.action_share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent shareIntent = ShareUtils.buildIntent(Intent.ACTION_SEND, "text/plain", Intent.EXTRA_TEXT, ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor"));
                startActivity(shareIntent);
                return false;
            }
        });
        toolbar.getMenu().findItem(R.id.action_rate).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Without an app to open the link, startActivity throws ActivityNotFoundException
                // and a toast is shown instead of a crash.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(VideoToGIFActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });

        // The ids of these three layouts are the ones myClickHandler branches on.
        gifCreatorLayout = (LinearLayout) findViewById(R.id.GIFCreator);
        shareAppLayout = (LinearLayout) findViewById(R.id.ShareApp);
        rateUsLayout = (LinearLayout) findViewById(R.id.RateUs);


        // position must be a valid index into MediaRegistry.videos, since every later lookup uses
        // it.
        videoPath = MediaRegistry.videos.get(position).path;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Starting true makes the preview play as soon as the source is prepared.
        playWhenReady = true;
        bandwidthMeter = new DefaultBandwidthMeter();

        rangeSeekBar = (CrystalRangeSeekbar) findViewById(R.id.ranageseekbar_song);

        refreshEndImage = (ImageView) findViewById(R.id.refresh_image_end_point);
        plusEndImage = (ImageView) findViewById(R.id.plus_image_end_point);
        minusEndImage = (ImageView) findViewById(R.id.minus_image_end_point);
        refreshStartImage = (ImageView) findViewById(R.id.refresh_image_start_point);
        plusStartImage = (ImageView) findViewById(R.id.plus_image_start_point);
        minusStartImage = (ImageView) findViewById(R.id.minus_image_start_point);
        minValueText = (TextView) findViewById(R.id.min_value);
        maxValueText = (TextView) findViewById(R.id.max_value);

        // Media is read through a data source factory that reports transfers to bandwidthMeter;
        // the cast relies on DefaultBandwidthMeter also being a TransferListener.
        dataSourceFactory = new DefaultDataSourceFactory(VideoToGIFActivity.this, Util.getUserAgent(VideoToGIFActivity.this, "mediaPlayerSample"), (TransferListener) bandwidthMeter);

        // player is still null on a fresh create, so this branch builds the preview player, its
        // listener and its media source.
        if (player == null) {
            //get audio focus
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            playerView = (SimpleExoPlayerView) findViewById(R.id.player_view);
            playerView.requestFocus();
            player = PlayerFactory.createPlayer(VideoToGIFActivity.this, new DefaultTrackSelector((TrackSelection.Factory) null), new DefaultLoadControl());
            Player.EventListener eventListener = new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Every state report with playWhenReady set asks for transient focus again, so
                    // resuming after a focus loss registers audioFocusListener anew.
                    if (playWhenReady) {
                        //get audio focus
                        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                    // 1 is the player's idle state
                    if (playbackState == 1) {
                        // On idle, the preview rewinds to the start and pauses rather than staying
                        // at its last position.
                        player.seekTo(0);
                        player.setPlayWhenReady(false);
                    }
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }
            };
            player.addListener(eventListener);
            playerView.setPlayer(player);
            // The saved play flag is applied before prepare, so playback begins as soon as the
            // source is ready.
            player.setPlayWhenReady(playWhenReady);

            // prepare with resetPosition and resetState both true starts the source from its
            // beginning with fresh player state.
            player.prepare(new ExtractorMediaSource(Uri.parse(videoPath), dataSourceFactory, new DefaultExtractorsFactory(), null, null), true, true);

            MediaExtractor musicExtractor = new MediaExtractor();
            try {
                musicExtractor.setDataSource(videoPath);

            } catch (IOException e) {
                e.printStackTrace();
            }
            musicExtractor.release();
        }

        rangeSeekBar.setMinValue(0);
        // The bar spans 0 to the duration in milliseconds, or 0 to 0 when the registry reports -1.
        // Example: a 12500 ms clip gives a bar of 0..12500, and the end label is formatted from
        // 12500 / 1000 = 12 seconds.
        rangeSeekBar.setMaxValue((MediaRegistry.videos.get(position).duration != -1) ? MediaRegistry.videos.get(position).duration : 0);
        minValueText.setText("0.00");
        maxValueText.setText(MediaTimeUtils.formatTime(this, MediaRegistry.videos.get(position).duration / 1000));

        widthSeekBar = (SeekBar) findViewById(R.id.seekbar_1);
        heightSeekBar = (SeekBar) findViewById(R.id.seekbar_2);
        widthText = (TextView) findViewById(R.id.widthtext);
        heightText = (TextView) findViewById(R.id.heighttext);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(MediaRegistry.videos.get(position).path);
        // Width and height come from a frame decoded by getFrameAtTime, so they are the decoded
        // pixel size rather than a metadata value.
        frameHeight = Integer.parseInt(String.valueOf(retriever.getFrameAtTime().getHeight()));
        frameWidth = Integer.parseInt(String.valueOf(retriever.getFrameAtTime().getWidth()));
        resolution = frameWidth + "x" + frameHeight;

        if (resolution != null) {
            resolutionParts = resolution.split("x");
            if (resolutionParts != null) {
                widthText.setText(new StringBuilder("").append(Integer.parseInt(resolutionParts[0])).toString());
                int h = Integer.parseInt(resolutionParts[1]);
                heightText.setText("" + h);
                widthText.setText(resolutionParts[0]);
                heightText.setText(resolutionParts[1]);
                // Each bar's max is half the source dimension, and its progress starts at that
                // max, so the resize size starts at the source size rounded down to even. Example:
                // a 1281x720 source gives maxima 640 and 360, so the resize size starts at
                // 1280x720.
                widthSeekBar.setMax(Integer.parseInt(resolutionParts[0]) / 2);
                heightSeekBar.setMax(Integer.parseInt(resolutionParts[1]) / 2);
                widthSeekBar.setProgress(Integer.parseInt(resolutionParts[0]) / 2);
                heightSeekBar.setProgress(Integer.parseInt(resolutionParts[1]) / 2);
            }
        } else {
            widthText.setText("0");
            heightText.setText("0");
            widthSeekBar.setMax(100);
            heightSeekBar.setMax(100);
            widthSeekBar.setProgress(0);
            heightSeekBar.setProgress(0);
        }

        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags are handled, so the setProgress this listener calls on the other
                // bar arrives there with fromUser false and does not link back.
                if (b == true) {
                    if (getResizeWidth() != getResizeHeight()) {
                        // Scales height to keep the source ratio; the getMax()*2 factors cancel to
                        // widthProgress*heightMax/widthMax. Example with maxima 640 and 360:
                        // dragging width to 320 sets height to 320*720/1280 = 180, so the labels
                        // read 640 and 360.
                        heightSeekBar.setProgress(((widthSeekBar.getProgress() * (heightSeekBar.getMax() * 2)) / (widthSeekBar.getMax() * 2)));

                        int value = getResizeWidth();
                        widthText.setText("" + value);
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
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b == true) {
                    if (getResizeWidth() != getResizeHeight()) {
                        // Mirror of the width listener, where width follows height. Example with
                        // maxima 640 and 360: height at 90 sets width to 90*1280/720 = 160, so the
                        // size is 320x180.
                        widthSeekBar.setProgress(((heightSeekBar.getProgress() * (widthSeekBar.getMax() * 2)) / (heightSeekBar.getMax() * 2)));

                        int value = getResizeWidth();
                        widthText.setText("" + value);
                        int o = getResizeHeight();
                        heightText.setText("" + o);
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

        frameEditText = (CustomEditText) findViewById(R.id.frame_edittext);
        // The field is prefilled with the rate MediaTimeUtils.getFrameRate reports for the source,
        // and myClickHandler uses the same call as the upper limit.
        int getFramePerRate = MediaTimeUtils.getFrameRate(MediaRegistry.videos.get(position).path);
        frameEditText.setText("" + getFramePerRate);

        // Resets the end to the full duration and keeps the chosen start; apply pushes the new
        // start values onto the bar.
        refreshEndImage.setOnClickListener(view -> {
            rangeSeekBar.setMinStartValue((long) rangeSeekBar.getSelectedMinValue());
            rangeSeekBar.setMaxStartValue(MediaRegistry.videos.get(position).duration);
            rangeSeekBar.apply();
        });
        // Resets the start to 0 and keeps the chosen end.
        refreshStartImage.setOnClickListener(view -> {
            rangeSeekBar.setMinStartValue(0);
            rangeSeekBar.setMaxStartValue((long) rangeSeekBar.getSelectedMaxValue());
            rangeSeekBar.apply();
        });
        // Steps the start back by 1000 ms only while the start is above 0; updateRangeValues runs
        // before the step, so it records the values the bar held before it.
        minusStartImage.setOnClickListener(view -> {
            String min = String.valueOf(rangeSeekBar.getSelectedMinValue());
            String max = String.valueOf(rangeSeekBar.getSelectedMaxValue());
            try {
                if (!min.isEmpty() && !max.isEmpty()) {
                    // Parsing the Number's text throws NumberFormatException if it is not a whole
                    // number; that is an IllegalArgumentException, so the catch swallows it and
                    // the range stays as it was.
                    long minValue = Long.parseLong(min);
                    long maxValue = Long.parseLong(max);
                    if (minValue > 0) {
                        updateRangeValues(rangeSeekBar.getSelectedMinValue(), rangeSeekBar.getSelectedMaxValue());
                        rangeSeekBar.setMinStartValue(minValue - 1000);
                        rangeSeekBar.setMaxStartValue(maxValue);
                        rangeSeekBar.apply();
                    }
                }
            } catch (IllegalArgumentException e) {

            }
        });

        plusStartImage.setOnClickListener(view -> {
            String min = String.valueOf(rangeSeekBar.getSelectedMinValue());
            String max = String.valueOf(rangeSeekBar.getSelectedMaxValue());
            try {
                if (!min.isEmpty() && !max.isEmpty()) {
                    long minValue = Long.parseLong(min);
                    long maxValue = Long.parseLong(max);
                    // Steps the start forward by 1000 ms only while the gap to the end is over
                    // 2000 ms, so one step leaves more than 1000 ms. Example: 5000..7500 passes
                    // because 5000 < 5500 and becomes 6000..7500, which then fails.
                    if (minValue < (maxValue - 2000)) {
                        updateRangeValues(rangeSeekBar.getSelectedMinValue(), rangeSeekBar.getSelectedMaxValue());
                        rangeSeekBar.setMinStartValue(minValue + 1000);
                        rangeSeekBar.setMaxStartValue(maxValue);
                        rangeSeekBar.apply();
                    }
                }
            } catch (IllegalArgumentException e) {

            }
        });

        plusEndImage.setOnClickListener(view -> {
            String min = String.valueOf(rangeSeekBar.getSelectedMinValue());
            String max = String.valueOf(rangeSeekBar.getSelectedMaxValue());
            try {
                if (!min.isEmpty() && !max.isEmpty()) {
                    long minValue = Long.parseLong(min);
                    long maxValue = Long.parseLong(max);
                    // Steps the end forward by 1000 ms while the current end is not past the
                    // video's duration.
                    if (maxValue <= MediaRegistry.videos.get(position).duration) {
                        updateRangeValues(rangeSeekBar.getSelectedMinValue(), rangeSeekBar.getSelectedMaxValue());
                        rangeSeekBar.setMinStartValue(minValue);
                        rangeSeekBar.setMaxStartValue(maxValue + 1000);
                        rangeSeekBar.apply();
                    }
                }
            } catch (IllegalArgumentException e) {

            }
        });
        minusEndImage.setOnClickListener(view -> {
            String min = String.valueOf(rangeSeekBar.getSelectedMinValue());
            String max = String.valueOf(rangeSeekBar.getSelectedMaxValue());
            try {
                if (!min.isEmpty() && !max.isEmpty()) {
                    long minValue = Long.parseLong(min);
                    long maxValue = Long.parseLong(max);
                    // Steps the end back by 1000 ms only while it is more than 2000 ms past the
                    // start. Example: 3000..6000 becomes 3000..5000, which then fails because 5000
                    // is not greater than 5000.
                    if (maxValue > (minValue + 2000)) {
                        updateRangeValues(rangeSeekBar.getSelectedMinValue(), rangeSeekBar.getSelectedMaxValue());
                        rangeSeekBar.setMinStartValue(minValue);
                        rangeSeekBar.setMaxStartValue(maxValue - 1000);
                        rangeSeekBar.apply();
                    }
                }
            } catch (IllegalArgumentException e) {

            }
        });

        // Fires while the thumbs move; labels show whole seconds, and the preview seeks to each
        // end that differs from its last settled value, so a drag shows that frame. If both
        // differ, the later seek to max wins.
        rangeSeekBar.setOnRangeSeekbarChangeListener((minValue, maxValue) -> {
            long min = (long) minValue;
            long max = (long) maxValue;
            minValueText.setText(MediaTimeUtils.formatTime(VideoToGIFActivity.this, min / 1000));
            maxValueText.setText(MediaTimeUtils.formatTime(VideoToGIFActivity.this, max / 1000));
            if (minSelected != min) {
                if (player != null) {
                    player.seekTo(min);
                }
            }
            if (maxSelected != max) {
                if (player != null) {
                    player.seekTo(max);
                }
            }
        });
        // Fires when a drag ends; recording the values here stops the change listener from seeking
        // again to an end the user did not move.
        rangeSeekBar.setOnRangeSeekbarFinalValueListener((minValue, maxValue) -> {
            minSelected = (long) minValue;
            maxSelected = (long) maxValue;
        });


        /**For Interstitial Ads**/
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        // When an ad was shown, closing it is what starts the progress screen, so progressIntent
        // has to be built first in the file-name dialog.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                startActivity(progressIntent);
            }
        });

        // One ad is loaded ahead, and the request is skipped if one is already loading or loaded.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = ShareUtils.buildAdRequest();
            interstitialAd.loadAd(adRequest);
        }
    }

    public int getResizeWidth() {
        // Doubles the progress because the bar's max is half the source width, so the result is
        // always even.
        return widthSeekBar.getProgress() * 2;
    }

    public int getResizeHeight() {
        // Same doubling as getResizeWidth, applied to the height bar.
        return heightSeekBar.getProgress() * 2;
    }

    /**
     * The step buttons call this before changing the bar: it writes the labels in whole seconds
     * from the given values and copies the bar's current selection into minSelected and
     * maxSelected, so showFileNameDialog then sees a chosen range.
     */
    public final void updateRangeValues(Number minValue, Number maxValue) {
        minValueText.setText(MediaTimeUtils.formatTime(this, ((long) minValue) / 1000));
        maxValueText.setText(MediaTimeUtils.formatTime(this, ((long) maxValue) / 1000));
        long min = (long) rangeSeekBar.getSelectedMinValue();
        long max = (long) rangeSeekBar.getSelectedMaxValue();
        minSelected = min;
        maxSelected = max;
        if (minSelected != min) {
            if (player != null) {
                player.seekTo(min);
            }
        }
        if (maxSelected != 0) {
            if (maxSelected != max) {
                if (player != null) {
                    player.seekTo(max);
                }
            }
        }
    }

    /**
     * Branches on the clicked view's id. For GIFCreator it pauses the preview and checks, in
     * order, stopping at the first failure: a 0..0 range, width and height both at 0, an empty or
     * zero frame rate, then a frame rate too high. Any message is shown at the end, and passing
     * every check leads to validateAndConvert.
     */
    public void myClickHandler(View mView) {
        int id = mView.getId();
        if (id == R.id.GIFCreator) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            String framePerSec = frameEditText.getText().toString();
            String msg = "";
            if (rangeSeekBar.getSelectedMinValue().intValue() == 0 && rangeSeekBar.getSelectedMaxValue().intValue() == 0) {
                msg = getResources().getString(R.string.select_range_error);
            } else {
                if (widthSeekBar.getProgress() == 0 && heightSeekBar.getProgress() == 0) {
                    msg = getResources().getString(R.string.width_height_error);
                } else {
                    if (framePerSec.isEmpty() || ((Integer.parseInt(framePerSec)) == 0)) {
                        msg = getResources().getString(R.string.frame_per_second_error);
                    } else {
                        // The ceiling is the source's reported rate, or 25 when that rate reads 0.
                        // Example: a 30 fps source accepts 1 to 30, and a source reporting 0
                        // accepts 1 to 25.
                        if (MediaTimeUtils.getFrameRate(MediaRegistry.videos.get(position).path) == 0) {
                            if (Integer.parseInt(framePerSec) <= 25) {
                                validateAndConvert(framePerSec);
                            } else {
                                msg = getResources().getString(R.string.allowed_range) + " 1 " + getResources().getString(R.string.to) + " 25";
                            }
                        } else {
                            if (Integer.parseInt(framePerSec) <= MediaTimeUtils.getFrameRate(MediaRegistry.videos.get(position).path)) {
                                validateAndConvert(framePerSec);
                            } else {
                                msg = getResources().getString(R.string.allowed_range) + " 1 " + getResources().getString(R.string.to) + " " + MediaTimeUtils.getFrameRate(MediaRegistry.videos.get(position).path);
                            }
                        }

                    }
                }
            }
            if (!msg.isEmpty()) {
                AppUtils.showMessage(VideoToGIFActivity.this, msg);
            }
        } else if (id == R.id.ShareApp) {
            // Same share text as the toolbar item, built here step by step rather than through
            // ShareUtils.buildIntent.
            String shareBody = ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most " +
                    "useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(sharingIntent);
        } else if (id == R.id.RateUs) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(VideoToGIFActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * When resolutionParts is set, a resize width and height that both equal the source size are
     * refused with same_width_height_error; otherwise the preview is paused and a file name is
     * asked for.
     */
    public final void validateAndConvert(String framePerSec) {
        if (resolutionParts == null) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            showFileNameDialog(framePerSec);
        } else if ((getResizeWidth() == Integer.parseInt(resolutionParts[0])) && (getResizeHeight() == Integer.parseInt(resolutionParts[1]))) {
            AppUtils.showMessage(VideoToGIFActivity.this, getResources().getString(R.string.same_width_height_error));
        } else {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            showFileNameDialog(framePerSec);
        }

    }

    public void showFileNameDialog(String framePerSec) {
        // A settled range end is needed, and only the range bar's release listener or a step
        // button sets maxSelected; otherwise the range error is shown.
        if (maxSelected == 0 && maxSelected == 0) {
            AppUtils.showMessage(VideoToGIFActivity.this, getResources().getString(R.string.select_range_error));
        } else {
            Dialog dialog = new Dialog(VideoToGIFActivity.this, R.style.NewDialog);
            dialog.setContentView(R.layout.dialog_enter_file_name);
            // An outside tap does not close the dialog; the cancel image and a valid OK dismiss
            // it.
            dialog.setCanceledOnTouchOutside(false);

            TextView okText = null;
            okText = (TextView) ShareUtils.findDialogView(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    R.id.ok_text);
            TextView errorMessage = (TextView) dialog.findViewById(R.id.error_message_text);
            CustomEditText fileNameEdit = (CustomEditText) dialog.findViewById(R.id.filename_edittext);

            ImageView cancelImage = (ImageView) dialog.findViewById(R.id.cancel_image);
            cancelImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            ImageView image = (ImageView) dialog.findViewById(R.id.convert_image);
            image.setImageResource(R.drawable.ic_gif);

            // The name field starts with AppUtils.defaultFileName of the video's title and can be
            // edited.
            String fileName = AppUtils.defaultFileName(MediaRegistry.videos.get(position).title);
            fileNameEdit.setText(fileName);

            okText.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    String fileName = fileNameEdit.getText().toString();
                    // An empty name keeps the dialog open and shows the error text beside the
                    // field.
                    if (fileName.isEmpty()) {
                        errorMessage.setVisibility(View.VISIBLE);
                        AppUtils.showInputError(fileNameEdit, errorMessage);
                    } else {
                        dialog.dismiss();
                        // The frame rate goes out as the typed string, the duration is narrowed to
                        // int milliseconds, and the resize size is the doubled bar progress.
                        progressIntent = new Intent(getApplicationContext(), ShowVideoProgressActivity.class);
                        progressIntent.putExtra("from_where", "video_to_gif");
                        progressIntent.putExtra("file_name", fileName);
                        progressIntent.putExtra("input_file_path", MediaRegistry.videos.get(position).path);
                        progressIntent.putExtra("video_duration", (int) MediaRegistry.videos.get(position).duration);
                        progressIntent.putExtra("resize_height", getResizeHeight());
                        progressIntent.putExtra("resize_width", getResizeWidth());
                        progressIntent.putExtra("frame_per_rate", framePerSec);

                        // With a loaded ad the progress screen starts from onAdClosed, otherwise
                        // at once; either way progressIntent is already built.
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
    }


}
