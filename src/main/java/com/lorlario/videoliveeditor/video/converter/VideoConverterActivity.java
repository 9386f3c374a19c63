/*
 * Lets the user trim a time range from one stored media item and choose an output format, then
 * launches the conversion screen with those choices as intent extras. onCreate resolves the item
 * from MediaRegistry.videos, builds a preview player, sets up the seekbar and its six step/reset
 * buttons, and starts loading an interstitial ad. The two seekbar listeners, updateRange and the
 * step buttons all share lastMinValue and lastMaxValue, the last committed range. Conversion
 * starts either right away or from the ad's dismiss callback, so videoIntent must be built before
 * either path runs. The player is released on back press or in onDestroy, whichever comes first,
 * and is null afterwards.
 */
package com.lorlario.videoliveeditor.video.converter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.v.MediaTimeUtils;

import app.editor.core.AppUtils;
import app.common.util.share.ShareUtils;
import app.video.editor.ui.adapter.AudioFormatAdapter;
import app.video.player.PlayerFactory;
import app.video.album.MediaRegistry;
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
 * Screen for converting one media item. It picks a time range with a range seekbar and an output
 * format from a grid, then hands off to ShowVideoProgressActivity. The item is
 * MediaRegistry.videos at index position, taken from the launching intent. Seekbar values are
 * milliseconds: labels divide them by 1000, and the maximum comes from the item's duration.
 */
public class VideoConverterActivity extends AppCompatActivity {
    /**
     * Preview player, created once in onCreate. Every use checks for null because onBackPressed
     * and onDestroy release it and set it to null.
     */
    public SimpleExoPlayer player;
    public BandwidthMeter bandwidthMeter;
    /**
     * Starts true in onCreate so the preview plays as soon as it is prepared. It is cleared on
     * audio focus loss and read back from the player just before release.
     */
    public boolean playWhenReady;
    /**
     * Used only to build the ExtractorMediaSource for the preview. It reports transfers to
     * bandwidthMeter.
     */
    public DataSource.Factory dataSourceFactory;
    public AudioManager audioManager;
    public String videoPath;
    public SimpleExoPlayerView playerView;
    /**
     * Index into MediaRegistry.videos from the "position" extra. It stays 0 when there are no
     * extras, and Bundle.getInt also returns 0 when the key is missing.
     */
    public int position;
    /**
     * Built in the file-name dialog's OK handler. It is started there directly, or later from
     * onInterstitialDismissed when an ad is shown.
     */
    public Intent videoIntent;
    public Bundle extras;
    public CrystalRangeSeekbar rangeSeekbar;
    public TextView minValueText, maxValueText;
    public ImageView refreshEndImage, plusEndImage, minusEndImage, refreshStartImage, plusStartImage, minusStartImage;
    public Toolbar toolbar;
    public LinearLayout rateUsButton, shareButton, convertButton;
    /**
     * Range in milliseconds from the last finished drag or the last updateRange call. Both stay 0
     * until the user first commits a range, and the convert button checks for that.
     */
    public long lastMinValue = 0, lastMaxValue = 0;
    public InterstitialAd interstitialAd;
    /**
     * Its selectedIndex picks the entry of videoFormats that is sent as file_extension_type.
     */
    public AudioFormatAdapter formatAdapter;
    public String[] videoFormats;
    /**
     * Pauses the preview when audio focus is lost for good or for a while. The activity is passed
     * in explicitly, even though an inner class could also reach it through its outer reference.
     */
    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        public final VideoConverterActivity activity;

