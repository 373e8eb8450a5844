/*
 * Bottom popup listing up to three review-platform rows. The constructor flags hide rows, and
 * onShow wires every row to a PopClickListener that holds this popup and the row's index, whether
 * the row is hidden or not.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.view.View;

import com.bumptech.glide.d_2;
import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.concurrent.TimeUnit;

public class EvaluateBottomPop extends BottomPopupView {
    public static final int STABLE = 0;

    public final String title;
    public final boolean showXiaohongshu;
    public final boolean showDianping;
    public final boolean showMeituan;

    public EvaluateBottomPop(Activity activity, String title, boolean showXiaohongshu, boolean showDianping, boolean showMeituan) {
        super(activity);
        this.title = title;
        this.showXiaohongshu = showXiaohongshu;
        this.showDianping = showDianping;
        this.showMeituan = showMeituan;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_evaluate_bottom;
    }

    @Override
    public final void onShow() {
        // 渲染列表
        if (!showXiaohongshu) {
            // Visibility is only ever set to GONE, so a true flag leaves the layout's own setting.
            findViewById(R.id.ll_xiaohongshu).setVisibility(View.GONE);
        }
        if (!showDianping) {
            findViewById(R.id.ll_dianping).setVisibility(View.GONE);
        }
        if (!showMeituan) {
            findViewById(R.id.ll_meituan).setVisibility(View.GONE);
        }

        // Indexes 0, 1 and 2 follow the xiaohongshu, dianping and meituan rows. Each row goes
        // through d_2.v, with a 300 ms argument, before its listener is given.
        d_2.v(findViewById(R.id.ll_xiaohongshu)).d(300, TimeUnit.MILLISECONDS).b(new PopClickListener(this, 0));
        d_2.v(findViewById(R.id.ll_dianping)).d(300, TimeUnit.MILLISECONDS).b(new PopClickListener(this, 1));
        d_2.v(findViewById(R.id.ll_meituan)).d(300, TimeUnit.MILLISECONDS).b(new PopClickListener(this, 2));
    }
}
