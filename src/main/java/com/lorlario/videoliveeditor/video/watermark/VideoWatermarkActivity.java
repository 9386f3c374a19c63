/*
 * Lets the user lay an image logo or a text sticker over a still frame of the chosen video, saves
 * that sticker layer as a PNG, and opens the progress screen with the video path, file name, PNG
 * path and duration. onCreate loads the frame with Glide, builds the parallel font and name lists,
 * and wires the text panel, color picker, alignment cards and interstitial ad. myClickHandler sets
 * mode to 1 and opens the gallery (onActivityResult then adds a DrawableSticker), or sets mode to
 * 2 and slides in the text panel, whose confirm button builds and fits a TextSticker.
 * WatermarkVideo checks the input for the current mode and calls showFileNameDialog, which renders
 * stickerView to the PNG and starts the next screen, waiting for the ad to close if one was
 * loaded. position indexes MediaRegistry.videos and is shared by onCreate and the dialog.
 */
package com.lorlario.videoliveeditor.video.watermark;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.common.util.share.ShareUtils;
import app.editor.core.AppUtils;
import app.editor.core.video.player.display.factory.PlayerFactory;
import app.color.hsv.ColorPickerView;
import app.color.hsv.ColorSelectListener;
import app.editor.core.video.colorpicker.builder.ColorPickDialogClick;
import app.editor.core.video.colorpicker.builder.ColorPickListener;
import app.editor.core.video.colorpicker.builder.ColorPickerDialog;
import app.editor.core.video.colorpicker.renderer.ColorRenderer;
import app.video.album.MediaRegistry;
import app.filter.watermark.ImageLoader;
import app.filter.watermark.PreviewRunnable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.video.ShowVideoProgressActivity;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class VideoWatermarkActivity extends AppCompatActivity {

    public StickerView stickerView;
    /**
     * 0 means nothing chosen yet, 1 a logo, 2 text; with 0 the WatermarkVideo button returns
     * without any message.
     */
    public int mode = 0;
    /**
     * Index into MediaRegistry.videos taken from the "position" extra; it stays 0 when the
     * activity starts without extras.
     */
    public int position;
    /**
     * imagePath is filled by onActivityResult and is what mode 1 checks before saving.
     */
    public String videoPath, imagePath = "";

    public TextSticker textSticker;
    public Bitmap previewBitmap, originalBitmap, editableBitmap;
    /**
     * 0 stands for no color picked, and confirm then paints the text white, so a picked color
     * whose int value is 0 also ends up white.
     */
    public int textColor = 0;
    public Spinner fontSpinner;
    public CardView alignLeftCard, alignCenterCard, alignRightCard;
    public ImageView cancelImage, confirmImage;
    public CustomEditText watermarkText;
    public RelativeLayout bottomParentLayout;
    public RelativeLayout bottomLayout;
    public CardView colorCard;
    public ImageView alignLeftImage, alignCenterImage, alignRightImage;
    /**
     * Holds "left", "center" or "right", set by the alignment cards and mapped to a
     * Layout.Alignment when the text sticker is confirmed.
     */
    public String alignment = "left";
    /**
     * Index-parallel with the spinner's name list: the adapter, the spinner listener and the
     * confirm handler all look up a typeface by spinner position.
     */
    public ArrayList<Typeface> fonts;

    public Toolbar toolbar;
    public Bundle extras;
    public LinearLayout addLogoButton, addTextButton, watermarkButton;
    public FrameLayout mainFrame;

    /**
     * Built in the file-name dialog and started either directly there or from the ad's onAdClosed.
     */
    public Intent nextIntent;
    public InterstitialAd interstitialAd;
    public ImageView previewImage;

    /**
     * Shows each font name in its own typeface, so the dropdown previews the fonts.
     */
    public class FontListAdapter extends ArrayAdapter<String> {

        public LayoutInflater inflater;
        public ArrayList<String> items;

        /**
         * items keeps the passed list itself, and getCustomView reads names from it by the same
         * position it uses for fonts.
         */
        public FontListAdapter(Context context, int tvResId, int textViewResourceId, ArrayList<String> objects) {
            super(context, tvResId, textViewResourceId, objects);
            items = objects;
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(cnvtView, position);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(cnvtView, pos);
        }

        @SuppressLint("WrongConstant")
        public final View getCustomView(View convertView, int position) {
            inflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
            View view = inflater.inflate(R.layout.video_item_drop_down_list_item, null, false);
            TextView tv = view.findViewById(R.id.text_title);
            tv.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv.setTypeface(fonts.get(position));
            tv.setTextSize(14);
            view.setTag(convertView);
            tv.setText(items.get(position));
            return view;
        }
    }

    public void myClickHandler(View view) {
        int id = view.getId();

        // Saving needs an image path in mode 1 or non-empty text in mode 2; either check failing
        // shows an alert and stops before the dialog.
        if (id == R.id.WatermarkVideo) {
            if (this.mode == 1) {
                if (imagePath == null || imagePath.isEmpty()) {
                    AppUtils.showMessage(this, getResources().getString(R.string.watermark_image_alert));
                    return;
                }
            } else if (mode == 2) {
                if (watermarkText.getText().toString().isEmpty()) {
                    AppUtils.showMessage(this, getResources().getString(R.string.add_text_alert));
                    return;
                }
            } else {
                return;
            }
            // Show Save Dialog
            showFileNameDialog();

        } else if (id == R.id.AddLogo) {

            // mode is set before the picker opens, so if the user backs out of the gallery the
            // mode stays 1 with an empty imagePath and saving is blocked by the check above.
            mode = 1;

            try {
                Intent sendIntent = new Intent("android.intent.action.GET_CONTENT");
                sendIntent.setType("image/*").addCategory("android.intent.category.OPENABLE").putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/jpeg", "image/png"});
                // The intent actually launched is ACTION_PICK on external images, with request
                // code 1, which onActivityResult matches.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (id == R.id.AddText) {

            mode = 2;
            // Slides the text panel in from the right: it starts shifted by the parent's width and
            // moves to 0 over 700 ms, and it is made visible right after the animation starts so
            // it shows while moving.
            Animation slideUpAnimation = new TranslateAnimation(bottomParentLayout.getWidth(),
                    0, 0, 0);
            slideUpAnimation.setDuration(700);
            bottomLayout.startAnimation(slideUpAnimation);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the image picked from the gallery and adds it as a sticker.
     **/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with returned data is handled; the file path comes from the DATA
        // column of the first row the content resolver returns for the picked URI.
        if (requestCode == 1 && data != null) {
            Uri _uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(_uri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            imagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            cursor.close();
            String cameraPath = imagePath;

            // The path is loaded through ImageLoader, wrapped in a BitmapDrawable and added to
            // stickerView as a new DrawableSticker.
            if (cameraPath != null && cameraPath.length() > 0) {
                File imgFile = new File(cameraPath);

                ImageLoader loader2 = new ImageLoader(this);
                Bitmap logoBitmap = null;
                Bitmap cropImage;
                try {
                    cropImage = loader2.loadBitmap(imgFile);
                    logoBitmap = cropImage;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                BitmapDrawable bd = new BitmapDrawable(logoBitmap);

                Bitmap bitmap = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.ARGB_8888);
                stickerView.draw(new Canvas(bitmap));

                DrawableSticker logoSticker = new DrawableSticker(bd);
                stickerView.addSticker(logoSticker);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_watermark);
        extras = getIntent().getExtras();
        if (extras != null) {
            // position chooses the MediaRegistry entry used for the frame preview, videoPath, the
            // default file name and the duration.
            position = extras.getInt("position");
        }
        toolbar = findViewById(R.id.toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        textView.setText("Video Watermark");
        toolbar.inflateMenu(R.menu.menu);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbar.getMenu().findItem(R.id.action_share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The share action sends plain text joining this description and the store link
                // through ShareUtils, and returns false.
                String shareBody = "Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.";
                String shareSub = "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor";
                final Intent sharingIntent = ShareUtils.buildIntent(Intent.ACTION_SEND, "text/plain", Intent.EXTRA_TEXT, ShareUtils.concat(shareBody, shareSub));
                startActivity(sharingIntent);
                return false;
            }
        });
        toolbar.getMenu().findItem(R.id.action_rate).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The rate action opens the app's store page and shows a toast when no installed
                // activity can handle the link.
                String link = "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor";
                Uri uri = Uri.parse(link);
                Intent i1 = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(i1);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(VideoWatermarkActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });

        fontSpinner = findViewById(R.id.spinner);
        alignLeftCard = findViewById(R.id.align_left_card);
        alignCenterCard = findViewById(R.id.align_center_card);
        alignRightCard = findViewById(R.id.align_right_card);
        bottomLayout = findViewById(R.id.bottom_relative);
        watermarkText = findViewById(R.id.add_edittext);
        confirmImage = findViewById(R.id.confirm_image);
        cancelImage = findViewById(R.id.cancel_image);

        bottomParentLayout = findViewById(R.id.bottom_parent_relative);
        bottomLayout = findViewById(R.id.bottom_relative);
        colorCard = findViewById(R.id.choose_clr_card);
        alignLeftImage = findViewById(R.id.align_left_image);
        alignCenterImage = findViewById(R.id.align_center_image);
        alignRightImage = findViewById(R.id.align_right_image);

        stickerView = findViewById(R.id.sticker_view);
        // A transparent background means the PNG captured later from stickerView holds only what
        // stickerView draws, with transparent pixels around the stickers.
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setConstrained(false);
        stickerView.setConstrained(true);

        mainFrame = findViewById(R.id.main_frame);
        previewImage = findViewById(R.id.preview_image);
        try {
            // Glide decodes a still bitmap from the video path and delivers it in onResourceReady,
            // which then queues a PreviewRunnable for this activity on previewImage's message
            // queue; Glide.with throws IllegalStateException for a destroyed activity, which is
            // caught here.
            RequestBuilder<Bitmap> request = Glide.with(this).asBitmap();
            request.load(MediaRegistry.videos.get(position).path);
            request.into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onResourceReady(Bitmap obj, Transition<? super Bitmap> transition) {
                    Bitmap bmp = (Bitmap) obj;
                    // originalBitmap stays Glide's (its cache hands it out again), so only the
                    // mutable ARGB_8888 copy in editableBitmap is the screen's own.
                    originalBitmap = bmp;
                    editableBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    previewImage.post(new PreviewRunnable(VideoWatermarkActivity.this));
                }
            });
        } catch (IllegalStateException illegalStateException) {
            illegalStateException.printStackTrace();
        }

        ffmpeg = FFmpeg.getInstance(this);
        FFmpeg.getInstance(this).loadBinary();

        // The same path is later passed as "input_file_path" to the progress screen.
        videoPath = MediaRegistry.videos.get(position).path;
        fonts = new ArrayList<>();

        // Sixteen typefaces are loaded from assets; their order must match the sixteen names added
        // to list below, entry by entry.
        Typeface font = Typeface.createFromAsset(getAssets(), "roboto_regular.ttf");
        Typeface font2 = Typeface.createFromAsset(getAssets(), "roboto_bold.ttf");
        Typeface font3 = Typeface.createFromAsset(getAssets(), "roboto_light.ttf");
        Typeface font4 = Typeface.createFromAsset(getAssets(), "roboto_medium.ttf");
        Typeface font5 = Typeface.createFromAsset(getAssets(), "helvetica_regular.ttf");
        Typeface font6 = Typeface.createFromAsset(getAssets(), "helvetica_bold.ttf");
        Typeface font7 = Typeface.createFromAsset(getAssets(), "helvetica_light.ttf");
        Typeface font8 = Typeface.createFromAsset(getAssets(), "helvetica_thin.ttf");
        Typeface font9 = Typeface.createFromAsset(getAssets(), "abeezee_regular.ttf");
        Typeface font10 = Typeface.createFromAsset(getAssets(), "abeezee_italic.ttf");
        Typeface font11 = Typeface.createFromAsset(getAssets(), "amatic_regular.ttf");
        Typeface font12 = Typeface.createFromAsset(getAssets(), "amatic_bold.ttf");
        Typeface font13 = Typeface.createFromAsset(getAssets(), "blackjack.otf");
        Typeface font14 = Typeface.createFromAsset(getAssets(), "roboto_regular.ttf");
        Typeface font15 = Typeface.createFromAsset(getAssets(), "montserrat_regular.otf");
        Typeface font16 = Typeface.createFromAsset(getAssets(), "montserrat_light.otf");

        fonts.add(font);
        fonts.add(font2);
        fonts.add(font3);
        fonts.add(font4);
        fonts.add(font5);
        fonts.add(font6);
        fonts.add(font7);
        fonts.add(font8);
        fonts.add(font9);
        fonts.add(font10);
        fonts.add(font11);
        fonts.add(font12);
        fonts.add(font13);
        fonts.add(font14);
        fonts.add(font15);
        fonts.add(font16);

        ArrayList<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.roboto));
        list.add(getResources().getString(R.string.roboto_bold));
        list.add(getResources().getString(R.string.roboto_light));
        list.add(getResources().getString(R.string.roboto_medium));
        list.add(getResources().getString(R.string.halvetica));
        list.add(getResources().getString(R.string.halvetica_bold));
        list.add(getResources().getString(R.string.halvetica_light));
        list.add(getResources().getString(R.string.halvetica_thin));
        list.add(getResources().getString(R.string.abeezee));
        list.add(getResources().getString(R.string.abeezee_italic));
        list.add(getResources().getString(R.string.amatic));
        list.add(getResources().getString(R.string.amatic_bold));
        list.add(getResources().getString(R.string.blackjack));
        // font14 is Roboto again, so its entry carries that name.
        list.add(getResources().getString(R.string.roboto));
        list.add(getResources().getString(R.string.montserrat));
        list.add(getResources().getString(R.string.montserrat_light));

        // The adapter gets the names list while typefaces are read from the fonts field, so both
        // lists are indexed by the same spinner position.
        fontSpinner.setAdapter(new FontListAdapter(this, R.layout.video_item_drop_down_list_item, R.id.title_text, list));

        addLogoButton = findViewById(R.id.AddLogo);
        addTextButton = findViewById(R.id.AddText);
        watermarkButton = findViewById(R.id.WatermarkVideo);

        colorCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a color picker dialog that starts at white and uses a flower wheel at
                // density 12; only its OK button changes the card color and textColor.
                ColorPickerDialog dialog = new ColorPickerDialog(VideoWatermarkActivity.this);

                dialog.builder.setTitle(getResources().getString(R.string.choose_clr));
                dialog.initialColors[0] = getResources().getColor(R.color.white);

                ColorRenderer renderer = PlayerFactory.createRenderer(ColorPickerView.WheelType.FLOWER);

                dialog.colorPickerView.setRenderer(renderer);
                dialog.colorPickerView.setDensity(12);

                // The listener added here ignores live selections, so moving around the wheel has
                // no effect until OK is pressed.
                dialog.colorPickerView.colorSelectedListeners.add(new NoOpColorSelectListener());
                ColorPickListener pickListener = new ColorPickListener() {
                    @Override
                    public void onColorPicked(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        colorCard.setCardBackgroundColor(selectedColor);
                        textColor = selectedColor;
                    }
                };
                dialog.builder.setPositiveButton("ok", new ColorPickDialogClick(dialog, pickListener));
                dialog.builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialog.build().show();

            }

            public class NoOpColorSelectListener implements ColorSelectListener {

                @Override
                public void onColorSelected(int color) {

                }

            }
        });

        // Choosing a font only changes the EditText's typeface as a preview; confirm reads the
        // selected spinner position again when it builds the sticker.
        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (fonts.size() != 0) {
                    watermarkText.setTypeface(fonts.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel slides the panel out without adding a sticker or clearing the typed text.
                hideBottomPanel(VideoWatermarkActivity.this);
            }
        });

        confirmImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm turns the typed text into a TextSticker with the selected font, color
                // and alignment; empty text shows an alert and leaves the panel open.
                if (!watermarkText.getText().toString().isEmpty()) {
                    hideBottomPanel(VideoWatermarkActivity.this);
                    String text = watermarkText.getText().toString();
                    textSticker = new TextSticker(VideoWatermarkActivity.this);
                    textSticker.drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background);
                    // realBounds and textRect both span from 0,0 to the sticker's width and
                    // height, and textRect is the box the fitting below measures against.
                    textSticker.realBounds.set(0, 0, textSticker.getWidth(), textSticker.getHeight());
                    textSticker.textRect.set(0, 0, textSticker.getWidth(), textSticker.getHeight());
                    textSticker.text = text;
                    Typeface typeface = fonts.get(fontSpinner.getSelectedItemPosition());
                    textSticker.textPaint.setTypeface(typeface);
                    if (textColor == 0) {
                        textSticker.textPaint.setColor(getResources().getColor(R.color.white));
                    } else {
                        textSticker.textPaint.setColor(textColor);
                    }

                    // The text starts at 400 sp converted to pixels, and that size is recorded as
                    // the maximum the fitting loop shrinks down from.
                    textSticker.textPaint.setTextSize(textSticker.convertSpToPx(400));
                    textSticker.maxTextSizePixels = textSticker.textPaint.getTextSize();

                    // Maps "center" to ALIGN_CENTER and "right" to ALIGN_OPPOSITE; "left" and any
                    // other value give ALIGN_NORMAL.
                    if (!alignment.equals("left")) {
                        if (alignment.equals("center")) {
                            textSticker.alignment = Layout.Alignment.ALIGN_CENTER;
                        } else if (alignment.equals("right")) {
                            textSticker.alignment = Layout.Alignment.ALIGN_OPPOSITE;
                        } else {
                            textSticker.alignment = Layout.Alignment.ALIGN_NORMAL;
                        }
                    } else {
                        textSticker.alignment = Layout.Alignment.ALIGN_NORMAL;
                    }

                    // Shrink the text until it fits the sticker bounds; if it still overflows at the
                    // minimum size, cut the last visible line and append an ellipsis.
                    int maxHeight = textSticker.textRect.height();
                    int width = textSticker.textRect.width();
                    String str = textSticker.text;
                    // Fitting runs only for non-empty text in a box of positive width and height;
                    // otherwise staticLayout is not rebuilt here.
                    if (str != null && str.length() > 0 && maxHeight > 0 && width > 0) {
                        float textSize = textSticker.maxTextSizePixels;
                        if (textSize > 0.0f) {
                            int textHeight;
                            // Steps down by 2 until the measured height is no more than maxHeight,
                            // never going below f. Example: start 30 with f 20 tries 30, 28, 26,
                            // 24, 22 and 20, so at most six measurements.
                            while (true) {
                                textHeight = textSticker.getTextHeightPixels(str, width, textSize);
                                if (textHeight <= maxHeight) {
                                    break;
                                }
                                float f = textSticker.minTextSizePixels;
                                if (textSize <= f) {
                                    break;
                                } else {
                                    textSize = Math.max(textSize - 2.0f, f);
                                }
                            }
                            // Trimming happens only when the loop ended at the minimum size and
                            // the text is still taller than the box.
                            if (textSize == textSticker.minTextSizePixels && textHeight > maxHeight) {
                                TextPaint tp = new TextPaint(textSticker.textPaint);
                                tp.setTextSize(textSize);
                                StaticLayout layout = new StaticLayout(str, tp, width, Layout.Alignment.ALIGN_NORMAL, textSticker.lineSpacingMultiplier, textSticker.lineSpacingExtra, false);
                                if (layout.getLineCount() > 0) {
                                    int lastLine = layout.getLineForVertical(maxHeight) - 1;
                                    int start;
                                    if (lastLine >= 0) {
                                        start = layout.getLineStart(lastLine);
                                        int end = layout.getLineEnd(lastLine);
                                        float lineWidth = layout.getLineWidth(lastLine);
                                        float ellipseWidth = tp.measureText("…");
                                        // Each pass moves end one character back and re-measures
                                        // the line from start, until the line plus an ellipsis
                                        // fits in width; the sticker text then becomes everything
                                        // before end followed by "…".
                                        while (width < lineWidth + ellipseWidth) {
                                            end--;
                                            CharSequence substring = str.subSequence(start, end + 1);
                                            lineWidth = tp.measureText(substring.toString());
                                        }
                                        textSticker.text = str.subSequence(0, end) + "…";
                                    }
                                }
                            }
                            // Applies the chosen size and rebuilds staticLayout wrapped to
                            // textRect's width with the sticker's alignment and spacing, this time
                            // with include-padding on.
                            textSticker.textPaint.setTextSize(textSize);
                            textSticker.staticLayout = new StaticLayout(textSticker.text, textSticker.textPaint, textSticker.textRect.width(), textSticker.alignment, textSticker.lineSpacingMultiplier, textSticker.lineSpacingExtra, true);
                        }
                    }
                    stickerView.addSticker(textSticker);
                } else {
                    AppUtils.showMessage(VideoWatermarkActivity.this, getResources().getString(R.string.add_text_alert));

                }
            }
        });
        alignLeftCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alignment = "left";
                // Each card sets both the alignment string used at confirm and the EditText's
                // gravity, so the typed text previews the choice.
                watermarkText.setGravity(Gravity.LEFT);
            }
        });
        alignCenterCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alignment = "center";
                watermarkText.setGravity(Gravity.CENTER);
            }
        });
        alignRightCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alignment = "right";
                watermarkText.setGravity(Gravity.RIGHT);
            }
        });

        // onAdClosed starts nextIntent, so the ad must only be shown after nextIntent is built,
        // which the file-name dialog does. One load is requested here, and only when the ad is
        // neither loading nor already loaded.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(nextIntent);
            }
        });
        if (!interstitialAd.isLoading()) {
            if (!interstitialAd.isLoaded()) {
                AdRequest adRequest = ShareUtils.buildAdRequest();
                interstitialAd.loadAd(adRequest);
            }
        }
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

    public FFmpeg ffmpeg;

    /**
     * Hides bottomLayout once the slide-out ends; without it, the panel would jump back into view
     * when the translation finishes.
     */
    public class SlideOutAnimationListener implements Animation.AnimationListener
    {
        @SuppressLint("WrongConstant")
        @Override
        public void onAnimationEnd(Animation animation) {

            bottomLayout.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) { /* Not needed */ }

        @Override
        public void onAnimationStart(Animation animation) { /* Not needed */ }
    }

    /**
     * Slides the panel from 0 to the parent's width over 700 ms. The listener is attached right
     * after startAnimation, on the same UI thread before the next frame is drawn, so
     * onAnimationEnd still fires and sets GONE.
     */
    public static void hideBottomPanel(VideoWatermarkActivity activity)
    {
        Animation slideDownAnimation = new TranslateAnimation(
                0, activity.bottomParentLayout.getWidth(),
                0, 0);
        slideDownAnimation.setDuration(700);
        activity.bottomLayout.startAnimation(slideDownAnimation);
        slideDownAnimation.setAnimationListener(activity.new SlideOutAnimationListener());
    }

    /**
     * Holds the saved sticker PNG, or null when capturing or writing it failed.
     */
    public File watermarkFile;

    /**
     * Asks for an output name, prefilled from the video's title through AppUtils.defaultFileName,
     * and on OK saves the sticker layer and starts the progress screen. The dialog cannot be
     * closed by touching outside it, only by its cancel image or a valid OK.
     */
    public void showFileNameDialog() {
        Dialog dialog = new Dialog(VideoWatermarkActivity.this, R.style.NewDialog);
        dialog.setContentView(R.layout.dialog_enter_file_name);
        dialog.setCanceledOnTouchOutside(false);
        TextView text = (TextView) ShareUtils.findDialogView(dialog, -1, -2, R.id.ok_text);
        TextView errorText = dialog.findViewById(R.id.error_message_text);
        CustomEditText editText = dialog.findViewById(R.id.filename_edittext);
        ImageView cancel_image = dialog.findViewById(R.id.cancel_image);
        cancel_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView img = dialog.findViewById(R.id.convert_image);
        img.setImageResource(R.drawable.ic_watermark);

        String FileNameStr = MediaRegistry.videos.get(position).title;
        FileNameStr = AppUtils.defaultFileName(FileNameStr);
        editText.setText(FileNameStr);
        text.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                final String editText_file_name = editText.getText().toString();

                // An empty name shows the error text and keeps the dialog open; the name itself is
                // passed on as "file_name".
                if (editText_file_name.isEmpty()) {
                    errorText.setVisibility(View.VISIBLE);
                    AppUtils.showInputError(editText, errorText);
                    return;
                } else {
                    dialog.dismiss();

                    stickerView.setDrawingCacheEnabled(false);
                    stickerView.buildDrawingCache();
                    // The sticker layer comes from stickerView's drawing cache; when no bitmap is
                    // returned, extStore stays null and the failure message is shown.
                    Bitmap mBitmap = stickerView.getDrawingCache();

                    File extStore = null;
                    if (mBitmap != null) {

                        File f = new File(AppUtils.outputFolderPath);
                        if (!f.exists()) {
                            f.mkdirs();
                        }

                        // The PNG always goes to the same name in AppUtils.outputFolderPath and
                        // any old file is deleted first, so each save replaces the previous one.
                        String file_name_image = "watermark_image.png";

                        extStore = new File(f, file_name_image);

                        if (extStore.exists()) {
                            extStore.delete();
                        }
                        try {
                            FileOutputStream outputStream = new FileOutputStream(extStore);

                            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            outputStream.flush();
                            outputStream.close();
                            stickerView.destroyDrawingCache();
                        } catch (Exception e) {
                            e.printStackTrace();
                            extStore = null;
                        }
                    }
                    watermarkFile = extStore;
                    if (watermarkFile == null) {
                        AppUtils.showMessage(VideoWatermarkActivity.this, getResources().getString(R.string.process_failed));
                        return;
                    }

                    // Extras for the progress screen: a "video_watermark" source tag, the input
                    // video path, the chosen name, the PNG's absolute path and the duration cast
                    // to int.
                    nextIntent = new Intent(VideoWatermarkActivity.this, ShowVideoProgressActivity.class);
                    nextIntent.putExtra("from_where", "video_watermark");
                    nextIntent.putExtra("input_file_path", videoPath);
                    nextIntent.putExtra("file_name", editText_file_name);
                    nextIntent.putExtra("image_file_path", watermarkFile.getAbsolutePath());
                    nextIntent.putExtra("video_duration", (int) MediaRegistry.videos.get(position).duration);


                    // With a loaded ad, the next screen opens only from onAdClosed after the ad is
                    // dismissed; otherwise it opens right away.
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();


                    } else {
                        startActivity(nextIntent);


                    }
                }
            }
        });
        dialog.show();
    }


}
