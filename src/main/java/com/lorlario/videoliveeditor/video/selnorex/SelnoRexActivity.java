/*
 * Lets the user pick one video and one audio file, shows a preview card for each, and then hands
 * both paths to a progress screen that replaces the video's audio. The pickers are started with
 * startActivityForResult, and onActivityResult fills each card from the matching MediaStore row.
 * Whether a card is visible is the only record of whether that input is chosen. The audio card
 * opens a dialog that plays musicPath through a static MediaPlayer, with a self-reposting runnable
 * that moves the SeekBar and time labels. The final button asks for an output name and starts the
 * next screen, either right away or once a loaded interstitial ad is dismissed.
 */
package com.lorlario.videoliveeditor.video.selnorex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import b.v.MediaTimeUtils;

import com.bumptech.glide.Glide;

import app.editor.core.AppUtils;
import app.common.util.share.ShareUtils;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import app.selnorex.listeners.PlayPauseListener;
import app.selnorex.listeners.PlayerCancelListener;
import app.selnorex.listeners.SeekListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.music.musicalbum.MusicAlbumActivity;
import com.lorlario.videoliveeditor.video.ShowVideoProgressActivity;
import com.lorlario.videoliveeditor.video.videoalbum.VideoAlbumActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

/*
Description: Class to show replace audio options
*/
public class SelnoRexActivity extends AppCompatActivity {

    /**
     * Static so the listener classes built in showPlayDialog can reach it. A new dialog is
     * assigned each time the audio card is tapped.
     */
    public static Dialog playDialog;
    /**
     * Set from the "musicpath" extra of the audio picker result. It is the player's data source
     * and is forwarded as audio_input_file_path.
     */
    public static String musicPath;
    /**
     * Set from the "videopath" extra of the video picker result. It is opened by the video card's
     * view intent and forwarded as video_input_file_path.
     */
    public static String videoPath;
    public ImageView musicImagePreview, videoImagePreview;
    public TextView musicFileNameText, videoFileNameText;
    public TextView musicDurationText, videoDurationText;
    public TextView musicSizeText, videoSizeText;
    public TextView musicFormatText, videoFormatText;
    public LinearLayout addVideoLayout, addAudioLayout, selnoRexLayout;
    public LinearLayout videoLayout, audioLayout;
    public LinearLayout cancelVideoLayout, cancelMusicLayout;
    public Bundle resultExtras;
    public Toolbar toolbar;
    /**
     * The two request codes let onActivityResult tell the video picker result from the audio
     * picker result.
     */
    public int videoRequestCode = 1;
    public int audioRequestCode = 2;

    /**
     * Filled in onCreate and used to scale dialog sizes against a 1080x1920 reference screen.
     */
    public static int screenWidth, screenHeight;
    /**
     * Created in onCreate, and released and set to null in onDestroy. It is static so the static
     * progress methods can use it.
     */
    public static MediaPlayer mediaPlayer;

    /**
     * These dialog views are static because updateProgress and preparePlayback are static. They
     * are bound anew in showPlayDialog each time the dialog is built.
     */
    public static SeekBar seekBar;
    public static ImageView playPauseButton;
    public static TextView startTimeText;
    public static TextView endTimeText;
    public static Handler handler;
    public ImageLoader imageLoader;
    /**
     * Raw duration column value in milliseconds, passed unchanged as the "video_duration" extra.
     */
    public int videoDuration;
    public InterstitialAd interstitialAd;
    public static Runnable progressRunnable;

    /**
     * Built when a file name is confirmed. It is started either at once or from the interstitial's
     * dismissal callback, so it has to live in a field.
     */
    public Intent nextIntent;

    static {
        startTimeText = null;
        endTimeText = null;
        playPauseButton = null;
        // One shared runnable instance is needed so that removeCallbacks can find and cancel the
        // same object that postDelayed queued.
        handler = new Handler();
        progressRunnable = new Runnable() {
            public void run() {
                SelnoRexActivity.updateProgress();
            }
        };
    }

