/*
 * Lets the user tint the selected video with a color at a chosen opacity: it previews the tint on
 * one frame and then hands the settings to a progress screen that renders the whole video.
 * onCreate reads the video index, resolves it through MediaRegistry.videos, loads a preview frame
 * with Glide and wires a 0–100 opacity bar and a horizontal swatch list. Releasing the bar with a
 * color chosen runs applyOverlay, which saves a frame as a JPEG and has FFmpeg paint the tint over
 * it. myClickHandler's ColorVideo branch asks for a file name, checks color and opacity, and
 * starts ShowVideoProgressActivity, after the interstitial ad closes if one was loaded.
 * selectedColor, opacitySeekBar, position and processIntent are the state these paths share.
 */
package com.lorlario.videoliveeditor.video.coloroverlay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.core.AppUtils;
import core.editor.app.ui.listener.OnColorClickListener;
import app.filter.coloroverlay.ColorOverlayAdapter;
import app.filter.coloroverlay.ColorOverlayThumbTask;
import app.video.album.MediaRegistry;
import app.common.util.share.ShareUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.video.ShowVideoProgressActivity;

import java.io.File;
import java.io.FileOutputStream;

public class VideoColorOverlayActivity extends AppCompatActivity implements OnColorClickListener {
    /**
     * Shown after a valid OK in the file-name dialog; the listener attached in onCreate starts
     * processIntent once the ad closes.
     */
    public InterstitialAd interstitialAd;
    /**
     * Index into MediaRegistry.videos; it stays 0 when the launching intent carries no extras.
     */
    public int position;
    public FFmpeg ffmpeg;
    public LinearLayout rateUsLayout, shareAppLayout, colorVideoLayout;
    public Intent processIntent;
    public Bundle extras;
    /**
     * Opacity as a fraction from 0.0 to 1.0, and overlayColor below as "#RRGGBB"; both are filled
     * in by the dialog's OK handler and sent to the progress screen.
     */
    public double overlayOpacity;
    public String overlayColor;
    public String videoPath;
    public ImageView previewImage;
    public SeekBar opacitySeekBar;
    /**
     * Swatch colors read from the R.array.color resource and handed to the adapter.
     */
    public int[] colors;
    /**
     * 0 means no color chosen, so a swatch whose int value is exactly 0 would be treated as no
     * choice by every check that follows.
     */
    public int selectedColor=0;
    public Toolbar toolbar;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_color_overlay);
        extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 for a missing key, so the first video in the registry is used then.
            position = extras.getInt("position");
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText("Video Color");
        toolbar.inflateMenu(R.menu.menu);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow follows the same path as the system back button.
                VideoColorOverlayActivity.this.onBackPressed();
            }
        });
        toolbar.getMenu().findItem(R.id.action_share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent sharingIntent = ShareUtils.buildIntent("android.intent.action.SEND", "text/plain", "android.intent.extra.TEXT", ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor"));
                VideoColorOverlayActivity.this.startActivity(sharingIntent);
                // Returning false leaves the click unconsumed, so normal menu handling still runs
                // after the share sheet starts.
                return false;
            }
        });
        toolbar.getMenu().findItem(R.id.action_rate).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent goToMarket = new Intent("android.intent.action.VIEW", uri);

                try {
                    VideoColorOverlayActivity.this.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // Devices with no app able to open the store link get a toast instead of a
                    // crash.
                    Toast.makeText(VideoColorOverlayActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });
        colorVideoLayout = (LinearLayout) findViewById(R.id.ColorVideo);
        shareAppLayout = (LinearLayout) findViewById(R.id.ShareApp);
        rateUsLayout = (LinearLayout) findViewById(R.id.RateUs);
        ffmpeg = FFmpeg.getInstance(this);
        // ffmpeg keeps the shared instance that applyOverlay runs its commands on; the binary is
        // loaded here, before any command can run.
        FFmpeg.getInstance(this).loadBinary();
        // Kept for applyOverlay; get throws if position is past the end of the registry list.
        videoPath=MediaRegistry.videos.get(position).path;
        previewImage=(ImageView) findViewById(R.id.preview_image);
        RequestBuilder<Bitmap> builder = Glide.with(this).asBitmap();
        builder.load(MediaRegistry.videos.get(position).path);
        // Glide decodes a still frame from the video path; onLoadCleared leaves the last image in
        // place.
        builder.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap userObject, Transition<? super Bitmap> transition) {
                Bitmap bm=(Bitmap) userObject;
                previewImage.setImageBitmap(bm);

            }
            @Override
            public void onLoadCleared(Drawable drawable) {

            }

        });
        opacitySeekBar=(SeekBar) findViewById(R.id.coloroverlayseekbar);
        // With a maximum of 100, progress reads directly as a percentage, which applyOverlay and
        // the OK handler divide by 100.
        opacitySeekBar.setMax(100);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.coloroverlay_recycler);
        // The color swatches scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        colors=getResources().getIntArray(R.array.color);
        // The adapter is given this activity as host, so swatch taps reach the activity that owns
        // selectedColor.
        ColorOverlayAdapter avf=new ColorOverlayAdapter(this,colors);
        avf.host = this;
        recyclerView.setAdapter(avf);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The preview is rebuilt only when the thumb is released, not on every progress
                // step, and only after a color has been chosen.
                if(selectedColor!=0) {
                    applyOverlay();
                }
            }
        });
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        // This callback starts processIntent, so processIntent must be assigned before show() is
        // called at the OK step.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Alias for the outer activity inside the anonymous listener.
                VideoColorOverlayActivity videoConvertActivity = VideoColorOverlayActivity.this;
                videoConvertActivity.startActivity(processIntent);
            }
        });
        // loadAd is issued only when both isLoading() and isLoaded() return false.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = ShareUtils.buildAdRequest();
            interstitialAd.loadAd(adRequest);
        }
    }
    /**
     * Builds a tinted preview. It takes a MINI_KIND thumbnail of videoPath, writes it as
     * color_overlay.jpg (JPEG quality 90) in the output folder, then runs an FFmpeg drawbox fill
     * into applied_color_overlay.jpg and passes that path to ColorOverlayThumbTask. If no
     * thumbnail can be made or the write throws, it returns without running FFmpeg. The fixed
     * names mean each call replaces the previous pair of files.
     */
    public final void applyOverlay(){
        Bitmap bmp= ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);


        //Save the video thumbnail into a file

        FileOutputStream out=null;
        File beforeFile=null;
        if(bmp!=null) {
            File folder = new File(AppUtils.outputFolderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            beforeFile = new File(folder,"color_overlay.jpg");
            // Old files are deleted first so a failed step cannot leave a stale image in place.
            if(beforeFile.exists()){
                beforeFile.delete();
            }
            try{
                out =new FileOutputStream(beforeFile);
                bmp.compress(Bitmap.CompressFormat.JPEG,90,out);
                out.flush();
                out.close();
            }
            catch(Exception e){
                // Null marks the write as failed, which skips the FFmpeg step below.
                beforeFile = null;
                e.printStackTrace();
            }
            if(beforeFile!=null){
                String before=beforeFile.getAbsolutePath();
                String overlay_color;
                // A local copy of the field, so the color used in this command stays the same for
                // the rest of the method.
                int selectedColor=this.selectedColor;
                File afterFile=null;
                File folder1 = new File(AppUtils.outputFolderPath);
                if (!folder1.exists()) {
                    folder1.mkdirs();
                }
                afterFile = new File(folder1,"applied_color_overlay.jpg");
                if(afterFile.exists()){
                    afterFile.delete();
                }
                // If called with no color chosen, the app's primary color is used instead.
                if (selectedColor == 0) {
                    overlay_color = String.format("#%06X", (0xFFFFFF & getResources().getColor(R.color.colorPrimary)));
                } else {
                    // The mask drops the alpha byte; for example 0xFFFF0000 becomes "#FF0000".
                    overlay_color = String.format("#%06X", (0xFFFFFF & selectedColor));
                }

                double overlay_opacity=(double) opacitySeekBar.getProgress();
                overlay_opacity=(double)overlay_opacity/100;
                // Fill the whole thumbnail with the chosen color at the chosen opacity
                String[] cmd = {"-i", before,"-filter_complex","drawbox=color="+overlay_color+"@"+overlay_opacity+":t=fill","-preset","ultrafast",afterFile.getAbsolutePath(),"-hide_banner"};
                try {
                    // If an earlier command is still running, FFmpegCommandAlreadyRunningException
                    // drops this request, so quick repeated releases keep only the first preview.
                    ffmpeg.execute(cmd, new ColorOverlayThumbTask(this,afterFile.getAbsolutePath()));
                } catch (FFmpegCommandAlreadyRunningException e) {
                    e.printStackTrace();
                } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                    // Also caught: the native binary failing to link, which likewise leaves the
                    // preview unchanged.
                    unsatisfiedLinkError.printStackTrace();
                }
            }
        }
    }

    /**
     * Acts on three view ids (ColorVideo, ShareApp, RateUs) and ignores any other view.
     */
    public void myClickHandler(View view) {
        int id = view.getId();
        if (id == R.id.ColorVideo) {
            final Dialog dialog;
            dialog = new Dialog(this, R.style.NewDialog);
            dialog.setContentView(R.layout.dialog_enter_file_name);
            dialog.setCanceledOnTouchOutside(false);
            TextView ok_text = (TextView) ShareUtils.findDialogView(dialog, -1, -2, R.id.ok_text);
            final TextView error_message_text = (TextView) dialog.findViewById(R.id.error_message_text);
            final CustomEditText text = (CustomEditText) dialog.findViewById(R.id.filename_edittext);
            ((ImageView) dialog.findViewById(R.id.cancel_image)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
            ((ImageView) dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_videocoloroverlay);
            // The name field is filled in beforehand with a default built from the video's title.
            String txt = AppUtils.defaultFileName(MediaRegistry.videos.get(position).title);
            text.setText(txt);
            ok_text.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                public void onClick(View view) {
                    String edt = text.getText().toString();
                    if (edt.isEmpty()) {
                        // 0 is View.VISIBLE; an empty name shows the error and keeps the dialog
                        // open.
                        error_message_text.setVisibility(0);
                        AppUtils.showInputError(text, error_message_text);
                        return;
                    }
                    // The dialog is closed before color and opacity are checked, so a failed check
                    // means reopening it and typing the name again.
                    dialog.dismiss();
                    overlayOpacity = (double) opacitySeekBar.getProgress();
                    overlayOpacity = (double) overlayOpacity / 100;
                    // With no color chosen this evaluates to "#000000", but the check below stops
                    // before the value is used.
                    overlayColor = String.format("#%06X", (0xFFFFFF & selectedColor));
                    if (selectedColor == 0) {
                        AppUtils.showMessage(VideoColorOverlayActivity.this, getResources().getString(R.string.select_any_color));
                    } else if (opacitySeekBar.getProgress() == 0) {
                        AppUtils.showMessage(VideoColorOverlayActivity.this, getResources().getString(R.string.opacity_alert));
                    } else {
                        processIntent = new Intent(getApplicationContext(), ShowVideoProgressActivity.class);
                        // ShowVideoProgressActivity reads these keys; effect_name "overlay" goes
                        // with the overlayopacity and overlaycolor values.
                        processIntent.putExtra("from_where", "video_color_overlay");
                        processIntent.putExtra("file_name", edt);
                        processIntent.putExtra("input_file_path", MediaRegistry.videos.get(position).path);
                        // The registry's duration is narrowed to int for the extra.
                        processIntent.putExtra("video_duration", (int) MediaRegistry.videos.get(position).duration);
                        processIntent.putExtra("effect_name", "overlay");
                        processIntent.putExtra("overlayopacity", overlayOpacity);
                        processIntent.putExtra("overlaycolor", overlayColor);
                        // When isLoaded() returns true, show() is called and the start is left to the
                        // callback registered in onCreate. Otherwise the progress screen opens
                        // directly.
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            startActivity(processIntent);
                        }
                    }
                }
            });
            dialog.show();
        } else if (id == R.id.ShareApp) {
            // The same text and store link as the toolbar share item, sent from the in-page share
            // button.
            String body = ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
            Intent sendIntent = new Intent();
            sendIntent.setAction("android.intent.action.SEND");
            sendIntent.setType("text/plain");
            sendIntent.putExtra("android.intent.extra.TEXT", body);
            startActivity(sendIntent);
        }else if (id == R.id.RateUs){
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
            // The same store-link flow as the toolbar rate item, including the toast when no app
            // can open it.
            Intent goToMarket = new Intent("android.intent.action.VIEW", uri);

            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * These lifecycle overrides only call the base class; neither the ad nor the FFmpeg instance
     * is released here.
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
