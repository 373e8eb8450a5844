/*
 * Draws an elevation-shaded map of regions in an Android view and handles taps, pinch gestures and
 * selection on it. The view has three modes: an overview of top-level regions (which switches to
 * city detail at zoom 2 or more), a drill-down into one province showing its cities, and a route
 * view with numbered stops. computeLayout sets the projection (scale, offsetX, offsetY, topLat,
 * lonScale). buildRegion and computeRoutePoints turn longitude/latitude into map coordinates using
 * that projection, so they must run after it. onDraw paints those coordinates under a pan/zoom
 * transform that handleTap inverts for hit testing. onSizeChanged rebuilds the projection and
 * drops the cached city lists, and selections are reported through both callback and listener.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.google.gson.Gson;
import com.quasavik.mylibrary.activity.GestureTapListener;
import com.quasavik.mylibrary.bean.AltitudeRegionBean;
import com.quasavik.mylibrary.bean.AltitudeRouteBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AltitudeMapView extends View {
    /**
     * Stops pair one-to-one with GRADIENT_COLORS, and buildRegion interpolates between
     * neighbouring entries, so both arrays must stay the same length with stops rising from 0 to
     * 1.
     */
    public static final float[] GRADIENT_STOPS = {0f, .2f, .4f, .6f, .8f, 1f};
    public static final int[] GRADIENT_COLORS = {Color.parseColor("#fff5f6"), Color.parseColor("#ffe0e4"),
            Color.parseColor("#ffb3bd"), Color.parseColor("#ff7a8c"), Color.parseColor("#ff2442"),
            Color.parseColor("#c2142f")};
    public static final int SELECTED_COLOR = Color.parseColor("#a10d24");
    public static final int ROUTE_COLOR = Color.parseColor("#ff2442");
    public static final int DARK_TEXT_COLOR = Color.parseColor("#8a1426");

    /**
     * When true, isVisible flips its test, so regions inside the altitude range are dimmed and
     * those outside it are drawn at full strength.
     */
    public boolean inverted;
    public AltitudeCallback callback;
    public List<AltitudeRegionBean> regions;
    // 省份 code -> 该省的区县数据
    public Map<String, List<AltitudeRegionBean>> provinceRegions;
    /**
     * Set before the province loader thread starts, so later taps or draws that still see
     * provinceRegions as null don't start a second one.
     */
    public boolean provinceLoadStarted;
    // 全部已加载省份的区县缓存
    public ArrayList<RegionItem> cityItems;
    // 当前聚焦省份的区县
    public ArrayList<RegionItem> focusCities;
    // 投影参数
    public float scale;
    public float offsetX;
    public float offsetY;
    /**
     * Northern edge of the projected extent; y grows as latitude falls, as y = offsetY + (topLat -
     * lat) * scale.
     */
    public float topLat;
    /**
     * Set to cos 37°, about 0.799, and multiplied into every longitude so that a degree of
     * longitude is drawn shorter than a degree of latitude.
     */
    public float lonScale;
    /**
     * Set only by computeLayout; getCityItems refuses to build city paths before it, since they
     * would be projected with zero scale and offsets.
     */
    public boolean layoutReady;
    public RegionItem selectedRegion;
    /**
     * Must be non-null whenever mode is 2, because clampPan, onDraw and handleTap read it in that
     * mode without checking.
     */
    public RouteItem selectedRoute;
    // 选中项：区域为其 code，路线站点为 "id-序号"
    public String selectedKey;
    public final Gson gson = new Gson();
    /**
     * Top-level regions projected with the current layout; rebuilt by rebuildRegions on each size
     * change.
     */
    public final ArrayList<RegionItem> regionItems = new ArrayList<>();
    public final ArrayList<RouteItem> routeItems = new ArrayList<>();
    /**
     * Screen-pixel rectangle of the whole map at zoom 1, used by clampPan in overview mode.
     */
    public final RectF mapBounds = new RectF();
    /**
     * Together with panX and panY this defines screen = map * zoom + pan, which onDraw applies to
     * the canvas and handleTap inverts.
     */
    public float zoom = 1f;
    public float panX = 0;
    public float panY = 0;
    /**
     * Last zoom chosen by fitBounds; reset returns it to 1.
     */
    public float fitZoom = 1f;
    // 0: 全国概览，1: 省份下钻，2: 路线
    public int mode = 0;
    /**
     * Inclusive altitude range tested by isVisible; regions outside it are drawn at 60% opacity.
     */
    public int minAlt = 0;
    public int maxAlt = 4600;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both detectors are fed every touch event from onTouchEvent.
     */
    public final ScaleGestureDetector scaleDetector =
            new ScaleGestureDetector(getContext(), new ScaleListener(this, 0));
    public final GestureDetector gestureDetector =
            new GestureDetector(getContext(), new GestureTapListener(this, 1));
    /**
     * Margin around the whole map in computeLayout; focusPaddingPx is the larger margin used when
     * fitting a province.
     */
    public final float paddingPx = dp(14);
    public final float focusPaddingPx = dp(24);
    public final float regionLabelSize = dp(11);
    public final float routeLabelSize = dp(11);
    public final float routeElevationSize = dp(9.5f);
    public final float stopNumberSize = dp(10);

    public AltitudeMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        labelPaint.setFakeBoldText(true);
        haloPaint.setStyle(Paint.Style.STROKE);
        haloPaint.setFakeBoldText(true);
        // Runs DataLoader with argument 1 on a separate thread without waiting; until regionItems
        // is filled, onDraw returns early and draws nothing.
        new Thread(new DataLoader(this, 1)).start();
    }

    // 处理单击：屏幕坐标先换算为地图坐标再做命中测试
    public static void handleTap(AltitudeMapView view, float screenX, float screenY) {
        // Inverts the canvas transform: with panX 100 and zoom 2, a tap at screen x 500 gives map
        // x (500 - 100) / 2 = 200.
        float mx = (screenX - view.panX) / view.zoom;
        float my = (screenY - view.panY) / view.zoom;
        if (view.mode == 2) {
            RouteItem route = view.selectedRoute;
            // Stops are tested from last to first, so where circles overlap, the one drawn later
            // (on top) wins.
            for (int i = route.route.stops.size() - 1; i >= 0; i--) {
                float px = route.stopX[i] * view.zoom + view.panX;
                float py = route.stopY[i] * view.zoom + view.panY;
                float dx = screenX - px;
                float dy = screenY - py;
                // 256 is 16 squared: a 16-pixel screen radius at any zoom, wider than the drawn 9
                // or 11 pixel stop circle.
                if (dy * dy + dx * dx <= 256) {
                    // The "id-index" key must match the one onDraw builds to decide which stop
                    // circle is drawn enlarged.
                    String key = route.route.id + "-" + i;
                    AltitudeRouteBean.Stop s = route.route.stops.get(i);
                    // With a key only, select just records it and redraws, so the stop's info text
                    // is sent here instead.
                    view.select(null, key);
                    view.notifyPoint(s.name, s.elevation);
                    if (view.callback != null) {
                        view.callback.showInfo(s.name,
                                route.route.name + " · 海拔约 " + s.elevation + " m", true);
                    }
                    return;
                }
            }
            // A tap that misses every stop clears the stop selection and shows the route summary
            // again.
            view.showRouteInfo();
        } else if (view.mode == 1) {
            // Cities of the focused province, scanned backwards so the region drawn last wins an
            // overlap.
            List<RegionItem> scr = view.getFocusCities();
            RegionItem hit = null;
            for (int i = scr.size() - 1; i >= 0; i--) {
                if (containsPoint(scr.get(i), mx, my)) {
                    hit = scr.get(i);
                    break;
                }
            }
            // A hit city is selected; any other tap selects the focused province itself, which
            // restores its info text.
            if (hit != null) {
                view.select(hit, null);
            } else if (scr.isEmpty() && containsPoint(view.selectedRegion, mx, my)) {
                view.select(view.selectedRegion, null);
            } else {
                view.select(view.selectedRegion, null);
            }
        } else {
            // At zoom 2 or more the overview tests cities from all loaded provinces, the same
            // threshold onDraw uses; while the city cache is still null the tap falls through and
            // clears the selection.
            if (view.zoom >= 2) {
                List<RegionItem> scr = view.getCityItems();
                if (scr != null) {
                    for (int i = scr.size() - 1; i >= 0; i--) {
                        if (containsPoint(scr.get(i), mx, my)) {
                            view.select(scr.get(i), null);
                            return;
                        }
                    }
                }
            } else {
                // Below zoom 2, a province tap drills down: mode becomes 1 and focusCities is
                // dropped so it is rebuilt for this province.
                for (int i = view.regionItems.size() - 1; i >= 0; i--) {
                    if (containsPoint(view.regionItems.get(i), mx, my)) {
                        RegionItem p = view.regionItems.get(i);
                        view.mode = 1;
                        view.selectedRegion = p;
                        view.focusCities = null;
                        if (view.provinceRegions == null && !view.provinceLoadStarted) {
                            view.provinceLoadStarted = true;
                            new Thread(new DataLoader(view, 0)).start();
                        }
                        // Must follow the mode and selectedRegion assignments, because fitBounds
                        // calls clampPan, which reads selectedRegion.bounds in mode 1.
                        view.fitBounds(p.bounds, view.focusPaddingPx);
                        if (view.callback != null) {
                            view.callback.onDrillDownChanged(true);
                        }
                        view.select(p, null);
                        return;
                    }
                }
            }
            // Reached when nothing was hit, or when the city cache isn't ready yet.
            view.select(null, null);
        }
    }

    // 懒构建区县缓存：省级数据与布局都就绪后才生成
    private List<RegionItem> getCityItems() {
        if (cityItems == null) {
            if (provinceRegions == null && !provinceLoadStarted) {
                provinceLoadStarted = true;
                new Thread(new DataLoader(this, 0)).start();
            }
            // Null means "not ready" (no province data or no layout yet); callers then fall back
            // to drawing or testing the top-level regions.
            if (provinceRegions == null || !layoutReady) {
                return null;
            }
            // Provinces are indexed by code so each map key can find its parent; keys that aren't
            // integers, or that match no province, are skipped.
            HashMap<Integer, RegionItem> provs = new HashMap<>();
            for (RegionItem ri : regionItems) {
                provs.put(ri.code, ri);
            }
            ArrayList<RegionItem> cities = new ArrayList<>();
            for (Map.Entry<String, List<AltitudeRegionBean>> e : provinceRegions.entrySet()) {
                RegionItem p;
                try {
                    p = provs.get(Integer.parseInt(e.getKey()));
                } catch (NumberFormatException nfe) {
                    continue;
                }
                if (p == null || e.getValue() == null) {
                    continue;
                }
                for (AltitudeRegionBean c : e.getValue()) {
                    // Each city records its province's code and name for the info text, and takes
                    // the province elevation when it has none of its own.
                    cities.add(buildRegion(c, p.code, p.name, p.elevation));
                }
            }
            // Kept until onSizeChanged clears it, because the paths hold the projection that was
            // in effect when they were built.
            cityItems = cities;
        }
        return cityItems;
    }

    // 从全部区县缓存中筛出当前聚焦省份的区县
    private List<RegionItem> getFocusCities() {
        if (focusCities == null) {
            List<RegionItem> all = getCityItems();
            // When the city cache isn't ready this stores an empty list, not null, so callers can
            // test isEmpty directly; it is kept until focusCities is set back to null.
            focusCities = new ArrayList<>();
            if (all != null) {
                for (RegionItem c : all) {
                    // Needs a non-null selectedRegion; cities are matched by their parent code.
                    if (c.parentCode == selectedRegion.code) {
                        focusCities.add(c);
                    }
                }
            }
        }
        return focusCities;
    }

    public static boolean containsPoint(RegionItem r, float mx, float my) {
        RectF b = r.bounds;
        // A cheap bounding-box rejection before the costlier path-to-region rasterisation.
        if (mx < b.left || mx > b.right || my < b.top || my > b.bottom) {
            return false;
        }
        // 裁剪区域比包围框各向外扩 1 像素
        Region clip = new Region((int) Math.floor(b.left) - 1, (int) Math.floor(b.top) - 1,
                (int) Math.ceil(b.right) + 1, (int) Math.ceil(b.bottom) + 1);
        Region path = new Region();
        path.setPath(r.path, clip);
        // The point is rounded to whole map units, so at zoom 8 the test is accurate to about 8
        // screen pixels.
        return path.contains(Math.round(mx), Math.round(my));
    }

    public final void reset() {
        mode = 0;
        selectedRegion = null;
        selectedRoute = null;
        selectedKey = null;
        zoom = 1f;
        panX = 0;
        panY = 0;
        fitZoom = 1f;
        // Runs after mode is set to 0, so clampPan centres against mapBounds.
        clampPan();
        if (callback != null) {
            callback.onDrillDownChanged(false);
            callback.showInfo(null, null, false);
        }
        // Called after mode becomes 0, so notifyPoint sets selection to 0.
        notifyPoint(null, 0);
        invalidate();
    }

    public final RegionItem buildRegion(AltitudeRegionBean src, int parentCode, String parentName, int fallbackAlt) {
        RegionItem r = new RegionItem();
        r.code = src.code;
        r.name = src.name;
        r.displayName = src.displayName();
        // Falls back to fallbackAlt when the source has no elevation; cities pass their province's
        // elevation here.
        r.elevation = src.elevation != null ? src.elevation.intValue() : fallbackAlt;
        r.parentCode = parentCode;
        r.parentName = parentName;

        r.path = new Path();
        // Even-odd filling lets an inner ring inside a polygon cut a hole in it.
        r.path.setFillType(Path.FillType.EVEN_ODD);
        // With no points the bounds stay inverted (left at Float.MAX_VALUE), so containsPoint's
        // box check rejects every tap.
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        if (src.polygons != null) {
            for (List<List<float[]>> poly : src.polygons) {
                for (List<float[]> ring : poly) {
                    boolean first = true;
                    for (float[] pt : ring) {
                        // Same projection as computeRoutePoints: x = offsetX + lon * lonScale *
                        // scale; for lon 100, x = offsetX + 79.9 * scale.
                        float x = offsetX + pt[0] * lonScale * scale;
                        float y = offsetY + (topLat - pt[1]) * scale;
                        if (x < minX) minX = x;
                        if (x > maxX) maxX = x;
                        if (y < minY) minY = y;
                        if (y > maxY) maxY = y;
                        // Each ring starts a new subpath, and close() ends it.
                        if (first) {
                            r.path.moveTo(x, y);
                            first = false;
                        } else {
                            r.path.lineTo(x, y);
                        }
                    }
                    r.path.close();
                }
            }
        }
        r.bounds.set(minX, minY, maxX, maxY);

        // Uses the source's label longitude/latitude when it has at least two values; otherwise
        // the label sits at the centre of the bounds.
        if (src.label != null && src.label.length >= 2) {
            r.labelX = offsetX + src.label[0] * lonScale * scale;
            r.labelY = offsetY + (topLat - src.label[1]) * scale;
        } else {
            r.labelX = (minX + maxX) / 2;
            r.labelY = (minY + maxY) / 2;
        }

        // 海拔按 4500 m 归一化，幂次拉伸后映射到渐变色
        float t = Math.min(Math.max(r.elevation / 4500f, 0f), 1f);
        // The 0.55 power spreads out low elevations. For example, 1000 m gives t = 0.222, which
        // becomes 0.437; that falls in the 0.4–0.6 segment with lt = 0.19, so the colour is
        // blended 19% of the way from the third colour to the fourth.
        t = (float) Math.pow(t, 0.55);
        int fill = GRADIENT_COLORS[0];
        // The loop takes the first stop at or above t. t = 0 yields the first colour, t = 1 yields
        // the last colour with lt = 1, and assigning fill before moving on keeps the last colour
        // if no stop matches.
        for (int i = 1; i < GRADIENT_COLORS.length; i++) {
            if (t <= GRADIENT_STOPS[i]) {
                float lt = (t - GRADIENT_STOPS[i - 1]) / (GRADIENT_STOPS[i] - GRADIENT_STOPS[i - 1]);
                int a = GRADIENT_COLORS[i - 1], b = GRADIENT_COLORS[i];
                fill = Color.rgb(Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * lt),
                        Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * lt),
                        Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * lt));
                break;
            }
            fill = GRADIENT_COLORS[i];
        }
        r.fillColor = fill;
        // Luma with Rec. 601 weights: a fill above 150 is light and gets dark text with a
        // translucent dark outline; darker fills get white text.
        float lum = 0.299f * Color.red(r.fillColor) + 0.587f * Color.green(r.fillColor)
                + 0.114f * Color.blue(r.fillColor);

        if (lum > 150f) {
            r.strokeColor = Color.argb(89, 161, 13, 36);
            r.textColor = DARK_TEXT_COLOR;
            r.haloColor = Color.argb(191, 255, 255, 255);
        } else {
            r.strokeColor = Color.argb(217, 255, 255, 255);
            r.textColor = Color.WHITE;
            r.haloColor = Color.argb(128, 120, 10, 25);
        }
        labelPaint.setTextSize(regionLabelSize);
        // Measured at the unscaled size, so drawLabels can compare it directly with a region's
        // on-screen width at any zoom.
        r.labelWidth = labelPaint.measureText(r.displayName);
        return r;
    }

    public final void rebuildRegions() {
        regionItems.clear();
        if (regions == null) {
            return;
        }
        for (AltitudeRegionBean r : regions) {
            // Top-level regions get parent code 0 and no parent name, which select uses to choose
            // the average-altitude detail text.
            regionItems.add(buildRegion(r, 0, null, r.elevation != null ? r.elevation : 0));
        }
    }

    // 限制平移范围：内容小于视图时居中，否则至少保留 60dp 可见
    public final void clampPan() {
        // The bounds to keep on screen depend on mode; modes 2 and 1 need selectedRoute or
        // selectedRegion to be non-null.
        RectF b = mode == 2 ? selectedRoute.bounds : mode == 1 ? selectedRegion.bounds : mapBounds;
        float pad = dp(60);
        float w = b.width() * zoom;
        float h = b.height() * zoom;
        // With pad = 60dp, 180 px at density 3, on a 1080 px wide view content narrower than 720
        // px is centred horizontally.
        if (w <= getWidth() - pad * 2) {
            panX = (getWidth() - w) / 2 - b.left * zoom;
        } else {
            float left = b.left * zoom + panX;
            float right = b.right * zoom + panX;
            // Wider content is only nudged so that at least pad pixels of it stay visible from
            // either edge.
            if (right < pad) {
                panX += pad - right;
            }
            if (left > getWidth() - pad) {
                panX -= left - (getWidth() - pad);
            }
        }
        if (h <= getHeight() - pad * 2) {
            panY = (getHeight() - h) / 2 - b.top * zoom;
        } else {
            float top = b.top * zoom + panY;
            float bottom = b.bottom * zoom + panY;
            if (bottom < pad) {
                panY += pad - bottom;
            }
            if (top > getHeight() - pad) {
                panY -= top - (getHeight() - pad);
            }
        }
    }

    // 计算投影参数，使全部区域适配视图
    public final void computeLayout(int w, int h) {
        // About 0.799; this same factor becomes lonScale, so region and route points use the same
        // horizontal shrink.
        float k = (float) Math.cos(Math.toRadians(37.0));
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;

        // Before region data arrives, a fixed extent of longitude 73–135 and latitude 18–54 is
        // used, so the projection is still defined.
        if (regions == null) {
            minX = 73f * k;
            maxX = 135f * k;
            minY = 18f;
            maxY = 54f;
        } else {
            for (AltitudeRegionBean r : regions) {
                if (r.polygons == null) {
                    continue;
                }
                for (List<List<float[]>> poly : r.polygons) {
                    for (List<float[]> ring : poly) {
                        for (float[] pt : ring) {
                            float x = pt[0] * k;
                            float y = pt[1];
                            if (x < minX) minX = x;
                            if (x > maxX) maxX = x;
                            if (y < minY) minY = y;
                            if (y > maxY) maxY = y;
                        }
                    }
                }
            }
        }

        float lonRange = maxX - minX;
        float latRange = maxY - minY;
        // Example: a 1080 px width with 42 px padding and lonRange 62 * 0.799 = 49.5 gives sx =
        // 996 / 49.5 ≈ 20.1; the smaller of sx and sy wins so the whole extent fits.
        float sx = (w - 2 * paddingPx) / lonRange;
        float sy = (h - 2 * paddingPx) / latRange;
        scale = Math.min(sx, sy);

        // Centres the extent horizontally; subtracting minX * scale makes the westernmost point
        // land at the left margin.
        offsetX = (w - lonRange * scale) / 2 - minX * scale;
        // No minimum term here, because y is already measured downward from topLat.
        offsetY = (h - latRange * scale) / 2;
        topLat = maxY;
        lonScale = k;
        mapBounds.set(offsetX + minX * scale, offsetY, offsetX + maxX * scale, offsetY + latRange * scale);
        layoutReady = true;
    }

    public final float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public final void drawRegion(Canvas canvas, RegionItem r, boolean strong) {
        boolean visible = isVisible(r.elevation);
        fillPaint.setColor(r.fillColor);
        // Regions outside the visible altitude range are drawn at alpha 153 (60%).
        fillPaint.setAlpha(visible ? 255 : Math.round(255 * 0.6f));
        canvas.drawPath(r.path, fillPaint);
        // The paints are shared by all draws, so alpha is restored after each use.
        fillPaint.setAlpha(255);
        boolean selected = String.valueOf(r.code).equals(selectedKey);
        strokePaint.setColor(selected ? SELECTED_COLOR : strong ? r.strokeColor : Color.argb(230, 255, 255, 255));
        // Widths are divided by zoom because the canvas is scaled, so outlines keep a constant
        // screen width (1.6 px when selected).
        strokePaint.setStrokeWidth((selected ? 1.6f : strong ? 0.5f : 0.8f) / zoom);
        canvas.drawPath(r.path, strokePaint);
    }

    // 只为屏幕内、且放得下文字的区域绘制名称
    public final void drawLabels(Canvas canvas, List<RegionItem> items) {
        labelPaint.setTextAlign(Paint.Align.CENTER);
        haloPaint.setTextAlign(Paint.Align.CENTER);
        // Text size is divided by zoom to cancel the canvas scale.
        labelPaint.setTextSize(regionLabelSize / zoom);
        haloPaint.setTextSize(regionLabelSize / zoom);
        haloPaint.setStrokeWidth(2.5f / zoom);
        float labelPadX = dp(10), labelPadY = dp(16);
        for (RegionItem r : items) {
            float left = r.bounds.left * zoom + panX, top = r.bounds.top * zoom + panY,
                    right = r.bounds.right * zoom + panX, bottom = r.bounds.bottom * zoom + panY;
            // Skips regions more than 20 px off screen.
            if (right < -20 || left > getWidth() + 20 || bottom < -20 || top > getHeight() + 20) continue;
            // Needs on-screen room of labelWidth plus 10dp across and 16dp down, so small regions
            // stay unlabelled until zoomed in.
            if (right - left < r.labelWidth + labelPadX || bottom - top < labelPadY) continue;
            int alpha = isVisible(r.elevation) ? 255 : Math.round(255 * 0.6f);
            haloPaint.setColor(r.haloColor);
            haloPaint.setAlpha(alpha);
            // The halo is stroked first so the filled text on top keeps an outline against any
            // fill.
            canvas.drawText(r.displayName, r.labelX, r.labelY, haloPaint);
            labelPaint.setColor(r.textColor);
            labelPaint.setAlpha(alpha);
            canvas.drawText(r.displayName, r.labelX, r.labelY, labelPaint);
            labelPaint.setAlpha(255);
            haloPaint.setAlpha(255);
        }
        // Restores the default alignment on the shared paints.
        labelPaint.setTextAlign(Paint.Align.LEFT);
        haloPaint.setTextAlign(Paint.Align.LEFT);
    }

    public final boolean isVisible(int altitude) {
        // XOR with inverted: with inverted false and maxAlt 4600, a 5000 m region returns false
        // and is dimmed; inverted true flips that.
        return inverted != (altitude >= minAlt && altitude <= maxAlt);
    }

    // 预先计算路线站点的地图坐标与包围框
    public final void computeRoutePoints(RouteItem ri) {
        // Uses the same projection as buildRegion, so it must be rerun after computeLayout;
        // onSizeChanged does this for the selected route.
        int n = ri.route.stops.size();
        ri.stopX = new float[n];
        ri.stopY = new float[n];
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            ri.stopX[i] = offsetX + (float) ri.route.stops.get(i).lng * lonScale * scale;
            ri.stopY[i] = offsetY + (topLat - (float) ri.route.stops.get(i).lat) * scale;
            if (ri.stopX[i] < minX) minX = ri.stopX[i];
            if (ri.stopX[i] > maxX) maxX = ri.stopX[i];
            if (ri.stopY[i] < minY) minY = ri.stopY[i];
            if (ri.stopY[i] > maxY) maxY = ri.stopY[i];
        }
        ri.bounds.set(minX, minY, maxX, maxY);
    }

    public final void select(RegionItem region, String key) {
        // Both arguments null clear the selection and the info panel.
        if (region == null && key == null) {
            selectedKey = null;
            if (callback != null) {
                callback.showInfo(null, null, false);
            }
            notifyPoint(null, 0);
        } else if (key != null) {
            selectedKey = key;
        } else {
            selectedKey = String.valueOf(region.code);
            if (callback != null) {
                // Cities (which have a parent name) show their province and seat altitude;
                // top-level regions show their average altitude.
                String detail = region.parentName != null
                        ? region.parentName + " · 驻地海拔约 " + region.elevation + " m"
                        : "平均海拔约 " + region.elevation + " m";
                callback.showInfo(region.name, detail, true);
            }
            notifyPoint(region.name, region.elevation);
        }
        invalidate();
    }

    public final void showRouteInfo() {
        selectedKey = null;
        notifyPoint(null, 0);
        if (callback != null) {
            int n = selectedRoute.route.stops.size();
            callback.showInfo(selectedRoute.route.name,
                    "最高海拔约 " + selectedRoute.maxElevation + " m · "
                            + (selectedRoute.route.loop ? "环线 " : "共 ") + n + " 站", true);
        }
        invalidate();
    }

    public final boolean isOnScreen(RectF b) {
        return b.right * zoom + panX >= 0 && b.left * zoom + panX <= getWidth()
                && b.bottom * zoom + panY >= 0 && b.top * zoom + panY <= getHeight();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until regions have been built.
        if (regionItems.isEmpty()) {
            return;
        }
        canvas.save();
        canvas.translate(panX, panY);
        // After translate and scale, paths in map coordinates land at map * zoom + pan on screen.
        canvas.scale(zoom, zoom);
        if (mode == 2) {
            // Stop coordinates are computed on first draw if they weren't computed yet.
            if (selectedRoute.stopX == null) {
                computeRoutePoints(selectedRoute);
            }
            // 路线模式下底图区域淡化显示
            for (RegionItem r : regionItems) {
                fillPaint.setColor(r.fillColor);
                // Rounds to 56, about 22% opacity, so the base map stays faint under the route.
                fillPaint.setAlpha(Math.round(56.1f));
                canvas.drawPath(r.path, fillPaint);
            }
            fillPaint.setAlpha(255);
            RouteItem route = selectedRoute;
            int size = route.route.stops.size();
            Path path = new Path();
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    path.moveTo(route.stopX[i], route.stopY[i]);
                } else {
                    path.lineTo(route.stopX[i], route.stopY[i]);
                }
            }
            // A loop route is closed back to its first stop.
            if (route.route.loop) {
                path.lineTo(route.stopX[0], route.stopY[0]);
            }
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setColor(Color.argb(230, 255, 255, 255));
            // A 5.5 px white casing is drawn under a 3 px red line so the route stands out from
            // the faded fills.
            strokePaint.setStrokeWidth(5.5f / zoom);
            canvas.drawPath(path, strokePaint);
            strokePaint.setColor(ROUTE_COLOR);
            strokePaint.setStrokeWidth(3f / zoom);
            canvas.drawPath(path, strokePaint);
            // Restores the defaults on the shared stroke paint, which region outlines also use.
            strokePaint.setStrokeJoin(Paint.Join.MITER);
            strokePaint.setStrokeCap(Paint.Cap.BUTT);

            // 站名默认放在右侧，右侧附近有其他站点时改放左侧
            int[] sides = new int[size];
            for (int i = 0; i < size; i++) {
                float sx = route.stopX[i] * zoom + panX;
                float sy = route.stopY[i] * zoom + panY;
                int side = 1;
                for (int j = 0; j < size; j++) {
                    if (j != i) {
                        float ox = route.stopX[j] * zoom + panX;
                        float oy = route.stopY[j] * zoom + panY;
                        // Screen-pixel test: another stop less than 6 px to the left, up to 95 px
                        // to the right, and within 26 px vertically means the name goes on the
                        // left.
                        if (ox > sx - 6 && ox - sx < 95 && Math.abs(oy - sy) < 26) {
                            side = -1;
                            break;
                        }
                    }
                }
                sides[i] = side;
            }

            ArrayList<RectF> placed = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                AltitudeRouteBean.Stop stop = route.route.stops.get(i);
                boolean selected = (route.route.id + "-" + i).equals(selectedKey);
                float cx = route.stopX[i];
                float cy = route.stopY[i];
                fillPaint.setColor(Color.WHITE);
                // The radius is 9 screen pixels, or 11 for the selected stop, at any zoom.
                canvas.drawCircle(cx, cy, (selected ? 11 : 9) / zoom, fillPaint);
                strokePaint.setColor(ROUTE_COLOR);
                strokePaint.setStrokeWidth(2f / zoom);
                canvas.drawCircle(cx, cy, (selected ? 11 : 9) / zoom, strokePaint);
                labelPaint.setTextSize(stopNumberSize / zoom);
                labelPaint.setColor(ROUTE_COLOR);
                labelPaint.setTextAlign(Paint.Align.CENTER);
                String number = String.valueOf(i + 1);
                // ascent is negative and descent positive, so subtracting half their sum centres
                // the digit vertically on cy.
                canvas.drawText(number, cx, cy - (labelPaint.ascent() + labelPaint.descent()) / 2f, labelPaint);
                labelPaint.setTextAlign(Paint.Align.LEFT);
                labelPaint.setTextSize(routeLabelSize / zoom);
                float textWidth = labelPaint.measureText(stop.name);
                float tx;
                if (sides[i] > 0) {
                    tx = 14f / zoom + cx;
                } else {
                    tx = cx - 14f / zoom - textWidth;
                }
                // Flips to the left side if the name would pass within 8 px of the right edge; the
                // later left-edge check flips it back, so the right side wins when both sides
                // overflow.
                if (tx > (getWidth() - 8 - panX) / zoom - textWidth) {
                    tx = cx - 14f / zoom - textWidth;
                }
                if (tx < (8f - panX) / zoom) {
                    tx = 14f / zoom + cx;
                }
                float nameY = cy - 7f / zoom;
                float elevY = 8f / zoom + cy;
                // Screen-space box from 8 px above the name baseline to 6 px below the elevation
                // baseline, used for overlap checks.
                float left = tx * zoom + panX;
                float top = nameY * zoom + panY - 8f;
                float right = textWidth * zoom + left;
                float bottom = zoom * elevY + panY + 6f;
                // 与已放置的标签重叠时下移，最多 3 次
                int tries = 0;
                outer:
                while (tries < 3) {
                    for (RectF other : placed) {
                        if (left < other.right && right > other.left && top < other.bottom && bottom > other.top) {
                            // Each retry moves both lines down 26 screen pixels; after 3 tries the
                            // label is placed even if it still overlaps.
                            float shift = 26f / zoom;
                            nameY += shift;
                            elevY += shift;
                            top += 26f;
                            bottom += 26f;
                            tries++;
                            continue outer;
                        }
                    }
                    break;
                }
                placed.add(new RectF(left, top, right, bottom));
                haloPaint.setColor(Color.argb(217, 255, 255, 255));
                haloPaint.setStrokeWidth(2.5f / zoom);
                haloPaint.setTextSize(routeLabelSize / zoom);
                canvas.drawText(stop.name, tx, nameY, haloPaint);
                labelPaint.setColor(DARK_TEXT_COLOR);
                labelPaint.setTextSize(routeLabelSize / zoom);
                canvas.drawText(stop.name, tx, nameY, labelPaint);
                String elevationText = "约 " + stop.elevation + " m";
                haloPaint.setTextSize(routeElevationSize / zoom);
                // Elevation text is drawn non-bold, and bold is restored afterwards on both shared
                // paints.
                haloPaint.setFakeBoldText(false);
                canvas.drawText(elevationText, tx, elevY, haloPaint);
                labelPaint.setTextSize(routeElevationSize / zoom);
                labelPaint.setFakeBoldText(false);
                canvas.drawText(elevationText, tx, elevY, labelPaint);
                labelPaint.setFakeBoldText(true);
                haloPaint.setFakeBoldText(true);
            }
        } else if (mode == 1) {
            List<RegionItem> focus = getFocusCities();
            // Draws the province's cities once they're available; otherwise fills the province
            // alone.
            if (!focus.isEmpty()) {
                for (RegionItem r : focus) {
                    if (!isOnScreen(r.bounds)) {
                        continue;
                    }
                    drawRegion(canvas, r, true);
                }
            } else {
                boolean visible = isVisible(selectedRegion.elevation);
                fillPaint.setColor(selectedRegion.fillColor);
                fillPaint.setAlpha(visible ? 255 : Math.round(255 * 0.6f));
                canvas.drawPath(selectedRegion.path, fillPaint);
                fillPaint.setAlpha(255);
            }
            // The province outline is drawn over its cities in the selected colour.
            strokePaint.setColor(SELECTED_COLOR);
            strokePaint.setStrokeWidth(1.6f / zoom);
            canvas.drawPath(selectedRegion.path, strokePaint);
            // Without cities, the province itself is the only region labelled.
            if (focus.isEmpty()) {
                ArrayList<RegionItem> single = new ArrayList<>(1);
                single.add(selectedRegion);
                focus = single;
            }
            drawLabels(canvas, focus);
        } else if (zoom >= 2) {
            List<RegionItem> cities = getCityItems();
            // Until the city cache is ready, the high-zoom view looks the same as the low-zoom
            // overview.
            if (cities == null) {
                for (RegionItem r : regionItems) {
                    drawRegion(canvas, r, false);
                }
                drawLabels(canvas, regionItems);
            } else {
                for (RegionItem r : cities) {
                    if (!isOnScreen(r.bounds)) {
                        continue;
                    }
                    drawRegion(canvas, r, true);
                }
                // Faint province borders are drawn over the cities to keep the upper boundaries
                // visible.
                strokePaint.setColor(Color.argb(115, 161, 13, 36));
                strokePaint.setStrokeWidth(1.2f / zoom);
                for (RegionItem r : regionItems) {
                    canvas.drawPath(r.path, strokePaint);
                }
                drawLabels(canvas, cities);
            }
        } else {
            for (RegionItem r : regionItems) {
                drawRegion(canvas, r, false);
            }
            drawLabels(canvas, regionItems);
        }
        canvas.restore();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // The projection must be recomputed before regions are rebuilt and before any bounds
            // are fitted.
            computeLayout(w, h);
            // Cached city lists hold paths from the old projection, so they are dropped and
            // rebuilt lazily.
            cityItems = null;
            focusCities = null;
            if (regions != null) {
                rebuildRegions();
            }
            if (mode == 1 && selectedRegion != null) {
                fitBounds(selectedRegion.bounds, focusPaddingPx);
            } else if (mode == 2) {
                if (selectedRoute != null) {
                    computeRoutePoints(selectedRoute);
                    // Routes get a 30dp margin; their points are recomputed first because the
                    // projection changed.
                    fitBounds(selectedRoute.bounds, dp(30));
                }
            }
            clampPan();
            invalidate();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps this view receiving the rest of each gesture.
        return true;
    }

    // 缩放并居中到指定范围，最大 8 倍
    public final void fitBounds(RectF bounds, float padding) {
        float pad2 = padding * 2f;
        // Example: a 1080x1920 view with 72 px padding and 100x50 bounds gives min(9.36, 35.5) =
        // 9.36, which is then capped to 8. Zero-size bounds, such as a one-stop route, give
        // infinity and are also capped to 8.
        zoom = Math.min((getWidth() - pad2) / bounds.width(), (getHeight() - pad2) / bounds.height());
        fitZoom = zoom = Math.min(zoom, 8f);
        // Centres the bounds before clampPan adjusts them.
        panX = (getWidth() - bounds.width() * zoom) / 2 - bounds.left * zoom;
        panY = (getHeight() - bounds.height() * zoom) / 2 - bounds.top * zoom;
        clampPan();
    }

    public void setCallback(AltitudeCallback callback) {
        this.callback = callback;
    }

    /**
     * The host's listener as AltitudeMapActivity drives the view: loading, the selected region or
     * stop (null once the selection clears) and pinch zoom.
     */
    public interface Callback {
        void onLoadingChanged(boolean isLoading);

        void onPointSelected(AltitudeRouteBean.RouteNode node);

        void onZoomChanged(float zoom);
    }

    public Callback listener;
    // Non-zero while a region or stop is selected or a province is open: back clears it first.
    public int selection;

    public void setCallback(Callback listener) {
        this.listener = listener;
        // Immediately reports loading as true while regions is still null; listener must be
        // non-null.
        listener.onLoadingChanged(regions == null);
    }

    public final void notifyPoint(String name, int elevation) {
        // Nonzero when a point is named or the view is outside overview mode, so back first leaves
        // the province or route.
        selection = name != null || mode != 0 ? 1 : 0;
        if (listener != null) {
            AltitudeRouteBean.RouteNode node = null;
            // A null node tells the listener the selection was cleared.
            if (name != null) {
                node = new AltitudeRouteBean.RouteNode();
                node.name = name;
                node.elev = elevation;
            }
            listener.onPointSelected(node);
        }
    }

    // Back: leaves the open province, else clears the selected region.
    public void clearSelection() {
        if (mode != 0) {
            reset();
        } else {
            select(null, null);
        }
    }

    public void setInvertXZ(boolean inverted) {
        // Delegates to setInverted, which redraws.
        setInverted(inverted);
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
        invalidate();
    }

    public void setRoutes(List<AltitudeRouteBean> routes) {
        routeItems.clear();
        if (routes != null) {
            for (AltitudeRouteBean r : routes) {
                RouteItem item = new RouteItem();
                item.route = r;
                // The route's highest elevation is stored once here for showRouteInfo.
                item.maxElevation = r.maxElevation();
                routeItems.add(item);
            }
        }
    }

    /**
     * A holder with one package-visible list and a private constructor, so it can only be created
     * inside AltitudeMapView or reflectively.
     */
    public static class ProvinceData {
        List<AltitudeRegionBean> provinces;

        private ProvinceData() {
        }
    }
}
