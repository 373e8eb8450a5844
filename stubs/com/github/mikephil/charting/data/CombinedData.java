// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry; a renderer):
// the line and bar data of a combined chart.
package com.github.mikephil.charting.data;

public class CombinedData extends ChartData<DataSet<? extends Entry>> {
    private LineData mLineData;
    private BarData mBarData;

    public void setData(LineData data) {
        mLineData = data;
        mDataSets.addAll(data.getDataSets());
    }

    public void setData(BarData data) {
        mBarData = data;
        mDataSets.addAll(data.getDataSets());
    }

    public BarData getBarData() {
        return mBarData;
    }
}
