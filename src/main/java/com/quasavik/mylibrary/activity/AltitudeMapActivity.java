/*
 * Builds a map screen that draws routes on an AltitudeMapView and wires its controls. It looks up
 * each view from the inflated layout into ActivityAltitudeMapBinding, then parses a JSON asset of
 * routes with Gson and hands the result to the map. The map reports back through a callback, which
 * shows or hides the progress bar and the point info card. The elevation slider, reset button,
 * invert switch and route panel toggle act on the map and panels. onBackPressed reads binding, so
 * it relies on onCreate having finished the binding step.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AltitudeRouteBean;
import com.quasavik.mylibrary.widget.AltitudeMapView;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import databinding.ActivityAltitudeMapBinding;

public class AltitudeMapActivity extends AppCompatActivity {

    public ActivityAltitudeMapBinding binding;
    /**
     * Holds the parsed route list, or null when the asset could not be opened or parsed; the map
     * gets the same value.
     */
    public List routes;
    /**
     * Set to the inverse of the map's loading flag each time the callback reports a change.
     */
    public boolean loaded;

    /**
     * The order in this array is the left-to-right order of the legend gradient built in onCreate.
     */
    public static final int[] ROUTE_COLORS = {Color.parseColor("#fff5f6"), Color.parseColor("#ffe0e4"),
            Color.parseColor("#ffb3bd"), Color.parseColor("#ff7a8c"), Color.parseColor("#ff2442"),
            Color.parseColor("#c2142f")};

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; the view is attached later by setContentView once every lookup
        // has succeeded.
        View root = getLayoutInflater().inflate(R.layout.activity_altitude_map, null, false);
        // Updated before each lookup so that the exception thrown after the labelled block can
        // name the view that was not found.
        int missingId;
        // Look up every bound view; the first one that is missing aborts with its id.
        bind: {
            missingId = R.id.btn_back_map;
            TextView btnBackMap = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.btn_back_map);
            if (btnBackMap == null) break bind;
            missingId = R.id.btn_reset;
            TextView btnReset = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.btn_reset);
            if (btnReset == null) break bind;
            missingId = R.id.btn_route;
            TextView btnRoute = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.btn_route);
            if (btnRoute == null) break bind;
            missingId = R.id.info_card;
            LinearLayout infoCard = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.info_card);
            if (infoCard == null) break bind;
            missingId = R.id.iv_back;
            ImageView ivBack = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_back);
            if (ivBack == null) break bind;
            missingId = R.id.legend_view;
            View legendView = org.slf4j.helpers.g_2.findDescendantById(root, R.id.legend_view);
            if (legendView == null) break bind;
            missingId = R.id.loading;
            ProgressBar loading = (ProgressBar) org.slf4j.helpers.g_2.findDescendantById(root, R.id.loading);
            if (loading == null) break bind;
            missingId = R.id.map_view;
            AltitudeMapView mapView = (AltitudeMapView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.map_view);
            if (mapView == null) break bind;
            missingId = R.id.range_slider;
            RangeSlider rangeSlider = (RangeSlider) org.slf4j.helpers.g_2.findDescendantById(root, R.id.range_slider);
            if (rangeSlider == null) break bind;
            missingId = R.id.route_list;
            LinearLayout routeList = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.route_list);
            if (routeList == null) break bind;
            missingId = R.id.route_panel;
            FrameLayout routePanel = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.route_panel);
            if (routePanel == null) break bind;
            missingId = R.id.switch_invert;
            SwitchMaterial switchInvert = (SwitchMaterial) org.slf4j.helpers.g_2.findDescendantById(root, R.id.switch_invert);
            if (switchInvert == null) break bind;
            missingId = R.id.tv_info_elev;
            TextView tvInfoElev = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_info_elev);
            if (tvInfoElev == null) break bind;
            missingId = R.id.tv_info_name;
            TextView tvInfoName = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_info_name);
            if (tvInfoName == null) break bind;
            missingId = R.id.tv_range;
            TextView tvRange = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_range);
            if (tvRange == null) break bind;

            // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
            LinearLayout rootLayout = (LinearLayout) root;
            binding = new ActivityAltitudeMapBinding(rootLayout, btnBackMap, btnReset, btnRoute, infoCard,
                    ivBack, legendView, loading, mapView, rangeSlider, routeList, routePanel, switchInvert,
                    tvInfoElev, tvInfoName, tvRange);
            setContentView(rootLayout);

            ImmersionBar immersionBar = ImmersionBar.with(this);
            // Dark status-bar icons are used only outside night mode, so they keep contrast with
            // the bar background.
            immersionBar.statusBarDarkFont(!app.disposal.HabitUtils.isNightMode(getApplicationContext()));
            immersionBar.init();

            binding.btnBackMap.setOnClickListener(v -> finish());

            GradientDrawable legend = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, ROUTE_COLORS);
            // Corner radius in pixels, e.g. 4 dp at density 2.0 gives 8 px.
            legend.setCornerRadius(dpToPx(4f));
            binding.legendView.setBackground(legend);

            binding.mapView.setCallback(new AltitudeMapView.Callback() {
                @Override public void onLoadingChanged(boolean isLoading) {
                    // Kept in step with the spinner below: loading shows the spinner and clears
                    // this flag.
                    AltitudeMapActivity.this.loaded = !isLoading;
                    binding.loading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                }
                @Override public void onPointSelected(AltitudeRouteBean.RouteNode node) {
                    // A null node means nothing is selected, so the card is hidden and no text is
                    // updated.
                    if (node == null) {
                        binding.infoCard.setVisibility(View.GONE);
                        return;
                    }
                    binding.tvInfoName.setText(node.name);
                    // Elevation is shown with a metre suffix, e.g. 1200 becomes "1200 m".
                    binding.tvInfoElev.setText(node.elev + " m");
                    binding.infoCard.setVisibility(View.VISIBLE);
                }
                // Zoom changes are accepted but ignored.
                @Override public void onZoomChanged(float zoom) {
                }
            });

            // Stays null if opening the asset or parsing it throws, since the catch below swallows
            // the error.
            List dataList = null;
            try {
                List parsed;
                // try-with-resources closes the asset stream even when Gson throws partway through
                // parsing.
                try (InputStream is = getAssets().open("altitude/china_routes.json")) {
                    parsed = new Gson().fromJson(
                        new InputStreamReader(is, StandardCharsets.UTF_8),
                        new TypeToken<List<AltitudeRouteBean>>() {}.getType()
                    );
                }
                dataList = parsed;
            } catch (Exception e) {
                // Routes stay null when the asset can't be read.
            }
            routes = (List<AltitudeRouteBean>) dataList;
            binding.mapView.setRoutes(routes);

            // Starts at the full 0 to 4600 span, the same values the reset button restores.
            binding.rangeSlider.setValues(0f, 4600f);
            binding.rangeSlider.addOnChangeListener(new RangeChangeListener(this));

            binding.btnReset.setOnClickListener(v -> {
                // The slider and the range label are both set here, so the label always shows "0 m
                // - 4600 m" after a reset.
                binding.rangeSlider.setValues((float) 0, (float) 4600);
                binding.tvRange.setText("0 m - 4600 m");
            });

            binding.switchInvert.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
                // Each change of the switch is passed straight to the map.
                binding.mapView.setInvertXZ(isChecked);
            });

            binding.btnRoute.setOnClickListener(v -> {
                // Toggles the route panel: visible becomes GONE, any other state becomes VISIBLE.
                int visibility = binding.routePanel.getVisibility();
                if (visibility == View.VISIBLE) {
                    binding.routePanel.setVisibility(View.GONE);
                } else {
                    binding.routePanel.setVisibility(View.VISIBLE);
                }
            });

            // Tapping the open panel or the info card dismisses it.
            binding.routePanel.setOnClickListener(v -> binding.routePanel.setVisibility(View.GONE));
            binding.infoCard.setOnClickListener(v -> binding.infoCard.setVisibility(View.GONE));
            return;
        }
        // Reached only through a break from the lookup block; getResourceName gives the full
        // resource name of the view that was not found.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onBackPressed() {
        // Back first closes the route panel, then clears a nonzero map selection, and only then
        // leaves the screen.
        int visibility = binding.routePanel.getVisibility();
        if (visibility == View.VISIBLE) {
            binding.routePanel.setVisibility(View.GONE);
        } else if (binding.mapView.selection != 0) {
            binding.mapView.clearSelection();
        } else {
            super.onBackPressed();
        }
    }

    public final int dpToPx(float dp) {
        // applyDimension scales by display density and the cast truncates, e.g. 4 dp at density
        // 2.625 gives 10.5, stored as 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
