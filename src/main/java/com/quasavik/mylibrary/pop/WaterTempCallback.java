/*
 * Receives the results of two queries for a water temperature detail popup, with the mode set at
 * construction telling them apart; errors in either mode show a long toast. Mode 0 turns past
 * WaterBean records into a row of up to five quick-pick buttons, one per distinct value, each
 * wired to a PresetClickListener. Any other mode ignores the result value, posts refresh events on
 * EventBus, queues the popup's onConfirm on the main thread and closes the popup.
 */
package com.quasavik.mylibrary.pop;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.SortComparator2;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.QueryListener;
import model.FlagState;
import model.RefreshCommand;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WaterTempCallback implements QueryListener {
    public final int mode;
    public final WaterTempDetailPop pop;

    public WaterTempCallback(WaterTempDetailPop waterTempDetailPop, int i) {
        this.mode = i;
        this.pop = waterTempDetailPop;
    }

    @Override
    public final void onError(String message) {
        int i = this.mode;
        WaterTempDetailPop waterTempDetailPop = this.pop;
        switch (i) {
            case 0:
                AppDataUtils.showLongToast(waterTempDetailPop.getContext(), message);
                return;
            default:
                AppDataUtils.showLongToast(waterTempDetailPop.getContext(), message);
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        int i = this.mode;
        WaterTempDetailPop waterTempDetailPop = this.pop;
        switch (i) {
            case 0:
                List<WaterBean> list = (List) obj;
                // A null or empty list, or a popup without llHistoryButtons, leaves the row
                // untouched, so any earlier buttons stay.
                if (list != null && !list.isEmpty() && waterTempDetailPop.llHistoryButtons != null) {
                    // Count how often each value occurs and remember the first creation time seen for it
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    // Only the first record seen for a value sets its time, and a null time is
                    // stored as an empty string. For example, values 40, 45, 40 give the counts 40
                    // = 2 and 45 = 1, kept in first-seen order.
                    HashMap hashMap = new HashMap();
                    for (WaterBean waterBean : list) {
                        int value = waterBean.getValue();
                        Integer num = (Integer) linkedHashMap.get(Integer.valueOf(value));
                        linkedHashMap.put(Integer.valueOf(value), Integer.valueOf(num == null ? 1 : num.intValue() + 1));
                        if (!hashMap.containsKey(Integer.valueOf(value))) {
                            hashMap.put(Integer.valueOf(value), waterBean.getCreateTime() == null ? "" : waterBean.getCreateTime());
                        }
                    }
                    ArrayList arrayList = new ArrayList(linkedHashMap.entrySet());
                    // SortComparator2 orders the entries using the first-seen times, and only the
                    // first five after sorting become buttons, so min is 2 for two distinct values
                    // and 5 for eight.
                    arrayList.sort(new SortComparator2(2, hashMap));
                    int min = Math.min(5, arrayList.size());
                    // Old children are removed first, so repeated results do not stack extra
                    // buttons.
                    waterTempDetailPop.llHistoryButtons.removeAllViews();
                    waterTempDetailPop.llHistoryButtons.setVisibility(View.VISIBLE);
                    int i3 = 0;
                    while (i3 < min) {
                        int intValue = (Integer) ((Map.Entry) arrayList.get(i3)).getKey();
                        TextView textView = new TextView(waterTempDetailPop.getContext());
                        textView.setText(String.valueOf(intValue));
                        textView.setTextSize(14.0f);
                        textView.setTextColor(waterTempDetailPop.getContext().getColor(R.color.white));
                        textView.setGravity(Gravity.CENTER);
                        textView.setPadding(0, waterTempDetailPop.dpToPx(), 0, waterTempDetailPop.dpToPx());
                        // Zero width with weight 1 gives each button an equal share of the row,
                        // and every button after the first gets a start margin from dpToPx as a
                        // gap.
                        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                        if (i3 > 0) {
                            buttonParams.setMarginStart(waterTempDetailPop.dpToPx());
                        }
                        textView.setLayoutParams(buttonParams);
                        textView.setBackgroundResource(R.drawable.bg_blue_color_corner_8);
                        // A click passes the button's value to the popup through
                        // PresetClickListener in mode 1.
                        textView.setOnClickListener(new PresetClickListener(waterTempDetailPop, intValue, 1));
                        waterTempDetailPop.llHistoryButtons.addView(textView);
                        i3++;
                    }
                    // Fill the remaining slots with empty views so the row always has five cells
                    while (i3 < 5) {
                        View view = new View(waterTempDetailPop.getContext());
                        // Fillers have zero height but the same weight and margins, so with two
                        // buttons each button still takes one fifth of the width rather than half.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0, 1.0f);
                        if (i3 > 0) {
                            layoutParams.setMarginStart(waterTempDetailPop.dpToPx());
                        }
                        view.setLayoutParams(layoutParams);
                        waterTempDetailPop.llHistoryButtons.addView(view);
                        i3++;
                    }
                }
                return;
            default:
                EventBus.getDefault().post(new FlagState());
                RefreshCommand refreshCommand = new RefreshCommand(0);
                refreshCommand.mode = "refresh";
                EventBus.getDefault().post(refreshCommand);
                // onConfirm is posted to the main looper rather than called directly, so it always
                // runs on the main thread; when this callback is already on the main thread, it
                // runs after the dismiss() below.
                if (waterTempDetailPop.onConfirm != null) {
                    new Handler(Looper.getMainLooper()).post(waterTempDetailPop.onConfirm);
                }
                waterTempDetailPop.dismiss();
                return;
        }
    }
}
