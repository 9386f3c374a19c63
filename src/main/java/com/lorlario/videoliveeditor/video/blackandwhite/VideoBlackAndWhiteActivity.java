/*
 * Lets the user preview black-and-white split effects on one video from MediaRegistry.videos and
 * hands the chosen effect to ShowVideoProgressActivity for rendering. onCreate reads the video
 * position from the intent, grabs a frame thumbnail, saves it as a JPEG under
 * AppUtils.outputFolderPath, and runs setEffect(0) so that FFmpeg writes a grayscale preview
 * image; BlackAndWhiteThumbTask receives the result path. A horizontal list backed by
 * BlackAndWhiteAdapter shows thirteen effect frames, and the adapter gets this activity as its
 * host. The convert button opens a filename dialog, fills progressIntent with the path, duration
 * and appliedEffectPosition, and starts it either directly or after an interstitial ad is
 * dismissed.
 */
package com.lorlario.videoliveeditor.video.blackandwhite;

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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.core.AppUtils;
import app.video.editor.feature.listener.EffectListener;
import app.filter.blackandwhite.BlackAndWhiteAdapter;
import app.filter.blackandwhite.BlackAndWhiteThumbTask;
import app.video.album.MediaRegistry;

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
import java.io.OutputStream;

public class VideoBlackAndWhiteActivity extends AppCompatActivity implements EffectListener {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public InterstitialAd interstitialAd;
    /**
     * Set by the filename dialog's OK handler and started either there or in
     * onInterstitialDismissed, so it must be assigned before the ad is shown.
     */
    public Intent progressIntent;

    public LinearLayout blackAndWhiteLayout;
    public FFmpeg ffmpeg;


    public LinearLayout rateUsLayout;
    public LinearLayout shareAppLayout;
    public Toolbar toolbar;

