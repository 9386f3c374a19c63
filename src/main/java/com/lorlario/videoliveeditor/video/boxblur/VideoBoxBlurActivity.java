/*
 * Lets the user mark a rectangle on a frame of one video, then sends that rectangle and an
 * inside/outside choice to the blur job. onCreate puts a frame into the crop view through
 * MediaMetadataRetriever. If that yields no frame, it falls back to an ffmpeg grab of one frame at
 * three seconds. It also wires two choice buttons that set value to 1 or 2. The BoxBlurVideo
 * dialog reads the crop size and position when OK is pressed and packs them into
 * box_blur_video_intent. That intent starts at once, or after the interstitial loaded in onCreate
 * is dismissed.
 */
package com.lorlario.videoliveeditor.video.boxblur;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.editor.core.AppUtils;
import app.video.album.MediaRegistry;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.video.ShowVideoProgressActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;

/**
 * Screen for blurring a region of the video at index "position" in MediaRegistry.videos. The
 * region is picked on a video frame in the crop view, and the blur is applied either inside or
 * outside it.
 */
public class VideoBoxBlurActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public Bundle bundle;
    public int position;
    public LinearLayout video_boxblur, video_share, video_rate;
    /**
     * Built when OK is pressed with a non-null crop. The ad listener starts it on dismissal.
     */
    public Intent box_blur_video_intent;
    /**
     * Holds the extracted frame. The region sent to the job is read from this view at confirmation
     * time, not when the frame is set.
     */
    public CropImageView mCropImageView;
    public FFmpeg ffmpeg;
    /**
     * Holds the video's path from MediaRegistry. It is both the frame source in onCreate and the
     * "input_file_path" extra.
     */
    public String selected_image_path;
    /**
     * Sent as "selected_type_blur": 1 for inside blur and 2 for outside. The default of 1 matches
     * the inside highlight that onCreate makes visible.
     */
    public int value = 1;
    public InterstitialAd fbinterstitialAd;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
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

        // Chooses by view id. BoxBlurVideo opens the file-name dialog, ShareApp shares the
        // promotional text and RateUs opens the store page. Other ids do nothing.
        switch (view.getId()) {

            //btn_click
            case R.id.BoxBlurVideo:

                final Dialog dialog = new Dialog(VideoBoxBlurActivity.this, R.style.NewDialog);
                dialog.setContentView(R.layout.dialog_enter_file_name);
                dialog.setCanceledOnTouchOutside(false);

                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: a full-width, content-high dialog.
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
                convert_ImageView.setImageResource(R.drawable.ic_boxblur);

                // Pre-fills a name built from the video's title by AppUtils.defaultFileName.
                filename_EditText.setText(AppUtils.defaultFileName(MediaRegistry.videos.get(position).title));

                ok_TextView.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(View v) {

                        String file_name = filename_EditText.getText().toString();

                        if (file_name.isEmpty()) {
                            // 0 is View.VISIBLE, hence the WrongConstant suppression. The dialog
                            // stays open until a non-empty name is given.
                            error_message_TextView.setVisibility(0);
                            AppUtils.showInputError(filename_EditText, error_message_TextView);
                        } else {

                            dialog.dismiss();

                            // If this comes back null, the dialog has already been dismissed and
                            // no job starts, with no message to the user.
                            Bitmap image_ = mCropImageView.getCroppedImage();
                            if (image_ != null) {

                                box_blur_video_intent = new Intent(getApplicationContext(), ShowVideoProgressActivity.class);
                                box_blur_video_intent.putExtra("from_where", "video_box_blur");
                                box_blur_video_intent.putExtra("file_name", file_name);
                                box_blur_video_intent.putExtra("input_file_path", selected_image_path);
                                box_blur_video_intent.putExtra("video_duration", (int) MediaRegistry.videos.get(position).duration);
                                box_blur_video_intent.putExtra("selected_type_blur", value);
                                // Size comes from the cropped bitmap, and position from the crop
                                // rectangle. Example: a rectangle with left 120, top 80 and size
                                // 300x200 gives output_width 300, output_height 200, left_point
                                // 120 and right_point 80. The "right_point" extra carries the
                                // rectangle's top edge.
                                box_blur_video_intent.putExtra("output_height", mCropImageView.getCroppedImage().getHeight());
                                box_blur_video_intent.putExtra("output_width", mCropImageView.getCroppedImage().getWidth());
                                box_blur_video_intent.putExtra("left_point", mCropImageView.getCropRect().left);
                                box_blur_video_intent.putExtra("right_point", mCropImageView.getCropRect().top);

                                // With a loaded ad, the job waits for onInterstitialDismissed.
                                // Otherwise it starts at once.
                                if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                                    fbinterstitialAd.show();
                                } else {
                                    startActivity(box_blur_video_intent);
                                }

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

                // Opens the listing URI. If no app can handle it, ActivityNotFoundException is
                // shown as a toast instead.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent intent_1 = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent_1);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(VideoBoxBlurActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }

                break;
            default:
                break;
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_boxblur);

        //get data
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, position stays 0 and the first video is used. An empty video list
            // throws at the first get below.
            position = bundle.getInt("position");
        }

        toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText("Video Box Blur");

        toolbar.inflateMenu(R.menu.menu);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Sends the same text as the ShareApp row. Returning false leaves the event unconsumed.
        toolbar.getMenu().findItem(R.id.action_share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes." + "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                VideoBoxBlurActivity.this.startActivity(shareIntent);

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
                    Toast.makeText(VideoBoxBlurActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }

                return false;
            }
        });


        video_boxblur = findViewById(R.id.BoxBlurVideo);
        video_share = findViewById(R.id.ShareApp);
        video_rate = findViewById(R.id.RateUs);

        ffmpeg = FFmpeg.getInstance(VideoBoxBlurActivity.this);
        // Loads the binary before the fallback frame-grab command below can run.
        FFmpeg.getInstance(VideoBoxBlurActivity.this).loadBinary();

        selected_image_path = MediaRegistry.videos.get(position).path;
        mCropImageView = findViewById(R.id.crop_image);
        final ImageView inside = findViewById(R.id.insideblur);
        final ImageView outside = findViewById(R.id.outsideblur);

        final RelativeLayout inside_back = findViewById(R.id.insideblur_background);
        // The inside highlight starts visible to match the default value of 1.
        inside_back.setVisibility(View.VISIBLE);

        final RelativeLayout outside_back = findViewById(R.id.outsideblur_background);

        // The platform extractor is tried first. getFrameAtTime() with no time picks a frame
        // itself, and returns null if none can be decoded.
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(selected_image_path);
        Bitmap frame = metaRetriever.getFrameAtTime();
        // release() is declared to throw IOException on newer API levels, hence the try.
        try {
            metaRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (frame != null) {

            mCropImageView.setImageBitmap(frame);

        } else {

            // Fallback when no frame came back: ffmpeg writes a single frame into the shared
            // output folder.
            final File myDir = new File(AppUtils.outputFolderPath);
            if (!myDir.exists()) {
                myDir.mkdirs();
            }

            final StringBuilder fname = new StringBuilder();
            fname.append("video_image").append(".jpg");

            // -y overwrites an earlier video_image.jpg, -ss 00:00:03 seeks three seconds in, and
            // -vframes 1 stops after one frame.
            String[] complexCommand = {"-y", "-i", selected_image_path, "-ss", "00:00:03", "-vframes", "1", "-preset", "ultrafast", new File(myDir, fname.toString()).getAbsolutePath()};

            try {
                ffmpeg.execute(complexCommand, new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onFailure(String s) {

                    }

                    @Override
                    public void onProgress(String s) {

                    }

                    @Override
                    public void onSuccess(String s) {

                        File imgFile = new File(myDir, fname.toString());
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        String filePath = imgFile.getAbsolutePath();
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                        mCropImageView.setImageBitmap(bitmap);

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
            } catch (FFmpegCommandAlreadyRunningException e) {
                // A command already running, or a native library that failed to load, leaves the
                // crop view empty.
                e.printStackTrace();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }


        // The two backgrounds act as a selection highlight. Each click shows one highlight, hides
        // the other and sets value, keeping the highlight and the mode in step.
        inside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                inside_back.setVisibility(View.VISIBLE);
                outside_back.setVisibility(View.GONE);

                value = 1;

            }
        });

        outside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                inside_back.setVisibility(View.GONE);
                outside_back.setVisibility(View.VISIBLE);

                value = 2;

            }
        });

        //fb_interstitial_ad

        fbinterstitialAd = new InterstitialAd(VideoBoxBlurActivity.this, getString(R.string.INTERSTITIAL_PLACEMENT_ID));

        // Only dismissal acts: it starts box_blur_video_intent, which is filled before show() is
        // called. On a load error nothing happens here, and the dialog starts the job directly.
        fbinterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                startActivity(box_blur_video_intent);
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


        // This is the only loadAd call in the class, so one ad is requested per activity instance.
        if (!fbinterstitialAd.isAdLoaded()) {
            fbinterstitialAd.loadAd();
        }


    }

}
