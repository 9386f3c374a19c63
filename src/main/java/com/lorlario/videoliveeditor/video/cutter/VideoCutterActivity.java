/*
 * Lets the user pick a start and end point in one video from MediaRegistry.videos, preview it in
 * an ExoPlayer, and send the chosen range to ShowVideoProgressActivity to cut it. onCreate reads
 * the list index from the intent, builds the player and a range seekbar bounded by the video's
 * duration, and wires step buttons that move a thumb by 1000 and reset buttons that move a thumb
 * back to an end of the video. The fields minValue and maxValue hold the last stored range: the
 * seekbar listeners compare against them to decide where to seek, and the cut button checks them
 * before opening the file-name dialog. On confirm the progress intent is built first, then either
 * an interstitial ad is shown, whose close callback starts it, or it is started directly. The
 * player is paused on pause or on audio focus loss, and released on back or destroy.
 */
package com.lorlario.videoliveeditor.video.cutter;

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

import b.v.MediaTimeUtils;

import app.common.util.share.ShareUtils;
import app.editor.core.AppUtils;
import app.video.player.PlayerFactory;
import app.video.album.MediaRegistry;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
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

public class VideoCutterActivity extends AppCompatActivity {
    public InterstitialAd interstitialAd;
    public String filePath;
    public SimpleExoPlayer player;
    public SimpleExoPlayerView playerView;
    public BandwidthMeter bandwidthMeter;
    public DataSource.Factory dataSourceFactory;
    public AudioManager audioManager;
    public Intent progressIntent;
    public Toolbar toolbar;
    public LinearLayout cutVideoLayout, rateUsLayout, shareAppLayout;
    public ImageView refreshStartButton, refreshEndButton;
    public ImageView plusStartButton, plusEndButton;
    public ImageView minusStartButton, minusEndButton;
    public CrystalRangeSeekbar rangeSeekbar;
    public TextView minValueText, maxValueText;
    /**
     * Last stored selection, in the seekbar's units; written by the final-value listener, by
     * updateRangeAndSeek and by a confirmed cut.
     */
    public long minValue = 0;
    public long maxValue = 0;
    /**
     * Play state handed to the player when it is set up; set true in onCreate and cleared on audio
     * focus loss.
     */
    public boolean isPlaying;
    public int position;
    public Bundle intentExtras;
    /**
     * Created when the field is initialised and bound to this activity, so the same listener
     * object is passed when focus is requested and when it is abandoned.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);


    /**
     * Shared click handler for the bottom actions, chosen by view id; the cut case opens a
     * file-name dialog whose OK button starts the cut.
     */
    public void myClickHandler(View view) {
        switch (view.getId()) {
            case R.id.CutVideo:
                // Pauses the preview so it does not keep playing behind the dialog or the error
                // message.
                if (player != null)
                    player.setPlayWhenReady(false);

                // maxValue is 0 until the final-value listener, updateRangeAndSeek or an earlier
                // confirmed cut stores a selection, so the dialog opens only after one of those
                // has run.
                if (maxValue == 0 && maxValue == 0) {
                    AppUtils.showMessage(VideoCutterActivity.this, getResources().getString(R.string.select_range_error));
                } else {
                    final Dialog dialog = new Dialog(VideoCutterActivity.this, R.style.NewDialog);
                    dialog.setContentView(R.layout.dialog_enter_file_name);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView okText = (TextView) ShareUtils.findDialogView(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.id.ok_text);
                    final TextView errorMessage = dialog.findViewById(R.id.error_message_text);
                    final CustomEditText fileNameEdit = dialog.findViewById(R.id.filename_edittext);
                    ImageView cancelImage = dialog.findViewById(R.id.cancel_image);
                    cancelImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    ImageView convertImage = dialog.findViewById(R.id.convert_image);
                    convertImage.setImageResource(R.drawable.ic_cut);
                    // Fills the name field with a default built from the selected video's title.
                    fileNameEdit.setText(AppUtils.defaultFileName(MediaRegistry.videos.get(position).title));
                    okText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SuppressLint("WrongConstant")
                        public void onClick(View view) {
                            String fileName = fileNameEdit.getText().toString();
                            // An empty name shows the error and leaves the dialog open for another
                            // try.
                            if (fileName.isEmpty()) {
                                errorMessage.setVisibility(View.VISIBLE);
                                AppUtils.showInputError(fileNameEdit, errorMessage);
                            } else {
                                dialog.dismiss();
                                // The cut takes the range the bar shows: a step button stores the
                                // range from before its step, and the refresh buttons store none.
                                minValue = rangeSeekbar.getSelectedMinValue().longValue();
                                maxValue = rangeSeekbar.getSelectedMaxValue().longValue();
                                progressIntent = new Intent(VideoCutterActivity.this, ShowVideoProgressActivity.class);
                                progressIntent.putExtra("from_where", "video_cutter");
                                progressIntent.putExtra("input_file_path", MediaRegistry.videos.get(position).path);
                                progressIntent.putExtra("file_name", fileName);
                                // The length of the cut piece is end minus start, e.g. a range of
                                // 2000 to 7000 sends 5000, and both bounds are sent as well.
                                progressIntent.putExtra("video_duration", maxValue - minValue);
                                progressIntent.putExtra("min_value", minValue);
                                progressIntent.putExtra("max_value", maxValue);
                                // When this branch is taken, the progress screen is started by the
                                // callback passed to interstitialAd.setAdListener in onCreate, not
                                // here. That is why progressIntent is a field and must be filled in
                                // before this check.
                                if (interstitialAd != null && interstitialAd.isLoaded())
                                    interstitialAd.show();
                                else
                                    startActivity(progressIntent);
                            }
                        }
                    });
                    dialog.show();
                }
                break;

