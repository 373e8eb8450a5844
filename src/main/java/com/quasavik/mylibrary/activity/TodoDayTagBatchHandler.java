package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.CountedPair;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Unit;

public final class TodoDayTagBatchHandler implements function.ObjectConsumer, com.chad.library.adapter.base.listener.OnItemClickListener {
    public final TodoDayTagBatchActivity activity;

    public TodoDayTagBatchHandler(TodoDayTagBatchActivity todoDayTagBatchActivity) {
        this.activity = todoDayTagBatchActivity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        Unit unit = (Unit) obj;
        int i = TodoDayTagBatchActivity.DEFAULT_INDEX;
        this.activity.finish();
    }

    @Override // com.chad.library.adapter.base.listener.OnItemClickListener
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        final TodoDayTagBatchActivity todoDayTagBatchActivity = this.activity;
        CountedPair countedPair = (CountedPair) todoDayTagBatchActivity.tagAdapter.getData().get(i);
        // A null pair or an empty tag name makes the tap do nothing.
        if (countedPair != null) {
            final String str = countedPair.first;
            if (!TextUtils.isEmpty(str)) {
                final ArrayList arrayList = new ArrayList();
                for (TodoDayBean todoDayBean : (List<TodoDayBean>) todoDayTagBatchActivity.listAdapter.getData()) {
                    if (todoDayBean != null && todoDayBean.isSelected()) {
                        arrayList.add(todoDayBean);
                    }
                }
                if (arrayList.isEmpty()) {
                    AppDataUtils.showLongToast(todoDayTagBatchActivity.getApplicationContext(), "请先勾选日待办");
                    return;
                }
                final ArrayList arrayList2 = new ArrayList();
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    TodoDayBean todoDayBean2 = (TodoDayBean) it.next();
                    String tags = todoDayBean2.getTags();
                    ArrayList arrayList3 = new ArrayList();
                    // Tags are "|"-separated; older entries keep only the first comma-separated value
                    if (!TextUtils.isEmpty(tags)) {
                        if (tags.contains("|")) {
                            for (String str2 : tags.split("\\|")) {
                                if (!TextUtils.isEmpty(str2)) {
                                    arrayList3.add(str2);
                                }
                            }
                        } else {
                            String[] split = tags.split(",");
                            if (split.length > 0 && !TextUtils.isEmpty(split[0])) {
                                arrayList3.add(split[0]);
                            }
                        }
                    }
                    LinkedHashSet linkedHashSet = new LinkedHashSet(arrayList3);
                    if (linkedHashSet.add(str)) {
                        // The beans are the adapter's own items, so they are updated in place
                        // before processing starts.
                        todoDayBean2.setTags(TextUtils.join("|", new ArrayList(linkedHashSet)));
                        arrayList2.add(todoDayBean2);
                    }
                }
                if (arrayList2.isEmpty()) return;
                todoDayTagBatchActivity.processNext(0, new DelayedRunnable(todoDayTagBatchActivity, 16), arrayList2);
            }
        }
    }
}
