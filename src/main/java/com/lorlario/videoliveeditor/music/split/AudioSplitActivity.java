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

import androidx.appcompat.widget.Toolbar;

import app.editor.core.AppUtils;
import app.editor.core.media.player.exo.factory.PlayerFactory;
import app.editor.core.music.list.AudioRepository;
import app.shared.util.helper.ShareUtils;

import b.b.k.h_2;
import b.v.u;

import c.h.b.b.d0;
import c.h.b.b.e0;
import c.h.b.b.e_2;
import c.h.b.b.j0.c_2;
import c.h.b.b.o0.f_2;
import c.h.b.b.q0.d_2;
import c.h.b.b.q0.g_2;
import c.h.b.b.q0.n;
import c.h.b.b.q0.z;
import c.h.b.b.r0.t;
import c.h.b.b.w;
import c.h.b.b.y;
import c.h.b.c.a.k;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.R;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Lets the user pick a split point in milliseconds while the track plays. It then asks for two
 * output names and opens AudioShowSplitProgressActivity, either directly or through the
 * interstitial's listener.
 */
public class AudioSplitActivity extends h_2   {
    public Toolbar toolbar;

    public boolean playWhenReady;
    public String mediaPath;
    public AudioManager audioManager;
    public SimpleExoPlayerView playerView;
    /**
     * Milliseconds. It is the seek bar's progress, so it stays 0 until the bar first changes.
     */
    public int splitPosition;


    public LinearLayout splitLayout,rateLayout,shareLayout;



