package app.editor.core.video.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Told of the colour chosen when the colour dialog's OK is pressed.
 */
public interface ColorPickListener {
    void onColorPicked(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
