/*
 * Trims one entry of AudioRepository.songs, chosen by index, using a range seekbar in milliseconds
 * while ExoPlayer previews the track from the chosen start or end point. onRangeChanged keeps
 * startMs and endMs in step with the bar. Pressing the cut button opens a file-name dialog whose
 * listeners receive this activity. startCut builds a unique output path and runs an ffmpeg
 * stream-copy command with CutProgressHandler, and showFailureDialog and openSaveScreen are
 * exposed for those helper listeners. Back is blocked by a cancel prompt while an ffmpeg command
 * runs, and the player and audio focus are released when the screen is destroyed.
 */
package com.lorlario.videoliveeditor.music.cutter;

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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.editor.core.AppUtils;
import app.editor.core.music.cutter.CancelAlertConfirmListener;
import app.editor.core.music.cutter.CancelAlertDismissListener;
import app.editor.core.music.cutter.CutProgressHandler;
import app.editor.core.music.cutter.FailDialogCancelListener;
import app.editor.core.music.cutter.FailDialogOkListener;
import app.editor.core.music.cutter.FileNameCancelListener;
import app.editor.core.music.cutter.FileNameOkListener;
import app.editor.core.music.cutter.MinusEndPointListener;
import app.editor.core.music.cutter.MinusStartPointListener;
import app.editor.core.music.cutter.PlayerEventListener;
import app.editor.core.music.cutter.PlusEndPointListener;
import app.editor.core.music.cutter.PlusStartPointListener;
import app.editor.core.music.cutter.RangeChangeListener;
import app.editor.core.music.cutter.RangeFinalValueListener;
import app.editor.core.music.cutter.RefreshEndPointListener;
import app.editor.core.music.cutter.RefreshStartPointListener;
import app.video.editor.music.songs.AudioRepository;
import app.video.player.PlayerFactory;
import app.common.util.share.ShareUtils;
import b.v.MediaTimeUtils;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.music.saveaudiofile.SaveAudioFileActivity;

import java.io.File;

/**
 * Screen for trimming one track from AudioRepository.songs, picked by the "position" extra. It
 * previews the track in ExoPlayer, lets the user choose a range in milliseconds and runs the
 * ffmpeg cut through FFmpeg.
 */
public class AudioCutActivity extends AppCompatActivity {

    /**
     * Output name without extension, as chosen in startCut; it gains a numeric suffix when the
     * plain name is already taken.
     */
    public String outputFileName;
    /**
     * Absolute path of the file ffmpeg writes, set by startCut and used by onBackPressed to build
     * the file handed to the cancel dialog.
     */
    public String outputPath;
    public FFmpeg ffmpeg;
    public SimpleExoPlayerView playerView;
    /**
     * Play-when-ready flag applied to the player when it is prepared; it is cleared on focus loss
     * and saved from the player before release.
     */
    public boolean playWhenReady;
    public DataSource.Factory dataSourceFactory;
    public BandwidthMeter bandwidthMeter;
    public AudioManager audioManager;
    public String audioPath;
    public SimpleExoPlayer player;

    /**
     * Last selected range start in milliseconds, written only by onRangeChanged; while both it and
     * endMs are 0, the cut button refuses to open the name dialog.
     */
    public long startMs;
    /**
     * Last selected range end in milliseconds; a value of 0 means onRangeChanged has not yet
     * stored a range, so no end seek happens on the first change.
     */
    public long endMs;
    /**
     * Index into AudioRepository.songs; it stays 0 when the intent has no extras, and an index
     * outside the list throws when songs.get is called below.
     */
    public int position;
    public Bundle extras;
    /**
     * Registered when focus is requested in onCreate and passed to abandonAudioFocus in onDestroy,
     * so both calls must use this same instance.
     */
    public AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener();

    public CrystalRangeSeekbar rangeSeekbar;
    public TextView minValueText;
    public TextView maxValueText;
    public ImageView minusStartButton;
    public ImageView plusStartButton;
    public ImageView refreshStartButton;
    public ImageView minusEndButton;
    public ImageView plusEndButton;
    public ImageView refreshEndButton;


