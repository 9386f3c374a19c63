/*
 * Lets the user pick a start and end point inside one song from the shared song list and hands
 * that range to a progress screen, which receives it as an omit request. onCreate reads the song
 * index from the intent, builds an ExoPlayer for the song's path, and wires a range seekbar plus
 * six step and reset buttons. Thumb moves seek the player, and the selectedMin/selectedMax fields
 * record the last committed range so seeks happen only for the thumb that moved. myClickHandler
 * checks the range, asks for an output file name in a dialog, and then starts
 * ShowAudioProgressActivity, either directly or after an interstitial ad is dismissed. Audio
 * focus, pause, back and destroy handling keep the single player paused or released as the screen
 * goes away.
 */
package com.lorlario.videoliveeditor.music.omit;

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

import androidx.appcompat.app.AppCompatActivity;
import b.v.MediaTimeUtils;

import app.common.util.share.ShareUtils;
import app.editor.core.AppUtils;
import app.video.player.PlayerFactory;
import app.video.editor.music.songs.AudioRepository;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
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


public class AudioOmitActivity extends AppCompatActivity {

    public Bundle extras;
    public String songPath;
    /**
     * Index into AudioRepository.songs; it stays 0 when the intent has no extras, so the first
     * song is used.
     */
    public int songPosition;
    public TextView maxValueText;
    public TextView minValueText;
    public CrystalRangeSeekbar rangeSeekbar;
    /**
     * Last committed start of the range, as an int copy of the seekbar value; the change listener
     * compares against it to decide whether the start thumb moved.
     */
    public int selectedMin;
    /**
     * Last committed end of the range; it starts as the song's duration so the first drag of the
     * start thumb alone does not seek to the end.
     */
    public int selectedMax;
    public ImageView minusStartImage;
    public ImageView plusStartImage;
    public ImageView refreshStartImage;
    public ImageView minusEndImage;
    public ImageView plusEndImage;
    public ImageView refreshEndImage;
    public LinearLayout omitButton;
    public LinearLayout shareButton;
    public LinearLayout rateButton;
    /**
     * Built only when the file-name dialog is confirmed; the interstitial dismissal callback reads
     * it, so it must be set before the ad is shown.
     */
    public Intent progressIntent;
    public Toolbar toolbar;
    /**
     * Holds whether playback should run; audio focus loss clears it and back press copies the
     * player's current flag into it before release.
     */
    public boolean playWhenReady;
    public DataSource.Factory mediaDataSourceFactory;
    public SimpleExoPlayerView playerView;
    public SimpleExoPlayer player;
    public AudioManager audioManager;
    public InterstitialAd interstitialAd;
    public BandwidthMeter bandwidthMeter;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_activity_omit);

        extras = getIntent().getExtras();
        if (extras != null) {
            songPosition = extras.getInt("position");
        }
        toolbar = findViewById(R.id.toolbar);

        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Audio Omit");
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

                // Returning false lets the menu item click continue through the normal menu
                // handling after the share chooser is started.
                Intent sendIntent = ShareUtils.buildIntent("android.intent.action.SEND", "text/plain", "android.intent.extra.TEXT", ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor"));
                startActivity(sendIntent);

                return false;
            }
        });

        toolbar.getMenu().findItem(R.id.action_rate).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(AudioOmitActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });

        omitButton = findViewById(R.id.OmitAudio);
        shareButton = findViewById(R.id.ShareApp);
        rateButton = findViewById(R.id.RateUs);

        // Throws if songPosition is outside the shared list, so the list must already be filled
        // when this screen opens.
        songPath = AudioRepository.songs.get(songPosition).path;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        playWhenReady = true;
        bandwidthMeter = new DefaultBandwidthMeter();

        maxValueText = findViewById(R.id.max_value);
        minValueText = findViewById(R.id.min_value);
        rangeSeekbar = findViewById(R.id.ranageseekbar);
        minusStartImage = findViewById(R.id.minus_image_start_point);
        plusStartImage = findViewById(R.id.plus_image_start_point);
        refreshStartImage = findViewById(R.id.refresh_image_start_point);
        minusEndImage = findViewById(R.id.minus_image_end_point);
        plusEndImage = findViewById(R.id.plus_image_end_point);
        refreshEndImage = findViewById(R.id.refresh_image_end_point);


        // The bandwidth meter is passed as the transfer listener so reads from the song's URI
        // report to it.
        mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"), (TransferListener) bandwidthMeter);
        // The player is built once per instance; focus is requested before playback starts so
        // other audio can yield.
        if (player == null) {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            playerView = findViewById(R.id.player_view);
            playerView.requestFocus();

            // A null adaptive selection factory leaves the default track choice for this
            // audio-only source.
            DefaultTrackSelector trackSelector = new DefaultTrackSelector((TrackSelection.Factory) null);
            player = PlayerFactory.createPlayer(this, trackSelector, new DefaultLoadControl());

            Player.EventListener listener = new Player.EventListener() {
                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) { //When current playback state changed

                    // Each time playback is set to run again, transient focus is asked for again,
                    // since a focus loss earlier paused the player.
                    if (playWhenReady) {
                        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }

                    // Restarts playback from the beginning when the player goes idle
                    if (playbackState == Player.STATE_IDLE) {

                        player.seekTo(0);
                        player.setPlayWhenReady(true);
                    }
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
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) { //When current track changed
                }
            };
            player.addListener(listener);


            playerView.setPlayer(player);
            // Playback is set to start as soon as the source is ready, then the song is prepared
            // with position and state reset.
            player.setPlayWhenReady(playWhenReady);
            player.prepare(new ExtractorMediaSource(Uri.parse(songPath),
                            mediaDataSourceFactory, new DefaultExtractorsFactory(), null,
                            null),
                    true, true);

            try {
                // Opens the file with MediaExtractor and closes it straight away; any failure is
                // only logged and the player set up above keeps running.
                MediaExtractor extractor = new MediaExtractor();
                extractor.setDataSource(songPath);
                extractor.release();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The range uses the song's duration in milliseconds, the same unit the player's seekTo
        // takes; labels divide by 1000 to show seconds.
        rangeSeekbar.setMinValue(0);
        rangeSeekbar.setMaxValue(AudioRepository.songs.get(songPosition).duration);
        // The whole song is the stored range until a thumb is released, so moving the start thumb
        // first does not also seek to the end.
        selectedMax = AudioRepository.songs.get(songPosition).duration;


        // Resets only the end thumb to the full duration, keeping the current start.
        refreshEndImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rangeSeekbar.setMinStartValue((Long) rangeSeekbar.getSelectedMinValue());
                rangeSeekbar.setMaxStartValue(AudioRepository.songs.get(songPosition).duration);
                rangeSeekbar.apply();
            }
        });

        // Resets only the start thumb to 0, keeping the current end.
        refreshStartImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rangeSeekbar.setMinStartValue(0);
                rangeSeekbar.setMaxStartValue((Long) rangeSeekbar.getSelectedMaxValue());
                rangeSeekbar.apply();
            }
        });

        // Moves the start back by one second. Example: start 3000, end 10000 gives
        // updateRange(3000, 10000), then a start of 2000 with the end kept at 10000.
        minusStartImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String startPointString = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String endPointString = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                // Long.parseLong throws NumberFormatException, a subclass of
                // IllegalArgumentException, so a value that does not parse as a whole number
                // leaves the range unchanged.
                try {
                    if (!startPointString.isEmpty() && !endPointString.isEmpty()) {
                        long startPoint = Long.parseLong(startPointString);
                        long endPoint = Long.parseLong(endPointString);
                        if (startPoint > 0) {
                            // Records the pre-step range as the committed one, so a later change
                            // callback compares against the values from before this step.
                            updateRange(rangeSeekbar.getSelectedMinValue(), rangeSeekbar.getSelectedMaxValue());
                            rangeSeekbar.setMinStartValue(startPoint - 1000);
                            rangeSeekbar.setMaxStartValue(endPoint);
                            rangeSeekbar.apply();
                        }
                    }
                } catch (IllegalArgumentException ex) {

                }
            }
        });

        // Moves the start forward by one second while keeping the gap to the end above one second.
        // Example: end 10000 allows start 7999 to become 8999, but refuses start 8000.
        plusStartImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String startPointString = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String endPointString = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                try {
                    if (!startPointString.isEmpty() && !endPointString.isEmpty()) {
                        long startPoint = Long.parseLong(startPointString);
                        long endPoint = Long.parseLong(endPointString);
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

        // Moves the end forward by one second; the check is made on the value before the step and
        // compares it with the song's duration.
        plusEndImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String startPointString = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String endPointString = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                try {
                    if (!startPointString.isEmpty() && !endPointString.isEmpty()) {
                        long startPoint = Long.parseLong(startPointString);
                        long endPoint = Long.parseLong(endPointString);
                        long songDuration = AudioRepository.songs.get(songPosition).duration;
                        if (endPoint <= songDuration) {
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

        // Moves the end back by one second with the same gap rule as the start step. Example:
        // start 2000 allows end 4001 to become 3001, but refuses end 4000.
        minusEndImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String startPointString = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String endPointString = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                try {
                    if (!startPointString.isEmpty() && !endPointString.isEmpty()) {
                       long startPoint = Long.parseLong(startPointString);
                        long endPoint = Long.parseLong(endPointString);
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

        //Intermediate values will be updated whenever slider drags
        this.rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // The seekbar reports Long values here; the casts would throw if it reported
                // another Number type.
                long start = (Long) minValue;
                long end = (Long) maxValue;

                minValueText.setText(MediaTimeUtils.formatTime(AudioOmitActivity.this, start / 1000));

                maxValueText.setText(MediaTimeUtils.formatTime(AudioOmitActivity.this, end / 1000));
                // Only a thumb whose value differs from the last committed range triggers a seek;
                // if both differ, the end seek runs last and wins.
                if (selectedMin != start) {
                    if (player != null) {
                        player.seekTo(start);
                    }
                }
                if (selectedMax != end) {
                    if (player != null) {
                        player.seekTo(end);
                    }
                }
            }

        });

        // Commits the range when a thumb is released, so later drags compare against the released
        // positions.
        this.rangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {

                selectedMin = minValue.intValue();
                selectedMax = maxValue.intValue();

            }

        });

        // The interstitial gates the move to the progress screen: when it is dismissed, the
        // prepared progressIntent is started.
        interstitialAd = new InterstitialAd(this, getString(R.string.INTERSTITIAL_PLACEMENT_ID));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                startActivity(progressIntent);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loads the ad up front so it can be ready by the time the user confirms a file name.
        if (!interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }


    }


    @Override
    public void onPause() {
        // Pauses without releasing, so the prepared source stays loaded for when the screen
        // returns.
        if (player != null) {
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
        // Focus is given up and the ad destroyed even when back already released the player.
        audioManager.abandonAudioFocus(audioFocusListener);
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Receives clicks for the omit, share and rate buttons, switching on the view id.
     */
    public void myClickHandler(View view) {
        switch (view.getId()) {

            case R.id.OmitAudio:

                // Reads the live thumb positions instead of the last committed range, so an
                // unreleased drag still counts.
                selectedMin = rangeSeekbar.getSelectedMinValue().intValue();
                selectedMax = rangeSeekbar.getSelectedMaxValue().intValue();

                // Both ends at 0 means no range was chosen; a start of 0 or an end at the full
                // duration is refused next. Example: duration 180000 accepts 30000 to 60000 but
                // refuses 0 to 60000 and 30000 to 180000.
                if (selectedMin == 0 && selectedMax == 0) {
                    AppUtils.showMessage(AudioOmitActivity.this, getResources().getString(R.string.select_range_error));
                } else if (selectedMin == 0) {
                    AppUtils.showMessage(AudioOmitActivity.this, getResources().getString(R.string.select_range_error_start));
                } else if (selectedMax == AudioRepository.songs.get(songPosition).duration) {

                    AppUtils.showMessage(AudioOmitActivity.this, getResources().getString(R.string.select_range_error_end));
                } else {
                    // Playback is paused while the dialog is up so the song does not keep running
                    // behind it.
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    final Dialog dialog = new Dialog(this, R.style.NewDialog);
                    dialog.setContentView(R.layout.dialog_enter_file_name);
                    // Touches outside the dialog are ignored, so it closes only through cancel or
                    // a valid name.
                    dialog.setCanceledOnTouchOutside(false);
                    TextView startTrimAudioTextView = (TextView) ShareUtils.findDialogView(dialog, -1, -2, R.id.ok_text);
                    final TextView errorMessageTextView = dialog.findViewById(R.id.error_message_text);
                    final CustomEditText editText = dialog.findViewById(R.id.filename_edittext);
                    ImageView convertImageView = dialog.findViewById(R.id.convert_image);
                    convertImageView.setImageResource(R.drawable.ic_omit);
                    ImageView cancelImage = dialog.findViewById(R.id.cancel_image);
                    cancelImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    // Pre-fills the name box from the song title so the user can confirm without
                    // typing.
                    String name = AppUtils.defaultFileName(AudioRepository.songs.get(songPosition).title);
                    editText.setText(name);
                    startTrimAudioTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SuppressLint("WrongConstant")
                        public void onClick(View v) {

                            String fileNameString = editText.getText().toString();
                            // An empty name keeps the dialog open and shows the inline error
                            // instead of starting work.
                            if (fileNameString.isEmpty()) {
                                errorMessageTextView.setVisibility(View.VISIBLE);

                                AppUtils.showInputError(editText, errorMessageTextView);
                            } else {
                                dialog.dismiss();
                                {
                                    progressIntent = new Intent(AudioOmitActivity.this, ShowAudioProgressActivity.class);

                                    // The progress screen reads these extras: the mode key, the
                                    // file name, the range in milliseconds and the song's path,
                                    // duration and title.
                                    progressIntent.putExtra("from_where", "omit_audio");
                                    progressIntent.putExtra("file_name", fileNameString);

                                    // Reads the thumb positions again at confirm time, so the
                                    // range sent matches what the seekbar shows at that moment.
                                    long startPoint = (Long) rangeSeekbar.getSelectedMinValue();
                                    long endPoint = (Long) rangeSeekbar.getSelectedMaxValue();

                                    progressIntent.putExtra("min_value", startPoint);
                                    progressIntent.putExtra("max_value", endPoint);
                                    progressIntent.putExtra("song_path", AudioRepository.songs.get(songPosition).path);
                                    progressIntent.putExtra("song_duration", AudioRepository.songs.get(songPosition).duration);
                                    progressIntent.putExtra("song_name", AudioRepository.songs.get(songPosition).title);

                                    // When an ad is loaded it is shown first and its dismissal
                                    // starts progressIntent; otherwise the progress screen starts
                                    // right away.
                                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                        interstitialAd.show();
                                    } else {
                                        startActivity(progressIntent);

                                    }

                                }
                            }
                        }
                    });
                    dialog.show();

                }
                break;

            case R.id.ShareApp:

                // Same share text and chooser flow as the toolbar's share item.
                String msg = ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                startActivity(sendIntent);


                break;
            case R.id.RateUs:

                // Opens the app's store page; without an app to handle the link, a toast is shown
                // instead of crashing.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "unable to find market app", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    /**
     * Shows the given values as labels and stores them as the committed range. Every caller passes
     * the seekbar's current values, so the seeks below fire only when the int copy differs from
     * the Long value.
     */
    public final void updateRange(Number minValue, Number maxValue) {
        long start = (Long) minValue;
        long end = (Long) maxValue;


        minValueText.setText(MediaTimeUtils.formatTime(AudioOmitActivity.this, start / 1000));

        maxValueText.setText(MediaTimeUtils.formatTime(AudioOmitActivity.this, end / 1000));
        // Read before the committed fields change; the seeks below go to these current positions.
        long previousSelectedMin = (Long) rangeSeekbar.getSelectedMinValue();
        long previousSelectedMax = (Long) rangeSeekbar.getSelectedMaxValue();

        selectedMin = minValue.intValue();
        selectedMax = maxValue.intValue();

        if (selectedMin != previousSelectedMin) {
            if (player != null) {
                player.seekTo(previousSelectedMin);
            }
        }
        // A committed end of 0 skips the end seek, so the player is not sent to the song's start
        // by an empty end.
        if (selectedMax != 0) {
            if (selectedMax != previousSelectedMax) {
                if (player != null) {
                    player.seekTo(previousSelectedMax);
                }
            }
        }
    }


    /**
     * A single listener instance is kept in a field so the same object can be given to both
     * requestAudioFocus and abandonAudioFocus.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener();

    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:

                    break;

                // Losing focus, for good or for a while, pauses the player and clears
                // playWhenReady; regaining focus does not resume playback by itself.
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:

                    if (player != null) {
                        player.setPlayWhenReady(false);
                        playWhenReady = false;
                    }
                    break;

                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    break;
            }
        }

    }

    @Override
    public void onBackPressed() {

        // Releases the player before leaving and sets it to null, so onDestroy and the focus
        // listener skip it afterwards.
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player=null;
        }
        super.onBackPressed();
    }
}
