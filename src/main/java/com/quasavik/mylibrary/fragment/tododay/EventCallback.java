package com.quasavik.mylibrary.fragment.tododay;

import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.bean.message.TodoActivityEventBean;
import com.quasavik.mylibrary.bean.message.TodoDayActivityEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import model.FlagState;

public final class EventCallback implements Runnable {

            public final int kind;
            public final TodoDayFragment fragment;

            public EventCallback(TodoDayFragment fragment, int kind) {
                this.kind = kind;
                this.fragment = fragment;
            }

            @Override
            public final void run() {
                  switch (kind) {
                      case 1 -> {
                          int defaultMode = TodoDayFragment.DEFAULT_MODE;
                          // Only while the fragment is still added does it toast, leave select
                          // mode, publish events and reload. A completion that arrives after
                          // detach does nothing.
                          if (fragment.isAdded()) {
                              AppDataUtils.showLongToast(fragment.getContext(), "删除成功");
                              fragment.exitSelectMode();
                              fragment.publishEvents();
                              fragment.refreshData();
                          }
                      }
                      case 2 ->{
                          int defaultMode = TodoDayFragment.DEFAULT_MODE;
                          // Unlike kind 1, this runs without an isAdded check and does not reload
                          // data.
                          AppDataUtils.showLongToast(fragment.getContext(), "移动成功");
                          fragment.exitSelectMode();
                      }
                      case 0-> fragment.adapter.notifyDataSetChanged();
                      default -> {
                          int defaultMode = TodoDayFragment.DEFAULT_MODE;
                          AppDataUtils.showLongToast(fragment.getContext(), "添加成功");
                          fragment.showConfetti();
                          fragment.refreshData();
                          // The three events go to the default EventBus for any subscribers, and
                          // then the app widgets are updated using the fragment's context.
                          org.greenrobot.eventbus.EventBus.getDefault().post(new TodoDayActivityEventBean("activity"));
                          org.greenrobot.eventbus.EventBus.getDefault().post(new TodoActivityEventBean());
                          org.greenrobot.eventbus.EventBus.getDefault().post(new FlagState());
                          TodoDayActivity.updateWidgets(fragment.getContext());
                      }
                  }
            }
        }
