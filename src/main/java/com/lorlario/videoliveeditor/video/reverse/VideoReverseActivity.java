/*
 * Shows one video, picked by index from MediaRegistry.videos, in an ExoPlayer view and lets the
 * user narrow a start and end point with a two-thumb range bar and four one-second step buttons,
 * then starts the progress screen with that range. onCreate reads the index from the intent and,
 * in one pass, builds the player, toolbar, audio-type grid, button listeners and an interstitial
 * ad; later clicks only act on that state. The range bar listeners and updateRange share
 * previousMinValue and previousMaxValue, which decide whether a thumb change seeks the player and
 * whether a range counts as chosen. The player is paused in onPause and released in onBackPressed
 * or onDestroy, while audio focus is requested when playing and abandoned in onDestroy.
 */
package com.lorlario.videoliveeditor.video.reverse;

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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.v.MediaTimeUtils;

import app.common.util.share.ShareUtils;
import app.editor.core.AppUtils;
import app.format.picker.FormatAdapter;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.video.ShowVideoProgressActivity;

import java.io.IOException;

/**
 * Lets the user pick a time range of one item from MediaRegistry.videos, preview it, and hand
 * the range and the chosen audio type to ShowVideoProgressActivity. Range values are in
 * milliseconds: they are divided by 1000 for display, and each step button moves a thumb by 1000.
 */
public class VideoReverseActivity extends AppCompatActivity {

    /**
     * Pauses the player on focus loss; this same instance is passed to both requestAudioFocus
     * calls and to abandonAudioFocus in onDestroy, so the system sees one listener throughout.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusHandler(this);
    /**
     * Index into MediaRegistry.videos of the item being edited; set once in onCreate and used
     * again for the path, duration and title on each later lookup.
     */
    public int position;
    public Bundle extras;
    public SimpleExoPlayer player;
    public String inputFilePath;
    /**
     * Whether playback should run once ready; set true in onCreate, cleared by AudioFocusHandler
     * on focus loss, and saved from the player in onBackPressed just before release.
     */
    public boolean playWhenReady;
    public DataSource.Factory mediaSourceFactory;
    public LinearLayout reverseVideoLayout, shareAppLayout, rateUsLayout;
    public AudioManager audioManager;
    public CrystalRangeSeekbar rangeSeekbar;
    public TextView minValueText, maxValueText;
    public ImageView minusEndPointImage, plusEndPointImage, refreshEndPointImage, refreshStartPointImage, plusStartPointImage, minusStartPointImage;
    /**
     * Selection as last recorded when a drag ends (finalValue) or by updateRange before a step
     * button moves a thumb; valueChanged compares against these to decide which thumb seeks, and
     * myClickHandler treats a zero end as no range chosen yet.
     */
    public long previousMinValue = 0L;
    public long previousMaxValue = 0L;
    public SimpleExoPlayerView playerView;
    public BandwidthMeter bandwidthMeter;
    /**
     * Labels from the AudioType string array shown in the grid; the adapter's selectedPosition, an
     * index into this array, is sent as the audiotype extra.
     */
    public String audioTypes[];
    public FormatAdapter audioTypeAdapter;
    public InterstitialAd interstitialAd;
    /**
     * Built when the file name is confirmed and kept in a field because onAdClosed starts it after
     * the interstitial closes.
     */
    public Intent progressIntent;
    public Toolbar toolbar;