    /**
     * Requires that showPlayDialog has bound the text views and seek bar. Times are printed as
     * minutes and remaining seconds, and minutes are not capped at 59. For example, 125000 ms
     * gives toMinutes 2 and toSeconds 125 minus 120, so "02:05", while 3725000 ms gives "62:05".
     */
    public static void updateProgress() {
        long totalDuration = (long) mediaPlayer.getDuration();
        long currentDuration = (long) mediaPlayer.getCurrentPosition();
        endTimeText.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(totalDuration), TimeUnit.MILLISECONDS.toSeconds(totalDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalDuration))));
        startTimeText.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(currentDuration), TimeUnit.MILLISECONDS.toSeconds(currentDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentDuration))));
        // The seek bar's max is the duration in milliseconds (set in preparePlayback), so the
        // position can be used directly as progress.
        seekBar.setProgress((int) mediaPlayer.getCurrentPosition());
        // The runnable re-posts itself, so updates repeat every 10 ms until preparePlayback()
        // removes it from the handler, or the dialog's cancel or onDestroy does.
        handler.postDelayed(progressRunnable, 10);
    }

    /**
     * Loads musicPath into the shared player, sets the seek bar range and starts the progress
     * loop. The ImageView is used only to put the play icon back when playback completes. Any
     * exception is printed, and the loop is then not restarted.
     */
    public static void preparePlayback(final ImageView play) {
        if (mediaPlayer != null) {
            // reset returns the player to its idle state so a new data source can be set when the
            // dialog is opened again. Removing the pending runnable keeps a second loop from
            // running beside the new one.
            mediaPlayer.reset();
            handler.removeCallbacks(progressRunnable);
        }
        try {
            mediaPlayer.setDataSource(musicPath);
            // prepare is synchronous, so getDuration below already has a valid value.
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1.0f, 1.0f);

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    play.setImageResource(R.drawable.play5);
                }
            });
            seekBar.setMax(mediaPlayer.getDuration());
            // The first call draws the labels right away and schedules the next tick.
            updateProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == videoRequestCode && resultCode == -1 && intent != null) {
            resultExtras = intent.getExtras();
            if (resultExtras != null) {
                videoPath = resultExtras.getString("videopath");
            }
            // The LIKE pattern has % on both sides, so any stored path containing videoPath
            // matches. Columns are read by index: 0 _id, 1 _data, 2 title, 3 _size, 4 duration.
            Cursor albumCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data", "title", "_size", "duration", "resolution"}, "_data like?", new String[]{ShareUtils.concat("%", videoPath, "%")}, " _id DESC");
            // With no matching row the method returns before the card is touched, so the card
            // keeps its previous visibility and text.
            if (albumCursor.getCount() <= 0) {
                albumCursor.close();
                return;
            }
            albumCursor.moveToFirst();
            // 0 is View.VISIBLE and 8 is View.GONE. The visibility of videoLayout and audioLayout
            // is what SelnoRex checks to decide whether both inputs are chosen.
            videoLayout.setVisibility(0);

            // This configuration is built on every video result before the shared ImageLoader is
            // initialised and used below.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                    .memoryCache(new WeakMemoryCache())
                    .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .displayer(new FadeInBitmapDisplayer(400))
                            .build())
                    .build();

            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
            // Thumbnail options: scaled down to 100x100 after decoding
            DisplayImageOptions previewOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(0)
                    .cacheInMemory(true)
                    .showImageOnLoading(R.color.black)
                    .cacheOnDisk(true)
                    .resetViewBeforeLoading(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .delayBeforeLoading(100)
                    .postProcessor(new BitmapProcessor() {
                        @Override
                        public Bitmap process(Bitmap bitmap) {
                            return Bitmap.createScaledBitmap(bitmap, 100, 100, false);
                        }
                    })
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
            // The thumbnail source is the video's content URI, built from its _id in column 0.
            imageLoader.displayImage(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ShareUtils.newStringBuilder("").append(albumCursor.getString(0)).toString()).toString(), videoImagePreview, previewOptions);
            videoFileNameText.setText(albumCursor.getString(2));
            // The duration column is in milliseconds. For example, 3725000 ms gives 3725 s, which
            // is 1 h, 2 min and 5 s. When hour is 0 the short format string is used, but all the
            // values are still passed.
            long videoFileLass = Long.parseLong(String.valueOf(albumCursor.getInt(4)) ) / 1000;
            long hour = videoFileLass / 3600;
            long min = (videoFileLass % 3600) / 60;
            long sec = (videoFileLass % 3600) % 60;
            videoDurationText.setText(String.format(getResources().getString(hour == 0 ? R.string.durationformatshort : R.string.durationformatlong), hour, videoFileLass / 60, min, videoFileLass, sec));

            // Kept in milliseconds, unlike the seconds used for the label above.
            videoDuration = albumCursor.getInt(4);
            // The _size column is read as text and parsed as bytes before formatting.
            videoSizeText.setText(formatSize(Long.parseLong(albumCursor.getString(3))));
            videoFormatText.setText(getExtension(albumCursor.getString(1)));
            albumCursor.close();

        } else if (requestCode == audioRequestCode && resultCode == -1 && intent != null) {
            resultExtras = intent.getExtras();
            if (resultExtras != null) {
                musicPath = resultExtras.getString("musicpath");
            }
            // Columns used by index: 0 _id, 1 title, 4 duration, 7 album_id, 8 _data.
            Cursor albumCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "title", "artist", "album", "duration", "track", "artist_id", "album_id", "_data", "year", "composer"}, "_data like?", new String[]{ShareUtils.concat("%", musicPath, "%")}, " _id DESC");
            if (albumCursor.getCount() <= 0) {
                albumCursor.close();
                return;
            }
            albumCursor.moveToFirst();
            audioLayout.setVisibility(0);

            // Set the album art
            Glide.with(this)
                    .load(getMediaUri(albumCursor.getLong(0), albumCursor.getLong(7)))
                    .placeholder(R.drawable.ic_default_artwork)
                    .dontAnimate()
                    .into(musicImagePreview);
            musicFileNameText.setText(albumCursor.getString(1));
            // Duration is converted from milliseconds to whole seconds before formatting.
            musicDurationText.setText(MediaTimeUtils.formatTime(this, albumCursor.getInt(4)/ 1000));
            // Size comes from the file on disk, not from MediaStore. For example, 5000000 bytes is
            // about 4.77 MB and shows "5 MB", and 3000 bytes shows "3 KB". A size of 1024 bytes or
            // less, or exactly 1048576, matches neither branch, so the previous text is kept.
            float f1 = (float) new File(albumCursor.getString(8)).length();
            if (f1 > 1024.0f && f1 < 1048576.0f) {
                musicSizeText.setText(String.valueOf(Math.round((f1) / 1024.0f)) + " KB");
            } else if (f1 > 1048576.0f) {
                musicSizeText.setText(String.valueOf(Math.round((f1) / 1048576.0f)) + " MB");
            }
            musicFormatText.setText(MediaTimeUtils.getExtension(albumCursor.getString(8)));
            albumCursor.close();

        }
    }

    /**
     * digitGroups is the whole part of log base 1024 of the size, and it picks both the divisor
     * and the unit. For example, 1536 gives about 1.058, so 1, and 1536/1024 prints "1.5 KB". A
     * size of 500 gives 0 and prints "500 B". Zero or negative sizes return "0".
     */
    private static String formatSize(long size) {
        if (size <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024.0));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024.0, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Returns the text after the last dot. With no dot, lastIndexOf gives -1, so the whole path is
     * returned. A null path gives an empty string.
     */
    private static String getExtension(String path) {
        return path != null ? path.substring(path.lastIndexOf(".") + 1, path.length()) : "";
    }

    public static final Uri albumArtUri =
            Uri.parse("content://media/external/audio/albumart");
    /**
     * A negative album id falls back to the per-song albumart path under the audio media URI.
     * Otherwise the album id is appended to albumArtUri, for example id 42 becomes albumArtUri
     * plus "/42".
     */
    private Uri getMediaUri(long songId, long albumId) {
        if (albumId < 0) {
            return Uri.parse(new StringBuilder().append("content://media/external/audio/media/").append(songId).append("/albumart").toString());
        } else {
            return ContentUris.withAppendedId(albumArtUri, albumId);
        }
    }

    @Override
    public void onBackPressed() {
        // The dispatcher runs any registered back callbacks, and with none it finishes the
        // activity.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_replace_audio_in_video);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv2 = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tv2.setText("Replace Audio");
        // The menu supplies the share and rate items whose listeners are set below.
        toolbar.inflateMenu(R.menu.menu);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.getMenu().findItem(R.id.action_share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {


                String text = "Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.";
                String link = "https://play.google.com/store/apps/details?id=YOUR_APP_ID";

                // Sends the promo text with the store link appended as a plain-text share.
                // Returning false leaves the menu's normal handling to go on.
                Intent share = ShareUtils.buildIntent("android.intent.action.SEND", "text/plain", "android.intent.extra.TEXT", ShareUtils.concat(text, link));
                SelnoRexActivity.this.startActivity(share);
                return false;
            }
        });

        // Rate app menu item
        toolbar.getMenu().findItem(R.id.action_rate).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem s) {
                // If no app can open the store link, ActivityNotFoundException is caught and a
                // long toast (duration 1) is shown.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
                Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
                try {
                    SelnoRexActivity.this.startActivity(goToMarket);
                    return false;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SelnoRexActivity.this, "unable to find market app", 1).show();
                    return false;
                }
            }
        });


        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // The player is created before any dialog can use it. Because the field is static, this
        // replaces whatever an earlier instance left.
        mediaPlayer = new MediaPlayer();
        addVideoLayout = (LinearLayout) findViewById(R.id.AddVideo);
        addAudioLayout = (LinearLayout) findViewById(R.id.AddAudio);
        selnoRexLayout = (LinearLayout) findViewById(R.id.SelnoRex);
        videoLayout = (LinearLayout) findViewById(R.id.videolayout);
        videoImagePreview = (ImageView) findViewById(R.id.video_image_preview);
        videoFileNameText = (TextView) findViewById(R.id.video_file_name);
        videoDurationText = (TextView) findViewById(R.id.video_duration);
        videoSizeText = (TextView) findViewById(R.id.video_size);
        videoFormatText = (TextView) findViewById(R.id.video_formate_text);
        cancelVideoLayout = (LinearLayout) findViewById(R.id.cancel_video_layout);

        audioLayout = (LinearLayout) findViewById(R.id.audiolayout);
        musicImagePreview = (ImageView) findViewById(R.id.music_image_preview);
        musicFileNameText = (TextView) findViewById(R.id.music_file_name);
        musicDurationText = (TextView) findViewById(R.id.music_duration);
        musicSizeText = (TextView) findViewById(R.id.music_size);
        musicFormatText = (TextView) findViewById(R.id.music_formate_text);
        cancelMusicLayout = (LinearLayout) findViewById(R.id.cancel_music_layout);

        cancelVideoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hiding the layout marks the video as not selected for SelnoRex.
                videoLayout.setVisibility(8);
            }
        });
        cancelMusicLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hiding the layout marks the audio as not selected for SelnoRex.
                audioLayout.setVisibility(8);
            }
        });

        // Opens videoPath in an external viewer through a generic ACTION_VIEW intent typed as
        // video.
        videoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(videoPath), "video/*");
                SelnoRexActivity.this.startActivity(intent);
            }
        });
        // Tapping the audio card plays the chosen track in a dialog.
        audioLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SelnoRexActivity.this.showPlayDialog();
            }
        });

        // The ad is loaded in the background at the end of onCreate. It is shown only when OK is
        // pressed and loading has finished.
        interstitialAd = new InterstitialAd(this, getString(R.string.INTERSTITIAL_PLACEMENT_ID));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            // When the ad was shown, the OK handler does not start nextIntent itself, so dismissal
            // is what moves on to the progress screen.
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

        // load the ad
        if(!interstitialAd.isAdLoaded())
        {
            interstitialAd.loadAd();
        }
    }

    /**
     * Builds a fresh dialog each call, binds the static player views, prepares playback, scales
     * the controls, attaches the listeners and shows it. requestWindowFeature(1) is
     * FEATURE_NO_TITLE and must come before setContentView. Any exception is swallowed, and the
     * dialog is then not shown.
     */
    public void showPlayDialog() {
        try {
            this.playDialog = new Dialog(this);
            this.playDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.playDialog.requestWindowFeature(1);
            this.playDialog.setContentView(R.layout.dialog_play);
            ((GradientDrawable) ((RelativeLayout) this.playDialog.findViewById(R.id.mainlay)).getBackground().getCurrent()).setCornerRadii(new float[]{(float) ((screenWidth * 20) / 1080), (float) ((screenWidth * 20) / 1080), (float) ((screenWidth * 20) / 1080), (float) ((screenWidth * 20) / 1080), (float) ((screenWidth * 20) / 1080), (float) ((screenWidth * 20) / 1080), (float) ((screenWidth * 20) / 1080), (float) ((screenWidth * 20) / 1080)});
            startTimeText = (TextView) this.playDialog.findViewById(R.id.start_time);
            endTimeText = (TextView) this.playDialog.findViewById(R.id.end_time);
            playPauseButton = (ImageView) this.playDialog.findViewById(R.id.play_pause);
            seekBar = (SeekBar) this.playDialog.findViewById(R.id.player_seek);
            preparePlayback(playPauseButton);
            // The button is 80x80 at the 1080x1920 reference, so 53x53 on 720x1280. Rule 13 is
            // CENTER_IN_PARENT.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((screenWidth * 80) / 1080, (screenHeight * 80) / 1920);
            layoutParams.addRule(13);
            playPauseButton.setLayoutParams(layoutParams);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.thumb2);
            // The thumb is scaled to a square, using the bitmap's width for both sides, in
            // proportion to screen width.
            seekBar.setThumb(new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, (screenWidth * bitmap.getWidth()) / 1080, (screenWidth * bitmap.getWidth()) / 1080, true)));
            new RelativeLayout.LayoutParams((screenWidth * 282) / 1080, (screenHeight * 85) / 1920).addRule(13);
            playPauseButton.setOnClickListener(new PlayPauseListener(this));
            seekBar.setOnSeekBarChangeListener(new SeekListener(this));
            // Triggers the play/pause listener just as a user tap would, right after the listeners
            // are attached.
            playPauseButton.performClick();
            this.playDialog.setOnCancelListener(new PlayerCancelListener(this));
            this.playDialog.show();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Dispatches clicks on the add video, add audio and start views by their id. Other ids do
     * nothing.
     */
    public void myClickHandler(View v) {

        switch (v.getId()) {

            case R.id.AddAudio:
                Intent intent2 = new Intent(this, MusicAlbumActivity.class);
                intent2.putExtra("song_key", "replace_audio");
                // The result comes back to onActivityResult under audioRequestCode. The "song_key"
                // extra marks this request as coming from the replace audio screen.
                startActivityForResult(intent2, audioRequestCode);
                return;
            case R.id.AddVideo:
                Intent intent1 = new Intent(this, VideoAlbumActivity.class);
                intent1.putExtra("video_key", "replace_audio");
                // The result comes back under videoRequestCode with the chosen path in
                // "videopath".
                startActivityForResult(intent1, videoRequestCode);
                return;
            case R.id.SelnoRex:
                // Both cards visible means both inputs are chosen, which is set in
                // onActivityResult and cleared by the cancel buttons.
                if (videoLayout.getVisibility() == View.VISIBLE && audioLayout.getVisibility() == View.VISIBLE) {

                    final Dialog dialog = new Dialog(this, R.style.NewDialog);
                    dialog.setContentView(R.layout.dialog_enter_file_name);
                    dialog.setCanceledOnTouchOutside(false);
                    final TextView okText = (TextView) ShareUtils.findDialogView(dialog, -1, -2, R.id.ok_text);
                    final TextView errorText = (TextView) dialog.findViewById(R.id.error_message_text);
                    final CustomEditText audioFileNameEditText = (CustomEditText) dialog.findViewById(R.id.filename_edittext);
                    ((ImageView) dialog.findViewById(R.id.cancel_image)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    final ImageView imageView = (ImageView) dialog.findViewById(R.id.convert_image);
                    imageView.setImageResource(R.drawable.ic_audiovideomixer);


                    // The name field is prefilled from the displayed video title.
                    audioFileNameEditText.setText(AppUtils.defaultFileName(""+videoFileNameText.getText()));
                    okText.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("WrongConstant")
                        public void onClick(View v) {
                            String fileName = audioFileNameEditText.getText().toString();
                            // An empty name shows the error and keeps the dialog open.
                            if(fileName.isEmpty())
                            {
                                errorText.setVisibility(View.VISIBLE);
                                AppUtils.showInputError(audioFileNameEditText, errorText);
                                return;
                            }

                            dialog.dismiss();

                            // These extras carry both paths, the output name and the video length
                            // in milliseconds to the progress screen.
                            nextIntent = new Intent(SelnoRexActivity.this, ShowVideoProgressActivity.class);
                            nextIntent.putExtra("from_where", "replace_audio");
                            nextIntent.putExtra("file_name", fileName);
                            nextIntent.putExtra("video_input_file_path", videoPath);
                            nextIntent.putExtra("audio_input_file_path", musicPath);
                            nextIntent.putExtra("video_duration", videoDuration);

                            // With a loaded ad, the next screen is deferred to
                            // onInterstitialDismissed. Otherwise it starts immediately.
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {
                                startActivity(nextIntent);
                            }
                        }
                    });
                    dialog.show();

                } else if (videoLayout.getVisibility() == View.GONE) {
                    // A missing video is reported first, even when the audio is missing too.
                    AppUtils.showMessage(this, getResources().getString(R.string.no_video_selected));

                } else if (audioLayout.getVisibility() != View.GONE) {

                } else {
                    AppUtils.showMessage(this, getResources().getString(R.string.no_audio_selected));

                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        // The player and its progress loop are static, so they outlive this screen unless let go
        // here.
        handler.removeCallbacks(progressRunnable);
        // Setting the field to null after release keeps a later call from using the released
        // player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }


}