    public SeekBar rangeSeekBar;
    public ImageView minusImage,plusImage,refreshImage;
    public TextView minValueText;
   public d0 player;
   public g_2.a_2 mediaSource;
    public d_2 bandwidthMeter;
    public Bundle extras;
    public int position;
    public Intent progressIntent;
    public k interstitialAd;
    /**
     * A single listener instance is used for every focus request made here.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener();


    @Override
    public void onPause() {
        if (player != null) {
            player.b.b0(false);
        }
        super.onPause();

    }

    public void myClickHandler(View view){
        switch (view.getId()) {

            case R.id.SplittAudio: {
                // A split at 0 or exactly at the track's end would leave one part empty. The seek
                // bar cannot go past its max, so these are the only two edge values.
                if (splitPosition ==0){
                    AppUtils.showError(this, getResources().getString(R.string.split_error));
                }
                else if (splitPosition == AudioRepository.audioFiles.get(position).duration){
                    AppUtils.showError(this, getResources().getString(R.string.split_error_end));

                }else {
                    if (player != null) {
                        player.b.b0(false);
                    }
                    final Dialog dialog = new Dialog(AudioSplitActivity.this, R.style.NewDialog);
                    dialog.setContentView(R.layout.dialog_enter_file_name);
                    dialog.setCanceledOnTouchOutside(false);
                    LinearLayout fileName2 = (LinearLayout) ShareUtils.setupDialogView(dialog,-1, -2,R.id.file_name_2_linear);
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

                    filenameEditText.setText(AppUtils.composeFileName(getResources().getString(R.string.app_name),  AudioRepository.audioFiles.get(position).name));
                    filenameEditText2.setText(AppUtils.defaultFileName(AudioRepository.audioFiles.get(position).name));
                    okText.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onClick(View view) {
                            String fileName = filenameEditText.getText().toString();
                            String fileName2 = filenameEditText2.getText().toString();
                            // The first name is checked before the second, so one tap reports at
                            // most one empty field.
                            if (fileName.isEmpty()) {
                                errorText.setVisibility(View.VISIBLE);
                                AppUtils.validateFields(filenameEditText, errorText);
                            } else if (fileName2.isEmpty()) {
                                errorText2.setVisibility(View.VISIBLE);
                                AppUtils.validateFields(filenameEditText2, errorText2);
                            } else {
                                dialog.dismiss();
                                progressIntent=new Intent(AudioSplitActivity.this, AudioShowSplitProgressActivity.class);
                                progressIntent.putExtra("from_where", "split_audio");
                                progressIntent.putExtra("file_name1",fileName);
                                progressIntent.putExtra("file_name2",fileName2);
                                // Sent in milliseconds. The progress screen divides by 1000 and
                                // drops the remainder.
                                progressIntent.putExtra("split_duration",splitPosition);
                                progressIntent.putExtra("total_song_duration",AudioRepository.audioFiles.get(position).duration);
                                progressIntent.putExtra("input_file", AudioRepository.audioFiles.get(position).path);
                                progressIntent.putExtra("song_name", AudioRepository.audioFiles.get(position).name);
                                // When interstitialAd.a() holds, g() is called and nothing starts
                                // here. The progress screen is then started only by the listener
                                // set in onCreate, which reads the progressIntent built just
                                // above.
                                if (interstitialAd != null && interstitialAd.a())
                                    interstitialAd.g();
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
                String text = ShareUtils.buildShareText("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.",
                        "https://play.google.com/store/apps/details?id=com.example.mediatool");
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(sharingIntent);
            }
            break;
            case R.id.RateUs: {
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
        // The player is nulled after player.a(), so onPause and the focus listener skip it from
        // here on.
        if (player != null) {
            playWhenReady = player.i0();

            player.a();
            player = null;
        }
        f.a();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.music_activity_split);

       // Without extras, position stays 0 and the first entry of AudioRepository.audioFiles is
       // used.
       extras = this.getIntent().getExtras();
        if (extras != null) {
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

        toolbar.getMenu().findItem(R.id.action_share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent sharingIntent=ShareUtils.createShareIntent(Intent.ACTION_SEND,"text/plain",Intent.EXTRA_TEXT,
                        ShareUtils.buildShareText("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.",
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
        mediaPath= AudioRepository.audioFiles.get(position).path;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        playWhenReady=true;
        bandwidthMeter = new c.h.b.b.q0.l();
        minValueText = (TextView) findViewById(R.id.min_value);
        rangeSeekBar= (SeekBar) findViewById(R.id.ranageseekbar);
        minusImage= (ImageView) findViewById(R.id.minus_image_start_point);
        plusImage= (ImageView) findViewById(R.id.plus_image_start_point);
        refreshImage= (ImageView) findViewById(R.id.refresh_image_start_point);

        mediaSource = new n(this, t.t(this, "mediaPlayerSample"),
                (z) bandwidthMeter);

        // On a fresh create player is always null, so this branch builds the player.
        if (player == null) {
            // Transient focus is requested before playback, and again each time the listener below
            // sees b true.
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            playerView = findViewById(R.id.player_view);
            playerView.requestFocus();



            new AtomicReference<>(c.h.b.b.o0.b_2.c_2.t_2);
            this.player = PlayerFactory.createPlayer(this, new c.h.b.b.o0.b_2(null), new e_2());
           player.b.n0(new y.b_2() {
                @Override
                public void j(e0 timeline, Object o, int i) {}

                @Override
                public void y(c.h.b.b.m0.w trackGroupArray, f_2 trackSelectionArray) {}

                @Override
                public void c(boolean b) { }

                @Override
                public void b(boolean b, int state) {
                    if (b)
                        audioManager.requestAudioFocus(audioFocusListener,
                                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    // State 1 rewinds to 0 and pauses. playWhenReady is left unchanged.
                    if (state == 1) {
                        player.t0(0L);
                        player.b0(false);
                    }
                }

                @Override
                public void d(int i) {}

                @Override
                public void B(boolean b) {}

                @Override
                public void l(c.h.b.b.h_2 e) {
                }

                @Override
                public void k(int i) {}

                @Override
                public void C(w playbackParameters) {}

                @Override
                public void n() {}
            });
            playerView.setPlayer(player);
              // Starts playback only while playWhenReady is still true. The focus listener clears
              // it on loss.
              player.b.b0(playWhenReady);

            c.h.b.b.m0.e_2 videoSource = new c.h.b.b.m0.e_2(Uri.parse(mediaPath),
                    mediaSource, new c_2(), null, null);
               player.c(videoSource, true, true);


            MediaExtractor mex = new MediaExtractor();
            try {
                mex.setDataSource(mediaPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // The max is the track length in milliseconds cast to int, so progress and splitPosition
        // share that unit.
        rangeSeekBar.setMax((int)AudioRepository.audioFiles.get(position).duration);
        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rangeSeekBar.setProgress(0);
            }
        });
        minusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one second. SeekBar clamps the result, so progress 500 goes to -500
                // and lands on 0.
                if(rangeSeekBar.getProgress()>0)
                    rangeSeekBar.setProgress(rangeSeekBar.getProgress()-(1000));
            }
        });
        plusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward one second. A value past the max is clamped to the max, which
                // equals the end and is rejected on split.
                if(rangeSeekBar.getProgress()<AudioRepository.audioFiles.get(position).duration) {
                    rangeSeekBar.setProgress(rangeSeekBar.getProgress() + (1000));
                }
            }
        });

        rangeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This runs for button changes as well as drags. Each change moves splitPosition,
                // the whole-second label and the player position together.
                splitPosition = progress;
                minValueText.setText(u.C(AudioSplitActivity.this, progress / 1000));
                AudioSplitActivity.this.player.t0(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        interstitialAd = new k(this);
        interstitialAd.e(getString(R.string.InterstitialAd));
        interstitialAd.d(new c.h.b.c.a.c_2() {
            @Override
            public void a() {
                // progressIntent is built only by the OK handler in the split dialog. This
                // callback relies on that handler having run first.
                startActivity(progressIntent);
            }
        });
        if (!interstitialAd.b() && !interstitialAd.a()) {
            c.h.b.c.a.e_2 request = ShareUtils.newAdRequest();
            interstitialAd.c(request);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pauses on transient or permanent focus loss and clears playWhenReady. Nothing resumes
     * playback when focus returns.
     */
    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                if (player != null) {
                    player.b.b0(false);
                    playWhenReady = false;
                }
            }
        }
    }


}
