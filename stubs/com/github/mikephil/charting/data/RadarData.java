// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry; a renderer):
// the data of a Radar chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarData extends ChartData<RadarDataSet> {
    public RadarData() {
        super();
    }

    public RadarData(RadarDataSet... dataSets) {
        super(dataSets);
    }

    public RadarData(List<RadarDataSet> dataSets) {
        super(dataSets);
    }
}
