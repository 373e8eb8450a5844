package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.message.TodoDayActivityEventBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import function.ObjectConsumer;
import model.FlagState;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class TodoDayAiGenerateHandler implements ObjectConsumer {
    public final int type;
    public final TodoDayAIGenerateActivity activity;

    public TodoDayAiGenerateHandler(TodoDayAIGenerateActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void accept(final Object obj) {
        switch (this.type) {
            case 0:
                activity.finish();
                return;
            default:
                // Copies every finished, non-separator item into today's todo list
                Calendar calendar = Calendar.getInstance();
                // One date string is computed before the loop, so every row inserted in this pass
                // gets the same create_time.
                String format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
                AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(activity.getApplicationContext());
                SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                for (TodoDayBean todoDayBean : activity.adapter.getData()) {
                    // Items with status 0 are skipped. Each copy resets status and label to 0 but
                    // keeps the name, priority and position of the source item.
                    if (!todoDayBean.isLine() && todoDayBean.getStatus() != 0) {
                        ContentValues contentValues = new ContentValues();
                        // A random UUID with its dashes removed gives a 32-character hex key.
                        // Copying the same name twice therefore still yields distinct rows.
                        contentValues.put("id", UUID.randomUUID().toString().replace("-", ""));
                        contentValues.put("name", todoDayBean.getName());
                        contentValues.put("status", 0);
                        contentValues.put("priority", Integer.valueOf(todoDayBean.getPriority()));
                        contentValues.put("label", 0);
                        contentValues.put("create_time", format);
                        contentValues.put("position", Integer.valueOf(todoDayBean.getPosition()));
                        writableDatabase.insert("todo_day", null, contentValues);
                    }
                }
                // The helper is closed only after the loop finishes, because every insert uses the
                // writable database it opened.
                appDatabaseHelper.close();
                org.greenrobot.eventbus.EventBus.getDefault().post(new TodoDayActivityEventBean("activity"));
                org.greenrobot.eventbus.EventBus.getDefault().post(new FlagState());
                activity.onSaved();
                // The next screen is started before this one finishes, so the user lands on the
                // day list.
                TodoDayActivity.start(activity);
                activity.finish();
                return;
        }
    }
}
