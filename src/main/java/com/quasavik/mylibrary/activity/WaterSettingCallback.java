/*
 * Serves the water settings screen as both a load callback and a list-row click handler. A
 * successful load turns flat goods categories into class groups and shows them in a FlowLayoutPop
 * stored on the activity; a failure shows the message as a toast. A row tap opens a
 * WaterTempAddPop prefilled from that row, wired with the row position so its handlers act on the
 * same entry.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ChoiceGroup;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.WaterTempBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.ResultCallback2;
import com.quasavik.mylibrary.pop.FlowLayoutPop;
import com.quasavik.mylibrary.pop.WaterTempAddPop;
import com.quasavik.mylibrary.pop.WaterTempAddSizeListener;
import com.quasavik.mylibrary.pop.WaterTempTypeListener;

import app.dispatch.MultiTaskHandler;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class WaterSettingCallback implements ResultCallback2, OnItemClickListener {
    public final WaterSettingActivity activity;

    public WaterSettingCallback(WaterSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError3(String message) {
        AppDataUtils.showLongToast(this.activity.getApplicationContext(), message);
    }

    @Override
    public final void onSuccess(Object result) {
        List<GoodsCategoryBean> categories = (List) result;
        int i = WaterSettingActivity.DEFAULT_VALUE;
        WaterSettingActivity waterSettingActivity = this.activity;
        waterSettingActivity.getClass();
        // Groups by class in first-seen order. An empty class skips the row, an empty subclass
        // still creates the group, and repeated subclasses are kept once. For example,
        // (A,x),(A,x),(B,""),(A,y) gives A:[x,y] and B:[].
        Map<String, ChoiceGroup> tree = new LinkedHashMap<>();
        for (GoodsCategoryBean category : categories) {
            String myClass = category.getMyClass();
            if (!TextUtils.isEmpty(myClass)) {
                ChoiceGroup group = tree.get(myClass);
                if (group == null) {
                    group = new ChoiceGroup(myClass, new ArrayList<>());
                    tree.put(myClass, group);
                }
                String sub = category.getSubclass();
                if (!TextUtils.isEmpty(sub) && !group.options.contains(sub)) {
                    group.options.add(sub);
                }
            }
        }
        ArrayList<ChoiceGroup> groups = new ArrayList<>(tree.values());
        if (groups.isEmpty()) {
            AppDataUtils.showLongToast(waterSettingActivity.getApplicationContext(), "暂无分类");
            return;
        }
        // The popup gets a copy of the groups and is kept on the activity, replacing any earlier
        // one.
        waterSettingActivity.flowLayoutPop = new FlowLayoutPop(waterSettingActivity.getApplicationContext(), new ArrayList<>(groups), "", "", true, new AdapterItemListener(this, 2));
        waterSettingActivity.flowLayoutPop.showPopupWindow();
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        WaterSettingActivity waterSettingActivity = this.activity;
        Context context = waterSettingActivity.getApplicationContext();
        WaterTempBean item = (WaterTempBean) waterSettingActivity.adapter.getData().get(position);
        WaterTempAddPop pop = new WaterTempAddPop(context);
        // selectedType is reset to 0 while the views are built and is set to the row's type only
        // after bindViews; the tabs are then refreshed to show it.
        pop.selectedType = 0;
        // The content view must be set before the lookups below, which find the inputs and the
        // delete button inside it.
        pop.setContentView(R.layout.pop_water_temp);
        pop.amountInput = (EditText) pop.findViewById(R.id.et_name);
        pop.noteInput = (EditText) pop.findViewById(R.id.et_value);
        // The et_name field shows the row's name and et_value its value, each with the cursor
        // placed at the end.
        pop.amountInput.setText(item.getName());
        pop.amountInput.setSelection(pop.amountInput.getText().toString().length());
        pop.noteInput.setText(item.getValue() + "");
        pop.noteInput.setSelection(pop.noteInput.getText().toString().length());
        ImageView deleteBtn = (ImageView) pop.findViewById(R.id.iv_del);
        deleteBtn.setVisibility(View.VISIBLE);
        // Clicks on delete are throttled, so only the first in each 300 ms window reaches the
        // handler.
        HabitUtils.clicks(deleteBtn).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new WaterTempTypeListener(pop, 3));
        pop.setOutSideDismiss(true);
        pop.bindViews();
        pop.setOnKeyboardChangeListener(new WaterTempAddSizeListener(pop, context, 1));
        pop.selectedType = item.getType();
        pop.updateTypeTabs();
        // Both handlers are built with the row position, tying what they do to the tapped row.
        pop.valueCallback = new CallbackDispatcher(this, position, 20);
        pop.valueSelector = new MultiTaskHandler(this, position, adapter, 24);
        pop.showPopupWindow();
    }
}
