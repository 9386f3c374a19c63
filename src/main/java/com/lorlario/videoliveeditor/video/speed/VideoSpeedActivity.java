/*
 * Previews one video from MediaRegistry.videos in an ExoPlayer view, lets the user choose a trim
 * range on a range seek bar and a playback speed on a plain seek bar, then hands the path, name,
 * range, speed, pitch and duration to ShowVideoProgressActivity in an intent. onCreate wires
 * everything: it reads the list index from the launching intent's extras, builds the player, sets
 * the range bounds from the stored duration, and attaches the step, reset, speed and ad listeners.
 * The range listeners and updateRange share startingPoint and endingPoint, which hold the last
 * settled range in milliseconds and decide both player seeks and whether the speed dialog may
 * open. The player is released in onBackPressed or onDestroy, whichever runs first, and audio
 * focus is given up in onDestroy. When an interstitial ad is loaded it is shown first, and its
 * close callback starts the stored intent.
 */
package com.lorlario.videoliveeditor.video.speed;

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

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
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
 * Screen for one video, MediaRegistry.videos at clickedIndex: it previews the video, lets the
 * user pick a time range and a speed, and passes both to ShowVideoProgressActivity.
 */
public class VideoSpeedActivity extends AppCompatActivity {

    /**
     * Extras of the launching intent; null when it carried none, in which case clickedIndex keeps
     * its default.
     */
    public Bundle bundle;

    /**
     * Used both to request audio focus for preview and to give it up in onDestroy.
     */
    public AudioManager audioManager;
    public SimpleExoPlayer player;
    /**
     * Index into MediaRegistry.videos for the video on screen; it stays 0 when the intent had no
     * extras, and every lookup in the class uses it, so it must be a valid index.
     */
    public int clickedIndex;
    public DataSource.Factory mediaDataSourceFactory;
    public BandwidthMeter bandwidthMeter;
    /**
     * Play state handed to the player at setup; set to true in onCreate, cleared on focus loss,
     * and saved from the player just before release on back.
     */
    public boolean playWhenReady;
    /**
     * Kept in a field so the same listener object goes to requestAudioFocus and abandonAudioFocus,
     * which matches the request by listener.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioFocusListener(this);
    public CrystalRangeSeekbar rangeSeekbar;
    public ImageView refreshIVStartingPoint;
    public String videoPath;
    public ImageView refreshIVEndingPoint;
    public TextView startingPointTv,endingPointTv;
    /**
     * Last settled range in milliseconds, written by the final-value listener and updateRange;
     * valueChanged compares against them to decide whether to seek, and an endingPoint of 0 blocks
     * the speed dialog.
     */
    public long startingPoint = 0,endingPoint = 0;
    public SimpleExoPlayerView simpleExoPlayerView;
    public ImageView plusIVEndingPoint;
    public ImageView minusIVEndingPoint;
    public ImageView minusImageViewStartPoint;
    public ImageView plusImageViewStartPoint;
    public LinearLayout SpeedVideo,RateUs,ShareApp;

    /**
     * Speed chosen on the speed seek bar, 1.0 until it moves; sent as the "speed" extra and used
     * for the preview's playback parameters.
     */
    public float audioSpeed=1.f;
    /**
     * Pitch for preview and for the "pitch" extra; nothing in this class changes it from 1.0.
     */
    public float pitch=1.f;

    public Toolbar toolbar;

    /**
     * Pauses the preview when audio focus is lost, so playback doesn't keep going under another
     * app's audio.
     */
    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        public final VideoSpeedActivity activity;