        public AudioFocusListener(VideoConverterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only the two loss cases act. Any other focus change, including regaining focus,
            // leaves playback as it is, so the user must restart the preview by hand.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (activity.player != null) {
                        activity.player.setPlayWhenReady(false);
                        activity.playWhenReady = false;
                    }
                    break;
            }
        }
    }

    /**
     * Built in a field initializer, so the listener already exists when onCreate first requests
     * focus.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);

    /**
     * Dispatches on the clicked view's id. The share and rate branches repeat the toolbar menu
     * handlers set in onCreate, and any other id does nothing.
     */
    public void myClickHandler(View view) {
        switch (view.getId()) {
            case R.id.ConvertVideo:
                // Pauses the preview so it does not keep playing behind the dialog or the next
                // screen.
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                // No range has been chosen on the seekbar yet
                if (lastMaxValue == 0 && lastMaxValue == 0) {
                    AppUtils.showMessage(VideoConverterActivity.this, getResources().getString(R.string.select_range_error));
                } else {
                    // The dialog cannot be dismissed by an outside touch, so it closes only
                    // through the cancel image or a non-empty name.
                    final Dialog dialog = new Dialog(VideoConverterActivity.this, R.style.NewDialog);
                    dialog.setContentView(R.layout.dialog_enter_file_name);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView okText = (TextView) ShareUtils.findDialogView(dialog, -1, -2, R.id.ok_text);
                    final TextView errorMessage = dialog.findViewById(R.id.error_message_text);
                    final CustomEditText text = dialog.findViewById(R.id.filename_edittext);
                    ImageView cancelText = dialog.findViewById(R.id.cancel_image);
                    cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    ImageView convertImage = dialog.findViewById(R.id.convert_image);
                    convertImage.setImageResource(R.drawable.ic_converter);
                    // Pre-fills the field with a name derived from the item's title. Because the
                    // field starts filled, the empty-name branch is reached only if the user
                    // clears it.
                    text.setText(AppUtils.defaultFileName(MediaRegistry.videos.get(position).title));
                    okText.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onClick(View v) {
                            try {
                                String name = text.getText().toString();
                                // An empty name keeps the dialog open, shows the error text and
                                // returns before any ad or activity is started.
                                if (!name.isEmpty()) {
                                    dialog.dismiss();
                                    videoIntent = new Intent(VideoConverterActivity.this, ShowVideoProgressActivity.class);
                                    videoIntent.putExtra("from_where", "video_Converter");
                                    videoIntent.putExtra("input_file_path", MediaRegistry.videos.get(position).path);
                                    // If selectedIndex falls outside videoFormats, this line
                                    // throws, the catch below swallows it, and the extras after it
                                    // are not added before the launch code runs.
                                    videoIntent.putExtra("file_extension_type", videoFormats[formatAdapter.selectedIndex]);
                                    videoIntent.putExtra("file_name", name);
                                    // Length of the selection in ms. For example, min 5000 and max
                                    // 65000 give 60000. The two ends are also sent separately on
                                    // the next lines.
                                    videoIntent.putExtra("video_duration", rangeSeekbar.getSelectedMaxValue().intValue() - rangeSeekbar.getSelectedMinValue().intValue());
                                    videoIntent.putExtra("min_value", rangeSeekbar.getSelectedMinValue().intValue());
                                    videoIntent.putExtra("max_value", rangeSeekbar.getSelectedMaxValue().intValue());
                                } else {
                                    errorMessage.setVisibility(View.VISIBLE);
                                    AppUtils.showInputError(text, errorMessage);
                                    return;
                                }
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            // Only one path starts videoIntent. With a loaded ad, the ad is shown
                            // and onInterstitialDismissed starts the intent. Otherwise the intent
                            // starts here.
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {
                                startActivity(videoIntent);
                            }
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.ShareApp:
                String sub = "Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.";
                String body = "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor";
                // Plain-text send intent holding the share subject and store link joined by
                // ShareUtils.concat. The system chooses which app handles it.
                final Intent shareIntent1 = new Intent();
                shareIntent1.setAction(Intent.ACTION_SEND);
                shareIntent1.setType("text/plain");
                String shareBody1 = ShareUtils.concat(sub, body);
                shareIntent1.putExtra(Intent.EXTRA_TEXT, shareBody1);
                startActivity(shareIntent1);
                break;
            case R.id.RateUs:
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // ActivityNotFoundException is thrown when no installed app can open the store
                // link, and it becomes a toast instead of a crash.
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(VideoConverterActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Saves the player's play flag before release, then sets the player to null so onDestroy
        // skips a second release.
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
        setContentView(R.layout.video_activity_convert);
        // Intent extras are read first because position is needed by every MediaRegistry lookup
        // that follows.
        extras = getIntent().getExtras();
        if (extras != null) {
            position = extras.getInt("position");
            extras.getString("video_key");
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText("Video Converter");
        // Inflates the toolbar menu so the share and rate items found below exist. Both handlers
        // return false, which leaves the click unconsumed.
        toolbar.inflateMenu(R.menu.menu);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoConverterActivity.this.onBackPressed();
            }
        });
        Menu menu = toolbar.getMenu();
        MenuItem item = menu.findItem(R.id.action_share);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String sub = "Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.";
                String body = "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor";
                final Intent shareIntent1 = new Intent();
                shareIntent1.setAction(Intent.ACTION_SEND);
                shareIntent1.setType("text/plain");
                String shareBody1 = ShareUtils.concat(sub, body);
                shareIntent1.putExtra(Intent.EXTRA_TEXT, shareBody1);
                startActivity(shareIntent1);
                return false;
            }
        });
        MenuItem rateUS = menu.findItem(R.id.action_rate);
        rateUS.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(VideoConverterActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });
        convertButton = findViewById(R.id.ConvertVideo);
        shareButton = findViewById(R.id.ShareApp);
        rateUsButton = findViewById(R.id.RateUs);
        // position must be a valid index into MediaRegistry.videos, or get throws
        // IndexOutOfBoundsException here and at every later lookup.
        videoPath = MediaRegistry.videos.get(position).path;

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // With this true, the player starts as soon as prepare finishes, because
        // setPlayWhenReady(playWhenReady) is called before prepare.
        playWhenReady = true;
        bandwidthMeter = new DefaultBandwidthMeter();
        rangeSeekbar = findViewById(R.id.ranageseekbar_song);
        refreshEndImage = (ImageView) findViewById(R.id.refresh_image_end_point);
        plusEndImage = (ImageView) findViewById(R.id.plus_image_end_point);
        minusEndImage = (ImageView) findViewById(R.id.minus_image_end_point);
        refreshStartImage = (ImageView) findViewById(R.id.refresh_image_start_point);
        plusStartImage = (ImageView) findViewById(R.id.plus_image_start_point);
        minusStartImage = (ImageView) findViewById(R.id.minus_image_start_point);
        minValueText = findViewById(R.id.min_value);
        maxValueText = findViewById(R.id.max_value);
        // bandwidthMeter must be created before this line because it is passed in, cast to TransferListener.
        dataSourceFactory = new DefaultDataSourceFactory(VideoConverterActivity.this, Util.getUserAgent(this, "mediaPlayerSample"), (TransferListener) bandwidthMeter);
        if (player == null) {
            // Asks for transient focus before building the player. Losing that focus later pauses
            // playback through audioFocusListener.
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            playerView = findViewById(R.id.player_view);
            playerView.requestFocus();
            // The track selector gets a null adaptive factory. The cast only resolves which
            // constructor overload is called.
            player = PlayerFactory.createPlayer(VideoConverterActivity.this, new DefaultTrackSelector((TrackSelection.Factory) null), new DefaultLoadControl());
            player.addListener(new Player.EventListener() {
                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Asks for focus again each time playback is turned on, for example when the
                    // user presses play after a focus loss paused the preview.
                    if (playWhenReady) {
                        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                    // When the player reports state 1, it seeks back to the start and pauses, so
                    // the next play begins from position 0.
                    if (playbackState == 1) {
                        player.seekTo(0);
                        player.setPlayWhenReady(false);
                    }
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onSeekProcessed() {

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                }
            });
            playerView.setPlayer(player);
            player.setPlayWhenReady(playWhenReady);
            // Builds a progressive source from the file path through dataSourceFactory. The two
            // trailing nulls mean no event handler and no listener.
            ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(videoPath),
                    dataSourceFactory, new DefaultExtractorsFactory(), null , null
                    );
            // Both flags are true, so position and state are reset when this source is prepared.
            player.prepare(videoSource, true, true);
            try {
                MediaExtractor mEx = new MediaExtractor();
                mEx.setDataSource(videoPath);
                mEx.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        rangeSeekbar.setMinValue(0);
        // A duration of -1 marks an unknown length. In that case the seekbar is limited to 0,
        // leaving no range to select.
        if (MediaRegistry.videos.get(position).duration !=-1) {
            rangeSeekbar.setMaxValue(MediaRegistry.videos.get(position).duration);
        }else {
            rangeSeekbar.setMaxValue(0);
        }
        minValueText.setText("0.00");
        // Converts the duration to whole seconds before formatting, so 125400 ms is shown from
        // 125.
        maxValueText.setText(MediaTimeUtils.formatTime(VideoConverterActivity.this, MediaRegistry.videos.get(position).duration / 1000));
        videoFormats = getResources().getStringArray(R.array.VideoFormate);
        TextView formate_type=findViewById(R.id.formate_type);
        // Shows the item's current extension. The same value is also passed to the format adapter
        // below.
        formate_type.setText(MediaTimeUtils.getExtension(MediaRegistry.videos.get(position).path));
        final RecyclerView playlistRecyclerView = findViewById(R.id.audio_type_recyceler);
        playlistRecyclerView.setVisibility(View.VISIBLE);
        // Format choices are laid out in a three-column grid.
        RecyclerView.LayoutManager layoutManager1 = new GridLayoutManager(this, 3);
        playlistRecyclerView.setLayoutManager(layoutManager1);
        playlistRecyclerView.setHasFixedSize(true);
        formatAdapter = new AudioFormatAdapter(this, videoFormats, MediaTimeUtils.getExtension(MediaRegistry.videos.get(position).path));
        playlistRecyclerView.setAdapter(formatAdapter);
        // Resets the end thumb to the full duration and keeps the start where it is. The two
        // set*StartValue calls only take effect on apply().
        refreshEndImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rangeSeekbar.setMinStartValue((long) rangeSeekbar.getSelectedMinValue());
                rangeSeekbar.setMaxStartValue(MediaRegistry.videos.get(position).duration).apply();
            }
        });
        // Resets the start thumb to 0 and keeps the end where it is.
        refreshStartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rangeSeekbar.setMinStartValue(0);
                rangeSeekbar.setMaxStartValue((long) rangeSeekbar.getSelectedMaxValue()).apply();
            }
        });
        // Moves the start back by one second, and only while it is above 0. For example, a start
        // of 3000 ms becomes 2000 ms.
        minusStartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Number is turned into text and back into a long. If the value were not a
                // whole number, parseLong would throw NumberFormatException, which is an
                // IllegalArgumentException and is ignored below.
                String value1 = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String value2 = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                try {
                    if (!value1.isEmpty() && !value2.isEmpty()) {
                        Long min_value = Long.parseLong(value1);
                        Long max_value = Long.parseLong(value2);
                        if (min_value > 0) {
                            // Records the selection from before the step as the committed range
                            // and refreshes the labels, and only after that moves the thumb.
                            updateRange(rangeSeekbar.getSelectedMinValue(), rangeSeekbar.getSelectedMaxValue());
                            rangeSeekbar.setMinStartValue(min_value - 1000);
                            rangeSeekbar.setMaxStartValue(max_value).apply();

                        }
                    }

                } catch (IllegalArgumentException ignored) {
                }
            }
        });
        // Moves the start forward by one second while it is more than 2000 ms below the end. With
        // start 7000 and end 10000 it becomes 8000. A second press at 8000 then does nothing,
        // because 8000 is not below 8000.
        plusStartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value1 = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String value2 = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                try {
                    if (!value1.isEmpty() && !value2.isEmpty()) {
                        Long min_value = Long.parseLong(value1);
                        Long max_value = Long.parseLong(value2);
                        if (min_value < max_value - 2000) {
                            updateRange(rangeSeekbar.getSelectedMinValue(), rangeSeekbar.getSelectedMaxValue());
                            rangeSeekbar.setMinStartValue(min_value + 1000);
                            rangeSeekbar.setMaxStartValue(max_value).apply();
                        }
                    }

                } catch (IllegalArgumentException ignored) {
                }
            }
        });
        // Moves the end forward by one second. The bound is checked against the value before the
        // step: with duration 60000, an end of 59000 becomes 60000.
        plusEndImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String min = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String max = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                try {
                    if (!min.isEmpty() && !max.isEmpty()) {
                        Long min_value = Long.parseLong(min);
                        Long max_value = Long.parseLong(max);
                        if (max_value <= MediaRegistry.videos.get(position).duration) {
                            updateRange(rangeSeekbar.getSelectedMinValue(), rangeSeekbar.getSelectedMaxValue());
                            rangeSeekbar.setMaxStartValue(max_value + 1000);
                            rangeSeekbar.setMinStartValue(min_value).apply();
                        }
                    }
                } catch (IllegalArgumentException ignored) {
                }
            }
        });
        // Moves the end back by one second while it is more than 2000 ms past the start. With
        // start 8000 and end 10000, nothing moves. With end 11000, it becomes 10000.
        minusEndImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String min = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String max = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                try {
                    if (!min.isEmpty() && !max.isEmpty()) {
                        Long min_value = Long.parseLong(min);
                        Long max_value = Long.parseLong(max);
                        if (max_value > 2000 + min_value) {
                            updateRange(rangeSeekbar.getSelectedMinValue(), rangeSeekbar.getSelectedMaxValue());
                            rangeSeekbar.setMaxStartValue(max_value - 1000);
                            rangeSeekbar.setMinStartValue(min_value).apply();
                        }
                    }
                } catch (IllegalArgumentException ignored) {
                }
            }
        });
        // Fires while a thumb is dragged. Labels show whole seconds, e.g. 65400 ms gives 65. Only
        // a thumb whose value differs from the last committed one passes its value to player.seekTo.
        rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                long minValue1 = (long) minValue;
                long maxValue1 = (long) maxValue;
                minValueText.setText(MediaTimeUtils.formatTime(VideoConverterActivity.this, minValue1 / 1000));
                maxValueText.setText(MediaTimeUtils.formatTime(VideoConverterActivity.this, maxValue1 / 1000));
                if (lastMinValue != minValue1) {
                    if (player != null)
                        player.seekTo(minValue1);
                }
                // When both thumbs differ from the committed values, both seeks run. The later
                // seek to the end value decides what the preview shows.
                if (lastMaxValue != maxValue1) {
                    if (player != null)
                        player.seekTo(maxValue1);

                }

            }
        });
        // Runs when a drag ends. It commits both ends, and that makes lastMaxValue non-zero, so
        // the convert button then opens the name dialog.
        rangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                lastMinValue = (long) minValue;
                lastMaxValue = (long) maxValue;
            }
        });
        // The ad is built here and its load request is issued at the end of onCreate. If it has
        // not loaded by the time of conversion, the OK handler starts the intent directly.
        this.interstitialAd = new InterstitialAd(this, getString(R.string.INTERSTITIAL_PLACEMENT_ID));
        // Set listeners for the Interstitial Ad
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The ad is shown only after videoIntent has been built in the OK handler, so the
                // intent is ready here.
                startActivity(videoIntent);
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // Starts an asynchronous load. isAdLoaded stays false until the load succeeds.
        if (!interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    @Override
    public void onPause() {

        // Only pauses. The player stays allocated so the preview can be resumed when the screen
        // returns.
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
        // Gives up the audio focus requested in onCreate and in onPlayerStateChanged.
        audioManager.abandonAudioFocus(audioFocusListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets both labels from the given millisecond values, shown as whole seconds. The committed
     * range is read back from the seekbar itself, not from the arguments. The step buttons call
     * this before applying their one-second change.
     */
    public final void updateRange(Number minValue, Number maxValue) {
        minValueText.setText(MediaTimeUtils.formatTime(VideoConverterActivity.this, (long) minValue / 1000));
        maxValueText.setText(MediaTimeUtils.formatTime(VideoConverterActivity.this, (long) maxValue / 1000));
        lastMinValue = (long) rangeSeekbar.getSelectedMinValue();
        lastMaxValue = (long) rangeSeekbar.getSelectedMaxValue();
        if (lastMinValue != lastMinValue) {
            if (player != null)
                player.seekTo(lastMinValue);
        }
        if (lastMaxValue != 0 && lastMaxValue != (long) rangeSeekbar.getSelectedMaxValue()) {
            if (player != null)
                player.seekTo(lastMaxValue);
        }
    }
}
