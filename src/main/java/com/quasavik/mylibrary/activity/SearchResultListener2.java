/*
 * Listens on the search screen's two lists: a long press on a history item asks for confirmation
 * before that keyword is deleted, and a tap on a result's date view opens the year timeline for
 * that date.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.bean.SearchItemBean;
import com.quasavik.mylibrary.pop.OkOrCancelPop;

public final class SearchResultListener2 implements com.chad.library.adapter.base.listener.OnItemChildClickListener, com.chad.library.adapter.base.listener.OnItemLongClickListener {
    public final SearchActivity activity;

    public SearchResultListener2(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        StringBuilder builder = new StringBuilder("确定删除搜索记录「");
        SearchActivity searchActivity = this.activity;
        // The dialog text quotes the keyword of the history item at the pressed position.
        builder.append(((SearchItemBean) searchActivity.historyAdapter.getData().get(i)).keyword);
        builder.append("」吗？");
        OkOrCancelPop okOrCancelPop = new OkOrCancelPop(searchActivity, builder.toString());
        // The pressed position and the code 13 go to the OK callback, so the dialog itself
        // performs no deletion.
        okOrCancelPop.setOkCallback(new CallbackDispatcher(this, i, 13));
        okOrCancelPop.showPopupWindow();
        // Returning true consumes the long press so it is not handled as a normal click as well.
        return true;
    }

    @Override
    public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        SearchActivity searchActivity = this.activity;
        // Only taps on the date view with a non-empty date react; other child views are ignored.
        if ((view.getId() == R.id.tv_date) && !TextUtils.isEmpty(((OneDayBean) searchActivity.resultAdapter.getData().get(i)).getDate())) {
            // Open the timeline at the yyyy-MM-dd part of the date
            if (((OneDayBean) searchActivity.resultAdapter.getData().get(i)).getDate().length() >= 10) {
                // Dates shorter than 10 characters are ignored; longer ones are cut to their first
                // 10 characters, so a 16-character value passes only its first 10.
                TimelineYearActivity.start(searchActivity, ((OneDayBean) searchActivity.resultAdapter.getData().get(i)).getDate().substring(0, 10));
            }
        }
    }
}
