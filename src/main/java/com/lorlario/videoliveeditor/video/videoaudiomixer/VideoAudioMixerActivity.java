/*
 * Lets the user pick one video and one audio track through the album screens, shows each pick's
 * thumbnail, title, duration, size and extension on a card, and plays the audio in a dialog with a
 * seek bar and time labels. Picker results come back through onActivityResult, which looks the
 * chosen path up in MediaStore and fills the matching card. The chosen paths, the MediaPlayer, the
 * dialog views and the progress handler are static and shared by the player methods.
 * showPlayerDialog must assign the seek bar and time labels before preparePlayer runs, because
 * updateProgress writes to them. When both cards are visible, the mix button asks for an output
 * name and starts the progress screen with both paths, possibly after an interstitial ad closes.
 */
package com.lorlario.videoliveeditor.video.videoaudiomixer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.editor.core.AppUtils;
import b.v.MediaTimeUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.editor.common.video.mixer.PlayPauseClickListener;
import com.editor.common.video.mixer.PlayerDialogCancelListener;
import com.editor.common.video.mixer.PlayerSeekBarChangeListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.music.musicalbum.MusicAlbumActivity;
import com.lorlario.videoliveeditor.video.ShowVideoProgressActivity;
import com.lorlario.videoliveeditor.video.videoalbum.VideoAlbumActivity;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

/**
 * Dialog-related state is static so the static player methods can reach it without an instance.
 * The listener classes built in showPlayerDialog are given the activity itself.
 */
public class VideoAudioMixerActivity extends AppCompatActivity {

    public Toolbar toolbar;

    public LinearLayout addVideoLayout, addAudioLayout, audioVideoMixerLayout;
    public LinearLayout videoLayout, audioLayout;
    /**
     * Request codes let onActivityResult tell a video pick (1) from a music pick (2).
     */
    public int videoRequestCode = 1, musicRequestCode = 2;
    /**
     * Built when the output name is confirmed. It is started either directly or from the ad's
     * dismissal callback, so it must be set before the ad is shown.
     */
    public Intent nextIntent;

    public ImageView videoImagePreview, musicImagePreview;
    public TextView videoFileNameText, musicFileNameText;
    public TextView videoDurationText, musicDurationText;
    public TextView videoSizeText, musicSizeText;
    public TextView videoFormatText, musicFormatText;
    public LinearLayout cancelVideoLayout, cancelMusicLayout;

    public Bundle lastExtras;
    /**
     * Set from picker results. musicPath is read by preparePlayer, and both paths are passed on to
     * the progress screen.
     */
    public static String videoPath, musicPath;

    /**
     * These dialog views are reassigned each time showPlayerDialog runs. updateProgress writes to
     * them, so they must be set before the progress loop starts.
     */
    public static Dialog playerDialog;
    /**
     * Captured in onCreate and used to scale dialog sizes against a 1080x1920 reference layout.
     */
    public static int screenWidth, screenHeight;

    public static TextView startTimeText, endTimeText;

    /**
     * Base URI for album art. An album id is appended to it in the music branch of
     * onActivityResult.
     */
    public static final Uri ALBUM_ART_URI = Uri
            .parse("content://media/external/audio/albumart");

    public static SeekBar playerSeekBar;

    public static ImageView playPauseButton;

    public static MediaPlayer mediaPlayer;

    /**
     * Each run calls updateProgress, which posts this same runnable again, forming the progress
     * loop.
     */
    public static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    public static Handler progressHandler = new Handler();

    // Facebook interstitial ads
    public InterstitialAd interstitialAd;
    /**
     * Raw DURATION column of the picked video in milliseconds. It is passed unchanged to the
     * progress screen.
     */
    public int videoDuration;
    public ImageLoader imageLoader;

