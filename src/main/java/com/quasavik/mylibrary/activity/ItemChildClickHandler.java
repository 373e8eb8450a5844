package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.OneDayBean;

/**
 * SearchActivity's second listener on two lists: a long press on a history chip removes that entry
 * and saves the history; a tap on a result row's date opens that day in OneDayCalendarActivity.
 */
public final class ItemChildClickHandler implements OnItemLongClickListener, OnItemChildClickListener {
    public final SearchActivity activity;

    public ItemChildClickHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        activity.historyAdapter.removeAt(position);
        activity.saveHistory();
        return true;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (view.getId() != R.id.tv_date) return;
        // Result dates start with yyyy-MM-dd, the form OneDayCalendarActivity parses.
        String date = ((OneDayBean) activity.resultAdapter.getData().get(position)).getDate();
        if (TextUtils.isEmpty(date) || date.length() < 10) return;
        Intent intent = new Intent(activity, OneDayCalendarActivity.class);
        intent.putExtra("date", date.substring(0, 10));
        activity.startActivity(intent);
    }
}
