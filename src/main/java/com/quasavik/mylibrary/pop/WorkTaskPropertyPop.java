/*
 * Popup that lists up to seven property items, each shown in a fixed layout row with an icon and a
 * name. The constructor fills row i from the list entry at index i and subscribes a throttled
 * click that passes the item and the result callback to PopTaskConsumer. Rows beyond the end of
 * the list are hidden.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;
import app.disposal.HabitUtils;

public class WorkTaskPropertyPop extends BasePopupWindow {

    /**
     * The three arrays are parallel: index i gives the row, icon and name views of slot i, so they
     * must keep the same length and order.
     */
    public static final int[] itemIds = {
            R.id.ll_item_0, R.id.ll_item_1, R.id.ll_item_2, R.id.ll_item_3,
            R.id.ll_item_4, R.id.ll_item_5, R.id.ll_item_6
    };
    public static final int[] iconIds = {
            R.id.iv_icon_0, R.id.iv_icon_1, R.id.iv_icon_2, R.id.iv_icon_3,
            R.id.iv_icon_4, R.id.iv_icon_5, R.id.iv_icon_6
    };
    public static final int[] nameIds = {
            R.id.tv_name_0, R.id.tv_name_1, R.id.tv_name_2, R.id.tv_name_3,
            R.id.tv_name_4, R.id.tv_name_5, R.id.tv_name_6
    };

    public WorkTaskPropertyPop(Context context, List<PropertyItem> items, PopupResultCallback callback) {
        super(context);
        setContentView(R.layout.pop_work_task_property);

        // The loop bound of 7 matches the array length, so items past the seventh are never shown;
        // with 3 items, rows 3 to 6 are hidden.
        for (int i = 0; i < 7; i++) {
            LinearLayout llItem = (LinearLayout) findViewById(itemIds[i]);
            ImageView ivIcon = (ImageView) findViewById(iconIds[i]);
            TextView tvName = (TextView) findViewById(nameIds[i]);

            if (i < items.size()) {
                PropertyItem item = items.get(i);
                ivIcon.setImageResource(item.iconRes);
                tvName.setText(item.label);
                // A click on the row is ignored if it comes within 300 ms of the previous accepted
                // one.
                HabitUtils.clicks(llItem).throttleFirst(300L, TimeUnit.MILLISECONDS)
                        .subscribe(new PopTaskConsumer(this, 7, callback, item));
            } else {
                llItem.setVisibility(View.GONE);
            }
        }
    }
}
