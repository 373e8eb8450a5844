package com.quasavik.mylibrary.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.bean.FilterTab;
import com.quasavik.mylibrary.bean.HabitMonthBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

/**
 * Taps by kind: 4 a filter tab of GoodsExpirationActivity (that tab is selected and the goods
 * filtered by its name; the first tab, "全部", by none, which filterGoods reads as the whole
 * list); 10 a day of HabitYearActivity's year list (the year adapter's listener):
 * a multi-check habit asks for the time of the check, any other habit marks the day or, when it is
 * marked, unmarks it. dateStr is the day as yyyy-MM-dd.
 */
public final class ItemListener implements OnItemClickListener {
    public final Object target;
    public final int kind;

    public ItemListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            ((FilterTab) adapter.getData().get(i)).selected = i == position;
        }
        adapter.notifyDataSetChanged();
        GoodsExpirationActivity.filterGoods((GoodsExpirationActivity) target, position == 0 ? "" : ((FilterTab) adapter.getData().get(position)).name);
    }

    public void onDayClick(String dateStr, HabitMonthBean bean, int position) {
        HabitYearActivity activity = (HabitYearActivity) target;
        if (activity.habit.getMultiple() == 1) {
            HabitYearActivity.showTimePicker(activity, dateStr, bean, position);
            return;
        }
        boolean removed = false;
        for (Iterator<String> it = bean.getDates().iterator(); it.hasNext(); ) {
            if (it.next().startsWith(dateStr)) {
                it.remove();
                removed = true;
            }
        }
        if (!removed) bean.getDates().add(dateStr + " " + new SimpleDateFormat("HH:mm:ss").format(new Date()));
        HabitTimeSetListener.save(activity, bean, position, new HabitTimeSetListener(activity, dateStr, bean, position));
    }
}