            case R.id.ShareApp:
                // Joins the promotional text and the store link into one plain-text extra for
                // ACTION_SEND.
                String text = ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=YOUR_PACKAGE_NAME");
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(sendIntent);
                break;

            case R.id.RateUs:
                // Opens the store page in any app that handles the link; if none does,
                // ActivityNotFoundException is caught and a toast is shown.
                Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=YOUR_PACKAGE_NAME");
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(VideoCutterActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (player != null) {
            // Saves whether playback was set to play before the player goes away. Nulling the
            // field lets onDestroy, the seekbar listener and the focus listener skip the released
            // player.
            isPlaying = player.getPlayWhenReady();
            player.release();
            player = null;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_cut);

        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            // Index into MediaRegistry.videos; getInt returns 0 when the key is missing.
            position = intentExtras.getInt("position");
            intentExtras.getString("video_key");
        }

        toolbar = findViewById(R.id.toolbar);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText("Video Cutter");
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
            public boolean onMenuItemClick(MenuItem item) {
                String text = ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=YOUR_PACKAGE_NAME");
                Intent sendIntent = ShareUtils.buildIntent(Intent.ACTION_SEND, "text/plain", Intent.EXTRA_TEXT, text);
                startActivity(sendIntent);
                // Returning false leaves the click unconsumed, so the menu's normal item handling
                // may still run after the share intent starts.
                return false;
            }
        });
        toolbar.getMenu().findItem(R.id.action_rate).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=YOUR_PACKAGE_NAME");
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(VideoCutterActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }

                return false;
            }
        });

        cutVideoLayout = findViewById(R.id.CutVideo);
        shareAppLayout = findViewById(R.id.ShareApp);
        rateUsLayout = findViewById(R.id.RateUs);

        // videos must hold an entry at position. Without extras, or without a "position" key,
        // position is 0, so the list must not be empty.
        filePath = MediaRegistry.videos.get(position).path;
        // Needed both for the focus requests during player setup and for abandoning focus in
        // onDestroy.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Makes playback start as soon as the media is prepared.
        isPlaying = true;
        bandwidthMeter = new DefaultBandwidthMeter();
        rangeSeekbar = findViewById(R.id.ranageseekbar_song);

        refreshEndButton = findViewById(R.id.refresh_image_end_point);
        plusEndButton = findViewById(R.id.plus_image_end_point);
        minusEndButton = findViewById(R.id.minus_image_end_point);
        refreshStartButton = findViewById(R.id.refresh_image_start_point);
        plusStartButton = findViewById(R.id.plus_image_start_point);
        minusStartButton = findViewById(R.id.minus_image_start_point);

        minValueText = findViewById(R.id.min_value);
        maxValueText = findViewById(R.id.max_value);

        // Builds the data source that reads the local file, with the bandwidth meter passed in as
        // its transfer listener.
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"), (TransferListener) bandwidthMeter);
        if (player == null) {
            // Transient music-stream focus is requested before playback starts; AudioFocusListener
            // pauses this player when the focus is lost.
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            playerView = findViewById(R.id.player_view);
            playerView.requestFocus();
            // A null TrackSelection.Factory means the selector makes fixed rather than adaptive
            // track selections.
            DefaultTrackSelector trackSelector = new DefaultTrackSelector((TrackSelection.Factory) null);
            player = PlayerFactory.createPlayer(this, trackSelector, new DefaultLoadControl());
            Player.EventListener eventListener = new Player.EventListener() {
                @Override
                public void onLoadingChanged(boolean isLoading) {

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

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Focus is requested again whenever play is requested, so pressing play after
                    // a focus loss takes the focus back.
                    if (playWhenReady) {
                        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                    // 1 is ExoPlayer's Player.STATE_IDLE; in that state the player is rewound to 0
                    // and kept paused.
                    if (playbackState == 1) {
                        player.seekTo(0);
                        player.setPlayWhenReady(false);
                    }
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                }

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }
            };
            player.addListener(eventListener);
            playerView.setPlayer(player);
            // isPlaying is true at this point, so playback begins as soon as preparing finishes.
            player.setPlayWhenReady(isPlaying);
            ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(filePath), dataSourceFactory, new DefaultExtractorsFactory(), null, null);
            // Passing true for both reset flags starts from position 0 with a fresh timeline.
            player.prepare(videoSource, true, true);

            MediaExtractor mext = new MediaExtractor();
            try {
                mext.setDataSource(filePath);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        // slider bounds: from 0 up to the video duration (0 when unknown)
        rangeSeekbar.setMinValue(0);
        float maxBound = MediaRegistry.videos.get(position).duration != -1 ? MediaRegistry.videos.get(position).duration : 0;
        rangeSeekbar.setMaxValue(maxBound);
        minValueText.setText("0.00");
        // The end label shows the whole duration divided by 1000, e.g. 65000 gives formatTime(65).
        maxValueText.setText(MediaTimeUtils.formatTime(this, MediaRegistry.videos.get(position).duration / 1000));
        refreshEndButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // move the start and end thumbs, then apply
                rangeSeekbar.setMinStartValue(rangeSeekbar.getSelectedMinValue().longValue());
                // Keeps the chosen start and puts the end back at the full duration.
                rangeSeekbar.setMaxStartValue(MediaRegistry.videos.get(position).duration);
                rangeSeekbar.apply();
            }
        });
        refreshStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the start back at 0 and keeps the current end.
                rangeSeekbar.setMinStartValue(0);
                rangeSeekbar.setMaxStartValue(rangeSeekbar.getSelectedMaxValue().longValue());
                rangeSeekbar.apply();
            }
        });

        minusStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are turned into text and parsed as long. If the text is not a whole
                // number, such as "3000.0", parseLong throws NumberFormatException, which the
                // IllegalArgumentException catch swallows, so the click does nothing; the other
                // three step buttons work the same way.
                String str1 = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String str2 = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                try {
                    if (!str1.isEmpty() && !str2.isEmpty()) {
                        long val1 = Long.parseLong(str1);
                        long val2 = Long.parseLong(str2);
                        // Steps the start back 1000 only while it is above 0, e.g. 3000 becomes
                        // 2000 and the end is left unchanged.
                        if (val1 > 0) {
                            updateRangeAndSeek(rangeSeekbar.getSelectedMinValue(), rangeSeekbar.getSelectedMaxValue());
                            rangeSeekbar.setMinStartValue(val1 - 1000);
                            rangeSeekbar.setMaxStartValue(val2);
                            rangeSeekbar.apply();
                        }
                    }
                } catch (IllegalArgumentException e) {

                }
            }
        });
        plusStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str1 = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String str2 = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                try {
                    if (!str1.isEmpty() && !str2.isEmpty()) {
                        long val1 = Long.parseLong(str1);
                        long val2 = Long.parseLong(str2);
                        // Steps the start forward only if it is more than 2000 below the end, so
                        // the gap stays above 1000: start 3000 and end 6000 gives 4000, while
                        // start 4000 and end 6000 is refused.
                        if (val1 < (val2 - 2000)) {
                            updateRangeAndSeek(rangeSeekbar.getSelectedMinValue(), rangeSeekbar.getSelectedMaxValue());
                            rangeSeekbar.setMinStartValue(val1 + 1000);
                            rangeSeekbar.setMaxStartValue(val2);
                            rangeSeekbar.apply();
                        }
                    }
                } catch (IllegalArgumentException e) {

                }
            }
        });

        plusEndButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str1 = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String str2 = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                try {
                    if (!str1.isEmpty() && !str2.isEmpty()) {
                        long val1 = Long.parseLong(str1);
                        long val2 = Long.parseLong(str2);
                        // Steps the end forward 1000 as long as the current end has not passed the
                        // video's duration.
                        if (val2 <= MediaRegistry.videos.get(position).duration) {
                            updateRangeAndSeek(rangeSeekbar.getSelectedMinValue(), rangeSeekbar.getSelectedMaxValue());
                            rangeSeekbar.setMaxStartValue(val2 + 1000);
                            rangeSeekbar.setMinStartValue(val1);
                            rangeSeekbar.apply();
                        }
                    }
                } catch (IllegalArgumentException e) {

                }
            }
        });

        minusEndButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str1 = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String str2 = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                try {
                    if (!str1.isEmpty() && !str2.isEmpty()) {
                        long val1 = Long.parseLong(str1);
                        long val2 = Long.parseLong(str2);
                        // Mirror of the start step: start 3000 and end 6000 gives an end of 5000,
                        // while start 3000 and end 5000 is refused, since 5000 is not above 5000.
                        if (val2 > (val1 + 2000)) {
                            updateRangeAndSeek(rangeSeekbar.getSelectedMinValue(), rangeSeekbar.getSelectedMaxValue());
                            rangeSeekbar.setMaxStartValue(val2 - 1000);
                            rangeSeekbar.setMinStartValue(val1);
                            rangeSeekbar.apply();
                        }
                    }
                } catch (IllegalArgumentException e) {

                }
            }
        });

        /**
         * Seekbar Listener which will inform you when seekbar value change.
         */
        rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {

                // The casts expect the seekbar to report Long values; any other Number type would
                // throw ClassCastException.
                long val1 = (Long) minValue;
                long val2 = (Long) maxValue;

                // The labels follow the thumbs live during a drag, in seconds (value / 1000).
                minValueText.setText(MediaTimeUtils.formatTime(VideoCutterActivity.this, val1 / 1000));
                maxValueText.setText(MediaTimeUtils.formatTime(VideoCutterActivity.this, val2 / 1000));

                // The outer-class prefix is needed because the parameters shadow the fields. The
                // preview seeks to whichever thumb differs from the stored range, and when both
                // differ the seek to the end runs last and wins. For example, before any range is
                // stored both fields are 0, so any non-zero end also makes the preview seek to the
                // end.
                if (VideoCutterActivity.this.minValue != val1) {
                    if (player != null) {
                        player.seekTo(val1);
                    }
                }
                if (VideoCutterActivity.this.maxValue != val2) {
                    if (player != null) {
                        player.seekTo(val2);
                    }
                }
            }
        });
        rangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                // Stores the range only when a drag ends; valueChanged compares against it, and
                // the cut button needs maxValue to be non-zero.
                VideoCutterActivity.this.minValue = (Long) minValue;
                VideoCutterActivity.this.maxValue = (Long) maxValue;
            }
        });

        interstitialAd = new InterstitialAd(VideoCutterActivity.this);
        // The ad unit id comes from a string resource.
        interstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The cut dialog is the only place that shows the ad, and it fills progressIntent
                // before showing it, so the intent is set when this runs.
                startActivity(progressIntent);
            }
        });
        // The ad is requested only here, once per creation of the activity.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = ShareUtils.buildAdRequest();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * @param minValue min Value
     * @param maxValue max Value
     */

    public final void updateRangeAndSeek(final Number minValue, final Number maxValue) {
        // Shows the passed values in the labels in seconds, e.g. 4500 gives 4; val1 is reused for
        // the end value.
        long val1 = (Long) minValue;
        minValueText.setText(MediaTimeUtils.formatTime(this, val1 / 1000));
        val1 = (Long) maxValue;
        maxValueText.setText(MediaTimeUtils.formatTime(this, val1 / 1000));
        // Stores the seekbar's current selection before the caller moves the thumbs, so
        // valueChanged's comparisons and the cut-button check see the range from before the step.
        long selectedMin = (Long) rangeSeekbar.getSelectedMinValue();
        long selectedMax = (Long) rangeSeekbar.getSelectedMaxValue();

        this.minValue = selectedMin;
        this.maxValue = selectedMax;

        if (selectedMin != this.minValue) {
            if (player != null) {
                player.seekTo(selectedMin);
            }
        }
        if (this.maxValue != 0) {
            if (this.maxValue != selectedMax)
                if (player != null) {
                    player.seekTo(selectedMax);
                }
        }
    }

    @Override
    public void onPause() {
        // Pauses without releasing, so the player and its position are kept. onResume only calls
        // super, so after returning the video stays paused until play is pressed.
        if (player != null)
            player.setPlayWhenReady(false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Back has released the player already; a rotation or a finish from elsewhere has not.
        if (player != null) {
            player.release();
            player = null;
        }
        // Gives up the focus requested during player setup and again whenever play was requested.
        audioManager.abandonAudioFocus(audioFocusListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reaches the player and isPlaying through the activity passed in, and checks for null because
     * Back may already have released the player.
     */
    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        public final VideoCutterActivity activity;

        public AudioFocusListener(VideoCutterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Both kinds of loss pause the player and clear isPlaying. A loss that allows ducking
            // and any focus gain change nothing, so playback is never resumed automatically.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (activity.player != null) {
                        activity.player.setPlayWhenReady(false);
                        activity.isPlaying = false;
                    }
            }
        }
    }
}
