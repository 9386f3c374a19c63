/*
 * Lets the user pick a time window from one video in MediaRegistry.videos, preview it in an
 * ExoPlayer view and choose an audio format from a grid. After entering an output name, the user
 * is sent to ShowVideoProgressActivity, with the choices passed as intent extras. onCreate wires
 * the toolbar menu, the player, the range seekbar, the six step and reset buttons, and an
 * interstitial ad. Range values are in milliseconds. lastMinValue and lastMaxValue hold the last
 * committed selection, written by the seekbar's final-value listener and by applySeekRange, and
 * myClickHandler refuses to convert while lastMaxValue is 0. The player is released by
 * onBackPressed or onDestroy, whichever runs first, and audio focus is given up in onDestroy.
 */
package com.lorlario.videoliveeditor.video.videotomp3;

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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.share.ShareUtils;
import app.editor.core.AppUtils;
import app.video.editor.ui.adapter.AudioFormatAdapter;
import app.video.album.MediaRegistry;
import app.video.player.PlayerFactory;

import androidx.appcompat.app.AppCompatActivity;
import b.v.MediaTimeUtils;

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

/**
 * Screen for choosing a time range and an output audio format for a video taken from
 * MediaRegistry.videos at the index passed as "position". The work is handed to
 * ShowVideoProgressActivity, optionally after an interstitial ad.
 */
public class VideoToMP3Activity extends AppCompatActivity {

