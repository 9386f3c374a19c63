// Stand-in for CrystalRangeSeekbar 1.1.x (com.crystal.crystalrangeseekbar): told of the selection while it changes.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
