package com.quasavik.mylibrary.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.bean.FoodTextBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * HotPotActivity's dish chips (kind 10): the tapped dish goes into the pot, with the time it is
 * done (now plus its seconds from foodValues) as the row's time.
 */
public final class NotificationDeleteListener implements OnItemClickListener {
    public final HotPotActivity activity;
    public final int kind;

    public NotificationDeleteListener(HotPotActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        String name = (String) activity.foodNames.get(position);
        int seconds = (Integer) activity.foodValues.get(position);
        String done = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis() + seconds * 1000L));
        activity.eatAdapter.addData(new FoodTextBean(done, true, name));
    }
}
