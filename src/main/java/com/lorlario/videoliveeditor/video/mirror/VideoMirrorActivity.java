/*
 * Shows a still frame from one chosen video, previews seven mirror layouts on that frame, and
 * starts ShowVideoProgressActivity to render the chosen layout onto the full video. onCreate reads
 * the video index from the intent extras, loads the FFmpeg binary, grabs a frame, saves it as a
 * JPEG and fills a horizontal list of layout icons. Each selection arrives in applyMirrorEffect,
 * which either restores the frame or runs an FFmpeg filter graph on the saved JPEG and passes the
 * result to EffectRenderCallback. The Mirror tile opens a file-name dialog whose OK button builds
 * progressIntent, and that intent starts either at once or when the loaded interstitial closes.
 */
package com.lorlario.videoliveeditor.video.mirror;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.share.ShareUtils;
import app.editor.core.AppUtils;
import app.video.album.MediaRegistry;
import app.video.editor.features.listeners.EffectSelectListener;
import app.editor.core.video.effects.EffectRenderCallback;
import app.video.editor.features.mirror.MirrorFrameAdapter;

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
import java.io.IOException;
import java.io.OutputStream;

public class VideoMirrorActivity extends AppCompatActivity implements EffectSelectListener {

    /**
     * Static, and sent unchanged as the selected_position extra; nothing in this activity assigns
     * it.
     */
    public static int selectedPosition;
    public Bundle extras;
    public FFmpeg ffmpegRunner;
    public ImageView previewImage;
    public LinearLayout mirrorLayout, shareAppLayout, rateUsLayout;
    /**
     * The unmodified frame, kept so that selecting layout 0 can restore it without running FFmpeg.
     */
    public Bitmap previewBitmap;
    /**
     * The JPEG copy of previewBitmap that every filter command reads; it stays null when no frame
     * was found or the write failed, and then non-zero layouts do nothing.
     */
    public File previewFile;
    /**
     * Index into MediaRegistry.videos taken from the launch extras; it defaults to 0 when the key
     * is absent.
     */
    public int position;
    public String videoPath;

    public InterstitialAd interstitialAd;
    public Intent progressIntent;
    public Toolbar toolbar;

