/*
 * Previews a mix of the two songs held in AudioMixActivity.selectedSongs by playing both at once
 * on two MediaPlayers whose volumes follow two seek bars, then hands the chosen settings to
 * ShowAudioProgressActivity. onCreate wires the views, loads album art, requests audio focus and
 * starts asynchronous preparation of both players; onPrepared starts each one as soon as it is
 * ready. The seek bars are the shared state: their progress sets live playback volume and, through
 * getVolume, the volume extras passed on when the user confirms a file name. Players are stopped
 * and released on back, on the mix button and in onDestroy, and each path nulls the field so later
 * paths skip it.
 */
package com.lorlario.videoliveeditor.music.mixer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.common.util.share.ShareUtils;
import app.editor.core.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.music.ShowAudioProgressActivity;
import com.lorlario.videoliveeditor.video.savevideofile.ExitHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Implements OnPreparedListener so onPrepared can serve both players, which register this same
 * instance in onCreate.
 */
public class AudioMixPreviewActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener {

    public Toolbar toolbar;
    public LinearLayout mixerAudioLayout, shareAppLayout, rateUsLayout;

    public ImageView minusFirstImage, plusFirstImage, refreshFirstImage;
    public ImageView minusSecondImage, plusSecondImage, refreshSecondImage;

    public TextView speedTextFirst, speedTextSecond;
    public TextView firstTitle;
    public TextView secondTitle;
    public SeekBar firstSeekBar;
    public SeekBar secondSeekBar;

    /**
     * Preview players for song 0 and song 1; null once released, and every access checks for null
     * because release can happen from back, the mix button or onDestroy.
     */
    public MediaPlayer firstPlayer;
    public MediaPlayer secondPlayer;

    public AudioManager audioManager;

    /**
     * Built in the OK handler of the file-name dialog and read again by the interstitial's
     * onAdClosed, so it must be assigned before the ad is shown, which that handler does.
     */
    public Intent progressIntent;
    public InterstitialAd interstitialAd;

    /**
     * Base for per-album cover URIs; buildAlbumArtUri appends the album id to it, e.g. album 7
     * gives .../albumart/7.
     */
    public static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

    public ImageView firstAlbumImage;
    public ImageView secondAlbumImage;
    public RadioButton shortestVideoButton;
    public RadioButton longestVideoButton;

