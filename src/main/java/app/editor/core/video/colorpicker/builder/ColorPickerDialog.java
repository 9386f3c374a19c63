package app.editor.core.video.colorpicker.builder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.color.hsv.ColorPickerView;
import app.color.hsv.ColorSelectListener;
import app.color.hsv.RingColorDrawable;

/**
 * Builds the colour dialog: the wheel and, under it, a swatch of the colour selected. The caller
 * sets the title and buttons on builder, the wheel's renderer and density, and the initial colour.
 */
public class ColorPickerDialog {
    public final AlertDialog.Builder builder;
    public final ColorPickerView colorPickerView;
    /**
     * [0] is the colour the wheel starts with; null keeps the wheel's own.
     */
    public final Integer[] initialColors = new Integer[1];

    public ColorPickerDialog(Context context) {
        builder = new AlertDialog.Builder(context);
        colorPickerView = new ColorPickerView(context);
    }

    public AlertDialog build() {
        Context context = builder.getContext();
        if (initialColors[0] != null) {
            colorPickerView.setInitialColor(initialColors[0]);
        }
        final RingColorDrawable swatch = new RingColorDrawable(colorPickerView.getSelectedColor());
        colorPickerView.colorSelectedListeners.add(new ColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                swatch.setColor(color);
            }
        });
        ImageView swatchView = new ImageView(context);
        swatchView.setImageDrawable(swatch);
        int swatchSize = (int) (48 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(colorPickerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(swatchView, new LinearLayout.LayoutParams(swatchSize, swatchSize));
        builder.setView(layout);
        return builder.create();
    }
}