    public SimpleExoPlayerView playerView;
    public TextView maxValueText, minValueText;
    public Bundle extras;
    public BandwidthMeter bandwidthMeter;
    public LinearLayout convertButtonLayout, shareAppLayout, rateUsLayout;
    public CrystalRangeSeekbar rangeSeekbar;
    public ImageView endMinusImage, endPlusImage, endRefreshImage, startMinusImage, startPlusImage, startRefreshImage;
    public SimpleExoPlayer player;
    /**
     * Starts true in onCreate and is passed to the player before prepare. The focus listener
     * clears it on focus loss, and onBackPressed saves the player's current flag into it before
     * release.
     */
    public boolean playWhenReady;
    public DataSource.Factory dataSourceFactory;
    /**
     * Index into MediaRegistry.videos for the video being edited. Every lookup in this class reads
     * the list with it, so it must stay within the list's bounds for the whole life of the screen.
     */
    public int position;
    /**
     * Built only when the file-name dialog is confirmed. The ad listener's dismiss callback also
     * starts it, so it must be assigned before the ad is shown.
     */
    public Intent showProgressIntent;
    public InterstitialAd interstitialAd;
    /**
     * Format names from the AudioFormate array resource. The grid adapter shows them, and its
     * selectedIndex picks the one sent as convert_extension_type.
     */
    public String[] formatNames;
    public AudioManager audioManager;
    public String sourcePath;
    public AudioFormatAdapter formatAdapter;
    public Toolbar toolbar;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_video_to_audio);
        extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 when the key is absent, so a missing extra selects the first
            // video in the registry.
            position = extras.getInt("position");
            extras.getString("video_key");
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv =  (TextView) toolbar.findViewById(R.id.toolbar_title);
        tv.setText("Video To MP3");
        toolbar.inflateMenu(R.menu.menu);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Handle navigation icon press
                onBackPressed();
            }
        });

        // Sends a plain-text share intent with the app description and store link. Returning false
        // leaves the menu item free for other handlers.
        MenuItem settings = toolbar.getMenu().findItem(R.id.action_share);
        settings.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                String title = "Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.";
                String url = "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor";
                String shareBody = ShareUtils.concat(title, url);

                final Intent shareIntent = ShareUtils.buildIntent(Intent.ACTION_SEND, "text/plain", Intent.EXTRA_TEXT, shareBody);
                startActivity(shareIntent);
                return false;
            }
        });
        MenuItem rate = toolbar.getMenu().findItem(R.id.action_rate);
        rate.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(VideoToMP3Activity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });


        convertButtonLayout = (LinearLayout) findViewById(R.id.VideoToMP3);
        shareAppLayout = (LinearLayout) findViewById(R.id.ShareApp);
        rateUsLayout = (LinearLayout) findViewById(R.id.RateUs);
        // Cached because the player source and the extractor below both open this path.
        sourcePath = MediaRegistry.videos.get(position).path;

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        playWhenReady = true;
        bandwidthMeter = new DefaultBandwidthMeter();

        // layout
        rangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.ranageseekbar_song);

        endRefreshImage = (ImageView) findViewById(R.id.refresh_image_end_point);
        endPlusImage = (ImageView) findViewById(R.id.plus_image_end_point);
        endMinusImage = (ImageView) findViewById(R.id.minus_image_end_point);
        startRefreshImage = (ImageView) findViewById(R.id.refresh_image_start_point);
        startPlusImage = (ImageView) findViewById(R.id.plus_image_start_point);
        startMinusImage = (ImageView) findViewById(R.id.minus_image_start_point);
        minValueText = (TextView) findViewById(R.id.min_value);
        maxValueText = (TextView) findViewById(R.id.max_value);


        // The bandwidth meter is also passed as the transfer listener, so it sees the bytes read
        // through every data source this factory creates.
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this,
                "mediaPlayerSample"), (TransferListener) bandwidthMeter);

        if (player == null) {
            // Transient focus is requested before playback starts, because the player is told to
            // play as soon as it is prepared.
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            playerView = findViewById(R.id.player_view);
            playerView.requestFocus();

            // A null track-selection factory is passed to the track selector, and a default load
            // control is used.
            player = PlayerFactory.createPlayer(this, new DefaultTrackSelector((TrackSelection.Factory) null),
                    new DefaultLoadControl());
            player.addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Focus is requested again on every state change while play is wanted, since
                    // the focus listener may have paused playback after an earlier loss.
                    if (playWhenReady) {
                        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                    // In playback state 1 the player seeks back to 0 and turns off auto-play, so
                    // the preview waits at the start instead of playing again.
                    if (playbackState == 1) {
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
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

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
            playerView.setPlayer(player);
            // The flag is set before prepare, so playback starts as soon as enough media has
            // loaded.
            player.setPlayWhenReady(playWhenReady);


            // The two true arguments tell ExoPlayer's prepare to reset both position and state, so
            // the source always starts from the beginning.
            player.prepare(new ExtractorMediaSource(Uri.parse(sourcePath),
                    dataSourceFactory, new DefaultExtractorsFactory(), null, null), true, true);

            // The extractor is released after the try/catch, so it is freed whether or not
            // setDataSource threw. A failure there is only printed.
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(sourcePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            extractor.release();
        }
        rangeSeekbar.setMinValue(0);
        // A duration of -1 caps the range at 0. Otherwise the seekbar spans the whole video in
        // milliseconds, for example 0 to 65000 for a 65-second clip.
        if (MediaRegistry.videos.get(position).duration != -1) {
            rangeSeekbar.setMaxValue(MediaRegistry.videos.get(position).duration);
        } else {
            rangeSeekbar.setMaxValue(0);
        }
        minValueText.setText("0.00");
        // The label gets the duration in whole seconds. With a duration of -1 the long division -1
        // / 1000 yields 0.
        maxValueText.setText(MediaTimeUtils.formatTime(this,
                MediaRegistry.videos.get(position).duration / 1000L));

        formatNames = getResources().getStringArray(R.array.AudioFormate);
        ((TextView) findViewById(R.id.formate_type)).setText(
                MediaTimeUtils.getExtension(MediaRegistry.videos.get(position).path));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.audio_type_recyceler);
        recyclerView.setVisibility(View.VISIBLE);
        // Three columns of format choices. The adapter keeps the selected position in
        // selectedIndex.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        formatAdapter = new AudioFormatAdapter(this, formatNames);

        recyclerView.setAdapter(formatAdapter);

        endRefreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the chosen start, moves the end back to the full duration, and calls apply
                // so the seekbar takes the new start values.
                rangeSeekbar.setMinStartValue(((Long) rangeSeekbar.getSelectedMinValue()).longValue());
                rangeSeekbar.setMaxStartValue(MediaRegistry.videos.get(position).duration);
                rangeSeekbar.apply();
            }
        });


        startRefreshImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moves the start back to 0 and keeps the chosen end.
                rangeSeekbar.setMinStartValue(0);
                rangeSeekbar.setMaxStartValue(((Long) rangeSeekbar.getSelectedMaxValue()).longValue());
                rangeSeekbar.apply();
            }
        });

        startMinusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf gives "null" for a null value rather than an empty string.
                // parseLong then throws NumberFormatException, an IllegalArgumentException that
                // the empty catch swallows, so the click does nothing.
                String selectedMinValue = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String selectedMaxValue = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                long a, b;
                try {
                    if (!selectedMinValue.isEmpty() && !selectedMaxValue.isEmpty()) {
                        a = Long.parseLong(selectedMinValue);
                        b = Long.parseLong(selectedMaxValue);
                        // Steps the start back by one second. For example, a start of 3000 becomes
                        // 2000 and the end is kept. applySeekRange runs first, so the last-value
                        // fields record the selection from before the step.
                        if (a > 0) {
                            applySeekRange(rangeSeekbar.getSelectedMinValue(),
                                    rangeSeekbar.getSelectedMaxValue());
                            rangeSeekbar.setMinStartValue(a - 1000);
                            rangeSeekbar.setMaxStartValue(b);
                            rangeSeekbar.apply();
                        }
                    }
                } catch (IllegalArgumentException e) {
                }

            }
        });

        startPlusImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String selectedMinValue = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String selectedMaxValue = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                long a, b;
                try {
                    if (!selectedMinValue.isEmpty() && !selectedMaxValue.isEmpty()) {
                        a = Long.parseLong(selectedMinValue);
                        b = Long.parseLong(selectedMaxValue);
                        // Moves the start forward only while it sits more than two seconds before
                        // the end. For example, start 5000 and end 8000 pass because 5000 < 6000,
                        // and the start becomes 6000.
                        if (a < b - 2000) {
                            applySeekRange(rangeSeekbar.getSelectedMinValue(),
                                    rangeSeekbar.getSelectedMaxValue());
                            rangeSeekbar.setMinStartValue(a + 1000);
                            rangeSeekbar.setMaxStartValue(b);
                            rangeSeekbar.apply();
                        }
                    }
                } catch (IllegalArgumentException e) {
                }
            }
        });

        endPlusImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String selectedMinValue = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String selectedMaxValue = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                long a, b;
                try {
                    if (!selectedMinValue.isEmpty() && !selectedMaxValue.isEmpty()) {
                        a = Long.parseLong(selectedMinValue);
                        b = Long.parseLong(selectedMaxValue);
                        // Extends the end by one second while the current end is within the video
                        // duration. For example, an end of 30000 in a 65000 ms video becomes
                        // 31000.
                        if (b <= MediaRegistry.videos.get(position).duration) {
                            applySeekRange(rangeSeekbar.getSelectedMinValue(),
                                    rangeSeekbar.getSelectedMaxValue());
                            rangeSeekbar.setMaxStartValue(b + 1000);
                            rangeSeekbar.setMinStartValue(a);
                            rangeSeekbar.apply();
                        }
                    }
                } catch (IllegalArgumentException e) {
                }
            }
        });


        endMinusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectedMinValue = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String selectedMaxValue = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                long a, b;
                try {
                    if (!selectedMinValue.isEmpty() && !selectedMaxValue.isEmpty()) {
                        a = Long.parseLong(selectedMinValue);
                        b = Long.parseLong(selectedMaxValue);
                        // Pulls the end back by one second only while the selection is wider than
                        // two seconds. For example, start 1000 and end 4000 pass because 4000 >
                        // 3000, and the end becomes 3000.
                        if (b > a + 2000) {
                            applySeekRange(rangeSeekbar.getSelectedMinValue(),
                                    rangeSeekbar.getSelectedMaxValue());
                            rangeSeekbar.setMaxStartValue(b - 1000);
                            rangeSeekbar.setMinStartValue(a);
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
                // The casts assume the seekbar reports Long values. The labels get whole seconds
                // from the millisecond values.
                long minValueLong = (Long) minValue;
                long maxValueLong = (Long) maxValue;
                minValueText.setText(MediaTimeUtils.formatTime(VideoToMP3Activity.this, minValueLong / 1000L));
                maxValueText.setText(MediaTimeUtils.formatTime(VideoToMP3Activity.this, maxValueLong / 1000L));

                // Each value is compared with the last committed one, so only the thumb being
                // dragged triggers a preview seek. If both differ, the end seek runs last and
                // wins.
                if (lastMinValue != minValueLong) {
                    if (player != null) {
                        player.seekTo(minValueLong);
                    }
                }
                if (lastMaxValue != maxValueLong) {
                    if (player != null) {
                        player.seekTo(maxValueLong);

                    }
                }
            }
        });

        rangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                // Runs when a drag ends. These values are what myClickHandler checks before it
                // allows a conversion.
                lastMinValue = (Long) minValue;
                lastMaxValue = (Long) maxValue;
            }
        });

        // initialize interstitial ad and its listener
        interstitialAd = new InterstitialAd(this, getString(R.string.INTERSTITIAL_PLACEMENT_ID));
        // The listener must be attached before loading, so that a dismissal later starts the
        // progress screen.
        interstitialAd.setAdListener(interstitialAdListener);
        // Load a new interstitial ad
        if (!interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    /**
     * Only onInterstitialDismissed acts. The other callbacks leave flow unchanged.
     */
    private InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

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
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Continues the conversion the ad interrupted, using the intent built when the file
            // name was confirmed.
            startActivity(showProgressIntent);
        }
    };

    /**
     * Committed range in milliseconds. Both start at 0 and are written only by the final-value
     * listener and applySeekRange, so the conversion stays blocked until the user drags a thumb or
     * uses a step button.
     */
    public long lastMinValue = 0;
    public long lastMaxValue = 0;

    /**
     * Handles clicks for the convert, share and rate views by id. Any other id does nothing.
     */
    public void myClickHandler(View view) {
        if (view.getId() == R.id.VideoToMP3) {
            voidpausePlayer();
            // A lastMaxValue of 0 means no range has been committed, or the committed end is 0. In
            // that case the user sees the select-range message instead of the dialog.
            if (lastMaxValue != 0) {
                final Dialog dialog = new Dialog(this, R.style.NewDialog);
                dialog.setContentView(R.layout.dialog_enter_file_name);
                dialog.setCanceledOnTouchOutside(false);
                TextView okText = (TextView) ShareUtils.findDialogView(dialog,
                        -1, -2, R.id.ok_text);
                final TextView errorText = (TextView) dialog.findViewById(R.id.error_message_text);
                final CustomEditText filenameEdit = (CustomEditText) dialog.
                        findViewById(R.id.filename_edittext);
                ImageView close = (ImageView) dialog.findViewById(R.id.cancel_image);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                ((ImageView) dialog.findViewById(R.id.convert_image)).
                        setImageResource(R.drawable.ic_extractmusic);
                // The name field starts filled with a default derived from the video's title.
                filenameEdit.setText(AppUtils.defaultFileName(MediaRegistry.videos.
                        get(position).title));
                okText.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(View v) {
                        String fileName = filenameEdit.getText().toString();
                        // An empty name keeps the dialog open and shows the error, so no intent is
                        // built.
                        if (fileName.isEmpty()) {
                            errorText.setVisibility(View.VISIBLE);
                            AppUtils.showInputError(filenameEdit, errorText);
                        } else {
                            dialog.dismiss();
                            // The extras carry the range as ints. For example, a min of 2000 and a
                            // max of 7000 give video_duration 5000.
                            showProgressIntent =
                                    new Intent(getApplicationContext(), ShowVideoProgressActivity.class);
                            showProgressIntent.putExtra("from_where", "video_to_audio");
                            showProgressIntent.putExtra("file_name", fileName);
                            showProgressIntent.putExtra("min_value", rangeSeekbar.
                                    getSelectedMinValue().intValue());
                            showProgressIntent.putExtra("max_value", rangeSeekbar.
                                    getSelectedMaxValue().intValue());
                            showProgressIntent.putExtra("input_file_path",
                                    MediaRegistry.videos.get(position).path);
                            // The format comes from the grid's current selection at confirm time,
                            // not from when the dialog opened.
                            showProgressIntent.putExtra("convert_extension_type",
                                    formatNames[formatAdapter.selectedIndex]);
                            showProgressIntent.putExtra("video_duration", rangeSeekbar.
                                    getSelectedMaxValue().intValue() - rangeSeekbar.
                                    getSelectedMinValue().intValue());
                            // If an ad is ready it is shown, and the dismiss callback opens the
                            // progress screen afterwards. Otherwise the screen opens at once.
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {
                                startActivity(showProgressIntent);
                            }

                        }
                    }
                });
                dialog.show();
            } else {
                AppUtils.showMessage(this, getResources().getString(R.string.select_range_error));
            }
        } else if (view.getId() == R.id.ShareApp) {
            String title = "Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.";
            String url = "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor";
            String shareBody = ShareUtils.concat(title, url);

            final Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(shareIntent);
        } else if (view.getId() == R.id.RateUs) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Created in the field initializer, so it already exists when onCreate requests focus and when
     * onDestroy abandons it.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);

    /**
     * Holds an explicit reference to the activity so it can reach the player and the playback
     * flag.
     */
    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        public final VideoToMP3Activity activity;

        public AudioFocusListener(VideoToMP3Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
                // On transient or permanent loss it pauses and records that play is no longer
                // wanted. Duck and gain events change nothing, so playback does not resume by
                // itself when focus returns.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (activity.player != null) {
                        activity.player.setPlayWhenReady(false);
                        activity.playWhenReady = false;
                    }
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The current play flag is saved before release. The field is then nulled so that
        // onDestroy and the focus listener skip the released player.
        if (this.player != null) {
            this.playWhenReady = this.player.getPlayWhenReady();
            this.player.release();
            this.player = null;
        }
        // Let the base activity handle the back press
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // Pauses but keeps the player, so the prepared media and position survive. onResume does
        // not restart playback.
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
        // Gives up focus with the same listener object used in the requests.
        audioManager.abandonAudioFocus(audioFocusListener);
        super.onDestroy();

    }

    /**
     * Pauses the preview without releasing it. Used before the file-name dialog opens, so the
     * preview stays paused during naming.
     */
    void voidpausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets the labels from the two given values, converted from milliseconds to seconds. It then
     * copies the seekbar's current selection into lastMinValue and lastMaxValue. Step buttons call
     * it before moving a thumb, so the committed values are the ones from just before the step.
     */
    public final void applySeekRange(Number number, Number number2) {
        minValueText.setText(MediaTimeUtils.formatTime(this, ((Long) number).longValue() / 1000));
        maxValueText.setText(MediaTimeUtils.formatTime(this, ((Long) number2).longValue() / 1000));
        long longValue = (Long) rangeSeekbar.getSelectedMinValue();
        long longValue2 = (Long) rangeSeekbar.getSelectedMaxValue();
        lastMinValue = longValue;
        lastMaxValue = longValue2;
        if (lastMinValue != longValue) {
            if (player != null) {
                player.seekTo(longValue);
            }
        }
        if (lastMaxValue != 0 && lastMaxValue != longValue2) {
            if (player != null) {
                player.seekTo(longValue2);
            }

        }
    }
}