    /**
     * Starts at 0 and is sent as the applied_effect_position extra. This class only reads it;
     * setEffect does not store its argument here.
     */
    public int appliedEffectPosition = 0;
    public ImageView previewImageView;
    /**
     * Thumbnail JPEG that setEffect feeds to FFmpeg as input. It stays null when no thumbnail
     * could be decoded or written.
     */
    public File sourceImageFile;
    public Bundle extras;
    /**
     * Index into MediaRegistry.videos, read again by the dialog's OK handler, so it must stay
     * valid for the activity's lifetime.
     */
    public int videoPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_black_and_white);

        this.extras = getIntent().getExtras();
        if (this.extras != null) {
            // getInt returns 0 when the key is absent, so a missing position selects the first
            // entry of MediaRegistry.videos.
            this.videoPosition = this.extras.getInt("position");
            this.extras.getString("video_key");
        }

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Black White Video");
        this.toolbar.inflateMenu(R.menu.menu);
        this.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoBlackAndWhiteActivity.this.onBackPressed();
            }
        });

        toolbar.getMenu().findItem(R.id.action_share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String share = "Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes." + "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor";
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, share);
                startActivity(shareIntent);
                return false;
            }
        });

        toolbar.getMenu().findItem(R.id.action_rate).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(VideoBlackAndWhiteActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });


        this.blackAndWhiteLayout = (LinearLayout) findViewById(R.id.BlackAndWhiteVideo);
        this.shareAppLayout = (LinearLayout) findViewById(R.id.ShareApp);
        this.rateUsLayout = (LinearLayout) findViewById(R.id.RateUs);

        // The FFmpeg binary is loaded here, before setEffect(0) further down issues the first
        // execute call.
        this.ffmpeg = FFmpeg.getInstance(this);
        FFmpeg.getInstance(this).loadBinary();

        String str = MediaRegistry.videos.get(this.videoPosition).path;
        previewImageView = (ImageView) findViewById(R.id.preview_image);

        final RecyclerView blackWhiteThumbView = (RecyclerView) findViewById(R.id.blackwhite_recyceler);
        blackWhiteThumbView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        blackWhiteThumbView.setHasFixedSize(true);

        // Thirteen entries, the same count as the explicit cases 0 to 12 in setEffect's switch.
        int[] blackwhitelist = new int[]{R.drawable.frame_default, R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3,
                R.drawable.frame_4, R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8,
                R.drawable.frame_9, R.drawable.frame_10, R.drawable.frame_11, R.drawable.frame_12};

        BlackAndWhiteAdapter adapter = new BlackAndWhiteAdapter(this, blackwhitelist);
        adapter.host = this;
        blackWhiteThumbView.setAdapter(adapter);


        // save a video thumbnail as the source image for the effect previews
        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(MediaRegistry.videos.get(this.videoPosition).path, MediaStore.Images.Thumbnails.MINI_KIND);
        File blackWhiteFile = null;

        // createVideoThumbnail returns null when the frame can't be decoded. In that case only the
        // default artwork is shown, no source file exists and no preview effect is run.
        if (bmp != null) {
            previewImageView.setImageBitmap(bmp);

            File destFolder = new File(AppUtils.outputFolderPath);
            if (!destFolder.exists()) {
                destFolder.mkdirs();
            }

            // The file name is fixed, so each opening of the activity replaces the previous
            // thumbnail; the old file is deleted first.
            blackWhiteFile = new File(destFolder, "black_white_effect.jpg");
            if (blackWhiteFile.exists()) {
                blackWhiteFile.delete();
            }

            try {
                OutputStream ostream = new FileOutputStream(blackWhiteFile);
                // Writes the thumbnail as JPEG at quality 90. This file, not the video, is the
                // input for every preview filter.
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, ostream);
                ostream.flush();
                ostream.close();

            } catch (Exception e) {
                // On a write failure the reference is cleared, so the setEffect(0) call below is
                // skipped instead of running FFmpeg on a partial or absent file.
                blackWhiteFile = null;
                e.printStackTrace();
            }

        } else {
            previewImageView.setImageResource(R.drawable.ic_default_artwork);
        }
        this.sourceImageFile = blackWhiteFile;
        // setEffect reads sourceImageFile without a null check, so it may only run once a
        // thumbnail file has been written.
        if (blackWhiteFile != null) {
            setEffect(0);
        }


        this.interstitialAd = new InterstitialAd(this, getString(R.string.INTERSTITIAL_PLACEMENT_ID));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            // When the ad closes, the flow continues to the progress screen with the intent that
            // the OK handler prepared before calling show().
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

                startActivity(progressIntent);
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
        this.interstitialAd.setAdListener(interstitialAdListener);
        // A load is requested only if no ad is ready yet, so the dialog can later show it without
        // waiting.
        if (!this.interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }


    /**
     * Builds an FFmpeg filter graph for the given position, applies it to sourceImageFile and
     * writes applied_black_white_effect.jpg. Most graphs cut the frame into equal bands with crop,
     * neutralise chroma on chosen bands with lutyuv u=128 v=128, which turns them gray, and rejoin
     * them with vstack or hstack. The output path goes to BlackAndWhiteThumbTask, which gets the
     * execute callbacks. Requires sourceImageFile to be non-null.
     */
    public final void setEffect(int position) {


        File destFolder = new File(AppUtils.outputFolderPath);
        if (!destFolder.exists()) {
            destFolder.mkdirs();
        }

        // The old result is removed first, so the task never picks up an image from an earlier
        // effect.
        File filteredBmp = new File(destFolder, "applied_black_white_effect.jpg");
        if (filteredBmp.exists()) {
            filteredBmp.delete();
        }

        String[] coomand = null;

        String filterValue;
        String srcFileUri = this.sourceImageFile.getAbsolutePath();
        String destFileUri = filteredBmp.getAbsolutePath();

        switch (position) {
            case 0:
                // Whole-frame grayscale. Chroma 128 is neutral, so only luma remains.
                filterValue = "lutyuv=u=128:v=128";
                break;
            case 1:
                // For a 320x240 thumbnail: the top crop is 320x120 at y 0 and the bottom crop is
                // 320x120 at y 120. The top band is desaturated and stacked above the untouched
                // bottom, giving 320x240 with a gray upper half.
                filterValue = "[0]crop=in_w:in_h/2:0:0[topcut];[0]crop=in_w:in_h/2:0:in_h/2[bottomcut];[topcut]lutyuv=u=128:v=128[top];[top][bottomcut]vstack";
                break;
            case 2:
                // Mirror of case 1: the bottom half is gray and the top keeps its colour.
                filterValue = "[0]crop=in_w:in_h/2:0:0[topcut];[0]crop=in_w:in_h/2:0:in_h/2[bottomcut];[bottomcut]lutyuv=u=128:v=128[bottom];[topcut][bottom]vstack";
                break;
            case 3:
                // Vertical split. At 320 wide, each half is 160 px, the left half at x 0 is grayed
                // and the right half at x 160 keeps its colour, then hstack rejoins them side by
                // side.
                filterValue = "[0]crop=in_w/2:in_h:0:0[leftcut];[0]crop=in_w/2:in_h:in_w/2:0[right];[leftcut]lutyuv=u=128:v=128[left];[left][right]hstack";
                break;
            case 4:
                // Mirror of case 3: only the right half is grayed.
                filterValue = "[0]crop=in_w/2:in_h:0:0[left];[0]crop=in_w/2:in_h:in_w/2:0[rightcut];[rightcut]lutyuv=u=128:v=128[right];[left][right]hstack";
                break;
            case 5:
                // Three horizontal bands. At a height of 240, each is 80 px at y 0, 80 and 160.
                // The outer two are gray and the middle keeps its colour; inputs=3 is required
                // because vstack defaults to two inputs.
                filterValue = "[0]crop=in_w:in_h/3:0:0[topcut];[0]crop=in_w:in_h/3:0:in_h/3[middlecut];[0]crop=in_w:in_h/3:0:(in_h/3)*2[bottomcut];[topcut]lutyuv=u=128:v=128[top];[bottomcut]lutyuv=u=128:v=128[bottom];[top][middlecut][bottom]vstack=inputs=3";
                break;
            case 6:
                // Three vertical columns. Only the middle one is grayed, so the edges keep their
                // colour.
                filterValue = "[0]crop=in_w/3:in_h:0:0[topcut];[0]crop=in_w/3:in_h:in_w/3:0[middlecut];[0]crop=in_w/3:in_h:(in_w/3)*2:0[bottomcut];[middlecut]lutyuv=u=128:v=128[middle];[topcut][middle][bottomcut]hstack=inputs=3";
                break;
            case 7:
                // Five horizontal bands. At a height of 240, each is 48 px at y 0, 48, 96, 144 and
                // 192. Bands one, three and five are grayed, giving alternating stripes that start
                // and end gray.
                filterValue = "[0]crop=in_w:in_h/5:0:0[firstcut];[0]crop=in_w:in_h/5:0:in_h/5[secondcut];[0]crop=in_w:in_h/5:0:(in_h/5)*2[thirdcut];[0]crop=in_w:in_h/5:0:(in_h/5)*3[fourthcut];[0]crop=in_w:in_h/5:0:(in_h/5)*4[fifthcut];[firstcut]lutyuv=u=128:v=128[first];[thirdcut]lutyuv=u=128:v=128[third];[fifthcut]lutyuv=u=128:v=128[fifth];[first][secondcut][third][fourthcut][fifth]vstack=inputs=5";
                break;
            case 8:
                // Same alternating five-stripe pattern as case 7, cut into columns and joined with
                // hstack.
                filterValue = "[0]crop=in_w/5:in_h:0:0[firstcut];[0]crop=in_w/5:in_h:in_w/5:0[secondcut];[0]crop=in_w/5:in_h:(in_w/5)*2:0[thirdcut];[0]crop=in_w/5:in_h:(in_w/5)*3:0[fourthcut];[0]crop=in_w/5:in_h:(in_w/5)*4:0[fifthcut];[firstcut]lutyuv=u=128:v=128[first];[thirdcut]lutyuv=u=128:v=128[third];[fifthcut]lutyuv=u=128:v=128[fifth];[first][secondcut][third][fourthcut][fifth]hstack=inputs=5";
                break;
            case 9:
                // Seven horizontal bands. Odd-numbered bands one, three, five and seven are
                // grayed, so gray and colour alternate down the frame.
                filterValue = "[0]crop=in_w:in_h/7:0:0[firstcut];[0]crop=in_w:in_h/7:0:in_h/7[secondcut];[0]crop=in_w:in_h/7:0:(in_h/7)*2[thirdcut];[0]crop=in_w:in_h/7:0:(in_h/7)*3[fourthcut];[0]crop=in_w:in_h/7:0:(in_h/7)*4[fifthcut];[0]crop=in_w:in_h/7:0:(in_h/7)*5[sixthcut];[0]crop=in_w:in_h/7:0:(in_h/7)*6[seventhcut];[firstcut]lutyuv=u=128:v=128[first];[thirdcut]lutyuv=u=128:v=128[third];[fifthcut]lutyuv=u=128:v=128[fifth];[seventhcut]lutyuv=u=128:v=128[seven];[first][secondcut][third][fourthcut][fifth][sixthcut][seven]vstack=inputs=7";
                break;
            case 10:
                // Seven vertical columns. The first, third, fifth and seventh are listed for
                // graying before hstack joins all seven.
                filterValue = "[0]crop=in_w/7:in_h:0:0[firstcut];[0]crop=in_w/7:in_h:in_w/7:in_h[secondcut];[0]crop=in_w/7:in_h:(in_w/7)*2:in_h[thirdcut];[0]crop=in_w/7:in_h:(in_w/7)*3:in_h[fourthcut];[0]crop=in_w/7:in_h:(in_w/7)*4:in_h[fifthcut];[0]crop=in_w/7:in_h:(in_w/7)*5:in_h[sixthcut];[0]crop=in_w/7:in_h:(in_w/7)*6:in_h[seventhcut];[firstcut]lutyuv=u=128:v=128[first];[thirdcut]lutyuv=u=128:v=128[third];[fifthcut]lutyuv=u=128:v=128[fifth];[seventhcut]lutyuv=u=128:v=128[seven];[first][secondcut][third][fourthcut][fifth][sixthcut][seven]hstack=inputs=7";
                break;
            case 11:
                // Nine horizontal bands. The odd-numbered ones are grayed, five gray stripes
                // against four colour stripes.
                filterValue = "[0]crop=in_w:in_h/9:0:0[firstcut];[0]crop=in_w:in_h/9:0:in_h/9[secondcut];[0]crop=in_w:in_h/9:0:(in_h/9)*2[thirdcut];[0]crop=in_w:in_h/9:0:(in_h/9)*3[fourthcut];[0]crop=in_w:in_h/9:0:(in_h/9)*4[fifthcut];[0]crop=in_w:in_h/9:0:(in_h/9)*5[sixthcut];[0]crop=in_w:in_h/9:0:(in_h/9)*6[seventhcut];[0]crop=in_w:in_h/9:0:(in_h/9)*7[eighthcut];[0]crop=in_w:in_h/9:0:(in_h/9)*8[ninethcut];[firstcut]lutyuv=u=128:v=128[first];[thirdcut]lutyuv=u=128:v=128[third];[fifthcut]lutyuv=u=128:v=128[fifth];[seventhcut]lutyuv=u=128:v=128[seven];[ninethcut]lutyuv=u=128:v=128[nine];[first][secondcut][third][fourthcut][fifth][sixthcut][seven][eighthcut][nine]vstack=inputs=9";
                break;
            case 12:
                // Nine vertical columns. The odd-numbered ones are listed for graying before
                // hstack joins all nine.
                filterValue = "[0]crop=in_w/9:in_h:0:0[firstcut];[0]crop=in_w/9:in_h:in_w/9:in_h[secondcut];[0]crop=in_w/9:in_h:(in_w/9)*2:in_h[thirdcut];[0]crop=in_w/9:in_h:(in_w/9)*3:in_h[fourthcut];[0]crop=in_w/9:in_h:(in_w/9)*4:in_h[fifthcut];[0]crop=in_w/9:in_h:(in_w/9)*5:in_h[sixthcut];[0]crop=in_w/9:in_h:(in_w/9)*6:in_h[seventhcut];[0]crop=in_w/9:in_h:(in_w/9)*7:in_h[eighthcut];[0]crop=in_w/9:in_h:(in_w/9)*8:in_h[ninethcut];[firstcut]lutyuv=u=128:v=128[first];[thirdcut]lutyuv=u=128:v=128[third];[fifthcut]lutyuv=u=128:v=128[fifth];[seventhcut]lutyuv=u=128:v=128[seven];[ninethcut]lutyuv=u=128:v=128[nine];[first][secondcut][third][fourthcut][fifth][sixthcut][seven][eighthcut][nine]hstack=inputs=9";
                break;
            // Any other position falls back to full-frame grayscale, the same as case 0.
            default:
                filterValue = "lutyuv=u=128:v=128";
        }

        // -y lets FFmpeg overwrite the destination. -filter_complex is used because most graphs
        // reference labelled streams and more than one output pad.
        coomand = new String[]{"-y", "-i", srcFileUri, "-filter_complex", filterValue, "-preset", "ultrafast", destFileUri, "-hide_banner"};
        String outputFileUri = filteredBmp.getAbsolutePath();
        try {
            // execute runs asynchronously and reports through the task. If another command is
            // still running, the library throws, the exception is only printed and no preview is
            // produced for this position.
            this.ffmpeg.execute(coomand, new BlackAndWhiteThumbTask(this, outputFileUri));
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();

        }
    }

    /**
     * Dispatches clicks by view id: convert opens the filename dialog, and the other two ids share
     * the app or open its store page.
     */
    public void myClickHandler(View view) {
        switch (view.getId()) {
            case R.id.BlackAndWhiteVideo:
                final Dialog dialog = new Dialog(VideoBlackAndWhiteActivity.this, R.style.NewDialog);
                dialog.setContentView(R.layout.dialog_enter_file_name);
                // Touching outside the dialog doesn't close it. It ends only through the close
                // icon or a non-empty name on OK.
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                TextView tv_ok = (TextView) dialog.findViewById(R.id.ok_text);
                final TextView error_text = (TextView) dialog.findViewById(R.id.error_message_text);
                final CustomEditText editText = (CustomEditText) dialog.findViewById(R.id.filename_edittext);
                ImageView close_btn = (ImageView) dialog.findViewById(R.id.cancel_image);

                close_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                ImageView previewImage = (ImageView) dialog.findViewById(R.id.convert_image);
                previewImage.setImageResource(R.drawable.ic_blackwhite);
                // The text field is prefilled with a name that AppUtils.defaultFileName derives
                // from the video's title.
                String nvideoName = AppUtils.defaultFileName(MediaRegistry.videos.get(this.videoPosition).title);
                editText.setText(nvideoName);
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(View v) {
                        String temp = editText.getText().toString();
                        // An empty name keeps the dialog open and shows the error, so no progress
                        // screen is started.
                        if (!temp.isEmpty()) {

                            dialog.dismiss();
                            // The intent is stored in the field, not a local, because
                            // onInterstitialDismissed starts it after the ad closes.
                            progressIntent = new Intent(getApplicationContext(), ShowVideoProgressActivity.class);
                            progressIntent.putExtra("from_where", "video_black_white");
                            progressIntent.putExtra("file_name", temp);
                            progressIntent.putExtra("input_file_path", MediaRegistry.videos.get(VideoBlackAndWhiteActivity.this.videoPosition).path);
                            // The duration is cast to int for the video_duration extra, so the
                            // receiver must read it as an int.
                            progressIntent.putExtra("video_duration", (int) MediaRegistry.videos.get(VideoBlackAndWhiteActivity.this.videoPosition).duration);
                            progressIntent.putExtra("applied_effect_position", appliedEffectPosition);

                            // The ad is optional: if it isn't loaded, the progress screen starts
                            // at once, otherwise the dismiss callback starts it.
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {

                                startActivity(progressIntent);
                            }
                        } else {
                            // 0 is View.VISIBLE, passed as a raw int, which is why the handler
                            // suppresses the WrongConstant lint check.
                            error_text.setVisibility(0);
                            AppUtils.showInputError(editText, error_text);
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.ShareApp:
                // Sends the same share text as the toolbar's share item.
                String sAux = "Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes." + "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor";
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(i);
                break;
            case R.id.RateUs:
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // ActivityNotFoundException means no installed app can open the store link, and
                // the user gets a toast instead of a crash.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(VideoBlackAndWhiteActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * This lifecycle override and the two after it only call the superclass. FFmpeg and the ad are
     * not released or paused here.
     */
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

}
