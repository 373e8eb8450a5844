/*
 * Takes the dates picked for one list item and either hands the item back to the activity's input
 * box or copies the item onto each picked date. If the only picked date is the fragment's own
 * date, the item's name goes into the activity's content field. Otherwise one new bean per date is
 * built with the source item's name and tags, and the fragment stores the whole batch in order.
 */
package com.quasavik.mylibrary.fragment.tododay;

import app.family.DispatchTask;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.activity.TodoDayFocusRunnable;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.pop.ListLoadListener;

import java.util.ArrayList;
import java.util.List;

public final class TodoDayBatchCallback implements ListLoadListener
{
    public final TodoDayClickListener listener;
    public final int position;

    public TodoDayBatchCallback(TodoDayClickListener listener, int position)
    {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void onItemsReady(List list)
    {
        // The loaded list is treated as an ArrayList of date strings in the same format as
        // fragment.date.
        ArrayList<String> dates = (ArrayList<String>) list;
        // This branch needs exactly one date equal to the current day. Picking the current day
        // together with any other date falls through to the batch copy.
        if (dates.size() == 1 && dates.get(0).equals(listener.fragment.date)) {
            TodoDayFragment f = listener.fragment;
            if (f.getActivity() instanceof TodoDayActivity) {
                TodoDayActivity activity = (TodoDayActivity) f.getActivity();
                String text = f.adapter.getData().get(position).getName();
                activity.binding.etContent.setText(text);
                // The cursor is placed after the copied text, and focus is requested after an 800
                // ms delay.
                CommonHelper.moveCursorToEnd(activity.binding.etContent);
                activity.binding.etContent.postDelayed(new TodoDayFocusRunnable(activity, 1), 800L);
            }
            return;
        }
        TodoDayBean sourceItem = listener.fragment.adapter.getData().get(position);
        ArrayList<TodoDayBean> batchItems = new ArrayList<>();
        for (String d : dates) {
            TodoDayBean target = TodoDayFragment.createTodoBean(0, sourceItem.getName(), 0, d);
            // Tags are copied from the source item, so every copy keeps the original's tags.
            target.setTags(sourceItem.getTags());
            batchItems.add(target);
        }
        listener.fragment.updateItemsSequentially(
                0, new DispatchTask(this, dates, 16), batchItems);
    }
}
