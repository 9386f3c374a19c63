// Stand-in for CrystalRangeSeekbar 1.1.x (com.crystal.crystalrangeseekbar): told of the selection when a drag ends.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