    /**
     * Each branch queries MediaStore for rows whose DATA contains the returned path and fills its
     * card from the first row, which has the highest _ID. If no row matches, the card and its
     * fields are left as they were.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == videoRequestCode) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            lastExtras = data.getExtras();

            if (lastExtras != null)
                videoPath = lastExtras.getString("videopath");

            // Projection order is relied on below: 0 _ID, 1 DATA, 2 TITLE, 3 SIZE, 4 DURATION, 5
            // RESOLUTION.
            Cursor videoCursor = getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                                    MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.RESOLUTION},
                            MediaStore.Video.Media.DATA + " like?", new String[]{"%" + videoPath + "%"},
                            MediaStore.Video.Media._ID + " DESC");
            if ((videoCursor.getCount()) > 0) {
                videoCursor.moveToFirst();

                videoLayout.setVisibility(View.VISIBLE);
                // Image loader settings: weak memory cache, memory and disk caching, RGB_565
                // bitmaps and a 400 ms fade-in as the default options. The thumbnail request below
                // overrides these with its own options.
                ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(VideoAudioMixerActivity.this);
                configBuilder.memoryCache(new WeakMemoryCache());
                DisplayImageOptions.Builder defaultOptions = new DisplayImageOptions.Builder();
                defaultOptions.cacheInMemory(true);
                defaultOptions.cacheOnDisk(true);
                defaultOptions.bitmapConfig(Bitmap.Config.RGB_565);
                defaultOptions.displayer(new FadeInBitmapDisplayer(400));
                configBuilder.defaultDisplayImageOptions(defaultOptions.build());
                ImageLoaderConfiguration config = configBuilder.build();
                imageLoader = ImageLoader.getInstance();
                imageLoader.init(config);

                // The thumbnail source is the video's content URI, built by appending its _ID.
                Uri videoURI = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        "" + videoCursor.getString(0));
                DisplayImageOptions.Builder thumbOptions = new DisplayImageOptions.Builder();
                thumbOptions.showImageForEmptyUri(0);
                thumbOptions.cacheInMemory(true);
                thumbOptions.showImageOnLoading(R.color.black);
                thumbOptions.cacheOnDisk(true);
                thumbOptions.resetViewBeforeLoading(true);
                thumbOptions.imageScaleType(ImageScaleType.EXACTLY);
                thumbOptions.bitmapConfig(Bitmap.Config.ARGB_8888);
                thumbOptions.delayBeforeLoading(100);
                // Every decoded thumbnail is rescaled to 100x100 without filtering, regardless of
                // its aspect ratio.
                thumbOptions.postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bitmap) {

                        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);

                        return resizedBitmap;
                    }
                });
                thumbOptions.displayer(new SimpleBitmapDisplayer());
                imageLoader.displayImage(videoURI.toString(), videoImagePreview, thumbOptions.build());

                videoFileNameText.setText(videoCursor.getString(2));
                // Duration in ms becomes whole seconds. The short format is chosen when there is
                // no full hour. Example: 3725000 ms gives 3725 s, so the hour count is 1 and the
                // long format is used, with arguments 1, 62, 2, 3725 and 5 (hours, total minutes,
                // minutes within the hour, total seconds, seconds within the minute). The string
                // resource picks which arguments it shows.
                long videoLength = Long.parseLong(String.valueOf(videoCursor.getInt(4))) / 1000;
                videoDurationText.setText(String.format(getResources().getString((videoLength / 3600) == 0 ?
                        R.string.durationformatshort : R.string.durationformatlong), videoLength / 3600,
                        videoLength / 60, videoLength % 3600 / 60, videoLength, (videoLength % 60)));

                videoDuration = videoCursor.getInt(4);

                // The unit index is floor(log base 1024 of size). Example: 5242880 bytes gives
                // log10(5242880)/log10(1024) ≈ 2.23, so index 2, 5242880/1024² = 5, shown as "5
                // MB". A size of 0 or less shows "0" with no unit.
                long length = Long.parseLong(videoCursor.getString(3));
                String videoSize = length <= 0 ? "0" : new DecimalFormat("#,##0.#")
                        .format(length / Math.pow(1024, (int) (Math.log10(length) / Math.log10(1024)))) +
                        " " + new String[]{"B", "KB", "MB", "GB", "TB"}[(int) (Math.log10(length) / Math.log10(1024))];
                videoSizeText.setText(videoSize);

                String HD = videoCursor.getString(1);
                // The extension is the text after the last dot. With no dot, lastIndexOf gives -1
                // and the whole path is shown. A null DATA value shows an empty string.
                videoFormatText.setText(HD != null ? HD.substring(HD.lastIndexOf(".") + 1, HD.length()) : "");
            }
            // The cursor is closed whether or not a row matched.
            videoCursor.close();
        } else if ((requestCode == musicRequestCode) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            Cursor musicCursor;

            lastExtras = data.getExtras();

            if (lastExtras != null)
                musicPath = lastExtras.getString("musicpath");

            // Projection order is relied on below: 0 _ID, 1 TITLE, 4 DURATION, 7 ALBUM_ID, 8 DATA.
            musicCursor = getContentResolver()
                    .query(Media.EXTERNAL_CONTENT_URI,
                            new String[]{Media._ID, Media.TITLE, Media.ARTIST, Media.ALBUM,
                                    Media.DURATION, Media.TRACK, Media.ARTIST_ID, Media.ALBUM_ID,
                                    Media.DATA, Media.YEAR, Media.COMPOSER},

                            Media.DATA + " like?", new String[]{"%" + musicPath + "%"},
                            Media._ID + " DESC");

            if ((musicCursor.getCount()) > 0) {
                musicCursor.moveToFirst();
                audioLayout.setVisibility(View.VISIBLE);
                // Glide requests are bound to this activity's lifecycle.
                RequestManager glide = Glide.with(VideoAudioMixerActivity.this);

                long songId = musicCursor.getLong(0);
                long albumId = musicCursor.getLong(7);
                Uri albumArtUri;
                // Art comes from albumart/<albumId> when the album id is non-negative. Otherwise
                // it comes from the song's own media/<songId>/albumart URI.
                if (albumId >= 0) {
                    albumArtUri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
                } else {
                    albumArtUri = Uri.parse(new StringBuilder().append("content://media/external/audio/media/").append(songId).append("/albumart").toString());
                }

                // The music drawable shows while loading. dontAnimate skips the transition when
                // the image arrives.
                RequestBuilder<Drawable> request = glide.load(albumArtUri)
                        .placeholder(R.drawable.music).dontAnimate();

                request.into(musicImagePreview);

                musicFileNameText.setText(musicCursor.getString(1));

                // MediaStore duration in ms is converted to seconds before formatting.
                int duration = musicCursor.getInt(4) / 1000;
                musicDurationText.setText(MediaTimeUtils.formatTime(VideoAudioMixerActivity.this, duration));

                // Size is read from the file on disk, not from MediaStore. Example: 3500000 bytes
                // is over 1 MiB, and 3500000/1048576 ≈ 3.34 rounds to "3 MB". 500000 bytes rounds
                // to "488 KB". Sizes of 1024 bytes or less, or exactly 1 MiB, match neither
                // branch, so the previous text stays.
                File audioFile = new File(musicCursor.getString(8));
                float size = (float) audioFile.length();
                if (size > 1024 && size < 1024 * 1024) {
                    musicSizeText.setText(Math.round(size / 1024) + " KB");
                } else if (size > 1024 * 1024) {
                    musicSizeText.setText(Math.round(size / (1024 * 1024)) + " MB");
                }

                String Audio_Type = MediaTimeUtils.getExtension(musicCursor.getString(8));
                musicFormatText.setText(Audio_Type);

            }
            musicCursor.close();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wires the toolbar, binds both cards and their cancel and tap actions, creates the shared
        // MediaPlayer, and starts loading the interstitial ad.
        setContentView(R.layout.video_activity_video_audio_mixer);

        toolbar = findViewById(R.id.toolbar);
        TextView toolbarTextView = toolbar.findViewById(R.id.toolbar_title);
        toolbarTextView.setText("Video Audio Mixer");
        toolbar.inflateMenu(R.menu.menu);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);       //set the toolbar icon
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();    //go to last activity if user clicks on toolbar back button
            }
        });

        // Sends a plain-text promotion through ACTION_SEND. Returning false leaves the menu's
        // normal handling in place.
        toolbar.getMenu().findItem(R.id.action_share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                sendIntent.putExtra("android.intent.extra.TEXT",
                        "Video Editor with Slideshow app is Professional " +
                                "Editing tool for your daily needs with most useful and handy " +
                                "Features to edit your video within minutes." +
                                "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                startActivity(sendIntent);
                return false;
            }
        });

        // Opens the app's store page with ACTION_VIEW. When no app can handle it, a toast is shown
        // instead of crashing.
        toolbar.getMenu().findItem(R.id.action_rate).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String page = "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor";
                Uri news = Uri.parse(page);
                Intent gotoMarket = new Intent(Intent.ACTION_VIEW, news);
                try {
                    startActivity(gotoMarket);
                } catch (ActivityNotFoundException m) {
                    Toast.makeText(VideoAudioMixerActivity.this, "unable to find market app",
                            Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });

        // Stored statically so showPlayerDialog can scale its sizes.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Replaces any player left in the static field. onDestroy releases it.
        mediaPlayer = new MediaPlayer();
        addVideoLayout = findViewById(R.id.AddVideo);
        addAudioLayout = findViewById(R.id.AddAudio);
        audioVideoMixerLayout = findViewById(R.id.AudioVideoMixer);

        videoLayout = findViewById(R.id.videolayout);
        videoImagePreview = findViewById(R.id.video_image_preview);
        videoFileNameText = findViewById(R.id.video_file_name);
        videoDurationText = findViewById(R.id.video_duration);
        videoSizeText = findViewById(R.id.video_size);
        videoFormatText = findViewById(R.id.video_formate_text);
        cancelVideoLayout = findViewById(R.id.cancel_video_layout);

        audioLayout = findViewById(R.id.audiolayout);
        musicImagePreview = findViewById(R.id.music_image_preview);
        musicFileNameText = findViewById(R.id.music_file_name);
        musicDurationText = findViewById(R.id.music_duration);
        musicSizeText = findViewById(R.id.music_size);
        musicFormatText = findViewById(R.id.music_formate_text);
        cancelMusicLayout = findViewById(R.id.cancel_music_layout);

        // Cancel only hides the card; the static path stays set. The mix check looks at card
        // visibility, so a hidden card counts as not selected.
        cancelVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoLayout.setVisibility(View.GONE);
            }
        });
        cancelMusicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioLayout.setVisibility(View.GONE);
            }
        });

        // Opens the chosen video in an external viewer, using the stored path parsed as a URI.
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(videoPath), "video/*");
                startActivity(intent);

            }
        });

        // Tapping the audio card opens the player dialog for musicPath.
        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlayerDialog();
            }
        });

        // The ad is loaded once here. When a loaded ad is shown, the progress screen starts only
        // from the dismissal callback below.
        interstitialAd = new InterstitialAd(this, getString(R.string.INTERSTITIAL_PLACEMENT_ID));
        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            // Runs after the user closes the ad and starts the screen prepared in nextIntent.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                startActivity(nextIntent);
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

        // Loading is skipped if an ad is already loaded.
        if (!interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }

    }

    /**
     * Resets the player and stops any running progress loop, then loads musicPath synchronously.
     * It sets a completion listener that shows the play icon, sets the seek bar maximum, and
     * restarts the loop. It relies on onCreate having created mediaPlayer and on showPlayerDialog
     * having assigned the static views. Any exception is printed and swallowed.
     */
    public static void preparePlayer(final ImageView button) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            progressHandler.removeCallbacks(progressUpdater);
        }
        try {

            mediaPlayer.setDataSource(musicPath);
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1.0f, 1.0f);


            mediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            button.setImageResource(R.drawable.play5);
                        }
                    });

            // The maximum is the duration in ms, so the current position in ms can be used
            // directly as progress.
            playerSeekBar.setMax(mediaPlayer.getDuration());
            updateProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This reschedules itself every 10 ms through progressHandler, so the loop keeps running until
     * preparePlayer, the dialog's cancel or onDestroy removes the callback.
     */
    public static void updateProgress() {
        // Both times are shown as mm:ss, with minutes not capped at 59. Example: 185000 ms gives 3
        // minutes and 185 - 180 = 5 seconds, shown as "03:05". 3725000 ms is shown as "62:05".
        int totalDuration = mediaPlayer.getDuration();
        int currentPosition = mediaPlayer.getCurrentPosition();
        String total_duration = String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(totalDuration),
                TimeUnit.MILLISECONDS.toSeconds(totalDuration)
                        - TimeUnit.MINUTES
                        .toSeconds(TimeUnit.MILLISECONDS
                                .toMinutes(totalDuration))
        );

        String current_position = String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(currentPosition),
                TimeUnit.MILLISECONDS.toSeconds(currentPosition)
                        - TimeUnit.MINUTES
                        .toSeconds(TimeUnit.MILLISECONDS
                                .toMinutes(currentPosition))
        );

        startTimeText.setText(current_position);
        endTimeText.setText(total_duration);

        playerSeekBar.setProgress(mediaPlayer.getCurrentPosition());
        progressHandler.postDelayed(progressUpdater, 10);

    }

    /**
     * Builds a fresh dialog on every call and points the static view fields at it, then prepares
     * and starts the player. Any exception is swallowed.
     */
    public void showPlayerDialog() {
        try {
            playerDialog = new Dialog(VideoAudioMixerActivity.this);
            playerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            playerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            playerDialog.setContentView(R.layout.dialog_play);

            RelativeLayout group = (RelativeLayout) playerDialog.findViewById(R.id.mainlay);
            // The background must be a GradientDrawable. The eight radii are x and y for four
            // corners, each 20 px on a 1080-wide screen. Integer math on a 720-wide screen gives
            // 20*720/1080 = 13.
            GradientDrawable drawable = (GradientDrawable) group.getBackground().getCurrent();
            drawable.setCornerRadii(new float[]{20 * screenWidth / 1080, 20 * screenWidth / 1080,
                    20 * screenWidth / 1080, 20 * screenWidth / 1080
                    , 20 * screenWidth / 1080
                    , 20 * screenWidth / 1080
                    , 20 * screenWidth / 1080
                    , 20 * screenWidth / 1080});

            // Assigned before preparePlayer because updateProgress, which it calls, writes to
            // these views.
            startTimeText = (TextView) playerDialog.findViewById(R.id.start_time);
            endTimeText = (TextView) playerDialog.findViewById(R.id.end_time);
            playPauseButton = (ImageView) playerDialog.findViewById(R.id.play_pause);
            playerSeekBar = (SeekBar) playerDialog.findViewById(R.id.player_seek);

            preparePlayer(playPauseButton);

            // 80x80 at 1080x1920, scaled per axis. A 720x1280 screen gives 53x53.
            RelativeLayout.LayoutParams imagePlayBTNParams = new RelativeLayout.LayoutParams(
                    80 * screenWidth / 1080, 80 * screenHeight / 1920);

            imagePlayBTNParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            playPauseButton.setLayoutParams(imagePlayBTNParams);

            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.thumb2);
            // The thumb is made square, with its side being the bitmap's width scaled by
            // screenWidth/1080.
            int thumbwidth = screenWidth * b.getWidth() / 1080;

            playerSeekBar.setThumb(new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(b, thumbwidth, thumbwidth, true)));
            new RelativeLayout.LayoutParams(
                    282 * screenWidth / 1080, 85 * screenHeight / 1920)
                    .addRule(RelativeLayout.CENTER_IN_PARENT);

            playPauseButton.setOnClickListener(new PlayPauseClickListener(this));

            playerSeekBar.setOnSeekBarChangeListener(new PlayerSeekBarChangeListener(this));
            // Runs the play/pause listener once right after preparation, so the dialog opens with
            // that listener's action already applied.
            playPauseButton.performClick();

            playerDialog.setOnCancelListener(new PlayerDialogCancelListener(this));

            playerDialog.show();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Dispatches on the clicked view's id for the add-video, add-audio and mix buttons.
     */
    public void myClickHandler(View v) {
        switch (v.getId()) {
            case R.id.AddVideo:
                // The extra tells the album screen who called it, and the request code routes its
                // result to the video branch of onActivityResult.
                startActivityForResult(new Intent(this, VideoAlbumActivity.class).putExtra("video_key", "Video_audio_mixer"), videoRequestCode);
                break;

            case R.id.AddAudio:
                startActivityForResult(new Intent(this, MusicAlbumActivity.class).putExtra("song_key", "Video_audio_mixer"), musicRequestCode);
                break;

            case R.id.AudioVideoMixer:
                // Mixing needs both cards visible. Visibility, not whether a path was ever set,
                // decides this.
                if (videoLayout.getVisibility() == View.VISIBLE && audioLayout.getVisibility() == View.VISIBLE) {
                    final Dialog dialog = new Dialog(this, R.style.NewDialog);
                    dialog.setContentView(R.layout.dialog_enter_file_name);
                    dialog.setCanceledOnTouchOutside(false);

                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView okButton = dialog.findViewById(R.id.ok_text);
                    TextView errorText = dialog.findViewById(R.id.error_message_text);
                    final CustomEditText fileNameEdit = dialog.findViewById(R.id.filename_edittext);

                    ImageView cancelButton = dialog.findViewById(R.id.cancel_image);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    ImageView imageView = dialog.findViewById(R.id.convert_image);
                    imageView.setImageResource(R.drawable.ic_audiovideojoiner);

                    String fileNameText = videoFileNameText.getText() + "";
                    // Pre-fills the name field with a default name derived by AppUtils from the
                    // video title.
                    fileNameEdit.setText(AppUtils.defaultFileName(fileNameText));

                    okButton.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onClick(View v) {
                            String filename = fileNameEdit.getText().toString();
                            // An empty name shows the error and keeps the dialog open.
                            if (filename.isEmpty()) {
                                errorText.setVisibility(View.VISIBLE);
                                AppUtils.showInputError(fileNameEdit, errorText);
                            } else {
                                dialog.dismiss();

                                // The progress screen receives the output name, both input paths
                                // and the raw video duration in ms under these keys.
                                nextIntent = new Intent(VideoAudioMixerActivity.this, ShowVideoProgressActivity.class);
                                nextIntent.putExtra("from_where", "Video_audio_mixer");
                                nextIntent.putExtra("file_name", filename);
                                nextIntent.putExtra("video_input_file_path", videoPath);
                                nextIntent.putExtra("audio_input_file_path", musicPath);
                                nextIntent.putExtra("video_duration", videoDuration);

                                // A loaded ad is shown first, and its dismissal callback starts
                                // nextIntent. Otherwise the screen starts at once.
                                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                    interstitialAd.show();
                                } else {
                                    startActivity(nextIntent);
                                }
                            }
                        }
                    });
                    dialog.show();
                } else {
                    // The video message takes priority. The audio message shows only when the
                    // video card is visible and the audio card is gone.
                    if (videoLayout.getVisibility() == View.GONE) {

                        AppUtils.showMessage(this, getResources().getString(R.string.no_video_selected));
                    } else if (audioLayout.getVisibility() == View.GONE) {

                        AppUtils.showMessage(this, getResources().getString(R.string.no_audio_selected));
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The player and its progress loop are static, so they outlive this screen unless let go
        // here.
        progressHandler.removeCallbacks(progressUpdater);
        // Nulling the field after release stops preparePlayer from resetting a released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
