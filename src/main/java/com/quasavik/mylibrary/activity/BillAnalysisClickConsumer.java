/*
 * Dispatches clicks on the bill analysis screen, with the action code chosen at construction
 * selecting the branch in accept: closing, picking the analysis type from a bottom popup,
 * switching among three result panels, opening bill search, or showing a help popup. The three
 * panel branches share one pattern: exactly one of showType0Layout, showType1Layout and
 * showType2Layout is visible, its matching tab gets the rounded blue background and the other two
 * tabs go transparent. Type choices from the popup come back through CallbackDispatcher7 with code
 * 9.
 */
package com.quasavik.mylibrary.activity;

import io.reactivex.rxjava3.functions.Consumer;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.BillAnalysisHelpPop;
import com.quasavik.mylibrary.pop.BillAnalysisTypePop;

/**
 * As an RxJava Consumer, accept runs once per item emitted by the stream it is subscribed to; the
 * item itself is ignored.
 */
public final class BillAnalysisClickConsumer implements Consumer{
    public final int action;
    public final BillAnalysisActivity activity;
    public BillAnalysisClickConsumer(BillAnalysisActivity activity,int action){
        this.action = action;
        this.activity = activity;
    }
    @Override
    public void accept(Object o) {
    switch (action){
        case 0:
            activity.finish();
            break;
        case 1:
            // The popup is seeded with activity.currentType so it can reflect the current choice,
            // and is shown against typeView.
            BillAnalysisTypePop billAnalysisTypePop = new BillAnalysisTypePop(activity.getApplicationContext(), activity.currentType);
            billAnalysisTypePop.bindClicks(new CallbackDispatcher7(activity, 9));
            billAnalysisTypePop.setPopupGravity(Gravity.BOTTOM);
            billAnalysisTypePop.showPopupWindow((TextView)activity.binding.typeView);
            break;
        case 2:
            ((LinearLayout)activity.binding.showType0Layout).setVisibility(View.VISIBLE);
            ((LinearLayout)activity.binding.showType1Layout).setVisibility(View.GONE);
            ((LinearLayout)activity.binding.showType2Layout).setVisibility(View.GONE);
            activity.binding.showType0View.setBackground(activity.getDrawable(R.drawable.bg_blue_color_corner_30));
            ((TextView)activity.binding.showType1View).setBackgroundColor(activity.getColor(R.color.color_translate));
            ((TextView)activity.binding.showType2View).setBackgroundColor(activity.getColor(R.color.color_translate));
            // typeView is shown with the first panel only when nowMonth is true; when it is false
            // this branch leaves typeView as it was.
            if (activity.nowMonth){
                ((TextView)activity.binding.typeView).setVisibility(View.VISIBLE);
            }
            break;
        // The second and third panels always hide typeView, whatever nowMonth is.
        case 3:
            ((LinearLayout)activity.binding.showType0Layout).setVisibility(View.GONE);
            ((LinearLayout)activity.binding.showType1Layout).setVisibility(View.VISIBLE);
            ((LinearLayout)activity.binding.showType2Layout).setVisibility(View.GONE);
            activity.binding.showType0View.setBackgroundColor(activity.getColor(R.color.color_translate));
            ((TextView)activity.binding.showType1View).setBackground(activity.getDrawable(R.drawable.bg_blue_color_corner_30));
            ((TextView)activity.binding.showType2View).setBackgroundColor(activity.getColor(R.color.color_translate));
            ((TextView)activity.binding.typeView).setVisibility(View.GONE);
            break;
        case 4:
            ((LinearLayout)activity.binding.showType0Layout).setVisibility(View.GONE);
            ((LinearLayout)activity.binding.showType1Layout).setVisibility(View.GONE);
            ((LinearLayout)activity.binding.showType2Layout).setVisibility(View.VISIBLE);
            activity.binding.showType0View.setBackgroundColor(activity.getColor(R.color.color_translate));
            ((TextView)activity.binding.showType1View).setBackgroundColor(activity.getColor(R.color.color_translate));
            ((TextView)activity.binding.showType2View).setBackground(activity.getDrawable(R.drawable.bg_blue_color_corner_30));
            ((TextView)activity.binding.typeView).setVisibility(View.GONE);
            break;
        case 5:
            activity.startActivity(new Intent(activity, BillSearchActivity.class));
            break;
        // Every action code other than 0 to 5 opens the help popup at the top centre of topLayout.
        default:
            BillAnalysisHelpPop billAnalysisHelpPop = new BillAnalysisHelpPop(activity.getApplicationContext());
            billAnalysisHelpPop.setContentView(R.layout.pop_bill_analysis_help);
            billAnalysisHelpPop.setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            billAnalysisHelpPop.showPopupWindow((LinearLayout)activity.binding.topLayout);
            break;
    }
    }
}
