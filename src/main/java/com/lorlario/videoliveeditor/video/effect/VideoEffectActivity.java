/*
 * Shows a thumbnail of one video from MediaRegistry and previews effects on it by running an
 * ffmpeg command on a JPEG copy of that thumbnail. When the user confirms, it hands the chosen
 * effect and its settings to ShowVideoProgressActivity. A tap in the effect list reaches
 * onEffectSelected, which shows the matching settings panel, sets default slider values, saves a
 * fresh thumbnail with saveBitmap and calls renderEffect. Slider releases and the frame color
 * picker repeat that saveBitmap-then-renderEffect step. The effect index, the effect string and
 * the extras must agree across the three if-chains in onEffectSelected, renderEffect and
 * showFileNameDialog. The launch intent is kept in pendingIntent so that either the name dialog or
 * the interstitial's close callback can start it.
 */
package com.lorlario.videoliveeditor.video.effect;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.core.AppUtils;
import app.editor.common.tools.EffectFilters;
import app.editor.core.video.player.display.factory.PlayerFactory;
import app.editor.core.video.effects.EffectAdapter;
import app.editor.core.video.effects.EffectRenderCallback;
import app.editor.core.video.listeners.EffectSelectListener;
import app.video.album.MediaRegistry;
import app.color.hsv.ColorPickerView;
import app.color.hsv.ColorSelectListener;
import app.editor.core.video.colorpicker.builder.ColorPickDialogClick;
import app.editor.core.video.colorpicker.builder.ColorPickListener;
import app.editor.core.video.colorpicker.builder.ColorPickerDialog;
import app.editor.core.video.colorpicker.renderer.ColorRenderer;
import app.common.util.share.ShareUtils;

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
import java.util.Locale;

/**
 * Implements EffectSelectListener so the adapter can report the tapped index to onEffectSelected;
 * onCreate registers this activity as the adapter's listener.
 */
public class VideoEffectActivity extends AppCompatActivity implements EffectSelectListener {


    public RecyclerView effectRecycler;
    public Bundle extras;
    /**
     * Path of the video at videoPosition, read once in onCreate; every preview thumbnail is
     * regenerated from it, and it is sent on as input_file_path.
     */
    public String videoPath;
    /**
     * Index into MediaRegistry.videos; it is used again in showFileNameDialog for the title and
     * the duration.
     */
    public int videoPosition;
    /**
     * Loaded in onCreate; closing it starts pendingIntent.
     */
    public InterstitialAd interstitialAd;
    public ImageView previewImage, frameColorImage;
    /**
     * Display names in list order. An entry's index is the effect number used by onEffectSelected,
     * myClickHandler and showFileNameDialog, so reordering this array changes which effect each
     * index runs.
     */
    public String[] effectNames;
    public EffectAdapter effectAdapter;
    /**
     * One instance for every preview; renderEffect submits all its commands here.
     */
    public FFmpeg processor;
    /**
     * Built only in showFileNameDialog, then started either directly there or from the ad's
     * onAdClosed callback.
     */
    public Intent pendingIntent;
    public CheckBox vignetteCheckBox;
    public Toolbar toolbar;
    /**
     * frameWidth and vignetteAmount hold the last slider values read by renderEffect. frameColor
     * stays 0 until a color is picked, and a 0 makes the frame preview fall back to colorPrimary.
     * The initial 25 matches the progress onEffectSelected gives the vignette slider.
     */
    public int frameWidth = 0, frameColor, vignetteAmount = 25;
    /**
     * Settings panels; onEffectSelected leaves at most one of them visible, the one for effect 7,
     * 2, 10, 20 or 14.
     */
    public RelativeLayout cannyLayout, vignetteLayout, blurLayout, noiseLayout;
    public RelativeLayout frameLayout;
    /**
     * Their progress is the effect setting: renderEffect reads them at preview time and
     * showFileNameDialog reads them again at launch time.
     */
    public SeekBar vignetteSeekBar, cannyLowSeekBar, cannyHighSeekBar, blurSeekBar, frameSeekBar, noiseSeekBar;
    public LinearLayout effectButton;
    public LinearLayout shareAppButton;
    public LinearLayout rateUsButton;

