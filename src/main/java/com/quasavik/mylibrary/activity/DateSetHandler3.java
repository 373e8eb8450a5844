package com.quasavik.mylibrary.activity;
import org.greenrobot.eventbus.EventBus;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.DatePicker;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.TodoDetailPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.LabeledText;
import model.FlagState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class DateSetHandler3 implements DatePickerDialog.OnDateSetListener {
    public final int action;
    public final Serializable extra;
    public final Object extra2;
    public final Object target;

    public DateSetHandler3(Object obj, Serializable serializable, Object obj2, int i) {
        this.action = i;
        this.target = obj;
        this.extra = serializable;
        this.extra2 = obj2;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        int action = this.action;
        Object extra2 = this.extra2;
        Serializable extra = this.extra;
        Object target = this.target;
        switch (action) {
            case 0:
                CountdownDayActivity countdownDayActivity = (CountdownDayActivity) target;
                String str = (String) extra;
                CountdownDayBean countdownDayBean = (CountdownDayBean) extra2;
                countdownDayActivity.getClass();
                // DatePicker months are zero-based, so month 2 becomes 03; %04d and %02d zero-pad,
                // so day 5 prints as 05.
                String format = String.format("%04d-%02d-%02d", Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth));
                // Picking the same date as before does nothing.
                if (format.equals(str)) {
                    return;
                }
                ArrayList parseDateEntries = AppDataUtils.parseDateEntries(countdownDayBean.getDate());
                Iterator it = parseDateEntries.iterator();
                LabeledText labeledText = null;
                // A single pass finds the entry labelled with the old date and stops with a toast
                // if any entry already has the new date. The rename and save happen only once the
                // whole list has been scanned, and nothing is saved if the old date is not found.
                while (true) {
                    if (it.hasNext()) {
                        LabeledText entry = (LabeledText) it.next();
                        if (entry.label.equals(str)) {
                            labeledText = entry;
                        } else if (entry.label.equals(format)) {
                            AppDataUtils.showLongToast(countdownDayActivity.getApplicationContext(), "该日期已存在");
                            return;
                        }
                    } else if (labeledText != null) {
                        labeledText.label = format;
                        // The renamed entry lives in parseDateEntries, so serialising the list
                        // again writes the new label into the bean before update2.
                        countdownDayBean.setDate(AppDataUtils.toDateJsonArray(parseDateEntries));
                        countdownDayActivity.dataSource.update2(countdownDayBean, new ActivityCallback2(countdownDayActivity, 6));
                        return;
                    } else {
                        return;
                    }
                }
            default:
                TodoDetailPop todoDetailPop = (TodoDetailPop) target;
                TodoBean todoBean = (TodoBean) extra;
                Runnable runnable = (Runnable) extra2;
                int defaultValue = TodoDetailPop.DEFAULT_VALUE;
                todoDetailPop.getClass();
                String date = String.format("%04d-%02d-%02d", Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth));
                todoDetailPop.laterText.setText("已推迟至：" + date);
                todoDetailPop.laterText.setTextColor(todoDetailPop.getContext().getColor(R.color.color_title_2));
                todoDetailPop.laterIcon.setImageResource(R.drawable.icon_later_white);
                // Both timestamps become midnight of the chosen day in the views, the bean and the
                // database row.
                todoDetailPop.createTimeText.setText(date + " 00:00:00");
                todoDetailPop.updateTimeText.setText(date + " 00:00:00");
                todoBean.setCreateTime(date + " 00:00:00");
                todoBean.setUpdateTime(date + " 00:00:00");
                SQLiteDatabase writableDatabase = new AppDatabaseHelper(todoDetailPop.getContext()).getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("create_time", date + " 00:00:00");
                contentValues.put("update_time", date + " 00:00:00");
                try {
                    writableDatabase.update("todo", contentValues, "id = ?", new String[]{todoBean.getId()});
                } finally {
                    // Closing in finally releases the database even if update throws; in that case
                    // the event post and the runnable are skipped.
                    writableDatabase.close();
                }
                EventBus.getDefault().post(new FlagState());
                runnable.run();
                return;
        }
    }
}
