package com.quasavik.mylibrary.fragment.tododay;

import com.quasavik.mylibrary.bean.TodoDayBean;

import java.util.List;

import app.sync.dispatch.ActionHandler;

public final class ChartStyle implements ActionHandler {

            public final int kind;
            public final List items;
            public final TodoDayFragment fragment;
            public final Runnable onDone;
            public final int index;

            public ChartStyle(TodoDayFragment fragment, List items, int index, Runnable onDone,
                    int kind) {
                this.kind = kind;
                this.fragment = fragment;
                this.items = items;
                this.index = index;
                this.onDone = onDone;
            }

            @Override
            public final void onError3(String s) {
                // Both branches report a failure the same way through showToastAndRefresh.
                switch (kind) {
                    default ->  TodoDayFragment.showToastAndRefresh(fragment, s);
                    case 0 ->  TodoDayFragment.showToastAndRefresh(fragment, s);

                }
            }

            @Override
            public final void onSuccess(Object o) {
                Runnable onDone = this.onDone;
                switch (kind) {
                    default    -> {
                        TodoDayBean bean = (TodoDayBean) o;
                        // The returned bean is not used here. Only the index moves on, so index 2
                        // continues at 3.
                        int newIndex = index + 1;
                        int defaultMode = TodoDayFragment.DEFAULT_MODE;
                        fragment.updateItemsSequentially(newIndex, onDone, items);
                    }
                    case 0 -> {
                        Void result = (Void) o;
                        int newIndex = index + 1;
                        int defaultMode = TodoDayFragment.DEFAULT_MODE;
                        TodoDayFragment fragment = this.fragment;
                        fragment.getClass();
                        // The chain stops once the next index reaches the list size. For three
                        // items, deletes run at 0, 1 and 2, and onDone runs after the third delete
                        // succeeds.
                        if (newIndex >= items.size()) {
                            onDone.run();
                        } else {
                            fragment.getTodoService().deleteTodoDay((TodoDayBean) items.get(newIndex),
                                    new ChartStyle(fragment, items, newIndex, onDone, 0));
                        }
                    }
                }

            }
        }
