/*
 * Handles taps in a bill calendar detail popup's list. Tapping a row closes the popup and opens
 * the bill editor for that row's bill. Tapping the cover image opens an image viewer showing only
 * that image's path. Both handlers read the bill from the popup's adapter by position and start
 * the screen from the popup's activity.
 */
package com.quasavik.mylibrary.pop;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BillAddActivity;
import com.quasavik.mylibrary.activity.ImageListActivity;
import com.quasavik.mylibrary.bean.BillPayBean;

import java.util.ArrayList;
import java.util.Collections;

public final class BillCalendarDetailClickListener implements OnItemChildClickListener, OnItemClickListener {
    public final BillCalendarDetailBottomPop pop;
    public BillCalendarDetailClickListener(BillCalendarDetailBottomPop pop) {this.pop = pop;}

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BillCalendarDetailBottomPop pop = this.pop;
        // Looks up the bill by adapter position. A null entry ends the click with the popup still
        // open.
        BillPayBean item = pop.adapter.getData().get(position);
        if (item == null) return;
        // Dismisses the popup before the editor starts, using the activity the popup holds.
        pop.dismiss();
        BillAddActivity.start(pop.activity, item);
    }

    @Override public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            BillCalendarDetailBottomPop pop = this.pop;
            BillPayBean item = pop.adapter.getData().get(position);
            // Only the cover view reacts, and other child clicks do nothing. A null bill or an
            // empty or null image path also does nothing.
            if (view.getId() == R.id.iv_cover) {
                if (item != null) {
                    String imgPath = item.getImage();
                    if (!TextUtils.isEmpty(imgPath)) {
                        // Wraps the path in a mutable list of one element. The 0 passed next is
                        // the start index into this list, which is its only element.
                        ArrayList<String> paths = new ArrayList<>(Collections.singletonList(imgPath));
                        ImageListActivity.start(pop.activity, paths, 0);
                    }
                }
            }
    }
}