    /**
     * Created once per activity so the same listener object reaches requestAudioFocus in onCreate
     * and abandonAudioFocus in onDestroy; the audio manager matches the two calls by this
     * listener.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioMixPreviewActivity.AudioFocusListener(this);

    @Override
    public void onBackPressed() {
        ExitHandler.onExit();
        // Releasing here and nulling the field makes the later onDestroy skip this player instead
        // of releasing it a second time.
        if (firstPlayer != null) {
            // stop() throws while a player is still preparing or has no source; reset() does not.
            if (firstPlayer.isPlaying()) {
                firstPlayer.stop();
            }
            firstPlayer.reset();
            firstPlayer.release();
            firstPlayer = null;
        }
        if (secondPlayer != null) {
            if (secondPlayer.isPlaying()) {
                secondPlayer.stop();
            }
            secondPlayer.reset();
            secondPlayer.release();
            secondPlayer = null;
        }
        // finish() is called directly rather than super.onBackPressed(), once both players are
        // released.
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView((int) R.layout.music_activity_audio_mix_preview);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) this.toolbar.findViewById(R.id.toolbar_title)).setText("Mixer");
        // The menu is inflated into the toolbar itself, so its items are reached through
        // toolbar.getMenu() below.
        this.toolbar.inflateMenu(R.menu.menu);
        this.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AudioMixPreviewActivity.this.onBackPressed();
            }
        });
        this.toolbar.getMenu().findItem(R.id.action_share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent shareIntent = ShareUtils.buildIntent(Intent.ACTION_SEND, "text/plain", Intent.EXTRA_TEXT,ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor"));
                AudioMixPreviewActivity.this.startActivity(shareIntent);
                return false;
            }
        });
        this.toolbar.getMenu().findItem(R.id.action_rate).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // Without an app that handles the store link, startActivity throws
                // ActivityNotFoundException, which becomes a long toast (duration 1 is
                // Toast.LENGTH_LONG).
                try {
                    AudioMixPreviewActivity.this.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(AudioMixPreviewActivity.this, "unable to find market app", 1).show();
                }
                return false;
            }
        });
        this.mixerAudioLayout = (LinearLayout) findViewById(R.id.MixerAudio);
        this.shareAppLayout = (LinearLayout) findViewById(R.id.ShareApp);
        this.rateUsLayout = (LinearLayout) findViewById(R.id.RateUs);
        this.minusFirstImage = (ImageView) findViewById(R.id.minus_image_first);
        this.minusSecondImage=(ImageView) findViewById(R.id.minus_image_second);
        this.plusFirstImage = (ImageView) findViewById(R.id.plus_image_first);
        this.plusSecondImage=(ImageView) findViewById(R.id.plus_image_second);
        this.refreshFirstImage = (ImageView) findViewById(R.id.refresh_image_first);
        this.refreshSecondImage=(ImageView) findViewById(R.id.refresh_image_second);
        this.speedTextFirst = (TextView) findViewById(R.id.speed_text_first);
        this.speedTextSecond=(TextView) findViewById(R.id.speed_text_second);
        this.firstSeekBar = (SeekBar) findViewById(R.id.ranageseekbar_first);
        this.secondSeekBar=(SeekBar) findViewById(R.id.ranageseekbar_second);
        this.firstTitle = (TextView) findViewById(R.id.first_title);
        this.secondTitle=(TextView) findViewById(R.id.second_title);

        // selectedSongs must hold at least two songs before this screen opens, or get(1) throws
        // IndexOutOfBoundsException. Index 0 always maps to the first player, bar and title, index
        // 1 to the second.
        this.firstTitle.setText(AudioMixActivity.selectedSongs.get(0).title);
        this.secondTitle.setText(AudioMixActivity.selectedSongs.get(1).title);

        this.firstAlbumImage = (ImageView) findViewById(R.id.album_image_1);
        this.secondAlbumImage=(ImageView) findViewById(R.id.album_image_2);

        this.shortestVideoButton = (RadioButton) findViewById(R.id.shortest_video);
        this.longestVideoButton=(RadioButton) findViewById(R.id.longest_video);

        // Each radio button loads the font from assets separately; createFromAsset throws if the
        // file is not there.
        this.shortestVideoButton.setTypeface(Typeface.createFromAsset(getAssets(), "montserrat_regular.otf"));
        this.longestVideoButton.setTypeface(Typeface.createFromAsset(getAssets(), "montserrat_regular.otf"));

        RequestManager requestManager = Glide.with(this);

        // The music drawable is shown while the cover loads.
        RequestBuilder<Drawable> requestBuilder =
                requestManager.load(buildAlbumArtUri(AudioMixActivity.selectedSongs.get(0).id, AudioMixActivity.selectedSongs.get(0).albumId))
                        .placeholder(R.drawable.music);

        requestBuilder.centerCrop().into(this.firstAlbumImage);

        RequestBuilder<Drawable> requestBuilder1 =
                requestManager.load(buildAlbumArtUri(AudioMixActivity.selectedSongs.get(1).id, AudioMixActivity.selectedSongs.get(1).albumId))
                        .placeholder(R.drawable.music);
        requestBuilder1.centerCrop().into(this.secondAlbumImage);


        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus is held for the life of the screen and returned in onDestroy; playback below
        // starts regardless of the value this call returns.
        this.audioManager.requestAudioFocus(this.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // createMediaPlayer returns a new player even when its subtitle setup fails. The partial
        // wake lock keeps the CPU running during playback and needs the WAKE_LOCK permission.
        this.firstPlayer = createMediaPlayer();
        this.firstPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        this.firstPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // prepareAsync returns at once and onPrepared starts the player later. If setDataSource or
        // prepareAsync throws, this player stays unprepared and its track never plays, while the
        // other still can.
        try {
            this.firstPlayer.setDataSource(AudioMixActivity.selectedSongs.get(0).path);
            this.firstPlayer.setOnPreparedListener(this);
            this.firstPlayer.prepareAsync();
        } catch (Exception ex) {
        }
        // Built the same way as the first player; because both prepare independently, either may
        // start first and the two are not synchronized.
        this.secondPlayer = createMediaPlayer();
        this.secondPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        this.secondPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            this.secondPlayer.setDataSource(AudioMixActivity.selectedSongs.get(1).path);
            this.secondPlayer.setOnPreparedListener(this);
            this.secondPlayer.prepareAsync();
        } catch (Exception ex) {
            Log.e("MUSIC SERVICE", "Error setting data source", ex);
        }

        // Reset puts the bar at 50, which getVolume turns into (50 + 50) / 100 = 1.0.
        this.refreshFirstImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AudioMixPreviewActivity.this.firstSeekBar.setProgress(50);
            }
        });

        this.refreshSecondImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AudioMixPreviewActivity.this.secondSeekBar.setProgress(50);
            }
        });

        // setProgress from code still fires onProgressChanged below, so button presses update both
        // the label and the player volume. The bar clamps to its range, so plus at the maximum or
        // minus at zero changes nothing.
        this.plusFirstImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SeekBar seekBar = AudioMixPreviewActivity.this.firstSeekBar;
                seekBar.setProgress(seekBar.getProgress() + 1);
            }
        });

        this.plusSecondImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SeekBar seekBar = AudioMixPreviewActivity.this.secondSeekBar;
                seekBar.setProgress(seekBar.getProgress() + 1);
            }
        });

        // Each step moves volume by 0.01, e.g. 50 to 49 gives 0.99.
        this.minusFirstImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SeekBar seekBar = AudioMixPreviewActivity.this.firstSeekBar;
                seekBar.setProgress(seekBar.getProgress() - 1);
            }
        });

        this.minusSecondImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SeekBar seekBar = AudioMixPreviewActivity.this.secondSeekBar;
                seekBar.setProgress(seekBar.getProgress() - 1);
            }
        });

        // Runs for drags and button changes alike. The label shows the raw float, e.g. progress 30
        // shows 0.8; the null check skips the player once back or the mix button has released it,
        // while the label keeps updating.
        this.firstSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                float vol = AudioMixPreviewActivity.this.getVolume(AudioMixPreviewActivity.this.firstSeekBar);
                AudioMixPreviewActivity.this.speedTextFirst.setText(String.valueOf(vol));
                if (AudioMixPreviewActivity.this.firstPlayer != null) {
                    AudioMixPreviewActivity.this.firstPlayer.setVolume(vol, vol);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Mirrors the first listener for the second bar, label and player.
        this.secondSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                float vol = AudioMixPreviewActivity.this.getVolume(AudioMixPreviewActivity.this.secondSeekBar);
                AudioMixPreviewActivity.this.speedTextSecond.setText(String.valueOf(vol));
                if (AudioMixPreviewActivity.this.secondPlayer != null) {
                    AudioMixPreviewActivity.this.secondPlayer.setVolume(vol, vol);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Its onAdClosed is the second route that opens ShowAudioProgressActivity, using the
        // progressIntent prepared in the dialog.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AudioMixPreviewActivity.this.startActivity(AudioMixPreviewActivity.this.progressIntent);
            }
        });
        // Loads only when no request is pending and no ad is cached, so this never starts a second
        // request.
        if (!this.interstitialAd.isLoading() && !this.interstitialAd.isLoaded()) {
            AdRequest adRequest = ShareUtils.buildAdRequest();
            this.interstitialAd.loadAd(adRequest);
        }
    }

    public static Uri buildAlbumArtUri(Long songId, Long albumId) {
        if (albumId >= 0) {
            return ContentUris.withAppendedId(albumArtUri, albumId);
        } else {
            StringBuilder append = new StringBuilder().append("content://media/external/audio/media/");
            append.append(songId);
            append.append("/albumart");
            return Uri.parse(append.toString());
        }
    }

    /**
     * Maps bar progress to a gain by adding 50 and dividing by 100: progress 0 gives 0.5, 25 gives
     * 0.75, 50 gives 1.0. The same value drives live preview volume and the first_volume and
     * second_volume extras, so the preview matches what is passed on.
     */
    public float getVolume(SeekBar seekBar) {
        return ((float) (seekBar.getProgress() + 50)) / 100.0f;
    }

