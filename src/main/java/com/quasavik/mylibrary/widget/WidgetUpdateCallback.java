/*
 * Result listener for a widget habit operation whose behavior depends on mode. In mode 0 it takes
 * the loaded HabitV2Bean and requests that habit's records for the current month, handing them to
 * a ChainStep. In any other mode it posts a "refreshNotWidget" navigation event and asks the host
 * to reload the list of this widget and of every HabitDotWidgetProvider widget. onError3 does
 * nothing.
 */
package com.quasavik.mylibrary.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import app.dispatch.UiHelper;
import app.habit.task.ResultListener;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.NavigationRequest;

import java.time.LocalDate;

public final class WidgetUpdateCallback implements ResultListener {
    public final Context context;
    public final int widgetId;
    public final int mode; // 0: 加载习惯的当月记录；其他：通知小部件刷新
    public final HabitWidgetProvider provider;

    public WidgetUpdateCallback(HabitWidgetProvider provider, Context context, int widgetId, int mode) {
        this.provider = provider;
        this.context = context;
        this.widgetId = widgetId;
        this.mode = mode;
    }

    @Override
    public void onSuccess(Object object) {
        if (mode == 0) {
            HabitV2Bean newHabit = (HabitV2Bean) object;
            // A null habit ends here without loading any month.
            if (newHabit != null) {
                LocalDate today = LocalDate.now();
                com.bumptech.glide.c_2.t(context.getApplicationContext()).loadHabitMonth(newHabit.getId(), today.getYear(), today.getMonthValue(), new androidx.appcompat.widget.ChainStep(provider, context, widgetId, newHabit, today, 13));
            }
        } else {
            HabitMonthBean habitMonth = (HabitMonthBean) object;
            org.greenrobot.eventbus.EventBus.getDefault().post(new NavigationRequest("refreshNotWidget"));
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // An id of 0 skips the single-widget notify; the dot widgets are still notified below.
            if (widgetId != 0) {
                appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.list_view);
            }
            int[] dotIds = UiHelper.getWidgetIds(context, HabitDotWidgetProvider.class, appWidgetManager);
            if (dotIds.length > 0) {
                appWidgetManager.notifyAppWidgetViewDataChanged(dotIds, R.id.list_view);
            }
        }
    }

    @Override
    public void onError3(String message) {
    }
}
