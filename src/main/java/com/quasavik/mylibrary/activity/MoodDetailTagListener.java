/*
 * Handles the tag actions on the mood detail screen by opening popups over the activity's
 * application context, each given a callback built around this listener. Deleting asks for
 * confirmation, editing asks for text prefilled with the current tag, and tapping a list item
 * opens an edit/delete menu for that position.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.EditAndDelClassPop;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.PopRefreshCallback;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class MoodDetailTagListener implements PopRefreshCallback, OnItemClickListener {

    public final MoodDetailActivity activity;

    public MoodDetailTagListener(MoodDetailActivity activity) {
        this.activity = activity;
    }

    // 删除标签
    @Override
    public final void onRefresh() {
        // The warning says the tag's moods and improvement data are removed with it, so the delete
        // is left to the OK callback.
        OkOrCancelPop okOrCancelPop1 = new OkOrCancelPop(activity.getApplicationContext(), "确定删除该标签？(包含的情绪及改进数据也会被同步删除)");
        okOrCancelPop1.setOkCallback(new ListenerAdapter(this, 13));
        okOrCancelPop1.showPopupWindow();
    }

    @Override
    public final void onLoadMore() {
        // Prefilled with activity.tag so the current name is edited rather than retyped.
        GetTextPop getTextPop = new GetTextPop(activity.getApplicationContext(), "标签名称", activity.tag);
        getTextPop.setOkListener(new ActionDispatcher3(this, 8));
        getTextPop.showPopupWindow();
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        EditAndDelClassPop editAndDelClassPop = new EditAndDelClassPop(activity.getApplicationContext(), R.layout.pop_edit_and_del_class_left);
        editAndDelClassPop.bindClickListeners(new CallbackDispatcher(this, position, 7));
        editAndDelClassPop.setPopupGravity(80);
        editAndDelClassPop.showPopupWindow(view);
    }
}
