package com.quasavik.mylibrary.widget;

import com.google.gson.reflect.TypeToken;
import com.quasavik.mylibrary.bean.AltitudeRegionBean;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Reads AltitudeMapView's region data off the main thread. Kind 1 reads the provinces, kind 0 the
 * counties of every province keyed by province code. An asset that can't be read leaves the data
 * null, and the view keeps drawing without it.
 */
public final class DataLoader implements Runnable {
    public final AltitudeMapView view;
    public final int kind;

    public DataLoader(AltitudeMapView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        try (Reader reader = new InputStreamReader(view.getContext().getAssets()
                .open(kind == 1 ? "altitude/china_provinces.json" : "altitude/china_counties.json"), StandardCharsets.UTF_8)) {
            if (kind == 1) {
                AltitudeMapView.ProvinceData data = view.gson.fromJson(reader, AltitudeMapView.ProvinceData.class);
                view.post(() -> {
                    view.regions = data == null ? null : data.provinces;
                    if (view.getWidth() > 0 && view.getHeight() > 0) {
                        view.computeLayout(view.getWidth(), view.getHeight());
                        view.rebuildRegions();
                        view.clampPan();
                    }
                    view.invalidate();
                });
            } else {
                Map<String, List<AltitudeRegionBean>> counties = view.gson.fromJson(reader,
                        new TypeToken<Map<String, List<AltitudeRegionBean>>>() {}.getType());
                view.post(() -> {
                    view.provinceRegions = counties;
                    view.cityItems = null;
                    view.focusCities = null;
                    view.invalidate();
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (kind == 1) {
            // Posted after the regions, so the host hides its spinner once they are drawn (or failed).
            view.post(() -> {
                if (view.listener != null) {
                    view.listener.onLoadingChanged(false);
                }
            });
        }
    }
}
