package com.quasavik.mylibrary.fragment.tododay;

import androidx.appcompat.widget.StepValues;

import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.ListLoadListener;
import com.quasavik.mylibrary.pop.ResultCallback;
import com.quasavik.mylibrary.pop.Resettable;

import java.util.ArrayList;
import java.util.List;

public final class ActionCallback implements Resettable, ListLoadListener, ResultCallback {

            public final List items;
            public final TodoDayFragment fragment;

            public ActionCallback(TodoDayFragment fragment, ArrayList items) {
                this.fragment = fragment;
                this.items = items;
            }

            @Override
            public final void execute() {
                int defaultMode = TodoDayFragment.DEFAULT_MODE;
                TodoDayFragment fragment = this.fragment;
                fragment.getClass();
                Runnable callback = new EventCallback(fragment, 1);
                List items = this.items;
                // With no items the completion callback runs at once. Otherwise only the first
                // delete starts here, and each ChartStyle success starts the next one, so deletes
                // never overlap.
                if (items.size() <= 0) {
                    callback.run();
                } else {
                    fragment.getTodoService().deleteTodoDay((TodoDayBean) items.get(0),
                            new ChartStyle(fragment, items, 0, callback, 0));
                }
            }

            @Override
            public final void onItemsReady(List list) {
                int defaultMode = TodoDayFragment.DEFAULT_MODE;
                TodoDayFragment fragment = this.fragment;
                fragment.getClass();
                ArrayList beans = new ArrayList<>();
                ArrayList names = (ArrayList) list;
                // Makes one copy per pair of date and item, grouped date by date. For example, two
                // dates and three items give six beans.
                for (Object obj : names) {
                    String name = (String) obj;
                    for (Object item : items) {
                        TodoDayBean bean = (TodoDayBean) item;
                        // Each copy keeps only the source name and tags, and the picked string is
                        // passed as its date.
                        TodoDayBean newBean = TodoDayFragment.createTodoBean(0, bean.getName(), 0, name);
                        newBean.setTags(bean.getTags());
                        beans.add(newBean);
                    }
                }
                // Saving starts at index 0. RefreshTask kind 1 receives the date list and is
                // handed over as the completion task.
                fragment.updateItemsSequentially(0, new RefreshTask(fragment, names, 1), beans);
            }

            @Override
            public final void onItemPicked(int index, String s) {
                List items = this.items;
                TodoDayFragment fragment = this.fragment;
                // Picking the date the fragment already shows only raises a toast and changes no
                // data.
                if (s.equals(fragment.date)) {
                    AppDataUtils.showLongToast(fragment.getContext(), "移动的是同一天");
                } else {
                    int priority;
                    // Indexes 0 to 2 keep their value, and any other index, including a negative
                    // one, becomes 3.
                    switch (index) {
                        case 0 -> priority = 0;
                        case 1 -> priority = 1;
                        case 2 -> priority = 2;
                        default -> priority = 3;
                    }
                    if (fragment.getActivity() instanceof TodoDayActivity) {
                        TodoDayActivity activity = (TodoDayActivity) fragment.getActivity();
                        String date = fragment.date;
                        Runnable callback = new EventCallback(fragment, 2);
                        activity.todoRepository.queryTodoDaysByDate(
                                new StepValues(activity, s, items, priority, date, callback), date);
                    }
                }
            }
        }
