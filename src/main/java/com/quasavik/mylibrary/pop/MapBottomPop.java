/*
 * Bottom popup offering up to three map rows. Flags passed to the constructor hide rows, and
 * clicks on each row go to a MapClickListener carrying this popup and index 0, 1 or 2 in layout
 * order.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.view.View;

import app.disposal.HabitUtils;
import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.concurrent.TimeUnit;

public class MapBottomPop extends BottomPopupView {
    public static final int STABLE = 0;

    public final String title;
    public final boolean showBaiduMap;
    public final boolean showGaodeMap;
    public final boolean showTencentMap;

    public MapBottomPop(Activity activity, String title, boolean showBaiduMap, boolean showGaodeMap, boolean showTencentMap) {
        super(activity);
        this.title = title;
        this.showBaiduMap = showBaiduMap;
        this.showGaodeMap = showGaodeMap;
        this.showTencentMap = showTencentMap;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_map_bottom;
    }

    @Override
    public final void onShow() {
        // 渲染列表
        if (!showBaiduMap) {
            // Visibility is only ever set to GONE, so a true flag leaves the layout's own setting.
            findViewById(R.id.ll_baidu_map).setVisibility(View.GONE);
        }
        if (!showGaodeMap) {
            findViewById(R.id.ll_gaode_map).setVisibility(View.GONE);
        }
        if (!showTencentMap) {
            findViewById(R.id.ll_tencent_map).setVisibility(View.GONE);
        }

        // throttleFirst lets the first click through and drops further clicks on that row for 300
        // ms, so a quick double tap reaches the listener once. Hidden rows are subscribed too but
        // cannot be tapped while GONE, and each show subscribes again.
        HabitUtils.clicks(findViewById(R.id.ll_baidu_map)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MapClickListener(this, 0));
        HabitUtils.clicks(findViewById(R.id.ll_gaode_map)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MapClickListener(this, 1));
        HabitUtils.clicks(findViewById(R.id.ll_tencent_map)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MapClickListener(this, 2));
    }
}
