/*
 * Handles a tap on one font in the font picker. It records the font index on the editor, redraws
 * the list and restyles the text preview when the preview is showing.
 */
package app.slideshow.editor;

import android.graphics.Typeface;
import android.view.View;

public class FontClickListener implements View.OnClickListener {

    public final TextEditFragment.FontPicker fontPicker;
    /**
     * Position in the picker's font list, fixed when the listener is bound.
     */
    public final int fontIndex;

    public FontClickListener(TextEditFragment.FontPicker fontPicker, int fontIndex) {
        this.fontPicker = fontPicker;
        this.fontIndex = fontIndex;
    }

    @Override
    public void onClick(View v) {
        try {
            this.fontPicker.editor.fontIndex = this.fontIndex;
            // Redraws the picker so the highlight can move to the new index.
            this.fontPicker.notifyDataSetChanged();

            // The typeface is loaded from assets only while the preview is visible; otherwise only
            // the index is kept.
            if (TextEditFragment.textPreview.container.getVisibility() == View.VISIBLE) {
                TextEditFragment.textPreview.textView.setTypeface(Typeface.createFromAsset(
                        this.fontPicker.editor.getActivity().getAssets(),
                        this.fontPicker.fonts.get(this.fontIndex)));
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