        public AudioFocusListener(VideoSpeedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            // -1 and -2 are AudioManager.AUDIOFOCUS_LOSS and AUDIOFOCUS_LOSS_TRANSIENT; any other
            // change, including a duck request, leaves playback alone.
            if (focusChange == -2 || focusChange == -1) {
                VideoSpeedActivity videoSpeedActivity = this.activity;
                // The player is null once onBackPressed or onDestroy has released it, and a focus
                // change can still arrive after that.
                if (videoSpeedActivity.player != null) {
                    videoSpeedActivity.player.setPlayWhenReady(false);
                    // Kept in step with the player so the stored state also reads paused.
                    this.activity.playWhenReady = false;
                }
            }
        }
    }

    /**
     * Click handler for the three action layouts, chosen by view id; any other id matches no case
     * and does nothing.
     */
    public void myClickHandler(View view) {
        switch (view.getId()) {
            case R.id.ShareApp:
                // The share text is the app blurb joined by ShareUtils.concat with the store page
                // address, the same text the toolbar share item sends.
                String shareText = ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent shareappintent = new Intent();
                shareappintent.setAction("android.intent.action.SEND");
                shareappintent.setType("text/plain");
                shareappintent.putExtra("android.intent.extra.TEXT", shareText);
                // Sent as ACTION_SEND with type text/plain, so any app that accepts plain text can
                // take it; no chooser is wrapped around it.
                startActivity(shareappintent);
                break;
            case R.id.RateUs:
                Uri uri2 = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                // ACTION_VIEW on the store page; with no app to open it, startActivity throws
                // ActivityNotFoundException and the user gets a long toast (duration 1 is
                // Toast.LENGTH_LONG).
                Intent gotomarket = new Intent("android.intent.action.VIEW", uri2);
                try {
                    startActivity(gotomarket);
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(this, "unable to find market app", 1).show();
                }
                break;
            case R.id.SpeedVideo:
                if (this.player != null) {
                    // The preview is paused first so it doesn't keep playing behind the dialog.
                    this.player.setPlayWhenReady(false);
                }
                // endingPoint stays 0 until the range seek bar reports a final value or a step
                // button runs updateRange, so the dialog opens only after the range has been
                // touched.
                if (this.endingPoint == 0 && this.endingPoint == 0) {
                    AppUtils.showMessage(this, getResources().getString(R.string.select_range_error));
                } else {
                    final Dialog dialog = new Dialog(this, com.lorlario.videoliveeditor.R.style.NewDialog);
                    dialog.setContentView(com.lorlario.videoliveeditor.R.layout.dialog_enter_file_name);
                    // Touches outside don't close it; only the cancel image or a confirmed,
                    // non-empty name does.
                    dialog.setCanceledOnTouchOutside(false);
                    final TextView convert_text = (TextView) ShareUtils.findDialogView(dialog, -1, -2, com.lorlario.videoliveeditor.R.id.ok_text);
                    final TextView error = (TextView) dialog.findViewById(com.lorlario.videoliveeditor.R.id.error_message_text);
                    final CustomEditText editText = (CustomEditText) dialog.findViewById(com.lorlario.videoliveeditor.R.id.filename_edittext);
                    ImageView imageView = (ImageView) dialog.findViewById(com.lorlario.videoliveeditor.R.id.cancel_image);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    ((ImageView) dialog.findViewById(com.lorlario.videoliveeditor.R.id.convert_image)).setImageResource(com.lorlario.videoliveeditor.R.drawable.ic_speed);
                    // The suggested name is the video's title passed through
                    // AppUtils.defaultFileName; the user may edit it before confirming.
                    String filename = MediaRegistry.videos.get(this.clickedIndex).title;
                    String videoname = AppUtils.defaultFileName(filename);
                    editText.setText(videoname);
                    convert_text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SuppressLint({"WrongConstant"})
                        public void onClick(View v) {
                            String filename = editText.getText().toString();
                            // An empty name makes the error text visible (0 is View.VISIBLE),
                            // marks the field and returns with the dialog still open.
                            if (filename.isEmpty()) {
                                error.setVisibility(0);
                                AppUtils.showInputError(editText, error);
                                return;
                            }
                            dialog.dismiss();
                            // Stored in the field, not a local, because the ad close callback set
                            // up in onCreate starts this same intent later.
                            intent = new Intent(getApplicationContext(), ShowVideoProgressActivity.class);
                            intent.putExtra("from_where", "video_speed");
                            intent.putExtra("file_name", filename);
                            intent.putExtra("input_file_path", MediaRegistry.videos.get(VideoSpeedActivity.this.clickedIndex).path);
                            intent.putExtra("speed",audioSpeed);
                            intent.putExtra("pitch",pitch);
                            // Range extras are the seek bar's selected values in milliseconds
                            // converted to int; e.g. a selection of 4000 to 12000 sends min_value
                            // 4000 and max_value 12000.
                            intent.putExtra("min_value", rangeSeekbar.getSelectedMinValue().intValue());
                            intent.putExtra("max_value", rangeSeekbar.getSelectedMaxValue().intValue());
                            // The stored duration is cast to int for the progress screen.
                            intent.putExtra("video_duration", (int) MediaRegistry.videos.get(VideoSpeedActivity.this.clickedIndex).duration);
                            // With no ad object, or when no ad is loaded, the progress screen starts
                            // at once. Otherwise the listener registered in onCreate starts the
                            // stored intent.
                            if (interstitialAd == null || !interstitialAd.isLoaded()) {
                                startActivity(intent);
                            } else {
                                interstitialAd.show();
                            }
                        }
                    });
                    dialog.show();
                }
                break;

        }
    }
    /**
     * Progress-screen intent, built by the dialog's confirm handler and read by the ad close
     * callback.
     */
    public Intent intent;
    /**
     * Created in onCreate; the confirm handler still checks it for null before deciding between
     * starting the intent and showing the ad.
     */
    public InterstitialAd interstitialAd;


    /**
     * Releases the player before the default back handling finishes the screen, and nulls the
     * field so onDestroy, the focus listener and the seek callbacks skip it; the play state is
     * read before release because the player can't be asked afterwards.
     */
    @Override
    public void onBackPressed() {
        SimpleExoPlayer simpleExoPlayer = this.player;
        if (simpleExoPlayer != null) {
            this.playWhenReady = simpleExoPlayer.getPlayWhenReady();
            this.player.release();
            this.player = null;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_speed);
        this.bundle = getIntent().getExtras();
        Bundle bundle = this.bundle;
        if (bundle != null) {
            // Bundle.getInt returns 0 when "position" is missing.
            this.clickedIndex = bundle.getInt("position");
            this.bundle.getString("video_key");

        }

        toolbar=(Toolbar)findViewById(R.id.toolbar);

        TextView toolbar_title=((TextView)toolbar.findViewById(R.id.toolbar_title));
        toolbar_title.setText("Video Speed");
        toolbar.inflateMenu(R.menu.menu);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The share item builds the same SEND intent through ShareUtils.buildIntent; returning
        // false leaves the click unconsumed, so normal menu handling may go on.
        toolbar.getMenu().findItem(R.id.action_share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent shareappintent=ShareUtils.buildIntent("android.intent.action.SEND","text/plain", "android.intent.extra.TEXT", ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor"));
                startActivity(shareappintent);
                return false;}});
        // Mirrors the RateUs case in myClickHandler, including the toast when no app can open the
        // store page.
        toolbar.getMenu().findItem(R.id.action_rate).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Uri uri2 = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent gotomarket = new Intent("android.intent.action.VIEW", uri2);
                try {
                    startActivity(gotomarket);
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(VideoSpeedActivity.this, "unable to find market app", 1).show();
                }
                return false;   }});


        SpeedVideo=(LinearLayout)findViewById(R.id.SpeedVideo);
        ShareApp=(LinearLayout)findViewById(R.id.ShareApp);
        RateUs=(LinearLayout)findViewById(R.id.RateUs);


        // The path is read once here and used for both the media source and the MediaExtractor
        // below.
        videoPath = MediaRegistry.videos.get(this.clickedIndex).path;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The preview starts playing as soon as the player is ready.
        this.playWhenReady=true;
        bandwidthMeter = new DefaultBandwidthMeter();

        rangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.ranageseekbar_song);
        refreshIVEndingPoint = (ImageView) findViewById(R.id.refresh_image_end_point);
        plusIVEndingPoint = (ImageView) findViewById(R.id.plus_image_end_point);
        minusIVEndingPoint = (ImageView) findViewById(R.id.minus_image_end_point);


        refreshIVStartingPoint = (ImageView) findViewById(R.id.refresh_image_start_point);
        plusImageViewStartPoint = (ImageView) findViewById(R.id.plus_image_start_point);
        minusImageViewStartPoint = (ImageView) findViewById(R.id.minus_image_start_point);


        startingPointTv = (TextView) findViewById(R.id.min_value);
        endingPointTv = (TextView) findViewById(R.id.max_value);

        // Data source factory for the player, with a user agent from Util.getUserAgent and the
        // bandwidth meter as its transfer listener.
        mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"), (TransferListener) bandwidthMeter);

        // On a new instance the field is still null, so the player is built here.
        if (this.player == null) {
            // Requests focus for STREAM_MUSIC (3) with AUDIOFOCUS_GAIN_TRANSIENT (2); losses are
            // handled by AudioFocusListener.
            this.audioManager.requestAudioFocus(this.audioFocusChangeListener, 3, 2);
            this.simpleExoPlayerView = (SimpleExoPlayerView) findViewById(R.id.player_view);
            this.simpleExoPlayerView.requestFocus();
            // DefaultTrackSelector gets a null TrackSelection.Factory and the load control is the
            // default; PlayerFactory builds the player from them.
            this.player = PlayerFactory.createPlayer(this, new DefaultTrackSelector((TrackSelection.Factory) null), new DefaultLoadControl());

            this.player.addListener(new Player.EventListener() {
                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Focus is asked for again on each play request, since a loss may have paused
                    // playback earlier.
                    if (playWhenReady) {
                        audioManager.requestAudioFocus(audioFocusChangeListener, 3, 2);
                    }
                    // state 1: player is idle, rewind and pause
                    if (playbackState == 1) {
                        player.seekTo(0);
                        player.setPlayWhenReady(false);
                    }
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
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onSeekProcessed() {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }
            });
            this.simpleExoPlayerView.setPlayer(this.player);
            player.setPlayWhenReady(playWhenReady);

            // The media source takes the path as a URI with no event handler or listener; prepare
            // resets both position and state, so preview starts from the beginning.
            player.prepare(new ExtractorMediaSource(Uri.parse(videoPath), mediaDataSourceFactory, new DefaultExtractorsFactory(), null, null), true, true);

            // The extractor is pointed at the path and released straight away; nothing is read
            // from it, and an IOException only prints its trace while setup goes on.
            MediaExtractor mex = new MediaExtractor();
            try {
                mex.setDataSource(videoPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mex.release();
        }
        // range bounds: minimum 0, maximum the video duration
        rangeSeekbar.setMinValue(0.0f);
        // Range values are milliseconds, since they go straight to player.seekTo; e.g. a duration
        // of 30000 gives 0 to 30000, and a duration of -1 gives an upper bound of 0.
        rangeSeekbar.setMaxValue(MediaRegistry.videos.get(this.clickedIndex).duration != -1 ? (float) MediaRegistry.videos.get(this.clickedIndex).duration : 0.0f);

        // The start label is set as literal text rather than through MediaTimeUtils.formatTime.
        startingPointTv.setText("0.00");
        // The label takes the duration divided by 1000, e.g. 65000 becomes 65 before formatting by
        // MediaTimeUtils.formatTime.
        endingPointTv.setText(MediaTimeUtils.formatTime(this, MediaRegistry.videos.get(this.clickedIndex).duration / 1000));



        final TextView SpeedText=(TextView)findViewById(R.id.speed_text);
        SpeedText.setVisibility(View.VISIBLE);
        SpeedText.setText("1x");

    final TextView Speedname=((TextView)findViewById(R.id.speed_name));
        Speedname.setVisibility(View.VISIBLE);
        final SeekBar speedSeekBar = (SeekBar)findViewById(R.id.speedseekbar);
        speedSeekBar.setVisibility(View.VISIBLE);

        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress 0 maps to 0.5x
                float speed = (speedSeekBar.getProgress() + 50) / 100.0f;
                // The label uses the float's own text, so progress 100 gives 1.5 and shows "1.5x",
                // and progress 50 shows "1.0x" rather than the initial "1x".
                SpeedText.setText(speed+"x");
                // Stored even when the player is gone, so the dialog still sends the last chosen
                // speed.
                audioSpeed=speed;
                if (player != null) {
                    // The third argument turns silence skipping off; pitch is passed as stored.
                    PlaybackParameters playbackParameters = new PlaybackParameters(speed, pitch, false);
                    player.setPlaybackParameters(playbackParameters);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        refreshIVEndingPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the end: keeps the current start, moves the end back to the full
                // duration, and apply() pushes the new start values to the widget.
                rangeSeekbar.setMinStartValue(((Long) rangeSeekbar.getSelectedMinValue()).longValue());
                rangeSeekbar.setMaxStartValue(MediaRegistry.videos.get(clickedIndex).duration);
                rangeSeekbar.apply();

            }
        });
        refreshIVStartingPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resets the start to 0 and keeps the current end.
                rangeSeekbar.setMinStartValue(0.0f);
                rangeSeekbar.setMaxStartValue(((Long) rangeSeekbar.getSelectedMaxValue()).longValue());
                rangeSeekbar.apply();
            }
        });
        minusImageViewStartPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected values are turned to text and parsed back to long;
                // NumberFormatException is an IllegalArgumentException, so text that isn't a whole
                // number, such as "null", makes the click do nothing.
                String startTimeText = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String endTimeText = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                try {
                    if(!startTimeText.isEmpty() && !endTimeText.isEmpty()){
                        long start_time = Long.parseLong(startTimeText);
                        long end_time = Long.parseLong(endTimeText);
                        // Steps the start back one second only while it is above 0; e.g. 5000 to
                        // 20000 becomes 4000 to 20000.
                        if(start_time>0) {
                            // updateRange runs with the selection from before the step, so the
                            // labels and stored points hold the pre-step range.
                            updateRange(rangeSeekbar.getSelectedMinValue(),rangeSeekbar.getSelectedMaxValue());
                            rangeSeekbar.setMinStartValue(start_time - 1000);
                            rangeSeekbar.setMaxStartValue(end_time);
                            rangeSeekbar.apply();
                        }

                    }
                }catch (IllegalArgumentException e){}
            }

        });
        plusImageViewStartPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String startTimeText = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String endTimeText = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                try {
                    if(!startTimeText.isEmpty() && !endTimeText.isEmpty()){
                        long start_time = Long.parseLong(startTimeText);
                        long end_time = Long.parseLong(endTimeText);
                        // Steps the start forward one second only while it is more than two
                        // seconds before the end, so just over one second stays between them; e.g.
                        // start 10000, end 15000: 10000 < 13000, so the start becomes 11000.
                        if(start_time<(end_time-2000)) {
                            updateRange(rangeSeekbar.getSelectedMinValue(),rangeSeekbar.getSelectedMaxValue());
                            rangeSeekbar.setMinStartValue(start_time + 1000);
                            rangeSeekbar.setMaxStartValue(end_time);
                            rangeSeekbar.apply();
                        }

                    }
                }catch (IllegalArgumentException e){}
            }
        });

        plusIVEndingPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String startTimeText = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String endTimeText = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                try {
                    if(!startTimeText.isEmpty() && !endTimeText.isEmpty()){
                        long start_time = Long.parseLong(startTimeText);
                        long end_time = Long.parseLong(endTimeText);
                        // Steps the end forward one second while it is at or below the stored
                        // duration; e.g. end 20000 with duration 30000 becomes 21000.
                        if(end_time<=MediaRegistry.videos.get(clickedIndex).duration) {
                            updateRange(rangeSeekbar.getSelectedMinValue(),rangeSeekbar.getSelectedMaxValue());
                            rangeSeekbar.setMaxStartValue(end_time + 1000);
                            rangeSeekbar.setMinStartValue(start_time);
                            rangeSeekbar.apply();
                        }
                    }
                }catch (IllegalArgumentException e){}
            }
        });

        minusIVEndingPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String startTimeText = String.valueOf(rangeSeekbar.getSelectedMinValue());
                String endTimeText = String.valueOf(rangeSeekbar.getSelectedMaxValue());
                try {
                    if(!startTimeText.isEmpty() && !endTimeText.isEmpty()){
                        long start_time = Long.parseLong(startTimeText);
                        long end_time = Long.parseLong(endTimeText);
                        // Steps the end back one second while it is more than two seconds after
                        // the start; e.g. start 10000, end 15000: 15000 > 12000, so the end
                        // becomes 14000.
                        if(end_time>(start_time+2000)) {
                            updateRange(rangeSeekbar.getSelectedMinValue(),rangeSeekbar.getSelectedMaxValue());
                            rangeSeekbar.setMaxStartValue(end_time - 1000);
                            rangeSeekbar.setMinStartValue(start_time);
                            rangeSeekbar.apply();
                        }

                    }
                }catch (IllegalArgumentException e){}
            }
        });
        rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // The casts need the widget to report Long values; labels show seconds, e.g. 65000
                // ms is passed on as 65.
                long minVal = (Long) minValue;
                long maxVal = (Long) maxValue;
                startingPointTv.setText(MediaTimeUtils.formatTime(VideoSpeedActivity.this, minVal / 1000));
                endingPointTv.setText(MediaTimeUtils.formatTime(VideoSpeedActivity.this, maxVal / 1000));
                // Seeks only where a thumb differs from the last settled range; when both differ,
                // the end seek runs last and wins, so the preview shows the end frame.
                if (startingPoint != minVal) {
                    if (player != null) {
                        player.seekTo(minVal);
                    }
                }
                if (endingPoint != maxVal) {
                    if (player != null) {
                        player.seekTo(maxVal);
                    }
                }
            }
        });

        rangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                // Settled values once a drag ends; they become the reference for valueChanged and
                // allow the speed dialog once the end is nonzero.
                startingPoint = (Long) minValue;
                endingPoint = (Long) maxValue;
                }
        });

        // The ad is created and loaded here so it can be ready by the time the user confirms; on
        // the ad path, its close callback is what starts the progress screen.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Starts the intent the confirm handler built; show() is only called after that
                // assignment, so this path always has an intent to start.
                startActivity(VideoSpeedActivity.this.intent);
            }
        });
        // A new ad request is sent only when the ad is neither loading nor loaded.
        if (!(this.interstitialAd.isLoading() || this.interstitialAd.isLoaded())) {
            AdRequest adRequest = ShareUtils.buildAdRequest();
            this.interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void onPause() {
        // The player is only touched here, not released. Release happens in onBackPressed and onDestroy.
        if (this.player != null) {
            // The player is only paused here; the playWhenReady field keeps its value.
            this.player.setPlayWhenReady(false);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Only the superclass runs here, so the preview stays paused after onPause until the user
        // plays it again.
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Released here too when the screen goes without a back press (rotation, the system).
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
        this.audioManager.abandonAudioFocus(this.audioFocusChangeListener);
        super.onDestroy();
    }

    /**
     * Writes both labels from start and end in seconds, then copies the seek bar's current
     * selection into startingPoint and endingPoint; the step buttons pass that same selection, so
     * labels and stored points agree.
     */
    public final void updateRange(Number start, Number end) {
        long startTime = (Long) start;
        long endTime = (Long) end;
        startingPointTv.setText(MediaTimeUtils.formatTime(this, startTime / 1000));
        endingPointTv.setText(MediaTimeUtils.formatTime(this, endTime / 1000));
        long selectedStart = (Long) rangeSeekbar.getSelectedMinValue();
        long selectedEnd = (Long) rangeSeekbar.getSelectedMaxValue();
        startingPoint = selectedStart;
        endingPoint = selectedEnd;
        if (startingPoint != selectedStart) {
            if (player != null) {
                player.seekTo(selectedStart);
            }
        }
        if(endingPoint!=0) {
            if ( endingPoint != selectedEnd) {
                if (this.player != null) {
                    player.seekTo(selectedEnd);
                }
            }
        }
    }
}
