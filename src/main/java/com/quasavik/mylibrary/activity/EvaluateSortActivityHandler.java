package com.quasavik.mylibrary.activity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.localdata.LocalDataUtils;

import function.ObjectConsumer;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EvaluateSortActivityHandler implements ObjectConsumer, OnItemChildClickListener {
    // Selects which of the activity's handlers this instance runs
    public final int action;
    public final EvaluateSortActivity activity;

    public EvaluateSortActivityHandler(EvaluateSortActivity evaluateSortActivity, int action) {
        this.action = action;
        this.activity = evaluateSortActivity;
    }

    @Override
    public final void accept(Object obj) {
        int action = this.action;
        EvaluateSortActivity evaluateSortActivity = this.activity;
        switch (action) {
            case 1: {
                kotlin.Unit event = (kotlin.Unit) obj;
                int defaultValue = EvaluateSortActivity.DEFAULT_VALUE;
                evaluateSortActivity.finish();
                return;
            }
            case 2: {
                kotlin.Unit event = (kotlin.Unit) obj;
                // The add screen receives the full class list of the activity's category.
                ArrayList queryEvaluateClasses = LocalDataUtils.queryEvaluateClasses(evaluateSortActivity.getApplicationContext(), evaluateSortActivity.category);
                String subclass = evaluateSortActivity.subclassName;
                // The fixed marker subclass name is sent as an empty string; every other name is
                // passed unchanged.
                if (evaluateSortActivity.subclassName.equals("\u672a\u5206\u7c7b")) {
                    subclass = "";
                }
                EvaluateAddActivity.start(evaluateSortActivity, evaluateSortActivity.category, queryEvaluateClasses, evaluateSortActivity.className, subclass);
                return;
            }
            default: {
                kotlin.Unit event = (kotlin.Unit) obj;
                // With no items, a toast appears and nothing is saved.
                if (evaluateSortActivity.adapter.getItemCount() == 0) {
                    AppDataUtils.showLongToast(evaluateSortActivity.getApplicationContext(), "\u6ca1\u6709\u6570\u636e");
                    return;
                }
                List list = evaluateSortActivity.adapter.getData();
                ArrayList arrayList = new ArrayList();
                // Ids are collected in display order, so the saved list follows the current sort:
                // rows shown as B then A give [B's id, A's id].
                for (EvaluateBean evaluateBean : (List<EvaluateBean>) list) {
                    arrayList.add(evaluateBean.getId());
                }
                // The same adapter list goes to the callback with code 9 so it can act on the
                // saved order.
                com.bumptech.glide.d_2.createEmotionProvider(evaluateSortActivity.getApplicationContext()).saveEmotionList(arrayList, new MultiActionCallback2(evaluateSortActivity, list, 9));
                return;
            }
        }
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        int defaultValue = EvaluateSortActivity.DEFAULT_VALUE;
        EvaluateSortActivity evaluateSortActivity = this.activity;
        evaluateSortActivity.getClass();
        // Taps on any other child view do nothing.
        if (view.getId() == R.id.iv_cover) {
            EvaluateBean evaluateBean = (EvaluateBean) evaluateSortActivity.adapter.getData().get(i);
            if (evaluateBean == null || evaluateBean.getCover() == null || !evaluateBean.getCover().startsWith("android://")) {
                evaluateSortActivity.showDetail(i);
            } else {
                // The viewer gets a one-element list holding the cover and starts at index 0.
                ImageListActivity.start(evaluateSortActivity, new ArrayList(Collections.singletonList(evaluateBean.getCover())), 0);
            }
        }
    }
}
