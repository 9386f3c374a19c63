package com.lorlario.videoliveeditor.music.resize;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import b.b.k.h_2;

import core.android.app.helpers.ShareUtils;
import c.b.a.g_2;
import core.global.app.AppUtils;
import core.global.app.editor.data.AudioRepository;
import core.global.app.editor.handler.BitrateResponseHandler;
import core.global.app.media.player.exo.factory.PlayerFactory;
import c.h.b.b.d0;
import c.h.b.b.e0;
import c.h.b.b.e_2;
import c.h.b.b.j0.c_2;
import c.h.b.b.o0.f_2;
import c.h.b.b.q0.d_2;
import c.h.b.b.q0.n;
import c.h.b.b.q0.z;
import c.h.b.b.r0.t;
import c.h.b.b.w;
import c.h.b.b.y;
import c.h.b.c.a.k;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.music.ShowAudioProgressActivity;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Screen for picking a lower bitrate for one audio file from AudioRepository.audioList and passing
 * the job on to ShowAudioProgressActivity.
 */
public class AudioBitrateActivity extends h_2 {

    public int position;
    public Bundle extras;
    public String inputFilePath;
    public k interstitialAd;
    public Toolbar toolbar;
    public int selectedBitrate;
    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);
    public int bitrate = 0;
    public g_2 ffmpeg;
    public SeekBar bitrateSeekBar;
    public ImageView refreshImage, plusImage, minusImage;
    public LinearLayout shareButton, resizeButton, rateUsButton;
    public Intent progressIntent;
    public SimpleExoPlayerView playerView;
    public d0 player;
    public c.h.b.b.q0.g_2.a_2 mediaSource;
    public d_2 trackSelector;
    public boolean playWhenReady;
    public TextView originalBitrateText, newBitrateText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_activity_audio_bitrate);


        ffmpeg = g_2.b(this);
        g_2.b(this).d();

        extras = getIntent().getExtras();
        if (extras != null) {
            position = extras.getInt("position");
        }

        toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Audio Resize");
        toolbar.n(R.menu.menu);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        toolbar.getMenu().findItem(R.id.action_share). setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String text = ShareUtils.joinText("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent intent = ShareUtils.buildIntent(Intent.ACTION_SEND, "text/plain", Intent.EXTRA_TEXT, text);
                startActivity(intent);
                return false;
            }
        });
        toolbar.getMenu().findItem(R.id.action_rate).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                final Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                // ACTION_VIEW throws ActivityNotFoundException when no installed app can open the
                // link, so the toast is shown instead.
                try {
                    startActivity(rateAppIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(AudioBitrateActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });

        resizeButton = (LinearLayout) findViewById(R.id.ResizeAudio);
        shareButton = (LinearLayout) findViewById(R.id.ShareApp);
        rateUsButton = (LinearLayout) findViewById(R.id.RateUs);
        // position defaults to 0 when there are no extras. It must be a valid index into
        // AudioRepository.audioList, otherwise this throws.
        inputFilePath = AudioRepository.audioList.get(position).path;
        audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);

        playWhenReady = true;
        trackSelector = new c.h.b.b.q0.l();
        newBitrateText = (TextView) findViewById(R.id.new_bitrate);
        originalBitrateText = (TextView) findViewById(R.id.original_bitrate);
        bitrateSeekBar = (SeekBar) findViewById(R.id.ranageseekbar);
        refreshImage = (ImageView) findViewById(R.id.refresh_image_start_point);
        plusImage = (ImageView) findViewById(R.id.plus_image_start_point);
        minusImage = (ImageView) findViewById(R.id.minus_image_start_point);

        mediaSource = new n(this,
                t.t(this, "mediaPlayerSample"), (z) trackSelector);


        // player is null on a fresh create, so the player and its listener are built only once per
        // instance.
        if (player == null) {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            playerView = (SimpleExoPlayerView) findViewById(R.id.player_view);
            playerView.requestFocus();

            new AtomicReference<>(c.h.b.b.o0.b_2.c_2.t_2);

            player = PlayerFactory.createPlayer(AudioBitrateActivity.this, new c.h.b.b.o0.b_2(null), new e_2());
            y.b_2 listener = new
                    y.b_2() {


                        @Override
                        public void y(c.h.b.b.m0.w trackGroups, f_2 trackSelections) {

                        }

                        @Override
                        public void k(int reasonCode) {

                        }

                        @Override
                        public void b(boolean playWhenReady, int playbackState) {
                            // Focus is requested again whenever playback is set to start, because
                            // the focus listener pauses the player when focus is lost.
                            if (playWhenReady) {
                                audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                            }
                            switch (playbackState) {
                                case 1: {
                                    player.t0(0L);
                                    player.b0(false);
                                    break;
                                }

                            }

                        }

                        @Override
                        public void n() {

                        }

                        @Override
                        public void d(int playbackState) {

                        }

                        @Override
                        public void B(boolean isLoading) {

                        }

                        @Override
                        public void c(boolean isLoading) {

                        }

                        @Override
                        public void C(w error) {

                        }

                        @Override
                        public void l(c.h.b.b.h_2 parameters) {

                        }

                        @Override
                        public void j(e0 timeline, Object manifest, int reason) {

                        }
                    };
            player.b.n0(listener);
            playerView.setPlayer(player);

            player.b.b0(playWhenReady);
            player.c(new c.h.b.b.m0.e_2(
                    Uri.parse(inputFilePath),
                    mediaSource,
                    new c_2(),
                    null,
                    null), true, true);
            MediaExtractor extractor = new MediaExtractor();

            try {
                extractor.setDataSource(inputFilePath);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // Only an input and no output are given, so this FFmpeg run just reports the file's header
        // info. That output includes the "bitrate: N kb/s" line that parseBitrate reads.
        String metadata[] = {"-y", "-i", AudioRepository.audioList.get(position).path, "-hide_banner"};

        try {
            ffmpeg.a(metadata, new BitrateResponseHandler(this));


        } catch (c.b.a.k.a_2 e) {
            e.printStackTrace();
        }

        minusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // SeekBar clamps progress to 0..max, so pressing minus at 0 does nothing.
                // Programmatic changes still fire onProgressChanged, which keeps selectedBitrate
                // in sync.
                bitrateSeekBar.setProgress(bitrateSeekBar.getProgress()-1);
            }
        });

        plusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing plus at the max is clamped the same way.
                bitrateSeekBar.setProgress(bitrateSeekBar.getProgress()+1);
            }
        });

        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Going back to 0 means the resize check rejects the value until a new bitrate is
                // picked.
                bitrateSeekBar.setProgress(0);
            }
        });

        bitrateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                selectedBitrate = progress;
                newBitrateText.setText(""+progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }
        });


        interstitialAd = new k(this);
        interstitialAd.e(getString(R.string.InterstitialAd));
        interstitialAd.d(new c.h.b.c.a.c_2() {
            @Override
            public void a()
            {
                // progressIntent is only assigned in the dialog's OK handler, so it is null until
                // a file name has been confirmed.
                startActivity(progressIntent);
            }
        });


        if (!interstitialAd.b() && !interstitialAd.a()) {
            c.h.b.c.a.e_2 adRequest = ShareUtils.buildAdRequest();
            interstitialAd.c(adRequest);
        }
    }

    /**
     * Holds the activity explicitly so it can reach the player and clear playWhenReady.
     */
    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        public final AudioBitrateActivity activity;

        public AudioFocusListener(AudioBitrateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Both permanent and transient loss pause playback. No case resumes it when focus
            // comes back, so it stays paused until started again.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Lost focus: pause playback but keep the player
                    if (activity.player != null) {
                        activity.player.b.b0(false);
                        activity.playWhenReady = false;
                    }
                    break;
            }
        }
    }

    /**
     * Handles clicks for the resize, share and rate views, chosen by view id.
     */
    public void myClickHandler(View v) {
        int id = v.getId();
        if (id == R.id.ResizeAudio) {
            // selectedBitrate is only updated by the seek bar listener. It stays 0 until the bar
            // moves, and the refresh button sets it back to 0.
            if (selectedBitrate == 0) {
                AppUtils.showMessage(AudioBitrateActivity.this, getResources().getString(R.string.no_bitrate_error));
            }
            else if (selectedBitrate == bitrate) {
                AppUtils.showMessage(AudioBitrateActivity.this, getResources().getString(R.string.select_bitrate_error));
            }
            else {
                // Playback is paused before the file name dialog opens.
                if(player != null) player.b.b0(false);

                final Dialog dialog = new Dialog(AudioBitrateActivity.this, R.style.NewDialog);
                dialog.setContentView(R.layout.dialog_enter_file_name);
                // The dialog closes only through the cancel image, the back key or a valid OK.
                dialog.setCanceledOnTouchOutside(false);

                TextView ok_button = (TextView) ShareUtils.layoutDialog(dialog, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, R.id.ok_text);
                TextView bitrateWarning = (TextView) dialog.findViewById(R.id.bitrate_warning_text);
                bitrateWarning.setVisibility(View.VISIBLE);
                ImageView cancel_button = (ImageView) dialog.findViewById(R.id.cancel_image);
                ImageView convert_image = (ImageView) dialog.findViewById(R.id.convert_image);
                convert_image.setImageResource(R.drawable.ic_resizer);
                cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                final TextView errorText = (TextView) dialog.findViewById(R.id.error_message_text);
                final CustomEditText text = (CustomEditText) dialog.findViewById(R.id.filename_edittext);

                text.setText(AppUtils.suggestFileName(AudioRepository.audioList.get(position).name));
                ok_button.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(View v) {
                        String filename = text.getText().toString();
                        // An empty name keeps the dialog open and shows the error. The name is not
                        // trimmed, so a name of only spaces passes.
                        if (filename.isEmpty()) {
                            text.setVisibility(View.VISIBLE);
                            AppUtils.showError(text, errorText);
                        } else {
                            dialog.dismiss();

                            // These extra keys must match the names ShowAudioProgressActivity
                            // reads.
                            progressIntent = new Intent(AudioBitrateActivity.this, ShowAudioProgressActivity.class);
                            progressIntent.putExtra("from_where", "bitrate_audio");
                            progressIntent.putExtra("file_name", filename);
                            progressIntent.putExtra("input_file_path", AudioRepository.audioList.get(position).path);
                            // This matches selectedBitrate, because the change listener copies
                            // every progress value into it.
                            progressIntent.putExtra("selected_bitrate", bitrateSeekBar.getProgress());
                            progressIntent.putExtra("song_duration", AudioRepository.audioList.get(position).duration);

                            if (interstitialAd != null && interstitialAd.a()) {
                                interstitialAd.g();

                            } else {
                                startActivity(progressIntent);
                            }
                        }

                    }
                });

                dialog.show();
            }
        } else if (id == R.id.ShareApp) {
            String text = ShareUtils.joinText("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(sendIntent);
        } else if (id == R.id.RateUs) {
            final Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(rateAppIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (player != null) {
            // The play state is saved before the player is released. Setting player to null makes
            // onPause and the focus listener skip it afterwards.
            playWhenReady = player.i0();
            player.a();
            player = null;
        }
        f.a();
    }

    @Override
    public void onPause() {
        // The player can already be null here after onBackPressed has released it.
        if (player != null) {
            player.b.b0(false);

        }
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    // Reads "bitrate: N kb/s" from the FFmpeg output and sizes the seek bar to it
    public static int parseBitrate(AudioBitrateActivity activity, String bitrateString) {
        try {
            // Example: for "Duration: 00:03:10.05, start: 0.000000, bitrate: 128 kb/s" the text is
            // lowercased, the part after "bitrate: " is taken, and everything from "kb/s" on is
            // cut off, leaving 128. When the marker is missing, the index or number parse throws,
            // the exception is swallowed, and bitrate keeps its previous value (0 at first).
            activity.bitrate = Integer.parseInt(bitrateString.toLowerCase().split("bitrate: ")[1].trim().split("kb/s")[0].trim());
            activity.originalBitrateText.setText(activity.bitrate+" kb/s");
            // The seek bar's max becomes the original bitrate, so the user can only choose up to
            // the source rate. A parsed value of 0 falls back to a max of 100.
            activity.bitrateSeekBar.setMax(activity.bitrate != 0 ? activity.bitrate : 100);
        } catch (Exception ignored){ }

        // Returns the stored field, so a failed parse still returns the last good value or 0.
        return activity.bitrate;
    }
}
