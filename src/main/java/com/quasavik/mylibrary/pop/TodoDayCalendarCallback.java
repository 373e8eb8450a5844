package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.bean.CheckedText;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.quasavik.mylibrary.fragment.tododay.ArcSegment;

import app.reflection.CallbackDispatcher;
import app.family.TaskRunnable;

import java.util.ArrayList;
import java.util.List;

//TodoDayCalendarPop 的回调
public final class TodoDayCalendarCallback implements io.reactivex.rxjava3.functions.Consumer {
    public final TodoDayCalendarPop pop;
    public final int action;

    public TodoDayCalendarCallback(TodoDayCalendarPop pop, int action) {
        this.pop = pop;
        this.action = action;
    }

    @Override
    public void accept(Object o) {
        switch (action) {
            case 0: { // dismiss
                int i = TodoDayCalendarPop.DEFAULT_VALUE;
                pop.dismiss(true);
                break;
            }
            default: { // add the checked names that are not in the list yet
                // Without a listener nothing is added, but the pop still closes.
                if (pop.listener != null) {
                    List<String> list = new ArrayList<>();
                    for (CheckedText checkText : (List<CheckedText>) pop.adapter.getData()) {
                        if (checkText.enabled) {
                            list.add(checkText.text);
                        }
                    }

                    CallbackDispatcher dispatcher = pop.listener;

                    // If nothing is checked, there is no toast and no change.
                    if (!list.isEmpty()) {
                        List<String> list2 = new ArrayList<>();
                        for (TodoDayBean bean : ((ArcSegment) dispatcher.target).fragment.adapter.getData()) {
                            list2.add(bean.getName());
                        }

                        List<String> list3 = new ArrayList<>(list);
                        // Set difference by name: checked [A, B, C] against existing [B] leaves
                        // [A, C], and removeAll drops every copy of B.
                        list3.removeAll(list2);

                        // When every checked name already exists, only a toast is shown.
                        if (list3.isEmpty()) {
                            AppDataUtils.showLongToast(((ArcSegment) dispatcher.target).fragment.getContext(), "所有数据都已存在");
                        } else {
                            // New ids continue from the current item count: with 4 items, A gets
                            // id 4 and C gets id 5.
                            int itemId = ((ArcSegment) dispatcher.target).fragment.adapter.getItemCount();
                            List<TodoDayBean> newBeans = new ArrayList<>();
                            for (int i = 0; i < list3.size(); i++) {
                                String text = list3.get(i);
                                String date = ((ArcSegment) dispatcher.target).fragment.date;
                                TodoDayBean bean = TodoDayFragment.createTodoBean(itemId + i, text, 0, date);
                                newBeans.add(bean);
                            }

                            ((ArcSegment) dispatcher.target).fragment.updateItemsSequentially(0, new TaskRunnable(dispatcher, 15), newBeans);
                        }
                    }
                }
                pop.dismiss(true);
                break;
            }
        }
    }
}
