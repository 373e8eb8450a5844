/*
 * Handles the countdown-day edit screen. accept switches on type for back, save, add date and
 * delete, while the adapter callbacks open the date picker for a tapped row or remove a row when
 * its delete icon is tapped. Save reads the name and the date rows and offers them to
 * QuickAddRouter first. Only when routing returns false does it insert or update through
 * dataStore, with an AdapterClickListener of type 5 as the callback.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.LabeledText;
import com.quasavik.mylibrary.utils.QuickAddRouter;

import java.util.HashMap;
import java.util.List;

import function.ObjectConsumer;

/**
 * 倒数日编辑页的点击监听，按 type 区分
 */
public final class CountdownDayAddListener implements ObjectConsumer, com.chad.library.adapter.base.listener.OnItemClickListener, com.chad.library.adapter.base.listener.OnItemChildClickListener {
    public final int type;
    public final CountdownDayAddActivity activity;

    public CountdownDayAddListener(CountdownDayAddActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) {
        CountdownDayAddActivity activity = this.activity;
        switch (type) {
            case 0://back
                int i = CountdownDayAddActivity.INITIAL_VALUE;
                activity.finish();
                break;
            case 1://save
                if (((EditText) activity.binding.primary).getText().toString().isEmpty()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入名称");
                } else {
                    //获取所有日期
                    List<LabeledText> dateList = activity.adapter.getData();
                    // Every adapter row is serialized into one JSON array string. An empty result
                    // stops the save with a toast asking for a date.
                    String dates = AppDataUtils.toDateJsonArray(dateList);
                    if (TextUtils.isEmpty(dates)) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "请选择日期");
                        return;
                    }
                    //获取名称
                    String name = ((EditText) activity.binding.primary).getText().toString();

                    //route 返回 true 时不再本地保存
                    HashMap map = new HashMap<>();
                    QuickAddRouter.putParam(map, "name", name);
                    QuickAddRouter.putParam(map, "dates", dates);
                    // A true return means the router took the add, so neither insert nor update
                    // runs, and this branch never calls finish.
                    if (QuickAddRouter.route(activity, "add_countdown_day", map)) {
                        return;
                    }

                    AdapterClickListener callback = new AdapterClickListener(activity, 5);
                    if (activity.bean == null) {
                        String id = CommonHelper.randomUuidReplace("-", "");
                        //新增记录
                        CountdownDayBean bean = new CountdownDayBean(id, name, dates, activity.count + 1);
                        activity.dataStore.insert2(bean, callback);
                    } else {
                        //更改记录
                        activity.bean.setName(name);
                        activity.bean.setDate(dates);
                        activity.dataStore.update2(activity.bean, callback);
                    }
                }
                break;
            case 2://添加日期
                int j = CountdownDayAddActivity.INITIAL_VALUE;
                // Passes no row and position -1, unlike onItemClick, which passes the tapped row
                // and its index.
                activity.showDatePicker(null, -1);
                break;
            default://delete
                // Delete acts only on an existing record. While autoSave is set, a press just
                // clears autoSave and restores the button's look instead of deleting. A press with
                // autoSave off deletes through delete2 with a CallbackDispatcher4 of type 3.
                if (activity.bean != null) {
                    if (activity.autoSave) {
                        activity.autoSave = false;
                        //恢复删除按钮样式
                        ((TextView) activity.binding.extra).getPaint().setFlags(0);
                        ((TextView) activity.binding.extra).setTextColor(activity.getColor(R.color.white));
                        ((FrameLayout) activity.binding.secondary).setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    } else {
                        CallbackDispatcher4 callback = new CallbackDispatcher4(activity, 3);
                        activity.dataStore.delete2(activity.bean, callback);
                    }
                }
                break;
        }
    }

    /**
     * item单击监听
     *
     * @param adapter  适配器
     * @param view     当前view
     * @param position 位置
     */
    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //选择时间
        LabeledText timeBean = (LabeledText) activity.adapter.getData().get(position);
        // position indexes the adapter's current data, so it must come from a click on this same
        // adapter.
        activity.showDatePicker(timeBean, position);
    }

    /**
     * item子view单击监听
     *
     * @param adapter  适配器
     * @param view     当前view
     * @param position 位置
     */
    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        //删除时间
        int id = view.getId();
        int i = CountdownDayAddActivity.INITIAL_VALUE;
        // Only the iv_delete child removes the row; clicks on other child views are ignored.
        if (id == R.id.iv_delete) {
            activity.adapter.removeAt(position);
        }
    }
}
