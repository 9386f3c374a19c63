package app.editor.core.video.player.display.factory;

import app.color.hsv.ColorPickerView;
import app.editor.core.video.colorpicker.renderer.ColorRenderer;

/**
 * Colour-picker statics: the renderer for a wheel type.
 */
public class PlayerFactory {

    public static ColorRenderer createRenderer(ColorPickerView.WheelType wheelType) {
        return new ColorRenderer();
    }
}
