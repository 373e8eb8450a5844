package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.slider.RangeSlider;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.widget.AltitudeMapView;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The altitude map shows the regions between the range slider's two heights, resets the range and toggles its route panel. */
@RunWith(AppTestRunner.class)
public class AltitudeMapActivityTest {

    @Test
    public void altitudeMapShowsTheChosenHeightRangeAndResetsIt() throws Exception {
        AltitudeMapActivity activity = (AltitudeMapActivity) Start.open(AltitudeMapActivity.class.getName());
        RangeSlider slider = activity.findViewById(R.id.range_slider);
        AltitudeMapView map = activity.findViewById(R.id.map_view);
        TextView range = activity.findViewById(R.id.tv_range);
        slider.setValues(1000f, 3000f);
        assertEquals("1000 m - 3000 m", range.getText().toString());
        assertEquals(1000, (int) map.minAlt);
        assertEquals(3000, (int) map.maxAlt);

        activity.findViewById(R.id.btn_reset).performClick();
        assertEquals("0 m - 4600 m", range.getText().toString());
        assertEquals(4600, (int) map.maxAlt);
        activity.findViewById(R.id.btn_route).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.route_panel).getVisibility());
    }
}
