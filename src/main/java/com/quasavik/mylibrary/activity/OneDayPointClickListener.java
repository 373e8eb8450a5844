package com.quasavik.mylibrary.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.quasavik.mylibrary.bean.OneDayBean;

/** OneDayActivity's timeline point (fl_point): opens the row, as a tap on the row does. */
public final class OneDayPointClickListener implements OnItemChildClickListener {
    public final OneDayActivity activity;

    public OneDayPointClickListener(OneDayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        OneDayRowClickListener.open(activity, (OneDayBean) adapter.getData().get(position));
    }
}
