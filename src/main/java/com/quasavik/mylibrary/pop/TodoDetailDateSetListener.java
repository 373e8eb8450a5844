package com.quasavik.mylibrary.pop;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.DatePicker;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.message.TodoDayActivityEventBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import model.FlagState;
import org.greenrobot.eventbus.EventBus;
import app.dispatch.UiHelper;

/**
 * Date callbacks of {@link TodoDetailBottomPop}: kind 0 postpones the todo, otherwise the todo is
 * copied into the day list.
 */
public final class TodoDetailDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final int kind;
    public final TodoDetailBottomPop pop;

    public TodoDetailDateSetListener(TodoDetailBottomPop pop, int kind) {
        this.kind = kind;
        this.pop = pop;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        int kind = this.kind;
        TodoDetailBottomPop pop = this.pop;
        switch (kind) {
            case 0:
                {
                    int value = TodoDetailBottomPop.DEFAULT_VALUE;
                    // The picker's month is zero-based, so month 11 and day 3 give "-12-03", and
                    // %04d pads the year to four digits; each stored time is that date plus "
                    // 00:00:00".
                    String date = String.format("%04d-%02d-%02d", Integer.valueOf(year), Integer.valueOf(month + 1),
                            Integer.valueOf(dayOfMonth));
                    pop.laterText.setText("已推迟至：" + date);
                    pop.laterText.setTextColor(pop.getContext().getColor(R.color.color_title_2));
                    pop.laterIcon.setImageResource(R.drawable.icon_later_white);
                    pop.createTimeText.setText(date + " 00:00:00");
                    pop.updateTimeText.setText(date + " 00:00:00");
                    String createTime = date + " 00:00:00";
                    String[] args = new String[1];
                    TodoBean todo = pop.todo;
                    todo.setCreateTime(createTime);
                    todo.setUpdateTime(date + " 00:00:00");
                    SQLiteOpenHelper helper = new AppDatabaseHelper(pop.getContext());
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("create_time", date + " 00:00:00");
                    values.put("update_time", date + " 00:00:00");
                    args[0] = todo.getId();
                    writableDatabase.update("todo", values, "id = ?", args);
                    helper.close();
                    // Listeners are notified only after the write, and the pop's onStatusChanged
                    // callback runs last.
                    UiHelper.postFlagState(EventBus.getDefault());
                    pop.onStatusChanged.run();
                    return;
                }
            default:
                {
                    int value = TodoDetailBottomPop.DEFAULT_VALUE;
                    String date = String.format("%04d-%02d-%02d", Integer.valueOf(year), Integer.valueOf(month + 1),
                            Integer.valueOf(dayOfMonth));
                    SQLiteOpenHelper helper = new AppDatabaseHelper(pop.getContext());
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("id", com.quasavik.mylibrary.activity.CommonHelper.randomUuidReplace("-", ""));
                    values.put("name", pop.todo.getTitle());
                    Integer zero = 0;
                    values.put("status", zero);
                    values.put("priority", zero);
                    values.put("label", zero);
                    values.put("create_time", date);
                    values.put("position", Integer.valueOf(100));
                    writableDatabase.insert("todo_day", null, values);
                    helper.close();
                    // Both events are posted and widgets refreshed only after the insert and the
                    // helper's close.
                    EventBus.getDefault().post(new FlagState());
                    EventBus.getDefault().post(new TodoDayActivityEventBean("activity"));
                    TodoDayActivity.updateWidgets(pop.getContext());
                    pop.todoDayText.setText("已添加到 " + date);
                    pop.findViewById(R.id.iv_todo_day).setAlpha(1.0F);
                    pop.todoDayText.setTextColor(pop.getContext().getColor(R.color.white));
                    pop.todoDayLayout.setBackgroundResource(R.drawable.bg_blue_color_corner_8);
                    pop.showDeleteConfirm();
                    return;
                }
        }
    }
}
