/*
 * Fills the text tab's three horizontal lists: fonts, colours and stickers. Their cells click
 * through FontClickListener, TextColorClickListener and ImageClickListener. The add button copies
 * the typed text into the preview's text view, in the font at fontIndex and the colour at
 * colorIndex; the font and colour pickers read the same indices to mark the current choice. Every
 * child added to the editor layer, and the text container, gets an EditorTouchListener.
 * refreshEditor borders only the sticker that is selectedView.
 */
package app.slideshow.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.slideshow.activity.PreviewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Text and stickers tab. The text and the stickers live in the preview's editor layer, over the
 * slides; the render draws that layer onto every slide.
 */
public class TextEditFragment extends BaseSlideFragment implements View.OnClickListener {

    /**
     * The preview's text: its container in the editor layer and the text view.
     */
    public static class TextPreview {
        public final View container;
        public final TextView textView;

        public TextPreview(View container, TextView textView) {
            this.container = container;
            this.textView = textView;
        }
    }

    /**
     * Static, so the preview text and the sticker list are shared by every instance and outlive
     * any single fragment; each setupViews call replaces textPreview.
     */
    public static TextPreview textPreview;
    /**
     * refreshEditor walks only this list, so a sticker missing from it never has its border
     * changed.
     */
    public static List<StickerView2> stickers = new ArrayList<>();

    public PreviewActivity preview;
    public ViewGroup editorLayout;
    /**
     * Compared by reference against each sticker; if it holds any other view, every sticker is
     * deselected.
     */
    public View selectedView;
    public StickerView2 currentSticker;
    /**
     * Indexes slideshow_fonts; onClick and FontPicker both read it, so it must stay within that
     * array.
     */
    public int fontIndex = 0;
    /**
     * Indexes slideshow_text_colors; onClick and ColorPicker both read it.
     */
    public int colorIndex = 0;
    public EditText textInput;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is any other activity.
        preview = (PreviewActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.slideshow_fragment_text, container, false);
    }

    @Override
    public void setupViews() {
        // Looked up on the activity, not on this fragment's layout, because the editor layer and
        // text preview belong to the preview screen.
        editorLayout = (ViewGroup) preview.findViewById(R.id.editor_layout);
        textPreview = new TextPreview(preview.findViewById(R.id.text_container), (TextView) preview.findViewById(R.id.text_preview));
        textPreview.container.setOnClickListener(new EditorTouchListener(this));
        // A sticker added to the layer becomes selectable by a tap.
        editorLayout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Replaces any click listener the child already had.
                child.setOnClickListener(new EditorTouchListener(TextEditFragment.this));
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        textInput = (EditText) findView(R.id.et_text);
        findView(R.id.btn_add_text).setOnClickListener(this);
        // The font entries are asset paths, passed as given to Typeface.createFromAsset.
        setupList(R.id.rv_fonts, new FontPicker(this, Arrays.asList(getResources().getStringArray(R.array.slideshow_fonts))));
        setupList(R.id.rv_colors, new ColorPicker(this, Arrays.asList(getResources().getStringArray(R.array.slideshow_text_colors))));
        // Each sticker cell holds one of these drawable ids.
        setupList(R.id.rv_stickers, new ImagePicker(this, new int[]{R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3}));
    }

    public void setupList(int id, RecyclerView.Adapter adapter) {
        RecyclerView list = (RecyclerView) findView(id);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    /**
     * Puts the typed text over the slides in the chosen font and colour.
     */
    @Override
    public void onClick(View view) {
        textPreview.textView.setText(textInput.getText().toString());
        // The resource array is read again and a new typeface created on every press.
        textPreview.textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), getResources().getStringArray(R.array.slideshow_fonts)[fontIndex]));
        // Color.parseColor throws IllegalArgumentException on an entry it cannot parse.
        textPreview.textView.setTextColor(Color.parseColor(getResources().getStringArray(R.array.slideshow_text_colors)[colorIndex]));
        // Empty input hides the container, though the typeface and colour above are still applied.
        textPreview.container.setVisibility(textInput.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Marks the selected sticker and unmarks the others.
     */
    public void refreshEditor() {
        for (StickerView2 sticker : stickers) {
            if (sticker == selectedView) {
                sticker.select();
            } else {
                sticker.deselect();
            }
        }
    }

    public static class FontPicker extends RecyclerView.Adapter<PickerViewHolder> {
        public final TextEditFragment editor;
        public final List<String> fonts;

        public FontPicker(TextEditFragment editor, List<String> fonts) {
            this.editor = editor;
            this.fonts = fonts;
        }

        @Override
        public PickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.slideshow_item_font, parent, false));
        }

        @Override
        public void onBindViewHolder(PickerViewHolder holder, int position) {
            TextView sample = (TextView) holder.itemView;
            // A typeface is created from the asset on each bind.
            sample.setTypeface(Typeface.createFromAsset(editor.getActivity().getAssets(), fonts.get(position)));
            // Only the cell at fontIndex shows selected; marks change only when cells are rebound.
            sample.setSelected(editor.fontIndex == position);
            sample.setOnClickListener(new FontClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return fonts.size();
        }
    }

    public static class ColorPicker extends RecyclerView.Adapter<PickerViewHolder> {
        public final TextEditFragment editor;
        public final List<String> colors;

        public ColorPicker(TextEditFragment editor, List<String> colors) {
            this.editor = editor;
            this.colors = colors;
        }

        @Override
        public PickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.slideshow_item_color, parent, false));
        }

        @Override
        public void onBindViewHolder(PickerViewHolder holder, int position) {
            holder.itemView.setBackgroundColor(Color.parseColor(colors.get(position)));
            // The current colour is shown opaque and the others at half alpha.
            holder.itemView.setAlpha(editor.colorIndex == position ? 1f : 0.5f);
            holder.itemView.setOnClickListener(new TextColorClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }
    }

    public static class ImagePicker extends RecyclerView.Adapter<PickerViewHolder> {
        public final TextEditFragment editor;
        public final int[] images;

        public ImagePicker(TextEditFragment editor, int[] images) {
            this.editor = editor;
            this.images = images;
        }

        @Override
        public PickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.slideshow_item_sticker, parent, false));
        }

        @Override
        public void onBindViewHolder(PickerViewHolder holder, int position) {
            ((ImageView) holder.itemView).setImageResource(images[position]);
            // Each cell carries its own position to the click listener.
            holder.itemView.setOnClickListener(new ImageClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return images.length;
        }
    }

    public static class PickerViewHolder extends RecyclerView.ViewHolder {
        public PickerViewHolder(View view) {
            super(view);
        }
    }

    /**
     * A sticker in the editor layer, centred over the slides; a selected sticker shows a border.
     */
    public static class StickerView2 extends ImageView {
        /**
         * Set through setimageid; nothing in this file reads it.
         */
        public int imageId;

        public StickerView2(Context context, Bitmap bitmap) {
            super(context);
            setImageBitmap(bitmap);
            setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // 2 dp in pixels; for example, density 3.0 gives 6 px.
            int border = (int) (2 * context.getResources().getDisplayMetrics().density);
            // The padding leaves an even margin around the image, where the border background
            // shows.
            setPadding(border, border, border, border);
            // A new sticker starts out bordered.
            select();
        }

        public void setimageid(int id) {
            imageId = id;
        }

        public void select() {
            setBackgroundResource(R.drawable.sticker_border);
        }

        public void deselect() {
            // Clearing the background removes the border; the padding stays, so the sticker does
            // not shift.
            setBackground(null);
        }
    }
}
