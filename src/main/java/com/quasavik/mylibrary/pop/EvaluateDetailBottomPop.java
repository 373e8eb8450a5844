/*
 * Shows one evaluation in a bottom sheet. onCreate binds the layout views and fills title, score,
 * description and price from bean. It also wires three throttled clicks (edit icon, evaluation
 * row, delete area) to EvaluateDetailAction with kinds 0, 1 and 2. bean and fromSort must be set
 * before the sheet is created, because onCreate reads both. bean is read with no null check. The
 * public fields are how EvaluateDetailAction and callers share state with the popup.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Paint;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;

public class EvaluateDetailBottomPop extends BottomPopupView {
    public static final int DEFAULT_VALUE = 0;

    public boolean dirty;
    public EvaluateBean bean;
    public Runnable editCallback;
    public Runnable deleteCallback;
    /**
     * What EvaluateSortActivity sets: fromSort (the first delete tap only asks; onCreate takes it
     * as dirty), and the edit and close actions EvaluateDetailAction runs.
     */
    public boolean fromSort;
    public Runnable onEdit, onClose;
    /** tvDel and flDel under the names EvaluateDetailAction reads. */
    public TextView delView;
    public FrameLayout delLayout;
    public TextView tvDel;
    public TextView tvScore;
    public TextView tvCreateTime;
    public FrameLayout flDel;

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_evaluate_detail_bottom;
    }

    @Override
    public final void onCreate() {
        tvDel = findViewById(R.id.tv_del);
        tvScore = findViewById(R.id.tv_score);
        tvCreateTime = findViewById(R.id.tv_create_time);
        flDel = findViewById(R.id.fl_del);
        // Copied once here, so changing fromSort after onCreate no longer changes dirty.
        dirty = fromSort;
        // These aliases must come after the findViewById calls above, or they would hold null.
        delView = tvDel;
        delLayout = flDel;

        // OR-ing in the underline flag keeps the paint's existing flags.
        tvDel.getPaint().setFlags(tvDel.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // throttleFirst lets the first tap through and drops the rest for 300 ms, so a quick
        // double tap acts once.
        HabitUtils.clicks(findViewById(R.id.iv_edit)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new EvaluateDetailAction(this, 0));

        HabitUtils.clicks(findViewById(R.id.ll_evaluate)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new EvaluateDetailAction(this, 1));

        HabitUtils.clicks(flDel).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new EvaluateDetailAction(this, 2));

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(bean.getName());
        // A score of 0 counts as unrated and shows the placeholder text in a muted color instead
        // of "0".
        if (bean.getScore() == 0) {
            tvScore.setText("暂无评分");
            tvScore.setTextColor(getContext().getColor(R.color.color_title_4));
        } else {
            // Appending "" turns the number into text. The default text color is left as it is on
            // this path.
            tvScore.setText(bean.getScore() + "");
        }
        tvCreateTime.setText(bean.getDescription());
        TextView tvPrice = findViewById(R.id.tv_price);
        tvPrice.setText(bean.getPrice());
    }

    public EvaluateDetailBottomPop(Context context) {
        super(context);
    }
}
