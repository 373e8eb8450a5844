package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.slider.RangeSlider;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.widget.AltitudeMapView;
import com.quasavik.mylibrary.widget.RegionItem;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.time.Duration;

/** The altitude map draws its regions and route, a tap on a province and then on one of its counties shows its altitude, the range slider picks the heights shown, resets the range and toggles the route panel. */
@RunWith(AppTestRunner.class)
public class AltitudeMapActivityTest {

    /** A tap on the region's label, as a finger gives it, a second after the last (not a double tap). */
    private static void tap(AltitudeMapView map, RegionItem region) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float x = region.labelX * map.zoom + map.panX;
        float y = region.labelY * map.zoom + map.panY;
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void altitudeMapShowsARegionsAltitudeAndTheChosenHeightRange() throws Exception {
        AltitudeMapActivity activity = (AltitudeMapActivity) Start.open(AltitudeMapActivity.class.getName());
        AltitudeMapView map = activity.findViewById(R.id.map_view);
        Await.until(() -> activity.loaded);
        assertEquals(3, map.regionItems.size());
        assertEquals(1, activity.routes.size());
        // The first frame draws.
        Start.write(activity, new File("target/altitude_map.png"));

        TextView name = activity.findViewById(R.id.tv_info_name);
        TextView elevation = activity.findViewById(R.id.tv_info_elev);
        tap(map, map.regionItems.get(0));
        assertEquals("西藏自治区", name.getText().toString());
        assertEquals("4000 m", elevation.getText().toString());
        Await.until(() -> map.provinceRegions != null);
        assertTrue(map.provinceRegions.containsKey("540000"));
        // The next frame draws the province's counties.
        Start.write(activity, new File("target/altitude_map.png"));
        RegionItem county = map.cityItems.stream().filter(c -> c.code == 540102).findFirst().get();
        tap(map, county);
        assertEquals("城关区", name.getText().toString());
        assertEquals("3650 m", elevation.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.info_card).getVisibility());

        RangeSlider slider = activity.findViewById(R.id.range_slider);
        TextView range = activity.findViewById(R.id.tv_range);
        slider.setValues(1000f, 3000f);
        assertEquals("1000 m - 3000 m", range.getText().toString());
        assertEquals(1000, map.minAlt);
        assertEquals(3000, map.maxAlt);
        activity.findViewById(R.id.btn_reset).performClick();
        assertEquals("0 m - 4600 m", range.getText().toString());
        assertEquals(4600, map.maxAlt);
        activity.findViewById(R.id.btn_route).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.route_panel).getVisibility());
    }
}
