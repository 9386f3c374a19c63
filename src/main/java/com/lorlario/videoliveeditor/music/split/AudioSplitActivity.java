/*
 * Previews one song from AudioRepository.songs, chosen by the "position" extra, and lets the user
 * pick a split point on a seek bar. That seek bar also drives the player's position. Once the
 * point is valid, a dialog asks for two file names, and the split parameters are packed into
 * progressIntent for AudioShowSplitProgressActivity. If an interstitial ad is loaded, that
 * activity is started from the ad's close callback instead of directly. Audio focus is requested
 * when the player is created and again whenever playback is set to run. Losing focus pauses
 * playback, and the player is released on back or destroy.
 */
package com.lorlario.videoliveeditor.music.split;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.editor.core.AppUtils;
import app.video.player.PlayerFactory;
import app.video.editor.music.songs.AudioRepository;
import app.common.util.share.ShareUtils;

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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.R;

import java.io.IOException;

public class AudioSplitActivity extends AppCompatActivity   {
    public Toolbar toolbar;

    /**
     * Whether the player should start playing. It is set true in onCreate and applied to the new
     * player there, cleared on focus loss, and copied back from the player on back.
     */
    public boolean playWhenReady;
    public String mediaPath;
    public AudioManager audioManager;
    public SimpleExoPlayerView playerView;
    /**
     * Split point in milliseconds, copied from the seek bar progress on every change. It stays 0
     * until the bar moves.
     */
    public int splitPosition;


    public LinearLayout splitLayout,rateLayout,shareLayout;



    public SeekBar rangeSeekBar;
    public ImageView minusImage,plusImage,refreshImage;
    public TextView minValueText;
   public SimpleExoPlayer player;
   public DataSource.Factory dataSourceFactory;
    public BandwidthMeter bandwidthMeter;
    public Bundle extras;
    /**
     * Index into AudioRepository.songs. Every lookup of the song's path, title and duration in
     * this activity uses it.
     */
    public int position;
    /**
     * Built when the name dialog is confirmed. It is read both by the direct start there and by
     * the ad's onAdClosed, so the ad always starts the most recently built request.
     */
    public Intent progressIntent;
    public InterstitialAd interstitialAd;
    /**
     * One listener instance is used for every focus request and for the abandon call in onDestroy,
     * so the abandon matches the requests.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener();


    @Override
    public void onPause() {
        if (player != null) {
            // Pausing here keeps the song silent while the activity is hidden. The player is not
            // released, so playback can be started again later.
            player.setPlayWhenReady(false);
        }
        super.onPause();

    }

    /**
     * Dispatches on the id of the clicked view: split, share, or rate.
     */
    public void myClickHandler(View view){
        switch (view.getId()) {

            case R.id.SplittAudio: {
                // A split at 0 would give the first part no length, and one at the full duration
                // would leave the second part none. Both are refused with a message, and any point
                // strictly between them goes on to the name dialog.
                if (splitPosition ==0){
                    AppUtils.showMessage(this, getResources().getString(R.string.split_error));
                }
                else if (splitPosition == AudioRepository.songs.get(position).duration){
                    AppUtils.showMessage(this, getResources().getString(R.string.split_error_end));

                }else {
                    // Playback stops before the name dialog opens, so the song does not keep
                    // playing behind it.
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    final Dialog dialog = new Dialog(AudioSplitActivity.this, R.style.NewDialog);
                    dialog.setContentView(R.layout.dialog_enter_file_name);
                    dialog.setCanceledOnTouchOutside(false);
                    LinearLayout fileName2 = (LinearLayout) ShareUtils.findDialogView(dialog,-1, -2,R.id.file_name_2_linear);
                    // The second name row is made visible so that both output names can be entered
                    // in this dialog.
                    fileName2.setVisibility(View.VISIBLE);
                    final TextView okText=(TextView)dialog.findViewById(R.id.ok_text);
                    ImageView iconImage = (ImageView) dialog.findViewById(R.id.convert_image);
                    iconImage.setImageResource(R.drawable.ic_split);
                    ImageView cancelImage = (ImageView) dialog.findViewById(R.id.cancel_image);
                    cancelImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    TextView nameTextView1 = (TextView) dialog.findViewById(R.id.file_name_text1);
                    nameTextView1.setText(getResources().getString(R.string.enter_file_name1));
                    final TextView errorText = (TextView) dialog.findViewById(R.id.error_message_text);
                    final CustomEditText filenameEditText = (CustomEditText) dialog.findViewById(R.id.filename_edittext);
                    final CustomEditText filenameEditText2 = (CustomEditText) dialog.findViewById(R.id.filename_edittext2);
                    final TextView errorText2 = (TextView) dialog.findViewById(R.id.error_message_text2);

                    // The first name defaults to the app name, "_", and the song title. The second
                    // defaults to the title alone. Both are passed through
                    // AppUtils.defaultFileName.
                    filenameEditText.setText(AppUtils.defaultFileName(ShareUtils.concat(getResources().getString(R.string.app_name), "_", AudioRepository.songs.get(position).title)));
                    filenameEditText2.setText(AppUtils.defaultFileName(AudioRepository.songs.get(position).title));
                    okText.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onClick(View view) {
                            String fileName = filenameEditText.getText().toString();
                            String fileName2 = filenameEditText2.getText().toString();
                            // Only empty text is refused. The second field is checked only once
                            // the first one has text, so only one error shows at a time.
                            if (fileName.isEmpty()) {
                                errorText.setVisibility(View.VISIBLE);
                                AppUtils.showInputError(filenameEditText, errorText);
                            } else if (fileName2.isEmpty()) {
                                errorText2.setVisibility(View.VISIBLE);
                                AppUtils.showInputError(filenameEditText2, errorText2);
                            } else {
                                // The dialog closes only when both names are present. On an error
                                // it stays open for correction.
                                dialog.dismiss();
                                progressIntent=new Intent(AudioSplitActivity.this, AudioShowSplitProgressActivity.class);
                                progressIntent.putExtra("from_where", "split_audio");
                                progressIntent.putExtra("file_name1",fileName);
                                progressIntent.putExtra("file_name2",fileName2);
                                // The extra keys here must match the ones
                                // AudioShowSplitProgressActivity reads. split_duration carries the
                                // split point in milliseconds.
                                progressIntent.putExtra("split_duration",splitPosition);
                                progressIntent.putExtra("total_song_duration",AudioRepository.songs.get(position).duration);
                                progressIntent.putExtra("input_file", AudioRepository.songs.get(position).path);
                                progressIntent.putExtra("song_name", AudioRepository.songs.get(position).title);
                                // When the interstitial is loaded, it is shown and nothing starts
                                // here. The progress screen is then started only by the listener
                                // set in onCreate, which reads the progressIntent built just
                                // above.
                                if (interstitialAd != null && interstitialAd.isLoaded())
                                    interstitialAd.show();
                                else {

                                    startActivity(progressIntent);
                                }
                            }
                        }
                    });
                    dialog.show();
                }

            }
            break;