    /**
     * Dispatches by the clicked view's id; any id other than the mix, rate and share layouts
     * returns without doing anything.
     */
    public void myClickHandler(View paramView)
    {
        switch (paramView.getId()) {
            default:
                return;
            case R.id.MixerAudio :
                // Preview playback is released before the dialog opens, so audio stops while the
                // name is entered; cancelling does not restart it, and later bar changes only
                // update the labels.
                if (this.firstPlayer != null) {
                    if (this.firstPlayer.isPlaying()) {
                        this.firstPlayer.stop();
                    }
                    this.firstPlayer.reset();
                    this.firstPlayer.release();
                    this.firstPlayer = null;
                }
                if (this.secondPlayer != null) {
                    if (this.secondPlayer.isPlaying()) {
                        this.secondPlayer.stop();
                    }
                    this.secondPlayer.reset();
                    this.secondPlayer.release();
                    this.secondPlayer = null;
                }
                // Tapping outside is ignored; the cancel image dismisses the dialog.
                final Dialog dialog = new Dialog(this, R.style.NewDialog);
                dialog.setContentView(R.layout.dialog_enter_file_name);
                dialog.setCanceledOnTouchOutside(false);
                TextView okButton = (TextView) ShareUtils.findDialogView(dialog,-1, -2, R.id.ok_text);
                final TextView errorMessageText = (TextView) dialog.findViewById(R.id.error_message_text);
                final CustomEditText fileNameEdit = (CustomEditText) dialog.findViewById(R.id.filename_edittext);
                ImageView cancel = (ImageView) dialog.findViewById(R.id.cancel_image);
                ImageView imageView = (ImageView) dialog.findViewById(R.id.convert_image);
                imageView.setImageResource(R.drawable.mixer);
                cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Prefilled from the first song's title through AppUtils.defaultFileName.
                fileNameEdit.setText(

                        AppUtils.defaultFileName(AudioMixActivity.selectedSongs.get(0).title)
                );
                okButton.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint({"WrongConstant"})
                    public void onClick(View v) {
                        String fileName = fileNameEdit.getText().toString();
                        // An empty name keeps the dialog open and shows the error text instead of
                        // starting the mix.
                        if (fileName.isEmpty()) {
                            errorMessageText.setVisibility(View.VISIBLE);
                            AppUtils.showInputError(fileNameEdit, errorMessageText);
                        } else {
                            dialog.dismiss();
                            // audio_type ends as short only when the shortest button is checked
                            // and the longest is not; with longest checked, or neither, it becomes
                            // long. E.g. shortest checked, longest unchecked: the first test
                            // leaves short and the second test leaves it untouched.
                            String shortestVideo = "short";
                            String longestVideo = "long";
                            if (!AudioMixPreviewActivity.this.shortestVideoButton.isChecked()) {
                                shortestVideo = longestVideo;
                            }
                            if (AudioMixPreviewActivity.this.longestVideoButton.isChecked()) {
                                shortestVideo = longestVideo;
                            }
                            AudioMixPreviewActivity.this.progressIntent = new Intent(AudioMixPreviewActivity.this, ShowAudioProgressActivity.class);
                            AudioMixPreviewActivity.this.progressIntent.putExtra("from_where", "mix_audio");
                            AudioMixPreviewActivity.this.progressIntent.putExtra("file_name", fileName);
                            // Volumes are read from the bars at confirm time, after the players
                            // were released, so they reflect the last slider positions.
                            AudioMixPreviewActivity.this.progressIntent.putExtra("first_volume", AudioMixPreviewActivity.this.getVolume(AudioMixPreviewActivity.this.firstSeekBar));
                            AudioMixPreviewActivity.this.progressIntent.putExtra("second_volume", AudioMixPreviewActivity.this.getVolume(AudioMixPreviewActivity.this.secondSeekBar));
                            AudioMixPreviewActivity.this.progressIntent.putExtra("audio_type", shortestVideo);
                            // With no ad loaded the progress screen opens at once; otherwise the
                            // ad is shown and its onAdClosed opens the screen with this same
                            // intent.
                            if (AudioMixPreviewActivity.this.interstitialAd == null || !AudioMixPreviewActivity.this.interstitialAd.isLoaded()) {
                                AudioMixPreviewActivity.this.startActivity(AudioMixPreviewActivity.this.progressIntent);
                                return;
                            } else {
                                AudioMixPreviewActivity.this.interstitialAd.show();
                                return;
                            }
                        }
                    }
                });
                dialog.show();
                return;
            case R.id.RateUs :
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    AudioMixPreviewActivity.this.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "unable to find market app", 1).show();
                }
                return;
            // Builds the same share text as the toolbar action, here as a plain ACTION_SEND intent
            // assembled inline.
            case R.id.ShareApp:
                String shareBody = ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(sendIntent);
                return;

        }
    }

    /**
     * Releases whatever the back path or mix button left, then returns audio focus with the same
     * listener used in onCreate.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.firstPlayer != null) {
            if (this.firstPlayer.isPlaying()) {
                this.firstPlayer.stop();
            }
            this.firstPlayer.reset();
            this.firstPlayer.release();
            this.firstPlayer = null;
        }
        if (this.secondPlayer != null) {
            if (this.secondPlayer.isPlaying()) {
                this.secondPlayer.stop();
            }
            this.secondPlayer.reset();
            this.secondPlayer.release();
            this.secondPlayer = null;
        }
        this.audioManager.abandonAudioFocus(this.audioFocusListener);
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Shared by both players: whichever finishes preparing first is started at once, with no wait
     * for the other.
     */
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }

    public void onResume() {
        super.onResume();
    }

    // Sets a subtitle anchor on the new player through hidden framework classes.
    public final MediaPlayer createMediaPlayer() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        Field subtitleControllerField = null;
        try {
            Class<?> mediaTimeProviderClass = Class.forName("android.media.MediaTimeProvider");
            Class<?> subtitleControllerClass = Class.forName("android.media.SubtitleController");

            Class<?> anchorClass = Class.forName("android.media.SubtitleController$Anchor");
            Class<?> listenerClass = Class.forName("android.media.SubtitleController$Listener");

            Constructor constructor = subtitleControllerClass.getConstructor(new Class[]{Context.class, mediaTimeProviderClass, listenerClass});
            // The controller is built with this activity as context and with null time provider
            // and listener.
            Object middleware = constructor.newInstance(new Object[]{this, null, null});
            // Its private mHandler is replaced with a Handler on the calling thread's looper;
            // createMediaPlayer is called from onCreate, so that is the main thread. Accessibility
            // is switched back off after the write.
            subtitleControllerField = subtitleControllerClass.getDeclaredField("mHandler");
            subtitleControllerField.setAccessible(true);
            subtitleControllerField.set(middleware, new Handler());
            subtitleControllerField.setAccessible(false);

            // setSubtitleAnchor is looked up by name with the controller and anchor classes, and
            // is invoked with a null anchor.
            Method method = mediaPlayer.getClass().getMethod("setSubtitleAnchor", new Class[]{subtitleControllerClass, anchorClass});
            method.invoke(mediaPlayer, new Object[]{middleware, null});
        } catch (IllegalAccessException ex){
            subtitleControllerField.setAccessible(false);
        } catch (Exception ex){
        }  catch (Throwable th) {
            subtitleControllerField.setAccessible(false);
        }
        return mediaPlayer;
    }

    /**
     * Inner listener holding the activity; the single instance in audioFocusListener is what ties
     * the focus request in onCreate to its release in onDestroy.
     */
    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        public final AudioMixPreviewActivity activity;

        public AudioFocusListener(AudioMixPreviewActivity activity) {
            this.activity = activity;
        }

        public void onAudioFocusChange(int focusChange) {
            AudioManager am = (AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE);
        }
    }
}
