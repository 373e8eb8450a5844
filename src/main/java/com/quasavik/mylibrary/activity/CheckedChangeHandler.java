/*
 * One checked-change listener shared by several screens, where kind decides which activity target
 * is cast to and what a toggle does. Kind 0 stores the new state under the appPreOpenTip
 * preference, kind 1 recomputes savings, kind 2 reloads analysis data, and kind 3 recolours the
 * filter label and runs the search again. Kind 4 switches GoodsValueActivity between its day
 * adapter and its goods adapter and relabels and resizes the two header columns to match. The
 * target must be the activity that matches kind, or the cast throws ClassCastException; kinds
 * other than 0 to 4 do nothing.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppPreferences;



public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    /**
     * Typed as KeyEvent.Callback, which every Activity implements, so one field can hold any of
     * the screens used here.
     */
    public final KeyEvent.Callback target;

    public CheckedChangeHandler(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int kind = this.kind;
        KeyEvent.Callback target = this.target;
        switch (kind) {
            case 0:
                Context applicationContext = ((AppManagerActivity) target).getApplicationContext();
                int[] values = AppPreferences.lightTypeColors;
                // Kept through the PrefsStore singleton for the application context, so the value
                // outlives this screen.
                com.quasavik.mylibrary.utils.PrefsStore.getInstance(applicationContext)
                        .putBoolean("appPreOpenTip", isChecked);
                break;
            case 1:
                BillAddActivity activity = (BillAddActivity) target;
                int i1 = BillAddActivity.DEFAULT_TYPE;
                // Runs on every toggle in either direction; the checked value itself is not passed
                // on.
                activity.updateSavings();
                break;
            case 2:
                BillClassAnalysisActivity activity2 = (BillClassAnalysisActivity) target;
                int i2 = BillClassAnalysisActivity.DEFAULT_TYPE;
                // Data is reloaded with true whichever way the switch moves.
                activity2.loadData(true);
                break;
            case 3:
                // Blue marks an active filter and color_title_3 an inactive one; the search runs
                // after the recolouring in both cases.
                if (isChecked) {
                    ((TextView) ((EvaluateSearchActivity) target).binding.tvFilterLabel).setTextColor(
                            ((EvaluateSearchActivity) target).getColor(R.color.color_blue));
                } else {
                    ((TextView) ((EvaluateSearchActivity) target).binding.tvFilterLabel).setTextColor(
                            ((EvaluateSearchActivity) target).getColor(R.color.color_title_3));
                }
                EvaluateSearchActivity activity3 = (EvaluateSearchActivity) target;
                int i3 = EvaluateSearchActivity.DEFAULT_MODE;
                activity3.search();
                break;
            case 4:
                // Checked means day mode: dayAdapter fills the list, column j is highlighted, and
                // the headers read 黄色天 and 绿色天.
                if (isChecked) {
                    ((RecyclerView) ((GoodsValueActivity) target).binding.f).setAdapter(
                            ((GoodsValueActivity) target).dayAdapter);
                    ((TextView) ((GoodsValueActivity) target).binding.j).setTextColor(
                            ((GoodsValueActivity) target).getColor(R.color.color_blue));
                    ((TextView) ((GoodsValueActivity) target).binding.k).setTextColor(
                            ((GoodsValueActivity) target).getColor(R.color.color_title_3));
                    ((TextView) ((GoodsValueActivity) target).binding.i).setText("黄色天");
                    ((TextView) ((GoodsValueActivity) target).binding.h).setText("绿色天");
                    // Changing weight on the params object alone has no effect until it is set
                    // back with setLayoutParams; both columns get 1.0 here, so they split their
                    // space evenly.
                    LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ((TextView) ((GoodsValueActivity) target).binding.i).getLayoutParams();
                    params1.weight = 1.0f;
                    ((TextView) ((GoodsValueActivity) target).binding.i).setLayoutParams(params1);
                    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) ((TextView) ((GoodsValueActivity) target).binding.h).getLayoutParams();
                    params2.weight = 1.0f;
                    ((TextView) ((GoodsValueActivity) target).binding.h).setLayoutParams(params2);
                } else {
                    ((RecyclerView) ((GoodsValueActivity) target).binding.f).setAdapter(
                            ((GoodsValueActivity) target).goodsAdapter);
                    ((TextView) ((GoodsValueActivity) target).binding.j).setTextColor(
                            ((GoodsValueActivity) target).getColor(R.color.color_title_3));
                    ((TextView) ((GoodsValueActivity) target).binding.k).setTextColor(
                            ((GoodsValueActivity) target).getColor(R.color.color_blue));
                    ((TextView) ((GoodsValueActivity) target).binding.i).setText("价格");
                    ((TextView) ((GoodsValueActivity) target).binding.h).setText("日期");
                    // Unchecked means goods mode, where goodsAdapter fills the list, column k is
                    // highlighted and the headers read 价格 and 日期.
                    LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ((TextView) ((GoodsValueActivity) target).binding.i).getLayoutParams();
                    params1.weight = 1.0f;
                    ((TextView) ((GoodsValueActivity) target).binding.i).setLayoutParams(params1);
                    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) ((TextView) ((GoodsValueActivity) target).binding.h).getLayoutParams();
                    // Column h gets 1.5 shares against 1.0 for column i, so if the two share a row
                    // alone it takes 60% and i takes 40%.
                    params2.weight = 1.5f;
                    ((TextView) ((GoodsValueActivity) target).binding.h).setLayoutParams(params2);
                }
                break;
        }
    }
}