            case R.id.ShareApp: {
                String text = ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.",
                        "https://play.google.com/store/apps/details?id=com.example.mediatool");
                // A plain-text ACTION_SEND with the promotional text is started directly, without
                // a chooser.
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(sharingIntent);
            }
            break;
            case R.id.RateUs: {
                // Opens the app's store listing. If no activity can handle the link, a toast is
                // shown instead of crashing.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.mediatool");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
            }


        }
    }

    @Override
    public void onBackPressed() {
        // The player is nulled after player.release(), so onPause and the focus listener skip it from
        // here on.
        if (player != null) {
            // The current play state is saved before the player is released.
            playWhenReady = player.getPlayWhenReady();

            player.release();
            player = null;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Leaving by rotation, the system or finish() as well as by back: a player that back has
        // already released is null here.
        if (player != null) {
            // Only a player that back has not already released is released here.
            player.release();
        }
        // Focus is abandoned even when the player was already released on back.
        audioManager.abandonAudioFocus(audioFocusListener);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.music_activity_split);

       // Without extras, position stays 0 and the first entry of AudioRepository.songs is
       // used.
       extras = this.getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when the key is absent, so an extras bundle without "position" also
            // selects the first song.
            position = extras.getInt("position");
        }
        this.toolbar=(Toolbar) findViewById(R.id.toolbar);

        TextView toolbarTitleText=(TextView) this.toolbar.findViewById(R.id.toolbar_title);
        toolbarTitleText.setText("Audio Split");
        toolbar.inflateMenu(R.menu.menu);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // Returning false reports the click as not consumed, so other handling of the menu item
        // may also run.
        toolbar.getMenu().findItem(R.id.action_share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent sharingIntent=ShareUtils.buildIntent(Intent.ACTION_SEND,"text/plain",Intent.EXTRA_TEXT,
                        ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.",
                                "https://play.google.com/store/apps/details?id=com.example.mediatool"));
                startActivity(sharingIntent);
                return false;
            }
        });
        toolbar.getMenu().findItem(R.id.action_rate).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.mediatool");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(AudioSplitActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });
        splitLayout = (LinearLayout) findViewById(R.id.SplittAudio);
        shareLayout = (LinearLayout) findViewById(R.id.ShareApp);
        rateLayout = (LinearLayout) findViewById(R.id.RateUs);
        // Path of the selected song, used both as the player's source and for the MediaExtractor.
        mediaPath= AudioRepository.songs.get(position).path;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        playWhenReady=true;
        bandwidthMeter = new DefaultBandwidthMeter();
        minValueText = (TextView) findViewById(R.id.min_value);
        rangeSeekBar= (SeekBar) findViewById(R.id.ranageseekbar);
        minusImage= (ImageView) findViewById(R.id.minus_image_start_point);
        plusImage= (ImageView) findViewById(R.id.plus_image_start_point);
        refreshImage= (ImageView) findViewById(R.id.refresh_image_start_point);

        // The bandwidth meter is cast to TransferListener so the data source reports transfers to
        // it.
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"),
                (TransferListener) bandwidthMeter);

        if (player == null) {
            // Transient focus is requested before the player is built and started.
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            playerView = findViewById(R.id.player_view);
            playerView.requestFocus();



            this.player = PlayerFactory.createPlayer(this, new DefaultTrackSelector((TrackSelection.Factory) null), new DefaultLoadControl());
           player.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {}

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) { }

                @Override
                public void onPlayerStateChanged(boolean b, int playbackState) {
                    // b is the player's play-when-ready flag. Each state change while it is set
                    // re-requests transient focus, which includes every resume after a pause.
                    if (b)
                        audioManager.requestAudioFocus(audioFocusListener,
                                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    // The end rewinds to 0 and pauses. playWhenReady is left unchanged.
                    if (playbackState == Player.STATE_ENDED) {
                        // When the song ends, it is rewound to the start and paused, ready to play
                        // again.
                        player.seekTo(0L);
                        player.setPlayWhenReady(false);
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {}

                @Override
                public void onLoadingChanged(boolean isLoading) {}

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                }

                @Override
                public void onPositionDiscontinuity(int reason) {}

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

                @Override
                public void onSeekProcessed() {}
            });
            playerView.setPlayer(player);
              // Setting this before prepare lets playback begin as soon as the source is ready,
              // when playWhenReady is true.
              player.setPlayWhenReady(playWhenReady);

            ExtractorMediaSource audioSource = new ExtractorMediaSource(Uri.parse(mediaPath),
                    dataSourceFactory, new DefaultExtractorsFactory(), null, null);
               // The two true flags reset the position and the player state for the new source.
               player.prepare(audioSource, true, true);


            MediaExtractor mex = new MediaExtractor();
            try {
                mex.setDataSource(mediaPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mex.release();
        }


        // The seek bar's maximum is the song duration in milliseconds. Progress values therefore
        // map one-to-one to player positions, and the same value is used as the split point.
        rangeSeekBar.setMax((int)AudioRepository.songs.get(position).duration);
        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to 0 fires onProgressChanged when the value changes. That also seeks
                // the player to the start and sets splitPosition to 0, which the split button
                // refuses.
                rangeSeekBar.setProgress(0);
            }
        });
        minusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps are 1000 ms, and SeekBar clamps values to its range. From 400 ms, minus
                // gives -600, which is stored as 0.
                if(rangeSeekBar.getProgress()>0)
                    rangeSeekBar.setProgress(rangeSeekBar.getProgress()-(1000));
            }
        });
        plusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From 300 ms below the end, plus overshoots and is clamped to the maximum.
                // splitPosition then equals the duration, and the split button refuses it.
                if(rangeSeekBar.getProgress()<AudioRepository.songs.get(position).duration) {
                    rangeSeekBar.setProgress(rangeSeekBar.getProgress() + (1000));
                }
            }
        });

        rangeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Button-driven setProgress calls land here as well as drags. Every change updates
                // the split point, shows the time in whole seconds, and seeks the preview there.
                splitPosition = progress;
                minValueText.setText(MediaTimeUtils.formatTime(AudioSplitActivity.this, progress / 1000));
                AudioSplitActivity.this.player.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // The ad is created and loaded while the user picks a point, so it may be ready by the
        // time the names are confirmed.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The ad is shown only from the name dialog after progressIntent has been built,
                // so closing it starts the split with that request.
                startActivity(progressIntent);
            }
        });
        // A new load is requested only when the ad is neither loading nor already loaded.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest request = ShareUtils.buildAdRequest();
            interstitialAd.loadAd(request);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The inner class reaches the activity's player and playWhenReady. Only transient and
     * permanent focus losses are handled. Regaining focus does not resume playback, and ducking
     * losses change nothing.
     */
    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                if (player != null) {
                    player.setPlayWhenReady(false);
                    // Recording false here keeps the saved play state in line with the pause.
                    playWhenReady = false;
                }
            }
        }
    }


}
