package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CountedPair;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.TodoDayTagAddPop;
import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public final class TodoDayTagEditCallback implements OnItemChildClickListener, ObjectConsumer {

    public final TodoDayTagEditActivity activity;

    public TodoDayTagEditCallback(TodoDayTagEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        int i = TodoDayTagEditActivity.DEFAULT_INDEX;
        activity.finish();
    }

    @Override
    public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

        SelectionState adapterItem = activity.adapter.getData().get(position);

        CountedPair tag = null;
        // A null row, an empty title, or a title matching no tag leaves tag null, so no pop opens.
        if (adapterItem != null && !TextUtils.isEmpty(adapterItem.title)) {
            // The search stops at the first match, so with duplicate titles the earliest tag in
            // tagList is used.
            for (Object item : activity.tagList) {
                CountedPair candidate = (CountedPair) item;
                if (adapterItem.title.equals(candidate.first)) {
                    tag = candidate;
                    break;
                }
            }
        }
        if (tag != null) {
            String title = tag.first;
            if (view.getId() == R.id.iv_edit) {
                // 点击了编辑图标
                TodoDayTagAddPop addPop = new TodoDayTagAddPop(activity, title, tag.second);
                addPop.callback = new com.quasavik.mylibrary.activity.MultiActionListener(activity, tag, 17);
                addPop.showPopupWindow();
            } else {
                // Taps on any other child view with a matched tag do nothing.
                if (view.getId() == R.id.iv_del) {
                    // 点击了删除图标
                    OkOrCancelPop confirmPop = new OkOrCancelPop(activity, "确认删除该标签？删除后会从所有任务中移除。");
                    confirmPop.setOkCallback(new com.quasavik.mylibrary.activity.MultiActionListener(activity, title, 16));
                    confirmPop.showPopupWindow();
                }
            }
        }
    }
}
