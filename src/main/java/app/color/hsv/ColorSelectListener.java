package app.color.hsv;

/**
 * Told of each colour the user touches on the wheel.
 */
public interface ColorSelectListener {
    void onColorSelected(int color);
}
