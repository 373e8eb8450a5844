package com.quasavik.mylibrary.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import androidx.appcompat.widget.ChainStep;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.HabitActivity2;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.pop.ContactLookupCallback;

import org.greenrobot.eventbus.EventBus;
import app.habit.task.ResultListener;
import app.sync.dispatch.ActionHandler;
import app.travel.async.TravelCallback;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public final class WidgetActionHandler implements ResultListener, ActionHandler, TravelCallback {

    public final int kind;

    public WidgetActionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final Object target;

    @Override
    public void onError3(String error) {
        switch (kind) {
            case 0:
                HabitDotViewsFactory.replaceHabits(((HabitDotViewsFactory) target), new ArrayList<>());
                break;
            case 1: {
                ChainStep d = ((ChainStep) target);
                TodoDayWidgetProvider.toggleStatus(
                        ((TodoDayWidgetProvider) d.f_3),
                        ((Context) d.d),
                        ((String) d.c),
                        d.b
                );
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 0: {
                ArrayList<HabitV2Bean> replaced = new ArrayList<>();
                List<HabitV2Bean> habitData = ((List<HabitV2Bean>) result);
                // A null result is treated as no habits, so the calendar load still runs with an
                // empty list.
                if (habitData != null) {
                    for (HabitV2Bean habit : habitData) {
                        if (!habit.isArchived()) {
                            replaced.add(habit);
                        }
                    }
                }
                LocalDate today = LocalDate.now();
                // The filtered list and this handler are handed on inside a ContactLookupCallback
                // built with 22.
                HabitActivity2.loadMonthCalendar(
                        ((HabitDotViewsFactory) target).context,
                        today.getYear(),
                        today.getMonthValue(),
                        new ContactLookupCallback(this, replaced, 22)
                );
                break;
            }
            case 1: {
                ChainStep data = ((ChainStep) target);
                TodoDayWidgetProvider.refreshWidgets((Context) data.d, data.b);
                break;
            }
            default: {
                // Posted to EventBus subscribers of TokenHolder before any widget is notified.
                EventBus.getDefault().post(new model.TokenHolder("refreshEvent"));
                ChainStep data = ((ChainStep) target);
                AppWidgetManager manager = AppWidgetManager.getInstance((Context) data.e);
                int widgetId = data.b;
                if (widgetId != 0) {
                    // Notifying list_view makes that widget's RemoteViewsFactory run
                    // onDataSetChanged, which reloads its rows.
                    manager.notifyAppWidgetViewDataChanged(widgetId, R.id.list_view);
                } else {
                    // 未指定小部件ID时刷新全部出行计划小部件
                    int[] widgetIds = manager.getAppWidgetIds(new ComponentName((Context) data.e,
                            TravelPlanWidgetProvider.class));
                    if (widgetIds != null) {
                        manager.notifyAppWidgetViewDataChanged(widgetIds, R.id.list_view);
                    }
                }
                break;
            }
        }
    }
}
