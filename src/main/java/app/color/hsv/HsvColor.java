/*
 * Stores a point's x and y with an HSV triple and its packed RGB. setHsv, which the constructor
 * also uses, copies the three values and recomputes rgbColor. withValue reuses one scratch array,
 * so each call overwrites the array that earlier calls returned.
 */
package app.color.hsv;

import android.graphics.Color;

public class HsvColor {
    public float x;
    public float y;
    public float[] hsv = new float[3];
    public float[] hsvArr;
    public int rgbColor;

    public HsvColor(float x, float y, float[] hsvArr) {
        setHsv(x, y, hsvArr);
    }

    // Returns a cached copy of the stored HSV values with the given value component
    public float[] withValue(float value) {
        if (hsvArr == null) {
            hsvArr = (float[]) hsv.clone();
        }
        hsvArr[0] = hsv[0];
        hsvArr[1] = hsv[1];
        hsvArr[2] = value;
        return hsvArr;
    }

    public void setHsv(float x, float y, float[] hsvArr) {
        this.x = x;
        this.y = y;
        hsv[0] = hsvArr[0];
        hsv[1] = hsvArr[1];
        hsv[2] = hsvArr[2];
        rgbColor = Color.HSVToColor(hsv);
    }
}
