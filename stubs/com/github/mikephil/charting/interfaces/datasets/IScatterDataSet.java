// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry; a renderer):
// a scatter series as a renderer reads it.
package com.github.mikephil.charting.interfaces.datasets;

public interface IScatterDataSet {
    float getScatterShapeSize();

    int getScatterShapeHoleColor();
}
