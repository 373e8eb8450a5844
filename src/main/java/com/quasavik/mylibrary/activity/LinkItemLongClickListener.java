/*
 * Long-press handler for the link list: it reads the LinkManageBean at the pressed position from
 * the activity's linkAdapter data and passes it to LinkManageActivity.showBottomPop.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.LinkManageBean;

import com.chad.library.adapter.base.listener.OnItemLongClickListener;

public final class LinkItemLongClickListener implements OnItemLongClickListener {
    public final LinkManageActivity activity;

    public LinkItemLongClickListener(LinkManageActivity linkManageActivity) {
        this.activity = linkManageActivity;
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int i) {
        LinkManageActivity linkManageActivity = this.activity;
        // The position indexes the adapter data directly, so it must be a valid index into
        // getData().
        LinkManageActivity.showBottomPop(linkManageActivity, (LinkManageBean) linkManageActivity.linkAdapter.getData().get(i));
        // Returning true marks the long click as consumed.
        return true;
    }
}
