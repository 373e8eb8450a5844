/*
 * Handles taps on child views of a row in GoodsEarlyWarningAddActivity's list, using only target,
 * which must be that activity. The tapped row is looked up by position in the activity's items
 * list. A date or count change is written into that row and then redrawn through the adapter,
 * while a delete removes the row from the list and from the adapter.
 */
package com.google.gson;

import android.app.DatePickerDialog;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.GoodsEarlyWarningAddActivity;
import com.quasavik.mylibrary.bean.WarningDate;
import com.quasavik.mylibrary.pop.GetListPop;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The app's row listener (not Gson's), kind telling its use. 19: GoodsEarlyWarningAddActivity's
 * warning rows: tv_date picks the row's date (yyyyMMdd), tv_count its count (1 to 11), iv_del
 * removes the row.
 */
public final class WarningRowClickListener implements OnItemChildClickListener {
    public final int kind;
    public final Object target;

    public WarningRowClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        GoodsEarlyWarningAddActivity activity = (GoodsEarlyWarningAddActivity) target;
        // The row and position are read before branching, so the dialog and pop callbacks below
        // write to this same object later, when the user confirms.
        WarningDate row = activity.items.get(position);
        int id = view.getId();
        if (id == R.id.tv_date) {
            Calendar calendar = Calendar.getInstance();
            new DatePickerDialog(activity, (picker, year, month, day) -> {
                // DatePickerDialog months run from zero, hence month + 1: month 0 with day 5
                // becomes "01" and "05", zero-padded to eight digits in all.
                row.date = String.format(Locale.US, "%04d%02d%02d", year, month + 1, day);
                adapter.notifyItemChanged(position);
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        } else if (id == R.id.tv_count) {
            ArrayList<String> counts = new ArrayList<>();
            // Builds the strings "1" to "11"; the bound 12 is excluded.
            for (int i = 1; i < 12; i++) counts.add("" + i);
            GetListPop pop = new GetListPop(activity, counts);
            pop.itemListener = text -> {
                // The chosen text is always one of the strings built above, so parsing gives 1.0
                // to 11.0, for example "3" becomes 3.0.
                row.count = Double.parseDouble(text);
                adapter.notifyItemChanged(position);
            };
            pop.showPopupWindow();
        } else if (id == R.id.iv_del) {
            // The list is changed before the adapter is notified, so the adapter's view of the
            // data matches the list when it removes the row.
            activity.items.remove(position);
            adapter.notifyItemRemoved(position);
        }
    }
}