    public Toolbar toolbar;
    /**
     * Created and loaded in onCreate and destroyed in onDestroy; its dismiss callback opens the
     * save screen.
     */
    public InterstitialAd interstitialAd;
    public LinearLayout cutButton;
    public LinearLayout shareButton;
    public LinearLayout rateUsButton;


    /**
     * Finds the views, prepares the player for the chosen song, sets the seekbar to the full track
     * and wires the listeners. Setup depends on position, which must be read from the extras
     * before any songs.get call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_activity_cut);
        if (getIntent().getExtras() != null) {
            this.extras = getIntent().getExtras();
            this.position = this.extras.getInt("position");
        }
        toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText("Audio Cutter");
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
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT,ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.","https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor"));
                startActivity(i);
                return false;
            }
        });
        toolbar.getMenu().findItem(R.id.action_rate).setOnMenuItemClickListener (new MenuItem.OnMenuItemClickListener () {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                try{
                    startActivity(intent);
                }catch (ActivityNotFoundException ex)
                {
                    Toast.makeText(AudioCutActivity.this,"unable to find market app",Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });

        cutButton = findViewById(R.id.CutAudio);
        shareButton = findViewById(R.id.ShareApp);
        rateUsButton = findViewById(R.id.RateUs);
        // Loads the native ffmpeg binary up front so that startCut can execute commands later; a
        // failure to link is caught only around execute.
        ffmpeg = FFmpeg.getInstance(this);
        FFmpeg.getInstance(this).loadBinary();
        audioPath = AudioRepository.songs.get(position).path;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        playWhenReady = true;
        bandwidthMeter = new DefaultBandwidthMeter();
        maxValueText = findViewById(R.id.max_value);
        minValueText = findViewById(R.id.min_value);
        rangeSeekbar = findViewById(R.id.ranageseekbar);
        minusStartButton = findViewById(R.id.minus_image_start_point);
        plusStartButton = findViewById(R.id.plus_image_start_point);
        refreshStartButton = findViewById(R.id.refresh_image_start_point);
        minusEndButton = findViewById(R.id.minus_image_end_point);
        plusEndButton = findViewById(R.id.plus_image_end_point);
        refreshEndButton = findViewById(R.id.refresh_image_end_point);
        // The bandwidth meter is passed as a transfer listener, so the data source reports its
        // reads to it while the track is previewed.
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getResources().getString(R.string.app_name)), (TransferListener) bandwidthMeter);

        if (player == null) {
            // Transient focus is requested before playback starts, and AudioFocusListener pauses
            // the player if that focus is lost.
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            playerView = findViewById(R.id.player_view);
            playerView.requestFocus();
            TrackSelector trackSelector = new DefaultTrackSelector((TrackSelection.Factory) null);

            player = PlayerFactory.createPlayer(this, trackSelector, new DefaultLoadControl());
            player.addListener(new PlayerEventListener(this));
            playerView.setPlayer(player);
            player.setPlayWhenReady(playWhenReady);
            // The song path is parsed as a URI for ExtractorMediaSource, and the two true flags
            // reset position and state on this first prepare.
            player.prepare(new ExtractorMediaSource(Uri.parse(audioPath), dataSourceFactory, new DefaultExtractorsFactory(), null, null), true, true);

            try {
                MediaExtractor extractor = new MediaExtractor();
                extractor.setDataSource(audioPath);
                extractor.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The seekbar works in milliseconds from 0 to the song duration, with both thumbs starting
        // at the ends. For example, a 47900 ms track shows 47 seconds on the max label.
        rangeSeekbar.setMinValue(0);
        rangeSeekbar.setMaxValue(AudioRepository.songs.get(position).duration);
        rangeSeekbar.setMinStartValue(0);
        rangeSeekbar.setMaxStartValue(AudioRepository.songs.get(position).duration);
        minValueText.setText("0.00");
        maxValueText.setText(MediaTimeUtils.formatTime(this, (AudioRepository.songs.get(position).duration ) / 1000));
        refreshEndButton.setOnClickListener(new RefreshEndPointListener(this));
        refreshStartButton.setOnClickListener(new RefreshStartPointListener(this));
        minusStartButton.setOnClickListener(new MinusStartPointListener(this));
        plusStartButton.setOnClickListener(new PlusStartPointListener(this));
        plusEndButton.setOnClickListener(new PlusEndPointListener(this));
        minusEndButton.setOnClickListener(new MinusEndPointListener(this));
        // The change listener drives onRangeChanged, which updates the labels, seeks the player
        // and stores startMs and endMs.
        rangeSeekbar.setOnRangeSeekbarChangeListener(new RangeChangeListener(this));
        rangeSeekbar.setOnRangeSeekbarFinalValueListener(new RangeFinalValueListener(this));
        interstitialAd = new InterstitialAd(this, getString(R.string.INTERSTITIAL_PLACEMENT_ID));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            // Dismissing the interstitial moves straight on to the save screen and finishes this
            // activity.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                proceedToSave(AudioCutActivity.this);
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
        };

        interstitialAd.setAdListener(interstitialAdListener);

        // The ad is only requested here, and its readiness is checked only once, at creation.
        if (!interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    /**
     * Handles the cut, share and rate buttons by view id. The cut branch needs a stored range,
     * then pauses the preview and asks for an output name.
     */
    public void myClickHandler(View view) {
        if (view.getId() == R.id.CutAudio) {
            // Both values are still 0 only if onRangeChanged has never stored a range, so the user
            // sees the select-range error instead of the dialog.
            if (startMs == 0 && endMs == 0) {
                AppUtils.showMessage(this, getResources().getString(R.string.select_range_error));
            } else {
                if (player != null) {
                    // Playback is paused so the preview does not keep playing behind the name
                    // dialog.
                    player.setPlayWhenReady(false);
                }
                Dialog dialog = new Dialog(this, R.style.NewDialog);
                dialog.setContentView(R.layout.dialog_enter_file_name);
                dialog.setCanceledOnTouchOutside(false);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setLayout(params.width, params.height);
                TextView okTextView = (TextView) dialog.findViewById(R.id.ok_text);;
                TextView errorMessageTextView = (TextView) dialog.findViewById(R.id.error_message_text);
                CustomEditText myEditText = (CustomEditText) dialog.findViewById(R.id.filename_edittext);
                ImageView convertImage = (ImageView) dialog.findViewById(R.id.convert_image);
                convertImage.setImageResource(R.drawable.ic_cut);
                ImageView closeDialog = (ImageView) dialog.findViewById(R.id.cancel_image);
                closeDialog.setOnClickListener(new FileNameCancelListener(this, dialog));
                // Proposes a default name derived from the song title, which the user can edit
                // before confirming.
                myEditText.setText(AppUtils.defaultFileName(AudioRepository.songs.get(position).title));
                // The ok listener receives the edit text, the error label and the dialog, so it
                // can check the name and report problems inside the dialog.
                okTextView.setOnClickListener(new FileNameOkListener(this, myEditText, errorMessageTextView, dialog));


                dialog.show();
            }
        } else if (view.getId() == R.id.ShareApp) {
            // Sends the same plain-text share as the toolbar share item.
            String appname = "Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.";
            String app_url = "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor";

            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_TEXT, ShareUtils.concat(appname, app_url));
            startActivity(i);

        } else if (view.getId() == R.id.RateUs) {
            // Opens the store page, and falls back to a toast when no activity can handle the view
            // intent.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "unable to find market app", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Opens the save screen on its audio view at tab index 1 and finishes this activity, so back
     * does not return to the finished cut.
     */
    public final void openSaveScreen() {
        Intent returnIntent = new Intent(getApplicationContext(), SaveAudioFileActivity.class);
        returnIntent.putExtra("show_type", "audio");
        returnIntent.putExtra("fragment_postion", 1);
        // CLEAR_TOP removes activities above an existing save screen instead of stacking a second
        // copy.
        returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(returnIntent);
        finish();
    }

    /**
     * Leaving the screen while ffmpeg runs asks for confirmation first; otherwise the player is
     * released before the default back handling.
     */
    @Override
    public void onBackPressed() {

        // Only a running ffmpeg command shows the cancel prompt, so back works normally before a
        // cut starts and after it ends.
        if (ffmpeg.isFFmpegCommandRunning()) {
            String message = getResources().getString(R.string.cancel_process_alert);
            // Handed to the confirm listener, so the partly written output can be dealt with when
            // the user cancels.
            File outputVideoFile = new File(outputPath);

            Dialog dialog = new Dialog(this, R.style.NewDialog);
            dialog.setContentView(R.layout.dialog_permission_alert);
            dialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(params.width, params.height);
            TextView messageTextView = (TextView) dialog.findViewById(R.id.message_text);
            TextView okTextView = (TextView) dialog.findViewById(R.id.ok_text);
            ImageView closeDialog = (ImageView) dialog.findViewById(R.id.cancel_image);
            closeDialog.setOnClickListener(new CancelAlertDismissListener(this, dialog));
            messageTextView.setText(message);
            okTextView.setOnClickListener(new CancelAlertConfirmListener(this, dialog, outputVideoFile));
            dialog.show();

        } else {
            if (player != null) {
                // The flag is saved before release, and player is set to null so that onDestroy
                // and onRangeChanged do not touch a released instance.
                playWhenReady = player.getPlayWhenReady();
                player.release();
                player = null;
            }
            super.onBackPressed();
        }
    }

    /**
     * Called with the thumb values in milliseconds. It updates both labels in seconds, seeks the
     * preview to whichever end moved and then stores the new range.
     */
    public final void onRangeChanged(Number leftValue, Number rightValue) {
        // The values are boxed as Long, so these casts assume the seekbar reports longs; integer
        // division drops the milliseconds, so 12900 ms shows as 12 seconds.
        minValueText.setText(MediaTimeUtils.formatTime(AudioCutActivity.this, (Long) leftValue / 1000));
        maxValueText.setText(MediaTimeUtils.formatTime(AudioCutActivity.this, (Long) rightValue / 1000));
        long selectedMin = (Long) rangeSeekbar.getSelectedMinValue();
        long selectedMax = (Long) rangeSeekbar.getSelectedMaxValue();
        // When the start thumb moves, for example from 0 to 5000, the preview jumps to 5000 ms so
        // the user hears the new start.
        if (startMs != selectedMin) {
            player.seekTo(selectedMin);
        }
        // The end seek is skipped while endMs is still 0, which stops the first change after
        // creation from jumping to the end. When both ends move, the end seek runs last and wins.
        if (endMs != 0 && endMs != selectedMax) {
            player.seekTo(selectedMax);
        }
        // Stored after the seek checks, because those checks compare against the previous values.
        startMs = selectedMin;
        endMs = selectedMax;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        // Only pauses. The player is kept, so returning to the screen can resume it. It is
        // released in onBackPressed or onDestroy.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Leaving by rotation, the system or a finished cut as well as by back: a player that
        // back has already released is null here.
        if (player != null) {
            player.release();
        }
        audioManager.abandonAudioFocus(focusListener);
        interstitialAd.destroy();
        super.onDestroy();

    }

    /**
     * Static so that helper listeners holding the activity can show the failure message. Its two
     * buttons get listeners that receive both the activity and the dialog.
     */
    public static void showFailureDialog(AudioCutActivity activity) {
        Dialog dialog = new Dialog(activity, R.style.NewDialog);
        dialog.setContentView(R.layout.dialog_permission_alert);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(params.width, params.height);
        TextView messageTextView = (TextView) dialog.findViewById(R.id.message_text);
        final ImageView closeDialog = (ImageView) dialog.findViewById(R.id.cancel_image);
        closeDialog.setOnClickListener(new FailDialogCancelListener(activity, dialog));
        TextView okTextView = (TextView) dialog.findViewById(R.id.ok_text);
        messageTextView.setText(activity.getResources().getString(R.string.fail_message));
        okTextView.setOnClickListener(new FailDialogOkListener(activity, dialog));
        dialog.show();
    }

    /**
     * Static entry point for listeners outside this class to reach openSaveScreen.
     */
    public static void proceedToSave(AudioCutActivity audioCutActivity) {
        audioCutActivity.openSaveScreen();
    }


    /**
     * Pauses playback when focus is lost and records that playback should not resume on its own.
     */
    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // -2 and -1 are AudioManager's transient and permanent focus loss codes. A can-duck
            // loss (-3) leaves playback running.
            if (focusChange == -2 || focusChange == -1) {
                if (player != null) {
                    player.setPlayWhenReady(false);
                    playWhenReady = false;
                }
            }

        }
    }


    /**
     * Shows the progress dialog, picks a free file name in the cutter directory, converts the
     * selected range to whole seconds and starts ffmpeg with CutProgressHandler, which is given
     * the range length in milliseconds.
     */
    public static void startCut(final AudioCutActivity activity, String name) {
        // Kept in MediaTimeUtils' static field, so code outside this method can reach the dialog
        // while the cut runs.
        MediaTimeUtils.progressDialog = new Dialog(activity, R.style.NewDialog);
        MediaTimeUtils.progressDialog.setContentView(R.layout.dialog_show_progress);
        MediaTimeUtils.progressDialog.setCanceledOnTouchOutside(false);
        MediaTimeUtils.progressDialog.getWindow().setLayout(-1, -2);
        MediaTimeUtils.progressDialog.show();
        // The output directory is created on demand, and the result of mkdirs is not checked.
        File dir = new File(AppUtils.audioCutterDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The output keeps the source file's extension, which suits the stream copy below because
        // no re-encoding changes the container.
        String outputVideoExtension = new StringBuilder(".").append(MediaTimeUtils.getExtension(AudioRepository.songs.get(activity.position).path)).toString();
        activity.outputFileName = name;
        String filename = new StringBuilder(name).append(outputVideoExtension).toString();
        File outputVideoFile = new File(dir, filename);
        int counter = 0;
        // Adds an increasing counter until the name is free. For example, if "song.mp3" and
        // "song1.mp3" exist, the loop ends at "song2.mp3" and outputFileName becomes "song2".
        while (outputVideoFile.exists()) {
            counter++;
            filename = new StringBuilder(name).append(counter).append(outputVideoExtension).toString();
            outputVideoFile = new File(dir, filename);
            activity.outputFileName = new StringBuilder(name).append(counter).toString();
        }
        // Must be set before execute, because onBackPressed reads it while the command runs.
        activity.outputPath = outputVideoFile.getAbsolutePath();
        // Truncated to whole seconds, so a thumb at 12900 ms starts the cut at 12 s.
        long startSeconds = ((Long) activity.rangeSeekbar.getSelectedMinValue()) / 1000;
        String inputPath = activity.audioPath;
        // The length passed to -t, not an end time. For example, max
        // 47900 ms and start 12 give 47 - 12 = 35 seconds.
        long durationSeconds = (((Long) activity.rangeSeekbar.getSelectedMaxValue()) / 1000) - startSeconds;
        String outputPath =activity.outputPath;
        // Putting -ss before -i seeks in the input before decoding, -t limits the output length,
        // and "-acodec copy" copies the audio stream without re-encoding.
        String[] cmds = new String[]{"-ss", String.valueOf(startSeconds), "-i", inputPath, "-t", String.valueOf(durationSeconds), "-acodec", "copy", "-preset", "ultrafast", outputPath,"-hide_banner"};

        // The range length in milliseconds, such as 47900 - 12900 = 35000, taken through intValue,
        // which limits it to the int range.
        long maxDuration = activity.rangeSeekbar.getSelectedMaxValue().intValue() - activity.rangeSeekbar.getSelectedMinValue().intValue();

        try {


            // Runs asynchronously, and CutProgressHandler receives progress and the result through
            // the callbacks of this call.
            activity.ffmpeg.execute(cmds, new CutProgressHandler(activity, maxDuration));
        } catch (FFmpegCommandAlreadyRunningException e) {
            // An already running command or a missing native library is only logged, and the
            // progress dialog shown above stays open in that case.
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e2) {
            e2.printStackTrace();
        }

    }
}