    /**
     * Releases the player before the default back handling finishes the activity, so onDestroy
     * then finds player null and skips a second release; playWhenReady is read first because the
     * player can't be queried once released.
     */
    @Override
    public void onBackPressed() {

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
        setContentView(R.layout.video_activity_reverse);
        extras = getIntent().getExtras();
        if (extras != null) {
            this.position = extras.getInt("position");
            String video_key = extras.getString("video_key");
        }
         toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText("Video Reverse");
        // Inflating the menu straight into the toolbar is what lets findItem below attach
        // listeners to the share and rate items.
        toolbar.inflateMenu(R.menu.menu);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        toolbar.getMenu().findItem(R.id.action_share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Sends a plain-text share of the app description and store link; returning false
                // leaves the menu event unconsumed.
                Intent intent = ShareUtils.buildIntent(Intent.ACTION_SEND, "text/plain", Intent.EXTRA_TEXT, ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor"));
                startActivity(intent);
                return false;
            }
        });
        toolbar.getMenu().findItem(R.id.action_rate).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                // Without an app that can open the store link, startActivity throws
                // ActivityNotFoundException, and the toast reports it instead of crashing.
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(VideoReverseActivity.this, "unable to find market app",
                            Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });
        // position stays 0 when the intent has no extras or no "position" key, so it must be a
        // valid index into MediaRegistry.videos, or this throws.
        inputFilePath = MediaRegistry.videos.get(position).path;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        playWhenReady=true;
        bandwidthMeter = new DefaultBandwidthMeter();
        reverseVideoLayout = (LinearLayout) findViewById(R.id.ReverseVideo);
        shareAppLayout = (LinearLayout) findViewById(R.id.ShareApp);
        rateUsLayout = (LinearLayout) findViewById(R.id.RateUs);
        rangeSeekbar = findViewById(R.id.ranageseekbar_song);
        refreshEndPointImage = findViewById(R.id.refresh_image_end_point);
        plusEndPointImage = findViewById(R.id.plus_image_end_point);
        minusEndPointImage = findViewById(R.id.minus_image_end_point);
        refreshStartPointImage = findViewById(R.id.refresh_image_start_point);
        plusStartPointImage = findViewById(R.id.plus_image_start_point);
        minusStartPointImage = findViewById(R.id.minus_image_start_point);
        minValueText = findViewById(R.id.min_value);
        maxValueText = findViewById(R.id.max_value);
        // The cast relies on the meter built above implementing TransferListener; otherwise this
        // line throws ClassCastException.
        mediaSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "mediaPlayerSample"), (TransferListener) bandwidthMeter);

        // A new instance starts with player null, so this block runs on each creation and builds a
        // fresh player for the current path.
        if (player == null) {
            // Requests transient focus before prepare so the preview can start; audioFocusListener
            // pauses it if focus is lost.
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            playerView = findViewById(R.id.player_view);
            playerView.requestFocus();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector((TrackSelection.Factory) null);
            player = PlayerFactory.createPlayer(this, trackSelector, new DefaultLoadControl());
            Player.EventListener eventListener = new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                    // Each time the player is set to play, focus is requested again, since
                    // AudioFocusHandler pauses on loss and does not resume on its own.
                    if (playWhenReady) {
                        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                    // 1 is ExoPlayer's idle state; entering it rewinds to the start and leaves the
                    // player paused.
                    if (playbackState == 1) {
                        player.seekTo(0);
                        player.setPlayWhenReady(false);
                    }
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onSeekProcessed() {

                }

            };
            player.addListener(eventListener);
            playerView.setPlayer(player);
            // Set before prepare so that, with playWhenReady true, playback begins as soon as the
            // source is ready.
            player.setPlayWhenReady(playWhenReady);
            // The source reads the stored path, parsed as a Uri, through mediaSourceFactory with
            // the default extractors.
            ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(inputFilePath), mediaSourceFactory, new DefaultExtractorsFactory(), null, null);
            boolean haveResumePosition = true;
            boolean haveResumeWindow = true;
            // The two booleans are prepare's resetPosition and resetState flags, so true starts
            // from the default position with cleared state.
            player.prepare(videoSource, haveResumePosition, haveResumeWindow);

            try {
                MediaExtractor mediaExtractor = new MediaExtractor();
                mediaExtractor.setDataSource(inputFilePath);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // The bar's range is in milliseconds from 0 to the stored duration; a duration of -1 gets
        // a maximum of 0 instead.
        rangeSeekbar.setMinValue(0.0f);
        if (MediaRegistry.videos.get(position).duration != -1) {
            rangeSeekbar.setMaxValue(MediaRegistry.videos.get(position).duration);
        } else {
            rangeSeekbar.setMaxValue(0.0f);
        }
        minValueText.setText("0.00");
        // Dividing by 1000 turns milliseconds into whole seconds before formatting, e.g. 125700
        // becomes 125.
        maxValueText.setText(MediaTimeUtils.formatTime(this, MediaRegistry.videos.get(position).duration / 1000));
        audioTypes = getResources().getStringArray(R.array.AudioType);
        RecyclerView audioTypeRecycle = (RecyclerView) findViewById(R.id.audio_type_recyceler);
        audioTypeRecycle.setVisibility(View.VISIBLE);
        // Audio types are laid out two per row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        audioTypeRecycle.setLayoutManager(mLayoutManager);
        audioTypeRecycle.setHasFixedSize(true);
        audioTypeAdapter = new FormatAdapter(this, audioTypes);
        audioTypeRecycle.setAdapter(audioTypeAdapter);

        // Resets the end point to the full duration while keeping the current start; unlike the
        // step buttons it does not call updateRange, so previousMinValue and previousMaxValue keep
        // their old values.
        refreshEndPointImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start values hold the selected start, the end values the selected end;
                // apply() applies them
                rangeSeekbar.setMinStartValue(((Long) rangeSeekbar.getSelectedMinValue()).longValue());
                rangeSeekbar.setMaxStartValue(MediaRegistry.videos.get(position).duration);
                rangeSeekbar.apply();
            }
        });
        // Resets the start to 0 and keeps the current end, again without touching the recorded
        // previous values.
        refreshStartPointImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rangeSeekbar.setMinStartValue(0.0f);
                rangeSeekbar.setMaxStartValue(((Long) rangeSeekbar.getSelectedMaxValue()).longValue());
                rangeSeekbar.apply();
            }
        });
        // Moves the start one second earlier. Selected values are turned into strings and parsed,
        // so a non-integer value makes parseLong throw NumberFormatException, a subclass of
        // IllegalArgumentException, and the click is ignored.
        minusStartPointImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String minValue = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String maxValue = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                try {
                    if (!minValue.isEmpty() && !maxValue.isEmpty()) {

                        long startPoint = Long.parseLong(minValue);

                        long endPoint = Long.parseLong(maxValue);

                        // Only moves while the start is above 0, e.g. start 3000 and end 9000
                        // become 2000 and 9000.
                        if (startPoint > 0) {
                            // updateRange runs before the move, so previousMinValue and
                            // previousMaxValue hold the selection from before this step.
                            updateRange(rangeSeekbar.getSelectedMinValue(), rangeSeekbar.getSelectedMaxValue());
                            rangeSeekbar.setMinStartValue(startPoint - 1000);
                            // The end is set again to its current value so that apply() keeps it
                            // in place while the start moves.
                            rangeSeekbar.setMaxStartValue(endPoint);
                            rangeSeekbar.apply();
                        }

                    }

                } catch (IllegalArgumentException ex) {

                }
            }
        });
        // Moves the start one second later, with the same parsing and silent failure as the minus
        // button.
        plusStartPointImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String minValue = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String maxValue = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                try {
                    if (!minValue.isEmpty() && !maxValue.isEmpty()) {

                        long startPoint = Long.parseLong(minValue);

                        long endPoint = Long.parseLong(maxValue);

                        // Moves only while the gap exceeds 2000 ms, so after the step the start
                        // stays more than one second before the end: start 6000 and end 9000
                        // become 7000 and 9000, and a further click is refused since 7000 is not
                        // below 7000.
                        if (startPoint < endPoint - 2000) {
                            updateRange(rangeSeekbar.getSelectedMinValue(), rangeSeekbar.getSelectedMaxValue());
                            rangeSeekbar.setMinStartValue(startPoint + 1000);
                            rangeSeekbar.setMaxStartValue(endPoint);
                            rangeSeekbar.apply();
                        }

                    }

                } catch (IllegalArgumentException ex) {

                }
            }
        });
        // Moves the end one second later, with the same parsing and silent failure as the start
        // buttons.
        plusEndPointImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String minValue = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String maxValue = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                try {
                    if (!minValue.isEmpty() && !maxValue.isEmpty()) {

                        long startPoint = Long.parseLong(minValue);

                        long endPoint = Long.parseLong(maxValue);

                        // Compares the current end, before the step, with the stored duration:
                        // with duration 10000, an end of 8000 becomes 9000.
                        if (endPoint <= MediaRegistry.videos.get(position).duration) {
                            updateRange(rangeSeekbar.getSelectedMinValue(), rangeSeekbar.getSelectedMaxValue());
                            rangeSeekbar.setMaxStartValue(endPoint + 1000);
                            rangeSeekbar.setMinStartValue(startPoint);
                            rangeSeekbar.apply();
                        }

                    }

                } catch (IllegalArgumentException ex) {

                }
            }
        });

        // Moves the end one second earlier.
        minusEndPointImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String minValue = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String maxValue = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                try {
                    if (!minValue.isEmpty() && !maxValue.isEmpty()) {

                        long startPoint = Long.parseLong(minValue);

                        long endPoint = Long.parseLong(maxValue);

                        // Mirrors the plus-start rule: the end moves only while it is more than
                        // 2000 ms past the start, e.g. start 2000 and end 5000 become 2000 and
                        // 4000, then 4000 is not above 4000 and the next click does nothing.
                        if (endPoint > startPoint + 2000) {
                            updateRange(rangeSeekbar.getSelectedMinValue(), rangeSeekbar.getSelectedMaxValue());
                            rangeSeekbar.setMaxStartValue(endPoint - 1000);
                            rangeSeekbar.setMinStartValue(startPoint);
                            rangeSeekbar.apply();
                        }

                    }

                } catch (IllegalArgumentException ex) {

                }
            }
        });

        rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number number, Number number1) {


                // Values arrive as Number and are unboxed as Long; the labels show whole seconds,
                // e.g. 65400 ms as 65.
                long min_val = (Long) number;
                long max_val = (Long) number1;
                minValueText.setText(MediaTimeUtils.formatTime(VideoReverseActivity.this, min_val / 1000));
                maxValueText.setText(MediaTimeUtils.formatTime(VideoReverseActivity.this, max_val / 1000));

                // A thumb triggers seekTo only if its value differs from the one recorded when the
                // last drag ended. If both thumbs differ, the max value is applied last.
                if (previousMinValue != min_val) {
                    if (player != null) {
                        // seekTo takes milliseconds, the same unit as the bar, so the value is
                        // passed unchanged.
                        player.seekTo(min_val);
                    }
                }
                if (previousMaxValue != max_val) {
                    if (player != null) {
                        player.seekTo(max_val);
                    }
                }


            }
        });

        rangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number number, Number number1) {
                // Records the selection only when a drag finishes, so during the next drag
                // valueChanged seeks for whichever thumb differs from the last recorded value.
                previousMinValue = (Long) number;
                previousMaxValue = (Long) number1;
            }
        });


        // The ad is requested once here; when it is shown, onAdClosed is where the progress screen
        // starts, so that screen opens only after the ad is dismissed.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(progressIntent);
            }


        });

        // A load request is made only when the ad is neither loading nor loaded.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = ShareUtils.buildAdRequest();
            interstitialAd.loadAd(adRequest);
        }


    }

    /**
     * Dispatches clicks by view id to the reverse action, sharing or rating; any other id reaches
     * default and does nothing.
     */
    public void myClickHandler(View view) {

        switch (view.getId()) {
            case R.id.ReverseVideo:

                // Pauses playback before either the error message or the file-name dialog is
                // shown.
                if (player != null)
                    player.setPlayWhenReady(false);
                     // A recorded end of 0 means no drag or step has recorded a range yet, so the
                     // user gets an error instead of the dialog.
                     if (previousMaxValue == 0 && previousMaxValue == 0) {

                    AppUtils.showMessage(this, getResources().getString(R.string.select_range_error));
                } else {

                    final Dialog dialog = new Dialog(this, R.style.NewDialog);
                    dialog.setContentView(R.layout.dialog_enter_file_name);
                    // Touches outside do not close the dialog; the cancel image dismisses it
                    // without starting anything.
                    dialog.setCanceledOnTouchOutside(false);
                    TextView okClickText = (TextView) ShareUtils.findDialogView(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.id.ok_text);
                    final TextView errorMessageText = dialog.findViewById(R.id.error_message_text);
                    final CustomEditText text = dialog.findViewById(R.id.filename_edittext);
                    ImageView cancelImage = dialog.findViewById(R.id.cancel_image);
                    cancelImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    ImageView convertImage = dialog.findViewById(R.id.convert_image);
                    convertImage.setImageResource(R.drawable.ic_reverse);
                    // Pre-fills the name from the video's title via AppUtils.defaultFileName.
                    text.setText(AppUtils.defaultFileName((MediaRegistry.videos.get(position).title)));
                    okClickText.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onClick(View view) {
                            String fileName = text.getText().toString();
                            // Only an empty name is rejected; the dialog stays open with the error
                            // shown, and a name made of spaces passes.
                            if (fileName.isEmpty()) {
                                errorMessageText.setVisibility(View.VISIBLE);
                                AppUtils.showInputError(text, errorMessageText);
                            } else {
                                dialog.dismiss();
                                // The intent must be stored in the field before show() below,
                                // since onAdClosed reads progressIntent to start the screen.
                                progressIntent = new Intent(VideoReverseActivity.this, ShowVideoProgressActivity.class);
                                progressIntent.putExtra("from_where", "video_Reverse");
                                progressIntent.putExtra("input_file_path", MediaRegistry.videos.get(position).path);
                                progressIntent.putExtra("audiotype", audioTypeAdapter.selectedPosition);
                                progressIntent.putExtra("file_name", fileName);
                                // Length of the range in milliseconds, e.g. start 2000 and end
                                // 9000 give 7000; start and end are sent as well, all as int.
                                progressIntent.putExtra("video_duration", rangeSeekbar.getSelectedMaxValue().intValue() - rangeSeekbar.getSelectedMinValue().intValue());
                                progressIntent.putExtra("min_value", rangeSeekbar.getSelectedMinValue().intValue());
                                progressIntent.putExtra("max_value", rangeSeekbar.getSelectedMaxValue().intValue());
                                // Without a loaded ad the progress screen starts at once; with
                                // one, it starts from onAdClosed.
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
                break;
            case R.id.ShareApp:
                // Builds the same plain-text share as the toolbar item, here with the intent set
                // up step by step.
                String shareBody = ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(sharingIntent);
                break;
            case R.id.RateUs:
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                // Same store-link handling as the toolbar rate item, with a toast when no app can
                // open it.
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "unable to find market app",
                            Toast.LENGTH_LONG).show();
                }

                break;
            default:
                break;

        }
    }

    /**
     * Called by each step button before it moves a thumb: sets the labels to the given values in
     * whole seconds and copies the bar's current selection into previousMinValue and
     * previousMaxValue. The callers pass that same current selection, so labels and recorded
     * values describe the state before the step.
     */
    public final void updateRange(Number minValue, Number maxValue) {
        minValueText.setText(MediaTimeUtils.formatTime(this, ((Long) minValue) / 1000));
        maxValueText.setText(MediaTimeUtils.formatTime(this, (Long) maxValue / 1000));
        long min_val = (Long) rangeSeekbar.getSelectedMinValue();
        long max_val = (Long) rangeSeekbar.getSelectedMaxValue();
        previousMinValue = min_val;
        previousMaxValue = max_val;

        if (previousMinValue != min_val) {
            if (player != null) {
                player.seekTo(min_val);
            }
        }
        if (previousMaxValue != 0 && previousMaxValue != max_val) {
            if (player != null) {
                player.seekTo(max_val);
            }
        }
    }

    @Override
    public void onPause() {
        // The player is only paused here, not released, so the same instance continues after
        // resume. onBackPressed or onDestroy releases it.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Back has released the player already; a rotation or a finish from elsewhere has not.
        if (player != null) {
            player.release();
            player = null;
        }
        // Gives up the focus requested in onCreate and in the state listener, whether or not the
        // player was still alive.
        audioManager.abandonAudioFocus(audioFocusListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Focus listener that holds the activity it controls and reads its player field on each
     * change, so it sees null once the player has been released.
     */
    public class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {

        public final VideoReverseActivity activity;

        public AudioFocusHandler(VideoReverseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Pauses on transient or permanent loss and clears playWhenReady; other changes,
            // including regaining focus, are ignored, so playback stays paused until it is started
            // again.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                    focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                if (activity.player != null) {
                    activity.player.setPlayWhenReady(false);
                    activity.playWhenReady = false;
                }
            }
        }
    }

}
