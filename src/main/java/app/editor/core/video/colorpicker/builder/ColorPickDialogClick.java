/*
 * On OK, reads the wheel's current selected colour from the picker's view and passes it to the
 * listener twice: once as the single colour and once as a one-element array.
 */
package app.editor.core.video.colorpicker.builder;

import android.content.DialogInterface;

/**
 * The colour dialog's OK button: hands the wheel's selected colour to the listener.
 */
public class ColorPickDialogClick implements DialogInterface.OnClickListener {
    public final ColorPickerDialog picker;
    public final ColorPickListener listener;

    public ColorPickDialogClick(ColorPickerDialog picker, ColorPickListener listener) {
        this.picker = picker;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int selectedColor = picker.colorPickerView.getSelectedColor();
        listener.onColorPicked(dialog, selectedColor, new Integer[]{selectedColor});
    }
}
