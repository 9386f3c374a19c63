/*
 * Blurs one video from MediaRegistry.videos, picked by the "position" extra, and shows a blurred
 * preview of its thumbnail first. onCreate writes the video's thumbnail as a JPEG and runs an
 * ffmpeg command on it, handing completion to BlurThumbTask with the output path. The BlurVideo
 * row in myClickHandler asks for an output name and fills progressIntent with the video's path and
 * duration. That intent starts at once, or from the ad listener after a loaded interstitial is
 * dismissed. The ad is created and loaded at the end of onCreate and destroyed in onDestroy.
 */
package com.lorlario.videoliveeditor.video.blur;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.editor.core.AppUtils;
import app.video.album.MediaRegistry;
import app.filter.blur.BlurThumbTask;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.video.ShowVideoProgressActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Screen for blurring the video at index "position" in MediaRegistry.videos. It shows a blurred
 * preview of the video's thumbnail and, once a file name is entered, hands the job to
 * ShowVideoProgressActivity.
 */
public class VideoBlurActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public Bundle bundle;
    public int position;
    public LinearLayout video_blur, video_share, video_rate;
    /**
     * Set only when a non-empty name is confirmed. The ad listener starts it on dismissal, so it
     * is filled before show() is called.
     */
    public Intent progressIntent;
    public ImageView imageView;
    /**
     * Taken in onCreate and used there for the thumbnail blur command.
     */
    public FFmpeg ffmpeg;
    public InterstitialAd fbinterstitialAd;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The null check covers an activity whose onCreate never reached the ad setup.
        if (fbinterstitialAd != null) {
            fbinterstitialAd.destroy();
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

    //callback_functions
    public void myClickHandler(View view) {

        switch (view.getId()) {

            //btn_click
            case R.id.BlurVideo:

                final Dialog dialog = new Dialog(VideoBlurActivity.this, R.style.NewDialog);
                dialog.setContentView(R.layout.dialog_enter_file_name);
                dialog.setCanceledOnTouchOutside(false);

                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog is full width and
                // only as tall as its content.
                dialog.getWindow().setLayout(-1, -2);
                TextView ok_TextView = dialog.findViewById(R.id.ok_text);
                final TextView error_message_TextView = dialog.findViewById(R.id.error_message_text);
                final CustomEditText filename_EditText = dialog.findViewById(R.id.filename_edittext);
                ImageView cancel_ImageView = dialog.findViewById(R.id.cancel_image);

                cancel_ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                ImageView convert_ImageView = dialog.findViewById(R.id.convert_image);
                convert_ImageView.setImageResource(R.drawable.ic_blur_mirror);

                // Pre-fills a name that AppUtils.defaultFileName builds from the video's title, so
                // the user can accept it unchanged.
                filename_EditText.setText(AppUtils.defaultFileName(MediaRegistry.videos.get(position).title));

                ok_TextView.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(View v) {

                        String file_name = filename_EditText.getText().toString();

                        // An empty name keeps the dialog open and marks the field through
                        // AppUtils.showInputError.
                        if (file_name.isEmpty()) {
                            // 0 is View.VISIBLE; passing the raw int is why WrongConstant is
                            // suppressed on this method.
                            error_message_TextView.setVisibility(0);
                            AppUtils.showInputError(filename_EditText, error_message_TextView);
                        } else {

                            dialog.dismiss();

                            // Extras are the mode tag "video_blur", the chosen name, the source
                            // path and the duration cast to int.
                            progressIntent = new Intent(getApplicationContext(), ShowVideoProgressActivity.class);
                            progressIntent.putExtra("from_where", "video_blur");
                            progressIntent.putExtra("file_name", file_name);
                            progressIntent.putExtra("input_file_path", MediaRegistry.videos.get(position).path);
                            progressIntent.putExtra("video_duration", (int) MediaRegistry.videos.get(position).duration);

                            // With a loaded ad, the job starts only from onInterstitialDismissed.
                            // Without one it starts right away.
                            if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                                fbinterstitialAd.show();
                            } else {
                                startActivity(progressIntent);
                            }

                        }

                    }
                });

                dialog.show();

                break;

            //btn_click
            case R.id.ShareApp:
                String share_app_message = "Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes." + "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor";
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, share_app_message);
                startActivity(i);

                break;

            //btn_click
            case R.id.RateUs:

                // ACTION_VIEW on the listing URI. If no installed app can open it, startActivity
                // throws ActivityNotFoundException, which is shown as a toast instead.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent intent_1 = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent_1);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(VideoBlurActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }

                break;
            default:
                break;
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_blur);

        //get data
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, position stays 0 and the first video is used. An empty video list
            // throws at the first get below.
            position = bundle.getInt("position");
        }

        toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText("Video Blur");

        toolbar.inflateMenu(R.menu.menu);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Sends the same text as the ShareApp row. Returning false leaves the menu event
        // unconsumed.
        toolbar.getMenu().findItem(R.id.action_share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes." + "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                VideoBlurActivity.this.startActivity(shareIntent);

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
                    Toast.makeText(VideoBlurActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }

                return false;
            }
        });


        video_blur = findViewById(R.id.BlurVideo);
        video_share = findViewById(R.id.ShareApp);
        video_rate = findViewById(R.id.RateUs);

        // The binary is loaded here, before the execute call further down in this method.
        ffmpeg = FFmpeg.getInstance(VideoBlurActivity.this);
        FFmpeg.getInstance(VideoBlurActivity.this).loadBinary();

        String video_path = MediaRegistry.videos.get(position).path;

        imageView = findViewById(R.id.preview_image);

        String myFilePath = MediaRegistry.videos.get(position).path;
        // MINI_KIND asks for a small thumbnail. When no frame can be read the result is null, and
        // the whole preview step is skipped.
        Bitmap image = ThumbnailUtils.createVideoThumbnail(myFilePath,
                MediaStore.Images.Thumbnails.MINI_KIND);
        if (image != null) {
            File myDir = new File(AppUtils.outputFolderPath);
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            // Fixed name in the shared output folder, so each run replaces the previous temp
            // thumbnail.
            File f = new File(myDir, "thumb_temp" + ".jpg");
            if (f.exists()) {
                f.delete();
            }
            // Writes a JPEG at quality 90, and try-with-resources closes the stream. On any write
            // error f becomes null, so no ffmpeg command runs.
            try (FileOutputStream out = new FileOutputStream(f)) {
                image.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
                f = null;
            }

            if (f != null) {
                String fpaththumb = f.getAbsolutePath();
                if (fpaththumb != null) {
                    File myDir_temp = new File(AppUtils.outputFolderPath);
                    if (!myDir_temp.exists()) {
                        myDir_temp.mkdirs();
                    }
                    File thumbfile = new File(myDir_temp, "thumb_temp_applied" + ".jpg");
                    // The command has no -y flag, so a leftover output could keep ffmpeg from
                    // writing. Deleting it first prevents that.
                    if (thumbfile.exists()) {
                        thumbfile.delete();
                    }

                    // The same thumbnail is fed twice. Input 0 is scaled to 1000x1000 and
                    // box-blurred with radius min(h,w)/20, which is 1000/20 = 50. Input 1 is
                    // scaled to 700x700 and overlaid unblurred at ((1000-700)/2, (1000-700)/2) =
                    // (150, 150), which centres it. setsar=1 sets square pixels.
                    String[] complexCommand = {"-i", fpaththumb, "-i", fpaththumb, "-lavfi", "[0:v]scale=1000:1000,boxblur=luma_radius=min(h\\,w)/20:luma_power=1:chroma_radius=min(cw\\,ch)/20:chroma_power=1[bg];[1:v]scale=700:700[fg];[bg][fg]overlay=(W-w)/2:(H-h)/2,setsar=1", "-preset", "ultrafast", thumbfile.getAbsolutePath(), "-hide_banner"};
                    try {
                        // If another ffmpeg command is still running,
                        // FFmpegCommandAlreadyRunningException is thrown and no preview is made.
                        // UnsatisfiedLinkError covers a native library that could not be loaded.
                        ffmpeg.execute(complexCommand, new BlurThumbTask(VideoBlurActivity.this, thumbfile.getAbsolutePath()));
                    } catch (FFmpegCommandAlreadyRunningException e) {
                        e.printStackTrace();
                    } catch (UnsatisfiedLinkError e) {
                        e.printStackTrace();
                    }

                }
            }

        }


        //fb_interstitial_ad

        fbinterstitialAd = new InterstitialAd(VideoBlurActivity.this, getString(R.string.INTERSTITIAL_PLACEMENT_ID));

        // Only dismissal acts: it starts progressIntent. If loading fails, nothing happens here,
        // and myClickHandler finds isAdLoaded false and starts the job directly.
        fbinterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                startActivity(progressIntent);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


        // This is the only loadAd call in the class, so the ad is requested once per activity
        // instance.
        if (!fbinterstitialAd.isAdLoaded()) {
            fbinterstitialAd.loadAd();
        }


    }

}
