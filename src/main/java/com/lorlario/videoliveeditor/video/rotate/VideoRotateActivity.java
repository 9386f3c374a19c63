/*
 * Lets the user choose a rotation for one video from MediaRegistry.videos, picked by the
 * "position" extra, and hands the job to ShowVideoProgressActivity. onCreate draws a frame of that
 * video into previewImage and wires the two rotate buttons to turn the preview in 90-degree steps.
 * The preview's rotation is the only rotation state; it is read back when the job starts.
 * myClickHandler asks for an output file name and builds nextIntent, then either starts it or
 * shows the interstitial ad loaded in onCreate. When the ad is shown, its dismissal callback
 * starts nextIntent, so nextIntent must be set before show() is called.
 */
package com.lorlario.videoliveeditor.video.rotate;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.editor.core.AppUtils;
import app.video.album.MediaRegistry;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.video.ShowVideoProgressActivity;

import java.io.IOException;

public class VideoRotateActivity extends AppCompatActivity {

     /**
      * Created and loaded once in onCreate. The OK handler shows it only if a load has finished by
      * then.
      */
     public InterstitialAd interstitialAd;
    public FFmpeg ffmpeg;
    /**
     * Stays null until OK is pressed with a non-empty name. It is then started either directly or
     * from onInterstitialDismissed.
     */
    public Intent nextIntent;
    public LinearLayout rotateVideoLayout,shareAppLayout,rateUsLayout;
    public Bundle intentExtras;
    /**
     * Index into MediaRegistry.videos. It stays 0 when the intent has no extras or no "position"
     * key, because Bundle.getInt defaults to 0.
     */
    public int position;
    public ImageView previewImage;
    public Toolbar toolbar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_activity_rotate);

        intentExtras=getIntent().getExtras();
        if (intentExtras != null) {
            position=intentExtras.getInt("position");
            String inputFilePath=intentExtras.getString("video_key");

        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Video Rotate");

        // The share and rate items looked up below come from this inflated menu.
        toolbar.inflateMenu(R.menu.menu);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        MenuItem itemShare = toolbar.getMenu().findItem(R.id.action_share);
        itemShare.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem arg0) {
                String shareBody = "Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes." + "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor";
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(sharingIntent);
                // Returns false, so this listener does not mark the click as consumed, even though
                // the share sheet has already been started.
                return false;
            }
        });

        MenuItem itemRate = toolbar.getMenu().findItem(R.id.action_rate);
        itemRate.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem arg0) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                // Without an app that can open the store link, startActivity throws
                // ActivityNotFoundException, which is turned into a toast instead of a crash.
                try {
                    startActivity(goMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(VideoRotateActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });
        rotateVideoLayout=(LinearLayout)findViewById(R.id.RotateVideo);
        shareAppLayout=(LinearLayout)findViewById(R.id.ShareApp);
        rateUsLayout=(LinearLayout)findViewById(R.id.RateUs);
        // Gets the library's FFmpeg instance and loads its binary up front in onCreate.
        ffmpeg= FFmpeg.getInstance(this);
        FFmpeg.getInstance(this).loadBinary();


        final String path= MediaRegistry.videos.get(position). path;

        previewImage=(ImageView)findViewById(R.id.preview_image);
        ImageView image1=(ImageView) findViewById(R.id.rotate_left);
        ImageView image2=(ImageView) findViewById(R.id.rotate_right);

        // Uses the same video path as the registry entry above. The no-argument getFrameAtTime()
        // returns a representative frame or null.
        final MediaMetadataRetriever media=new MediaMetadataRetriever();
        media.setDataSource(MediaRegistry.videos. get(position). path);
        // Each getFrameAtTime() call decodes a frame, so the display call decodes it a second time
        // after the null check. A null frame falls back to the default artwork.
        if(media.getFrameAtTime()!=null) {
            previewImage.setImageBitmap(media.getFrameAtTime());
        }
        else {
            previewImage.setImageResource(R.drawable.ic_default_artwork);

        }
        // release() is declared to throw IOException, so it is wrapped; the retriever is not
        // needed once the preview image is set.
        try {
            media.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        image1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // Resetting only at exactly -360 makes the rotation run 0, -90, -180, -270, -360,
                // then back to -90 on the fifth tap. The value handed on is therefore 0 before any
                // tap and, with rotate_right's steps, a multiple of 90 from -360 to 360 after.
                if(previewImage.getRotation()== -360) {
                    previewImage.setRotation(0);
                }
                // getRotation() is in degrees as a float. For example, one tap from 0 gives -90f,
                // and that value later becomes the rotate_format extra.
                previewImage.setRotation(previewImage.getRotation() - 90);
            }});
        image2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // The mirror of rotate_left: clockwise steps up to 360, then back to 90.
                if(previewImage.getRotation()== 360) {
                    previewImage.setRotation(0);
                }
                previewImage.setRotation(previewImage.getRotation() + 90);
            }});



        // The placement id comes from a string resource, and loading starts at the end of
        // onCreate.
        interstitialAd = new InterstitialAd(VideoRotateActivity.this, getString(R.string.INTERSTITIAL_PLACEMENT_ID));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The ad is shown only from the OK handler, after nextIntent has been assigned, so
                // dismissing it continues to the progress screen.
                startActivity(nextIntent);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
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
        // loadAd is asynchronous. If it has not finished when OK is pressed, the OK handler skips
        // the ad and starts nextIntent directly.
        if (!interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }
    @Override
    public void onDestroy() {

        super.onDestroy();



    }
    /**
     * Dispatches on the clicked view's id; ids other than the three handled cases do nothing.
     */
    @SuppressLint("WrongConstant")
    public void myClickHandler(View view) {

        switch (view.getId()) {
            case R.id.RotateVideo:
                final Dialog dialog = new Dialog(VideoRotateActivity.this, R.style.NewDialog);
                dialog.setContentView(R.layout.dialog_enter_file_name);
                // The dialog can be closed only by the cancel image or by OK with a non-empty
                // name.
                dialog.setCanceledOnTouchOutside(false);
                // Stretches the dialog to the full screen width, with height fitted to its
                // content.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                TextView okText = (TextView)dialog.findViewById(R.id.ok_text);


                final TextView errorMessage=(TextView)dialog.findViewById(R.id.error_message_text);
                final CustomEditText editText=(CustomEditText)dialog.findViewById(R.id.filename_edittext);

                ImageView cancelButton = (ImageView) dialog.findViewById(R.id.cancel_image);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                ImageView imageView=(ImageView)dialog.findViewById(R.id.convert_image);


                imageView.setImageResource(R.drawable.ic_rotate);

                // The video's title seeds the suggested output name, which
                // AppUtils.defaultFileName derives.
                String filepath=MediaRegistry.videos. get(position). title;
                editText.setText(AppUtils.defaultFileName(filepath));
                okText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                     String fileName=editText.getText().toString();
                        // Only an empty string is rejected; a name made only of spaces passes this
                        // check.
                        if(fileName.isEmpty())
                        {
                            errorMessage.setVisibility(View.VISIBLE);
                            AppUtils.showInputError(editText,errorMessage);
                        }
                        else {
                            // The dialog is dismissed before navigating so that it does not stay
                            // attached to this activity.
                            dialog.dismiss();
                            nextIntent = new Intent(getApplicationContext(), ShowVideoProgressActivity.class);
                            nextIntent.putExtra("from_where", "video_rotate");
                            nextIntent.putExtra("file_name", fileName);
                            nextIntent.putExtra("input_file_path", MediaRegistry.videos.get(position).path);
                            // The registry's duration value is narrowed to int for the extra.
                            nextIntent.putExtra("video_duration", (int) MediaRegistry.videos.get(position).duration);
                            // A float multiple of 90 between -360 and 360. For example, two taps
                            // on rotate_right from the start give 180f, while -360f, 0f and 360f
                            // all mean the same orientation but are passed as different values.
                            nextIntent.putExtra("rotate_format", previewImage.getRotation());
                            // When the ad is shown, startActivity is deferred to
                            // onInterstitialDismissed; otherwise the progress screen opens at
                            // once.
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {
                                startActivity(nextIntent);
                            }
                        }
                    }
                });

                dialog.show();
                break;
            case R.id.ShareApp:
                // Same plain-text share as the toolbar's share item.
                String shareBody = "Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes." + "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor";
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(sharingIntent);
                break;
            case R.id.RateUs:
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                // Same store-link handling as the toolbar's rate item, with a toast when no app
                // can open it.
                try {
                    startActivity(goMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
