package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.pop.TextSelectCallback;

import java.util.List;

/**
 * The pick of a GetListPop over names (kind 0: DrinkAddActivity's search of past drinks, built by
 * CallbackDispatcher4): the picked name's bean, at the same index, fills the drink as a copy does.
 */
public final class ListSelectCallback implements TextSelectCallback {
    public final CallbackDispatcher4 holder;
    public final int kind;
    public final List beans;
    public final List<String> names;

    public ListSelectCallback(CallbackDispatcher4 holder, int kind, List beans, List<String> names) {
        this.holder = holder;
        this.kind = kind;
        this.beans = beans;
        this.names = names;
    }

    @Override
    public void onText(String selectedText) {
        int index = names.indexOf(selectedText);
        if (index < 0) return;
        WaterBean bean = (WaterBean) beans.get(index);
        DrinkAddActivity activity = (DrinkAddActivity) holder.target;
        activity.value = bean.getValue();
        activity.type = bean.getType();
        activity.binding.etName.setText(bean.getName());
        activity.binding.etName.setSelection(bean.getName().length());
        activity.applyTypeColors();
        activity.updateProgress();
    }
}
