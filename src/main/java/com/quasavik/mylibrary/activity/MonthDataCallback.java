package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CountedLabel;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.List;

/**
 * MonthViewActivity's month loads: kind 0 the day to-dos (by create_time), kind 1 the movies (by
 * the last watch time). Each item dated in the shown month ("yyyy-MM" prefix) becomes a label in
 * its day's list, and the grid is then built.
 */
public final class MonthDataCallback implements app.sync.dispatch.ActionHandler, app.cloud.MovieResultCallback {
    public final MonthViewActivity activity;
    public final String prefix;
    public final int daysInMonth;
    public final List<List<Object>> dayExtras;
    public final int weekOffset;
    public final int kind;

    public MonthDataCallback(MonthViewActivity activity, String prefix, int daysInMonth, List<List<Object>> dayExtras, int weekOffset, int kind) {
        this.activity = activity;
        this.prefix = prefix;
        this.daysInMonth = daysInMonth;
        this.dayExtras = dayExtras;
        this.weekOffset = weekOffset;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        int defaultColor = activity.getColor(R.color.color_blue);
        for (Object item : (List) result) {
            String date;
            String label;
            int color = defaultColor;
            if (kind == 0) {
                TodoDayBean todoDay = (TodoDayBean) item;
                date = todoDay.getCreateTime();
                label = todoDay.getName();
                // -1 is the bean's "no colour".
                if (todoDay.getColor() != -1) color = todoDay.getColor();
            } else {
                MovieBean movie = (MovieBean) item;
                date = movie.getLastTime();
                label = movie.getTitle();
            }
            // Only "yyyy-MM-dd..." dates of this month count; the day is the two digits after it.
            if (date == null || date.length() < prefix.length() + 3 || !date.startsWith(prefix + "-")) continue;
            int day;
            try {
                day = Integer.parseInt(date.substring(prefix.length() + 1, prefix.length() + 3));
            } catch (NumberFormatException e) {
                continue;
            }
            if (day >= 1 && day <= daysInMonth) dayExtras.get(day - 1).add(new CountedLabel(label, color));
        }
        MonthViewActivity.populateMonthGrid(activity, dayExtras, weekOffset, daysInMonth);
    }

    @Override
    public void onError3(String message) {
        AppDataUtils.showLongToast(activity.getApplicationContext(), message);
        MonthViewActivity.populateMonthGrid(activity, dayExtras, weekOffset, daysInMonth);
    }
}
