/*
 * Handles a tap on one color in the text color picker. It stores the index on the editor, applies
 * the parsed color string to the preview text and redraws the picker.
 */
package app.slideshow.editor;

import android.graphics.Color;
import android.view.View;

public class TextColorClickListener implements View.OnClickListener {

    public final TextEditFragment.ColorPicker colorPicker;
    public final int colorIndex;

    public TextColorClickListener(TextEditFragment.ColorPicker colorPicker, int index) {
        this.colorPicker = colorPicker;
        this.colorIndex = index;
    }

    @Override
    public void onClick(View v) {
        try {
            // Stored first, so the index is kept even if the lookup below throws and is caught.
            this.colorPicker.editor.colorIndex = this.colorIndex;

            // The color is applied whether or not the preview container is visible.
            TextEditFragment.textPreview.textView.setTextColor(Color.parseColor(this.colorPicker.colors.get(this.colorIndex)));
            this.colorPicker.notifyDataSetChanged();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
