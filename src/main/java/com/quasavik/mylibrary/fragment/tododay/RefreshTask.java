/*
 * Runs after a list operation in the fragment. Kind 0 resets line data on the given list, installs
 * that list in the adapter and rebuilds the fragment's list. Other kinds finish a copy by leaving
 * select mode, posting one refresh event per target date and publishing events.
 */
package com.quasavik.mylibrary.fragment.tododay;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.message.TodoDayFragmentEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class RefreshTask implements Runnable {

            public final int kind;
            public final List items;
            public final TodoDayFragment fragment;

            public RefreshTask(TodoDayFragment fragment, ArrayList items, int kind) {
                this.kind = kind;
                this.fragment = fragment;
                this.items = items;
            }

            @Override
            public final void run() {
                switch (kind) {
                    default -> {
                        int defaultMode = TodoDayFragment.DEFAULT_MODE;
                        // Does nothing once the fragment has been detached.
                        if (fragment.isAdded()) {
                            AppDataUtils.showLongToast(fragment.getContext(), "复制成功");
                            fragment.exitSelectMode();
                            // LinkedHashSet drops repeated dates but keeps the order in which they
                            // first appear. So a list of d1, d2, d1 posts a refresh for d1 and
                            // then d2.
                            Set uniqueDates = new LinkedHashSet<>(items);
                            for (Object date : uniqueDates) {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new TodoDayFragmentEventBean("refresh", (String) date));
                            }
                            fragment.publishEvents();
                        }
                    }
                    case 0 -> {
                        BaseQuickAdapter adapter = fragment.adapter;
                        // The list is reset before setList, so the adapter receives the reset
                        // items. The rebuild comes after the adapter holds the new list.
                        TodoDayFragment.resetLine(items);
                        adapter.setList(items);
                        fragment.rebuildList();
                    }
                }
            }
        }