    /**
     * Forwards to the back-press dispatcher, which runs any registered callbacks and otherwise
     * uses the default handling that finishes the activity; the toolbar's navigation icon also
     * calls this.
     */
    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_effect);
        extras = getIntent().getExtras();
        if (extras != null) {
            videoPosition = extras.getInt("position");
            extras.getString("video_key");
        }
        // The toolbar is not installed as the action bar. It inflates its own menu and gets its
        // own listeners, so menu clicks reach only the listeners set below.
        toolbar=findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Video Effect");
        toolbar.inflateMenu(R.menu.menu);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Sends the app description and the store URL as plain text through ACTION_SEND; returning
        // false leaves the click unconsumed.
        toolbar.getMenu().findItem(R.id.action_share)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent intent=ShareUtils.buildIntent(Intent.ACTION_SEND,"text/plain",Intent.EXTRA_TEXT,ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor"));
                        startActivity(intent);
                        return false;
                    }
                });
        // Opens the store URL with ACTION_VIEW. If no installed app can handle it, startActivity
        // throws ActivityNotFoundException and a toast is shown instead of a crash.
        toolbar.getMenu().findItem(R.id.action_rate)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch(ActivityNotFoundException e) {
                            Toast.makeText(VideoEffectActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                        }
                        return false;
                    }
                });

        // These three views get no listener in this class; their clicks are handled by
        // myClickHandler, which matches on their ids.
        effectButton = (LinearLayout) findViewById(R.id.EffectVideo);
        shareAppButton = (LinearLayout) findViewById(R.id.ShareApp);
        rateUsButton = (LinearLayout) findViewById(R.id.RateUs);

        // Every renderEffect call comes after user input, so setting processor here in onCreate
        // ensures it exists before any command is submitted.
        processor = FFmpeg.getInstance(this);
        // The binary is loaded when the screen is created, before the first effect can be
        // selected.
        FFmpeg.getInstance(this).loadBinary();


        // Each view is looked up once; the listeners below and renderEffect read them through
        // these fields.
        previewImage = findViewById(R.id.preview_image);
        effectRecycler = findViewById(R.id.effect_recycler);
        frameLayout = findViewById(R.id.frame_setting_relative);
        vignetteLayout = findViewById(R.id.vignete_setting_relative);
        cannyLayout = findViewById(R.id.canny_setting_relative);
        blurLayout = findViewById(R.id.blur_setting_relative);
        noiseLayout = findViewById(R.id.noise_setting_relative);
        frameSeekBar = findViewById(R.id.frameseekbar);
        vignetteSeekBar = findViewById(R.id.vignetteseekbar);
        cannyLowSeekBar = findViewById(R.id.cannyseekbar1);
        cannyHighSeekBar = findViewById(R.id.cannyseekbar2);
        blurSeekBar = findViewById(R.id.blurseekbar);
        noiseSeekBar = findViewById(R.id.noiseseekbar);
        frameColorImage = findViewById(R.id.frame_color_image);
        vignetteCheckBox = findViewById(R.id.vignette_checkbox);
        // videoPosition comes from the "position" extra and is 0 when there are no extras. It must
        // be a valid index into MediaRegistry.videos.
        videoPath = MediaRegistry.videos.get(videoPosition).path;
        // The index order here fixes the effect numbers: 0 original, 1 sepia, 2 vignette, 7 canny,
        // 10 blur, 14 frame, 20 noise and 31 under water. These must match the branches in
        // onEffectSelected and showFileNameDialog.
        effectNames = new String[]{
                getResources().getString(R.string.origional), getResources().getString(R.string.sepia_effect),
                getResources().getString(R.string.vignette_effect), getResources().getString(R.string.luma_effect),
                getResources().getString(R.string.negate_effect), getResources().getString(R.string.vintage_effect),
                getResources().getString(R.string.sharpen_effect), getResources().getString(R.string.canny_effect),
                getResources().getString(R.string.pinky_effect), getResources().getString(R.string.gold_effect),
                getResources().getString(R.string.blur_effect), getResources().getString(R.string.swapuv_effect),
                getResources().getString(R.string.thermo_effect), getResources().getString(R.string.sky_effect),
                getResources().getString(R.string.frame_effect), getResources().getString(R.string.rainy_effect),
                getResources().getString(R.string.foggy_effect), getResources().getString(R.string.raging_effect),
                getResources().getString(R.string.paint_effect), getResources().getString(R.string.blue_nature_effect),
                getResources().getString(R.string.noise_effect), getResources().getString(R.string.warm_effect),
                getResources().getString(R.string.blueish_effect), getResources().getString(R.string.purple_effect),
                getResources().getString(R.string.shiny_effect), getResources().getString(R.string.coffee_effect),
                getResources().getString(R.string.fall_effect), getResources().getString(R.string.cold_effect),
                getResources().getString(R.string.diamond_effect), getResources().getString(R.string.grenery_effect),
                getResources().getString(R.string.soft_effect), getResources().getString(R.string.under_water_effect)};

        // The first preview is the plain thumbnail. createVideoThumbnail returns null when no
        // frame can be extracted, and then the preview keeps whatever the layout gave it.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(MediaRegistry.videos.get(videoPosition).path, MediaStore.Images.Thumbnails.MINI_KIND);
        if(bitmap!=null){
            previewImage.setImageBitmap(bitmap);
        }
        // Horizontal list that is not reversed; setHasFixedSize tells RecyclerView that item
        // changes don't resize the list view itself.
        effectRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        effectRecycler.setHasFixedSize(true);
        // The adapter shows effectNames and reports taps to this activity; myClickHandler later
        // reads its selected field to learn the current effect.
        effectAdapter = new EffectAdapter(this, effectNames);
        effectAdapter.effectSelectListener = this;
        effectRecycler.setAdapter(effectAdapter);


        // Opens a color dialog that starts on white and uses a flower-shaped wheel with density
        // 12; its ok button stores the color and re-renders the frame preview.
        frameColorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ColorPickerDialog picker = new ColorPickerDialog(VideoEffectActivity.this);
                picker.builder.setTitle(getResources().getString(R.string.choose_clr));

                picker.initialColors[0] = getResources().getColor(R.color.white);
                ColorRenderer renderer = PlayerFactory.createRenderer(ColorPickerView.WheelType.FLOWER);
                picker.colorPickerView.setRenderer(renderer);
                picker.colorPickerView.setDensity(12);
                // Colors touched on the wheel do nothing here; only the value handed to
                // onColorPicked is stored.
                ColorSelectListener listener = new ColorSelectListener() {
                    @Override
                    public void onColorSelected(int i) {}
                };
                picker.colorPickerView.colorSelectedListeners.add(listener);
                // Applies the picked color to the frame and refreshes the preview.
                ColorPickListener colorListener = new ColorPickListener() {
                    @Override
                    public void onColorPicked(DialogInterface dialog, int result, Integer[] colors) {
                        // The color is kept in frameColor for renderEffect and showFileNameDialog.
                        // The re-render below always uses the frame effect, whatever effect the
                        // list has selected.
                        frameColorImage.setBackgroundColor(result);
                        frameColor = result;
                        // A fresh thumbnail is taken each time. If none can be made, the color is
                        // still stored but no preview is rendered.
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                        if(bitmap==null){
                            return;
                        }
                        File file = saveBitmap(bitmap,"frame_effect");
                        if(file!=null){
                            String path = file.getAbsolutePath();
                            renderEffect(path, "frame_effect");
                        }
                    }
                };
                // The ok button goes through ColorPickDialogClick with colorListener; cancel only
                // dismisses, leaving frameColor unchanged.
                picker.builder.setPositiveButton("ok", new ColorPickDialogClick(picker, colorListener));
                picker.builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                picker.build().show();
            }

        });

        // Renders only when the finger lifts, so each drag produces one ffmpeg run instead of one
        // per progress step; renderEffect reads the slider's progress at that moment.
        vignetteSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress changes do nothing here, including those made by setProgress in
            // onEffectSelected, so setting a default never triggers a second render.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                if(bitmap==null){
                    return;
                }
                File file = saveBitmap(bitmap,"vignette_effect");
                if(file!=null){
                    String path = file.getAbsolutePath();
                    renderEffect(path, "vignette_effect");
                }
            }
        });
        // Both canny sliders re-render the same canny_effect, because renderEffect builds the
        // command from the low and high bars together.
        cannyLowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                if(bitmap==null){
                    return;
                }
                File file = saveBitmap(bitmap,"canny_effect");
                if(file!=null){
                    String path = file.getAbsolutePath();
                    renderEffect(path, "canny_effect");
                }
            }
        });
        // Same steps as the low bar; releasing either threshold rebuilds the command from both
        // bars.
        cannyHighSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                if(bitmap==null){
                    return;
                }
                File file = saveBitmap(bitmap,"canny_effect");
                if(file!=null){
                    String path = file.getAbsolutePath();
                    renderEffect(path, "canny_effect");
                }
            }
        });
        // Re-renders with the released progress used as both the boxblur radius and power.
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                if(bitmap==null){
                    return;
                }
                File file = saveBitmap(bitmap,"blur_effect");
                if(file!=null){
                    String path = file.getAbsolutePath();
                    renderEffect(path, "blur_effect");
                }
            }
        });
        // Re-renders the frame with the released width and the current frameColor, or colorPrimary
        // while frameColor is 0.
        frameSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                if(bitmap==null){
                    return;
                }
                File file = saveBitmap(bitmap,"frame_effect");
                if(file!=null){
                    String path = file.getAbsolutePath();
                    renderEffect(path, "frame_effect");
                }
            }
        });
        // Re-renders with the released progress as the noise strength.
        noiseSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                if(bitmap==null){
                    return;
                }
                File file = saveBitmap(bitmap,"noise_effect");
                if(file!=null){
                    String path = file.getAbsolutePath();
                    renderEffect(path, "noise_effect");
                }
            }
        });
        // The close callback starts pendingIntent, so the ad may only be shown once
        // showFileNameDialog has set it; that dialog is the only place show() is called.
        interstitialAd =new InterstitialAd (VideoEffectActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(pendingIntent);
            }
        });
        // A request is sent only when nothing is loading and no ad has loaded yet, so one ad
        // object never gets a second request.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = ShareUtils.buildAdRequest();

            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Called by the adapter with the tapped index. Index 0 restores the plain thumbnail and hides
     * every panel. Any other index shows only its own panel, resets that effect's sliders to
     * defaults, saves a fresh thumbnail and renders a preview. Example: index 7 shows the canny
     * panel, sets the bars to 2 and 10 and renders canny_effect.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onEffectSelected(int currentEffect) {
        if (currentEffect == 0) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            // If the thumbnail can't be made, setImageBitmap receives null and clears the preview.
            previewImage.setImageBitmap(bitmap);

            frameLayout.setVisibility(View.GONE);
            vignetteLayout.setVisibility(View.GONE);
            cannyLayout.setVisibility(View.GONE);
            blurLayout.setVisibility(View.GONE);
            noiseLayout.setVisibility(View.GONE);

            return;
        }
        // The five checks below leave exactly one panel visible for 14, 2, 7, 10 or 20, and none
        // for any other index.
        if (currentEffect == 14) {
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            frameLayout.setVisibility(View.GONE);
        }
        if (currentEffect == 2) {
            vignetteLayout.setVisibility(View.VISIBLE);
        } else {
            vignetteLayout.setVisibility(View.GONE);
        }
        if (currentEffect == 7) {
            cannyLayout.setVisibility(View.VISIBLE);
        } else {
            cannyLayout.setVisibility(View.GONE);
        }
        if (currentEffect == 10) {
            blurLayout.setVisibility(View.VISIBLE);
        } else {
            blurLayout.setVisibility(View.GONE);
        }
        if (currentEffect == 20) {
            noiseLayout.setVisibility(View.VISIBLE);
        } else {
            noiseLayout.setVisibility(View.GONE);
        }
        // Each branch repeats the same steps: an optional slider default, a fresh thumbnail,
        // saveBitmap under the effect string, then renderEffect with that same string. A null
        // thumbnail or a failed save stops the branch and leaves the preview unchanged.
        File file;
        if (currentEffect == 1) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"sepia_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"sepia_effect");
        } else if (currentEffect == 2) {
            // The default is set before rendering because renderEffect reads the slider. With 25
            // the vignette angle works out to about 1.57.
            vignetteSeekBar.setProgress(25);
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"vignette_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"vignette_effect");
        }
        else if (currentEffect == 3) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"luma_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"luma_effect");
        }
        else if (currentEffect == 4) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"negate_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"negate_effect");
        }
        else if (currentEffect == 5) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"vintage_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"vintage_effect");
        }
        else if (currentEffect == 6) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"sharpen_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"sharpen_effect");
        }
        else if (currentEffect == 7) {
            // The defaults 2 and 10 become the thresholds 0.01 and 0.08 in renderEffect: 2/255 ≈
            // 0.0078 and 10/255/0.5 ≈ 0.078, each printed with two decimals.
            cannyLowSeekBar.setProgress(2);
            cannyHighSeekBar.setProgress(10);
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"canny_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"canny_effect");
        }
        else if (currentEffect == 8) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"pinky_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"pinky_effect");
        }
        else if (currentEffect == 9) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"gold_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"gold_effect");
        }
        else if (currentEffect == 10) {
            // The default 1 gives boxblur=1:1 in the preview command.
            blurSeekBar.setProgress(1);
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"blur_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"blur_effect");
        }
        else if (currentEffect == 11) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"swapuv_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"swapuv_effect");
        }
        else if (currentEffect == 12) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"thermo_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"thermo_effect");
        }
        else if (currentEffect == 13) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"sky_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"sky_effect");
        }
        else if (currentEffect == 14) {
            // The default width 5 gives a box thickness of (int)(0.5 × 5) = 2 pixels.
            frameSeekBar.setProgress(5);
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"frame_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"frame_effect");
        }
        else if (currentEffect == 15) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"rainy_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"rainy_effect");
        }
        else if (currentEffect == 16) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"foggy_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"foggy_effect");
        }
        else if (currentEffect == 17) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            // The string is raging_mist_effect, not the resource name. renderEffect and
            // showFileNameDialog use the same spelling, which is what ties the three chains
            // together.
            file = saveBitmap(bitmap,"raging_mist_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"raging_mist_effect");
        }
        else if (currentEffect == 18) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"paint_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"paint_effect");
        }
        else if (currentEffect == 19) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"blue_nature_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"blue_nature_effect");
        }
        else if (currentEffect == 20) {
            // The default 80 gives noise=alls=80:allf=u.
            noiseSeekBar.setProgress(80);
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"noise_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"noise_effect");
        }
        else if (currentEffect == 21) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"warm_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"warm_effect");
        }
        else if (currentEffect == 22) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"blueish_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"blueish_effect");
        }
        else if (currentEffect == 23) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"purple_haze_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"purple_haze_effect");
        }
        else if (currentEffect == 24) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"shiny_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"shiny_effect");
        }
        else if (currentEffect == 25) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            // cofee_effect is spelled the same way in all three chains; renderEffect matches it
            // with equals, so any spelling change has to be made in every chain.
            file = saveBitmap(bitmap,"cofee_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"cofee_effect");
        }
        else if (currentEffect == 26) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"fall_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"fall_effect");
        }
        else if (currentEffect == 27) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"cold_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"cold_effect");
        }
        else if (currentEffect == 28) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"diamond_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"diamond_effect");
        }
        else if (currentEffect == 29) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"grenery_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"grenery_effect");
        }
        else if (currentEffect == 30) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            file = saveBitmap(bitmap,"soft_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"soft_effect");
        }
        else if (currentEffect == 31) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap==null){
                return;
            }
            // underwater_effect differs from the resource name under_water_effect; renderEffect
            // matches on this string.
            file = saveBitmap(bitmap,"underwater_effect");
            if(file==null){
                return;
            }
            if(currentEffect==0){
                return;
            }
            renderEffect(file.getAbsolutePath(),"underwater_effect");
        }

    }

    // Runs the ffmpeg command of the given effect on the saved thumbnail image.
    public final void renderEffect(String inputPath, String effect) {
        // Stays empty only if no branch below matches; every effect string the callers in this
        // class pass has a branch.
        String[] command = new String[0];

        // Created on demand so the output path is valid even if saveBitmap has not created the
        // folder yet; both methods use AppUtils.outputFolderPath.
        File folder = new File(AppUtils.outputFolderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The applied_ prefix gives the output a different name from the one saveBitmap used
        // for the input thumbnail. That way ffmpeg reads from one file and writes to another.
        String name = "applied_";
        // Each known effect appends its own string. A new effect needs a branch here and one in
        // the command chain below; without this one, its name is empty and the output file is
        // called .jpg.
        if (effect.equals("sepia_effect")) {
            name += "sepia_effect";
        } else if (effect.equals("vignette_effect")) {
            name += "vignette_effect";
        } else if (effect.equals("luma_effect")) {
            name += "luma_effect";
        } else if (effect.equals("negate_effect")) {
            name += "negate_effect";
        } else if (effect.equals("vintage_effect")) {
            name += "vintage_effect";
        } else if (effect.equals("sharpen_effect")) {
            name += "sharpen_effect";
        } else if (effect.equals("canny_effect")) {
            name += "canny_effect";
        } else if (effect.equals("pinky_effect")) {
            name += "pinky_effect";
        } else if (effect.equals("gold_effect")) {
            name += "gold_effect";
        } else if (effect.equals("blur_effect")) {
            name += "blur_effect";
        } else if (effect.equals("swapuv_effect")) {
            name += "swapuv_effect";
        } else if (effect.equals("thermo_effect")) {
            name += "thermo_effect";
        } else if (effect.equals("sky_effect")) {
            name += "sky_effect";
        } else if (effect.equals("frame_effect")) {
            name += "frame_effect";
        } else if (effect.equals("rainy_effect")) {
            name += "rainy_effect";
        } else if (effect.equals("foggy_effect")) {
            name += "foggy_effect";
        } else if (effect.equals("raging_mist_effect")) {
            name += "raging_mist_effect";
        } else if (effect.equals("paint_effect")) {
            name += "paint_effect";
        } else if (effect.equals("blue_nature_effect")) {
            name += "blue_nature_effect";
        } else if (effect.equals("noise_effect")) {
            name += "noise_effect";
        } else if (effect.equals("warm_effect")) {
            name += "warm_effect";
        } else if (effect.equals("blueish_effect")) {
            name += "blueish_effect";
        } else if (effect.equals("purple_haze_effect")) {
            name += "purple_haze_effect";
        } else if (effect.equals("shiny_effect")) {
            name += "shiny_effect";
        } else if (effect.equals("cofee_effect")) {
            name += "cofee_effect";
        } else if (effect.equals("fall_effect")) {
            name += "fall_effect";
        } else if (effect.equals("cold_effect")) {
            name += "cold_effect";
        } else if (effect.equals("diamond_effect")) {
            name += "diamond_effect";
        } else if (effect.equals("grenery_effect")) {
            name += "grenery_effect";
        } else if (effect.equals("soft_effect")) {
            name += "soft_effect";
        } else if (effect.equals("underwater_effect")) {
            name += "underwater_effect";
        } else {
            name = "";
        }

        // Example: sepia_effect writes applied_sepia_effect.jpg next to the sepia_effect.jpg input
        // that saveBitmap wrote.
        final File file = new File(folder, ShareUtils.concat(name, ".jpg").toString());
        // Deleting any earlier result means ffmpeg never finds an existing output file, whether or
        // not a command passes -y.
        if (file.exists()) {
            file.delete();
        }
        // The fixed commands share one layout: -y where present to overwrite, -i with the input, a
        // filter, -preset ultrafast, the output path, and -hide_banner to shorten the log.
        if (effect.equals("sepia_effect")) {
            // colorchannelmixer sets each output channel to a fixed weighted sum of the input red,
            // green and blue.
            command = new String[]{
                    "-y", "-i", inputPath, "-filter_complex", "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        } else if (effect.equals("vignette_effect")) {
            // Example: progress 25 gives 25 × 0.0157… × 4 ≈ 1.57, formatted as
            // vignette=angle=1.57. Locale.US keeps a dot as the decimal separator whatever the
            // device locale, so ffmpeg can parse the number.
            vignetteAmount = vignetteSeekBar.getProgress();
            String filter = String.format(Locale.US, "vignette=angle=%.2f", vignetteAmount * 0.01570796326794897 * 4.0);
            command = EffectFilters.buildCommand(inputPath, filter, file.getAbsolutePath());
        } else if (effect.equals("luma_effect")) {
            // lutyuv doubles each pixel's luma, for example 100 becomes 200, and leaves chroma as
            // it is.
            command = new String[]{"-y", "-i", inputPath, "-filter_complex", "lutyuv=y=2*val", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        } else if (effect.equals("negate_effect")) {
            command = new String[]{"-i", inputPath, "-filter_complex", "negate", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        } else if (effect.equals("vintage_effect")) {
            command = new String[]{"-y", "-i", inputPath, "-filter_complex", "curves=vintage", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        } else if (effect.equals("sharpen_effect")) {
            // unsharp sharpens the luma over a 7×7 window with amount 2.5; chroma keeps the
            // filter's defaults.
            command = new String[]{"-i", inputPath, "-filter_complex", "unsharp=luma_msize_x=7:luma_msize_y=7:luma_amount=2.5", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        } else if (effect.equals("canny_effect")) {
            // Both thresholds scale progress by 1/255, and dividing by 0.5 doubles the high one.
            // Example: low 4 and high 20 give low=0.02 and high=0.16.
            String filter = String.format(Locale.US, "edgedetect=low=%.2f:high=%.2f", cannyLowSeekBar.getProgress() / 255.00f, cannyHighSeekBar.getProgress() / 255.00f / 0.5f);
            command = EffectFilters.buildCommand(inputPath, filter, file.getAbsolutePath());
        } else if (effect.equals("pinky_effect")) {
            // The curves filter maps input levels to output levels per channel through the listed
            // x/y control points; the later preset looks use the same filter with different
            // points.
            command = new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .137255/.113725 .501961/.600000 1/1':g='0/0 .105882/.019608 .850980/.945098 1/1':b='.000000/.105882 .494118/.576471 .909804/.992157 1/1'", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        } else if (effect.equals("gold_effect")) {
            command = new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .062745/.035294 .431373/.537255 1/1':g='0/0 .070588/.000000 .376471/.341176 .729412/.721569 1/1':b='0/0 .180392/.066667 .450980/.321569 1/1'", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};

        } else if (effect.equals("blur_effect")) {
            // Progress is used as both the boxblur radius and power, so progress 3 gives
            // boxblur=3:3. This branch passes its filter with -vf instead of -filter_complex.
            int blurAmount = blurSeekBar.getProgress();
            command = new String[]{"-i", inputPath, "-vf", "boxblur=" + blurAmount + ":" + blurAmount, "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        } else if (effect.equals("swapuv_effect")) {
            // swapuv exchanges the two chroma planes, which shifts hues without changing luma.
            command = new String[]{"-i", inputPath, "-filter_complex", "swapuv", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        } else if (effect.equals("thermo_effect")) {
            command = new String[]{"-i", inputPath, "-filter_complex", "curves=r='0.4/0 0.6/1':g='.25/1 .75/.5 .9/0 1/1':b='0/1 .25/0 .75/0 1/1'", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        } else if (effect.equals("sky_effect")) {
            command = new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .027451/.000000 .294118/.231373 .568627/.498039 .858824/.792157 1/1' :g='0/0 .274510/.278431 .870588/.866667 1/1':b='0/0 .192157/.258824 .772549/.847059 1/1'", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        } else if (effect.equals("frame_effect")) {
            // The alpha byte is masked off before %06X formats the color, so 0xFF336699 prints as
            // #336699. A frameColor of 0 falls back to colorPrimary. The thickness is half the
            // width, rounded down: width 7 gives t=3.
            frameWidth = frameSeekBar.getProgress();
            String filter = String.format(Locale.US, "drawbox=x=0:y=0:w=iw:h=ih:color=#%06X:t=%d", (frameColor == 0 ? getResources().getColor(R.color.colorPrimary) : frameColor) & 0x00FFFFFF, (int) (0.50 * frameWidth));
            command = EffectFilters.buildCommand(inputPath, filter, file.getAbsolutePath());
        }
        else if (effect.equals("rainy_effect")) {
            command = new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .207843/.231373 .294118/.301961 .494118/.600000 1/1':g='0/0 .239216/.270588 1/1':b='0/0 .160784/.262745 .356863/.482353 1/1'", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        }
        else if (effect.equals("foggy_effect")) {
            command = new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .400000/.352941 .435294/.423529 1/1':g='0/0 .325490/.286275 .364706/.352941 1/1':b='0/0 .337255/.392157 .474510/.462745 1/1'", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        }
        else if (effect.equals("raging_mist_effect")) {
            command = new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .105882/.321569 1/1':g='0/0 .207843/.290196 1/1':b='0/0 .172549/.400000 1/.768627'", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        }
        else if (effect.equals("paint_effect")) {
            // edgedetect in colormix mode with high=0 mixes the detected edges with the source
            // colors.
            command = new String[]{"-i", inputPath, "-filter_complex", "edgedetect=mode=colormix:high=0", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        }
        else if (effect.equals("blue_nature_effect")) {
            command = new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .160784/.176471 .286275/.286275 .643137/.588235 .854902/.847059 1/1':g='.000000/.105882 .435294/.513725 .858824/.917647 1/1':b='0/0 .027451/.109804 .929412/.956863 1/1'", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        }
        else if (effect.equals("noise_effect")) {
            // Progress becomes the strength of uniform (u) noise on all components; 80 gives
            // noise=alls=80:allf=u.
            int noiseAmount = noiseSeekBar.getProgress();
            command = new String[]{"-i", inputPath, "-vf", "noise=alls="+noiseAmount+":allf=u", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        }
        else if (effect.equals("warm_effect")) {
            // Unlike the other curves presets, this one also sets the output pixel format to
            // yuvj422p.
            command = new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .34/.81 1/1':g='0/0 .55/.73 1/1':b='0/0 .60/.56 1/1'", "-pix_fmt","yuvj422p", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        }
        else if (effect.equals("blueish_effect")) {
            command = new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .117647/0 1/1':g='0/0 .125490/.101961 .345098/.368627 1/1':b='0/0 .305882/.419608 .878431/.929412 1/1'", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        }
        else if (effect.equals("purple_haze_effect")) {
            command = new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .117647/.203922 .713725/.784314 1/1':g='0/0 .270588/.196078 .596078/.498039 1/1':b='0/0 .298039/.392157 .886275/.882353 1/1'\n", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        }
        else if (effect.equals("shiny_effect")) {
            command = new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .290196/.258824 .403922/.517647 1/1':g='0/0 .325490/.298039 .368627/.407843 1/1':b='0/0 .156863/.207843 .313725/.325490 1/1'", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        }
        else if (effect.equals("cofee_effect")) {
            command = new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .309804/.309804 .698039/.631373 1/1':g='0/0 .356863/.364706 1/.894118':b='0/0 .270588/.427451 .498039/.529412 1/.815686'", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        }
        else if (effect.equals("fall_effect")) {
            command = new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .250980/.247059 .462745/.525490':g='0/0 1/1':b='0/0 .274510/.031373 .384314/.250980 .721569/.600000 .913725/.803922 1/1'", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        }
        else if (effect.equals("cold_effect")) {
            command = new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .286275/.286275 .533333/.556863 .701961/.698039 .772549/.803922 1/1':g='0/0 .113725/.074510 .168627/.125490 .403922/.352941 1/1':b='0/0 .121569/.145098 .176471/.305882 .450980/.619608 .717647/.709804 .807843/.972549 1/1'\n", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        }
        else if (effect.equals("diamond_effect")) {
            command = new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .082353/.250980 .349020/.372549 .541176/.556863 .619608/.584314 1/1':g='0/0 .396078/.380392 .533333/.494118 1/1':b='0/0 .207843/.235294 .450980/.494118 1/1'", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        }
        else if (effect.equals("grenery_effect")) {
            command = new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .909804/1.000000 1/1':g='0/0 .101961/.188235 1/1':b='0/0 .227451/.070588 1/1'", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        }
        else if (effect.equals("soft_effect")) {
            command = new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .031373/.000000 .537255/.505882 .803922/.811765 1/1':g='0/0 .101961/.109804 .619608/.619608 1/1':b='0/0 .066667/.184314 .756863/.717647 1/.905882'", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        }
        else if (effect.equals("underwater_effect")) {
            command = new String[]{"-i", inputPath, "-filter_complex", "curves=r='0/0 .125490/.105882 .384314/.309804 .835294/.780392 1/1':g='0/0 .082353/.200000 .313725/.388235 .596078/.662745 1/1':b='0/.160784 .301961/.392157 .839216/.839216 1/1'", "-preset", "ultrafast", file.getAbsolutePath()
                    , "-hide_banner"};
        }
        // The callback is built with previewImage and this output path; nothing in this method
        // touches the preview itself.
        EffectRenderCallback callback = new EffectRenderCallback(previewImage, file.getAbsolutePath());
        try {
            // processor is the FFmpeg instance taken in onCreate. A refused command is only
            // logged, and no message reaches the user.
            processor.execute(command, callback);


        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes bitmap as a JPEG named after effect into AppUtils.outputFolderPath and returns that
     * file, or returns null if any step throws; callers treat null as "no preview". Example:
     * blur_effect gives blur_effect.jpg, which renderEffect reads while writing
     * applied_blur_effect.jpg.
     */
    public final File saveBitmap(Bitmap bitmap,String effect) {
        String root = AppUtils.outputFolderPath;
        File file_new = new File(root);
        if (!file_new.exists()) {
            file_new.mkdirs();
        }

        String fName=ShareUtils.concat(effect, ".jpg").toString();
         File file = new File(file_new, fName);
        // Any old file with the same name is removed first, so each call starts from the fresh
        // thumbnail.
        if (file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 90 out of 100; the stream is flushed before it is closed so all compressed
            // bytes reach the file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }


    /**
     * Dispatches by view id. For the effect button it checks the adapter's selected index: 0 asks
     * the user to pick an effect, vignette with progress 0 or frame with width 0 shows the start
     * alert, and every other case opens the file-name dialog. Example: index 14 with frame
     * progress 5 opens the dialog, while progress 0 shows the alert.
     */
    public void myClickHandler(View v) {
        int id = v.getId();
        if (id == R.id.EffectVideo) {
            // Null only if onCreate has not built the adapter; then the click does nothing.
            if (effectAdapter != null) {
                int position = effectAdapter.selected;
                String sound;
                if (position == 0) {
                    sound = getResources().getString(R.string.select_any_effect);
                    AppUtils.showMessage(this, sound);
                } else if (position != 2 || vignetteSeekBar.getProgress() != 0) {
                    // Likewise passes unless this is frame (14) with zero width.
                    if (position != 14 || frameSeekBar.getProgress() != 0) {
                        showFileNameDialog(position);

                    } else {
                        sound = getResources().getString(R.string.effect_start_alert);
                        AppUtils.showMessage(this, sound);
                    }
                } else {
                    sound = getResources().getString(R.string.effect_start_alert);
                    AppUtils.showMessage(this, sound);
                }
            }
        }
        else if (id == R.id.ShareApp) {

            // Same text and intent type as the toolbar share item, built here field by field.
            String shareBody = ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(sharingIntent);


        } else if (id == R.id.RateUs) {

            // Same store link as the toolbar rate item, with the same toast fallback when no app
            // can open it.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch(ActivityNotFoundException e) {
                Toast.makeText(this, "unable to find market app", Toast.LENGTH_LONG).show();
            }
        }

    }
    /**
     * Asks for an output name, then builds pendingIntent with the input path, the name, the
     * duration, the effect string for index effect and that effect's slider values. It starts
     * ShowVideoProgressActivity either directly or once the interstitial closes. effect comes from
     * effectAdapter.selected and has already been checked by myClickHandler.
     */
    public final void showFileNameDialog(final int effect) {
        final Dialog dialog = new Dialog(VideoEffectActivity.this,R.style.NewDialog);
        dialog.setContentView(R.layout.dialog_enter_file_name);
        // Tapping outside does not close the dialog; only the cancel image or a valid ok does.
        dialog.setCanceledOnTouchOutside(false);
        TextView okText = (TextView) ShareUtils.findDialogView(dialog, -1, -2,R.id.ok_text);
        final TextView errorText = dialog.findViewById(R.id.error_message_text);
        final CustomEditText text = dialog.findViewById(R.id.filename_edittext);
        ImageView cancel = dialog.findViewById(R.id.cancel_image);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
 ImageView convert =  dialog.findViewById(R.id.convert_image);
        convert.setImageResource(R.drawable.ic_videoeffect);
        // Pre-filled with a default name built from the video's title.
        text.setText(AppUtils.defaultFileName(MediaRegistry.videos.get(videoPosition).title));
        okText.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                String file_name = text.getText().toString();
                // An empty name keeps the dialog open and shows the error; no intent is built.
                if (file_name.isEmpty()) {
                    errorText.setVisibility(View.VISIBLE);
                    AppUtils.showInputError(text,errorText);
                } else {
                    dialog.dismiss();
                    // Stored in a field rather than a local so that the onAdClosed callback set up
                    // in onCreate can start it.
                    pendingIntent = new Intent(VideoEffectActivity.this, ShowVideoProgressActivity.class);
                    pendingIntent.putExtra("from_where", "video_effect");
                    pendingIntent.putExtra("input_file_path", videoPath);
                    pendingIntent.putExtra("file_name", file_name);
                    // The duration is cast so the extra is stored as an int.
                    pendingIntent.putExtra("video_duration", (int) MediaRegistry.videos.get(videoPosition).duration);

                    // This index-to-string mapping must match onEffectSelected and renderEffect;
                    // only effects 2, 7, 10, 14 and 20 add slider extras.
                    if (effect == 1) {
                        pendingIntent.putExtra("effect_name", "sepia_effect");
                    }
                    else if (effect == 2) {
                        // Vignette also sends the checkbox state as is_flickering, and this is the
                        // only place the checkbox is read. The amount key is spelled
                        // vignetee_amount exactly as written.
                        boolean isFlickering = vignetteCheckBox.isChecked();
                        pendingIntent.putExtra("vignetee_amount", vignetteSeekBar.getProgress());
                        pendingIntent.putExtra("is_flickering", isFlickering);
                        pendingIntent.putExtra("effect_name", "vignette_effect");
                    }
                    else if (effect == 3) {
                        pendingIntent.putExtra("effect_name", "luma_effect");
                    }
                    else if (effect == 4) {
                        pendingIntent.putExtra("effect_name", "negate_effect");
                    }
                    else if (effect == 5) {
                        pendingIntent.putExtra("effect_name", "vintage_effect");
                    }
                    else if (effect == 6) {
                        pendingIntent.putExtra("effect_name", "sharpen_effect");
                    }
                    else if (effect == 7) {
                        // The raw slider progress is sent, not the 0–1 thresholds that
                        // renderEffect derives for the preview.
                        pendingIntent.putExtra("canny_progress1", cannyLowSeekBar.getProgress());
                        pendingIntent.putExtra("canny_progress2", cannyHighSeekBar.getProgress());
                        pendingIntent.putExtra("effect_name", "canny_effect");
                    }
                    else if (effect == 8) {
                        pendingIntent.putExtra("effect_name", "pinky_effect");
                    }
                    else if (effect == 9) {
                        pendingIntent.putExtra("effect_name", "gold_effect");
                    }
                    else if (effect == 10) {
                        pendingIntent.putExtra("blur_amount", blurSeekBar.getProgress());
                        pendingIntent.putExtra("effect_name", "blur_effect");
                    }
                    else if (effect == 11) {
                        pendingIntent.putExtra("effect_name", "swapuv_effect");
                    }
                    else if (effect == 12) {
                        pendingIntent.putExtra("effect_name", "thermo_effect");
                    }
                    else if (effect == 13) {
                        pendingIntent.putExtra("effect_name", "sky_effect");
                    }
                    else if (effect == 14) {
                        // frameColor is sent as it is, even when it is still 0 because no color
                        // was picked; only the preview replaces 0 with colorPrimary.
                        pendingIntent.putExtra("frame_width", frameSeekBar.getProgress());
                        pendingIntent.putExtra("frame_color", frameColor);
                        pendingIntent.putExtra("effect_name", "frame_effect");
                    }
                    else if (effect == 15) {
                        pendingIntent.putExtra("effect_name", "rainy_effect");
                    }
                    else if (effect == 16) {
                        pendingIntent.putExtra("effect_name", "foggy_effect");
                    }
                    else if (effect == 17) {
                        pendingIntent.putExtra("effect_name", "raging_mist_effect");
                    }
                    else if (effect == 18) {
                        pendingIntent.putExtra("effect_name", "paint_effect");
                    }
                    else if (effect == 19) {
                        pendingIntent.putExtra("effect_name", "blue_nature_effect");
                    }
                    else if (effect == 20) {
                        pendingIntent.putExtra("noise_amount", noiseSeekBar.getProgress());
                        pendingIntent.putExtra("effect_name", "noise_effect");
                    }
                    else if (effect == 21) {
                        pendingIntent.putExtra("effect_name", "warm_effect");
                    }
                    else if (effect == 22) {
                        pendingIntent.putExtra("effect_name", "blueish_effect");
                    }
                    else if (effect == 23) {
                        pendingIntent.putExtra("effect_name", "purple_haze_effect");
                    }
                    else if (effect == 24) {
                        pendingIntent.putExtra("effect_name", "shiny_effect");
                    }
                    else if (effect == 25) {
                        pendingIntent.putExtra("effect_name", "cofee_effect");
                    }
                    else if (effect == 26) {
                        pendingIntent.putExtra("effect_name", "fall_effect");
                    }
                    else if (effect == 27) {
                        pendingIntent.putExtra("effect_name", "cold_effect");
                    }
                    else if (effect == 28) {
                        pendingIntent.putExtra("effect_name", "diamond_effect");
                    }
                    else if (effect == 29) {
                        pendingIntent.putExtra("effect_name", "grenery_effect");
                    }
                    else if (effect == 30) {
                        pendingIntent.putExtra("effect_name", "soft_effect");
                    }
                    else if (effect == 31) {
                        pendingIntent.putExtra("effect_name", "underwater_effect");
                    }

   // If the ad has loaded, it is shown and its onAdClosed callback starts pendingIntent; otherwise
   // the next activity starts at once.
   if (VideoEffectActivity.this.interstitialAd != null && VideoEffectActivity.this.interstitialAd.isLoaded()) {
                        VideoEffectActivity.this.interstitialAd.show();
                    } else {
                        startActivity(pendingIntent);
                    }
                }
            }
        });
        dialog.show();
    }
    /**
     * These lifecycle overrides only call super; no render, dialog or ad state is saved or
     * released in them.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
