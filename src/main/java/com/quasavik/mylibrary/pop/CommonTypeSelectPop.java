/*
 * Builds a popup list of text options, one full-width row per string, when it is constructed. The
 * row at selectedIndex is drawn in blue and the other rows in the title colour, so an out-of-range
 * index highlights none. Taps on each row are throttled to 300 ms and go to an ItemActionHandler
 * that carries the popup, the listener, the row's index and a copy of the options.
 */
package com.quasavik.mylibrary.pop;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;

import app.callbacks.ItemActionHandler;
import androidx.core.content.ContextCompat;
import app.disposal.HabitUtils;
import app.net.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class CommonTypeSelectPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;

    public CommonTypeSelectPop(androidx.appcompat.app.AppCompatActivity context, List<String> list, int selectedIndex, OptionListener listener) {
        super(context);
        setContentView(R.layout.pop_common_type_select);
        // Copying the list means later changes to the caller's list do not alter the rows or the
        // indices handed to the handlers.
        List<String> items = new ArrayList<>(list);
        LinearLayout llContent = findViewById(R.id.ll_content);
        // The padding is converted from dp once and shared by every row: 20 dp at the sides and 10
        // dp at the top and bottom.
        int h = AppUtils.dpToPx(context, 20.0F);
        int v = AppUtils.dpToPx(context, 10.0F);
        for (int i = 0; i < items.size(); i++) {
            TextView tv = new TextView(context);
            tv.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setPadding(h, v, h, v);
            tv.setText(items.get(i));
            tv.setTextSize(14);
            tv.setTextColor(ContextCompat.getColor(context,
                    i == selectedIndex ? R.color.color_blue : R.color.color_title_2));
            int finalI = i;
            HabitUtils.clicksOf(tv)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new ItemActionHandler(this, listener, finalI, new java.util.ArrayList(items)));
            llContent.addView(tv);
        }
    }
}