    public void myClickHandler(View v) {
        if (v.getId() == R.id.MirrorVideo) {
            final Dialog dialog = new Dialog(VideoMirrorActivity.this, R.style.NewDialog);
            dialog.setContentView(R.layout.dialog_enter_file_name);
            dialog.setCanceledOnTouchOutside(false);
            TextView okTextView = (TextView) ShareUtils.findDialogView(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.id.ok_text);
            final TextView errorMessageTextView = (TextView) dialog.findViewById(R.id.error_message_text);
            final CustomEditText stringEditView = (CustomEditText) dialog.findViewById(R.id.filename_edittext);
            ((ImageView) dialog.findViewById(R.id.cancel_image)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            ((ImageView) dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_mirror);

            // The default name is derived from the selected video's title through
            // AppUtils.defaultFileName.
            stringEditView.setText(AppUtils.defaultFileName(MediaRegistry.videos.get(position).title));


            okTextView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint({"WrongConstant"})
                @Override
                public void onClick(View v) {
                    String fileNameStr = stringEditView.getText().toString();
                    if (fileNameStr.isEmpty()) {
                        errorMessageTextView.setVisibility(View.VISIBLE);
                        AppUtils.showInputError(stringEditView, errorMessageTextView);
                    } else {
                        dialog.dismiss();
                        progressIntent = new Intent(getApplicationContext(), ShowVideoProgressActivity.class);
                        progressIntent.putExtra("from_where", "video_mirror");
                        progressIntent.putExtra("file_name", fileNameStr);
                        // The render job gets the source path, its duration cast to int, and the
                        // layout index, so the progress screen works on the full video rather than
                        // the preview JPEG.
                        progressIntent.putExtra("input_file_path", MediaRegistry.videos.get(position).path);
                        progressIntent.putExtra("video_duration", ((int) MediaRegistry.videos.get(position).duration));
                        progressIntent.putExtra("selected_position", selectedPosition);

                        // If the ad is ready it is shown, and onAdClosed starts progressIntent
                        // afterwards; otherwise the progress screen opens right away.
                        if (interstitialAd != null && interstitialAd.isLoaded())
                            interstitialAd.show();
                        else
                            startActivity(progressIntent);
                    }
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.ShareApp) {
            String shareBody = ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.example.clipmaker");
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(sharingIntent);
        } else if (v.getId() == R.id.RateUs) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.clipmaker");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void applyMirrorEffect(int position) {
        // Layout 0 is the unmirrored view: it shows the original frame again and runs no command.
        if (position == 0) {
            if (previewBitmap != null) {
                previewImage.setImageBitmap(previewBitmap);
            }
        } else {
            String[] ffmpegCommand;
            // Without a saved preview JPEG there is no FFmpeg input, so a non-zero selection
            // leaves the current image as it is.
            if (previewFile != null) {
                String inputImage = previewFile.getAbsolutePath();
                File rootFile = new File(AppUtils.outputFolderPath);
                if (!rootFile.exists()) rootFile.mkdirs();
                File mirroredFile = new File(rootFile, "applied_mirror_effect.jpg");
                // The old output is deleted first because FFmpeg asks before overwriting an
                // existing output when -y is not given.
                if (mirroredFile.exists()) mirroredFile.delete();
                String outputImage = mirroredFile.getAbsolutePath();

                // Layout 1 scales two copies to 540x360, flips the second vertically and stacks it
                // above the original, giving a 540x720 image.
                if (position == 1) {
                    ffmpegCommand = new String[]{"-i", inputImage, "-i", inputImage, "-filter_complex",
                            "[0]scale=540:360[first];[1]scale=540:360,vflip" +
                                    "[second];[second][first]vstack",
                            "-preset", "ultrafast", outputImage, "-hide_banner"};
                } else if (position == 2) {
                    // Layout 2 uses the same pieces as layout 1 but keeps the original on top and
                    // the flipped copy below.
                    ffmpegCommand = new String[]{"-i", inputImage, "-i", inputImage, "-filter_complex",
                            "[0]scale=540:360[first];[1]scale=540:360,vflip" +
                                    "[second];[first][second]vstack",
                            "-preset", "ultrafast", outputImage, "-hide_banner"};

                } else if (position == 3) {
                    // Layout 3 scales to 540x540 and puts a horizontally flipped copy to the left
                    // of the original, giving 1080x540.
                    ffmpegCommand = new String[]{"-i", inputImage, "-i", inputImage, "-filter_complex",
                            "[0]scale=540:540[first];[1]scale=540:540,hflip" +
                                    "[second];[second][first]hstack",
                            "-preset", "ultrafast", outputImage, "-hide_banner"};

                } else if (position == 4) {
                    // Layout 4 is layout 3 with the sides swapped: the original is on the left and
                    // the flipped copy on the right.
                    ffmpegCommand = new String[]{"-i", inputImage, "-i", inputImage, "-filter_complex",
                            "[0]scale=540:540[first];[1]scale=540:540,hflip" +
                                    "[second];[first][second]hstack",
                            "-preset", "ultrafast", outputImage, "-hide_banner"};

                } else if (position == 5) {
                    // Layout 5 builds a 1080x720 grid of four 540x360 tiles: vertically flipped
                    // top-left, flipped both ways top-right, original bottom-left and horizontally
                    // flipped bottom-right.
                    ffmpegCommand = new String[]{"-i", inputImage, "-i", inputImage,
                            "-i", inputImage, "-i", inputImage, "-filter_complex",
                            "[0]scale=540x360,vflip[first];[1]scale=540x360,vflip" +
                                    "[secondtemp];[secondtemp]hflip[second];" +
                                    "[2]scale=540x360[third];[3]scale=540x360,hflip[fourth];" +
                                    "[first][second]hstack[upper];[third][fourth]hstack[lower];" +
                                    "[upper][lower]vstack", "-preset", "ultrafast", outputImage, "-hide_banner"};

                } else if (position == 6) {
                    // Layout 6 grid: original top-left, horizontally flipped top-right, vertically
                    // flipped bottom-left and flipped both ways bottom-right, again 1080x720.
                    ffmpegCommand = new String[]{"-i", inputImage, "-i", inputImage,
                            "-i", inputImage, "-i", inputImage, "-filter_complex",
                            "[0]scale=540x360[first];[1]scale=540x360,hflip[second];" +
                                    "[2]scale=540x360,vflip[third];[3]scale=540x360,hflip" +
                                    "[forthtemp];[forthtemp]vflip[fourth];" +
                                    "[first][second]hstack[upper];[third][fourth]hstack[lower];" +
                                    "[upper][lower]vstack", "-preset", "ultrafast", outputImage, "-hide_banner"};

                } else {
                    ffmpegCommand = null;
                }

                String outputImageFile = mirroredFile.getAbsolutePath();
                try {
                    // The FFmpeg runner handles one command at a time; a selection made while one
                    // is running throws, and that selection is only logged and dropped.
                    ffmpegRunner.execute(ffmpegCommand, new EffectRenderCallback(previewImage, outputImageFile));
                } catch (FFmpegCommandAlreadyRunningException e) {
                    e.printStackTrace();
                } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                    unsatisfiedLinkError.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_mirror);

        // The launcher supplies position; the video_key value is read but not used.
        extras = getIntent().getExtras();
        if (extras != null) {
            position = extras.getInt("position");
            extras.getString("video_key");
        }

        toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Video Mirror");
        toolbar.inflateMenu(R.menu.menu);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                onBackPressed();
            }
        });
        Menu menu = toolbar.getMenu();
        MenuItem shareMenuItem = menu.findItem(R.id.action_share);
        MenuItem rateusMenuItem = menu.findItem(R.id.action_rate);
        shareMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuitem) {
                String shareBody = ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.example.clipmaker");
                Intent sharingIntent = ShareUtils.buildIntent(Intent.ACTION_SEND, "text/plain", Intent.EXTRA_TEXT, shareBody);
                startActivity(sharingIntent);
                return false;
            }
        });
        rateusMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuitem) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.clipmaker");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(VideoMirrorActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });
        mirrorLayout = (LinearLayout) findViewById(R.id.MirrorVideo);
        shareAppLayout = (LinearLayout) findViewById(R.id.ShareApp);
        rateUsLayout = (LinearLayout) findViewById(R.id.RateUs);
        // The binary is loaded here, before any applyMirrorEffect call can run a command through
        // the shared instance.
        ffmpegRunner = FFmpeg.getInstance(this);
        FFmpeg.getInstance(this).loadBinary();
        // Indexes the shared MediaRegistry.videos list with position, so that list must already
        // hold the video when this screen opens.
        videoPath = MediaRegistry.videos.get(position).path;
        previewImage = (ImageView) findViewById(R.id.preview_image);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(videoPath);
        // getFrameAtTime with no argument returns a representative frame, or null when none can be
        // decoded; null leads to the default artwork below.
        previewBitmap = mmr.getFrameAtTime();
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (previewBitmap != null) {
            previewImage.setImageBitmap(previewBitmap);

            File folder;
            File imageFile = null;
            Bitmap bitmap = previewBitmap;

            folder = new File(AppUtils.outputFolderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }


            // A fixed file name, so each visit replaces the previous preview rather than adding
            // files.
            imageFile = new File(folder, "mirror_preview.jpg");

            if (imageFile.exists()) {
                imageFile.delete();
            }
            try {
                OutputStream output = new FileOutputStream(imageFile);
                // JPEG at quality 90 is the input format that the filter commands read.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
                output.flush();
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed write clears the file reference, so previewFile stays null and mirror
                // selections are ignored.
                imageFile = null;
            }
            previewFile = imageFile;
        } else {
            previewImage.setImageResource(R.drawable.ic_default_artwork);
        }

        RecyclerView styleRecycleView = (RecyclerView) findViewById(R.id.mirror_recyceler);
        styleRecycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        styleRecycleView.setHasFixedSize(true);

        // Seven icons, one per layout index 0 to 6 handled in applyMirrorEffect; the order of this
        // array must match those indexes.
        int[] resources = {R.drawable.ic_mirror_frame_default, R.drawable.ic_mirror_frame_1, R.drawable.ic_mirror_frame_2, R.drawable.ic_mirror_frame_3,
                R.drawable.ic_mirror_frame_4, R.drawable.ic_mirror_frame_5, R.drawable.ic_mirror_frame_6};

        final MirrorFrameAdapter mirrorFrameAdapter = new MirrorFrameAdapter(this, resources);
        // Registers this activity as the listener so that layout selections in the list can reach
        // applyMirrorEffect.
        mirrorFrameAdapter.selectListener = this;
        styleRecycleView.setAdapter(mirrorFrameAdapter);

        interstitialAd = new InterstitialAd(VideoMirrorActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Starts the intent built in the OK handler; this is the only path to the progress
                // screen when an ad was shown.
                startActivity(progressIntent);
            }
        });
        // A new request is sent only when none is in flight and no ad is already loaded.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = ShareUtils.buildAdRequest();
            interstitialAd.loadAd(adRequest);
        }

    }
}
