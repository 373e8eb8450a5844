/*
 * Drives a to-do day tag picker popup. accept runs the footer actions by tag: 0 opens a popup to
 * add a tag, 1 opens the tag editor, and any other tag opens the batch screen. Each of these first
 * dismisses the popup and does nothing when there is no tag listener. onItemClick toggles one tag
 * and keeps the popup's selected list in step with it. It then writes the joined tags to the bound
 * day, refreshes the fragment and saves the day through the to-do service.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.callbacks.MultiActionCallback;
import app.adapter.ItemAdapter;
import androidx.fragment.app.FragmentActivity;
import app.ui.callback.TaggedCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.activity.TodoDayTagBatchActivity;
import com.quasavik.mylibrary.activity.TodoDayTagEditActivity;
import com.quasavik.mylibrary.bean.ToggleRecord;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import app.dispatch.ProgressUpdate;
import app.dispatch.UiHelper;
import app.home.MultiCallback;
import app.family.CallbackDispatcher2;

import java.util.ArrayList;

public final class TodoDayTagSelectListener implements function.ObjectConsumer, OnItemClickListener {

    public final int tag;
    public final TodoDayTagSelectPop pop;

    public TodoDayTagSelectListener(TodoDayTagSelectPop pop, int tag) {
        this.tag = tag;
        this.pop = pop;
    }

    @Override
    public final void accept(Object obj) {
        switch (tag) {
            case 0:
                if (pop.tagListener != null) {
                    pop.dismiss(true);
                    CallbackDispatcher2 handler = pop.tagListener;
                    TodoDayTagAddPop addPop = new TodoDayTagAddPop(
                            ((TodoDayClickListener) ((MultiCallback) handler.target).owner).fragment.getContext(), "", "");
                    // Sends the add popup's result back through the same handler with tag 19.
                    addPop.callback = new com.quasavik.mylibrary.fragment.health.MultiCallback(handler, 19);
                    addPop.showPopupWindow();
                }
                return;
            case 1:
                if (pop.tagListener != null) {
                    pop.dismiss(true);
                    FragmentActivity activity =
                            ((TodoDayClickListener) ((MultiCallback) pop.tagListener.target).owner).fragment.getActivity();
                    text.IntentBuilder.startActivity(activity, TodoDayTagEditActivity.class);
                }
                return;
            default:
                if (pop.tagListener != null) {
                    pop.dismiss(true);
                    Context context =
                            ((TodoDayClickListener) ((MultiCallback) pop.tagListener.target).owner).fragment.requireContext();
                    // Unlike tag 1, this uses requireContext, which throws if the fragment is
                    // detached.
                    context.startActivity(new Intent(context, TodoDayTagBatchActivity.class));
                }
                return;
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TodoDayTagSelectPop pop = this.pop;
        ItemAdapter adp = pop.tagAdapter;
        ToggleRecord record = (ToggleRecord) adp.getData().get(position);
        if (record == null) {
            return;
        }
        // Flips the record's flag in place and keeps the new value.
        boolean selected = record.selected ^= true;
        ArrayList<String> mLists = pop.selectedTags;
        String tag = record.text;
        if (selected) {
            // The contains check keeps duplicates out of the list, and remove drops one matching
            // entry.
            if (!mLists.contains(tag)) {
                mLists.add(tag);
            }
        } else {
            mLists.remove(tag);
        }
        adp.notifyItemChanged(position);
        MultiActionCallback callback = pop.tagCallback;
        if (callback != null) {
            // Joins a copy of the selection with "|", so ["a","b"] becomes "a|b" and an empty
            // selection becomes "".
            ArrayList list = new ArrayList(mLists);
            MultiCallback multi = (MultiCallback) callback.target;
            TodoDayBean bean = (TodoDayBean) callback.payload;
            bean.setTags(TextUtils.join("|", list));
            TodoDayFragment fragment = ((TodoDayClickListener) multi.owner).fragment;
            int index = callback.index;
            // The bean is updated before the layout refresh with tag 20 runs, then events are
            // published, then the update is saved with a TaggedCallback tagged 4.
            ProgressUpdate r = new ProgressUpdate(multi, index, 20);
            fragment.runOnLayout(r);
            ((TodoDayClickListener) multi.owner).fragment.publishEvents();
            ((TodoDayClickListener) multi.owner).fragment.getTodoService().updateTodoDay(bean, new TaggedCallback(multi, index, 4));
        }
    }
}
