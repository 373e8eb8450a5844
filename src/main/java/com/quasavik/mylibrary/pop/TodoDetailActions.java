package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.TodoAddActivity;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.message.TodoActivityEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.dispatch.UiHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

//Todo 代办详情页面的点击事件
public final class TodoDetailActions implements io.reactivex.rxjava3.functions.Consumer {
    public final TodoDetailBottomPop pop;
    /**
     * Action to status code: 1 gives 5, 7 gives 0, 8 gives 1, 9 gives 2, 10 gives 3, and any
     * unmatched value gives 4.
     */
    public final int action;

    public TodoDetailActions(TodoDetailBottomPop pop, int action) {
        this.pop = pop;
        this.action = action;
    }

    @Override
    public void accept(Object o) {
        switch (action) {
            case 0: { // Open TodoAddActivity with the bean
                int i = TodoDetailBottomPop.DEFAULT_VALUE;
                pop.dismiss();
                Activity activity = pop.getActivity();
                TodoBean bean = pop.todo;
                List list = TodoAddActivity.statusList;
                Intent intent = new Intent(activity, TodoAddActivity.class);
                intent.putExtra("bean", bean);
                activity.startActivity(intent);
                break;
            }
            case 1: {
                int i = TodoDetailBottomPop.DEFAULT_VALUE;
                pop.updateStatus(5);
                break;
            }
            case 2: { // Pick a date, starting from the creation date
                String createTime = pop.todo.getCreateTime();
                int year;
                int month;
                int day;

                try {
                    // 取出创建时间中的年月日
                    String datePart = createTime.length() > 10 ? createTime.substring(0, 10) : createTime;
                    String[] dateParts = datePart.split("-");

                    year = Integer.parseInt(dateParts[0]);
                    // DatePickerDialog counts months from 0, so the parsed month is lowered by
                    // one: 03 becomes 2.
                    month = Integer.parseInt(dateParts[1]) - 1;
                    day = Integer.parseInt(dateParts[2]);
                } catch (Exception e) {
                    // fallback：默认当前时间
                    Calendar now = Calendar.getInstance();
                    // Reached on null, short or non-numeric input, which falls back to today's
                    // date.
                    year = now.get(Calendar.YEAR);
                    month = now.get(Calendar.MONTH) ;
                    day = now.get(Calendar.DAY_OF_MONTH);
                }

                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        pop.getContext(),
                        new TodoDetailDateSetListener(pop, 0),
                        year,
                        month,
                        day
                );
                datePickerDialog.show();
                break;
            }
            case 3: { // Delete Click / Confirm Delete
                // While isDeleteConfirm is true, a tap only calls showDeleteConfirm; deletion
                // needs a tap made with the flag false.
                if (pop.isDeleteConfirm) {
                    pop.showDeleteConfirm();
                } else {
                    pop.dismiss();
                    Runnable onDelete = pop.onDelete;
                    // A caller-supplied onDelete replaces the built-in delete, which removes the
                    // row by id, posts the flag state and runs onStatusChanged.
                    if (onDelete == null) {
                        SQLiteOpenHelper helper = new AppDatabaseHelper(pop.getContext());
                        SQLiteDatabase db = helper.getWritableDatabase();
                        db.delete("todo", "id = ?", new String[]{pop.todo.getId()});
                        helper.close();
                        UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
                        pop.onStatusChanged.run();
                    } else {
                        onDelete.run();
                    }
                }
                break;
            }
            case 4: {
                // Once set, unusedFlag blocks a second picker and only shows a toast; it is set
                // before the picker opens, so cancelling the picker still counts.
                if (pop.unusedFlag) {
                    AppDataUtils.showLongToast(pop.getContext(), "已添加");
                } else {
                    pop.unusedFlag = true;
                    Calendar c2 = Calendar.getInstance();
                    new DatePickerDialog(pop.getActivity(), new TodoDetailDateSetListener(pop, 1), c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH)).show();
                }
                break;
            }
            case 5: { // Priority Toggle
                TodoBean bean = pop.todo;
                // Only priorities 0 and 1 toggle; any other priority keeps its value and color but
                // is still saved with a new update_time.
                if (bean.getPriority() == 0) {
                    bean.setPriority(1);
                    pop.topFrame.setBackgroundColor(pop.getContext().getColor(R.color.color_blue));
                } else if (bean.getPriority() == 1) {
                    bean.setPriority(0);
                    pop.topFrame.setBackgroundColor(pop.getContext().getColor(R.color.color_bg_1));
                }

                SQLiteOpenHelper helper = new AppDatabaseHelper(pop.getContext());
                SQLiteDatabase db = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("priority", bean.getPriority());
                // update_time uses the device's local time, formatted as yyyy-MM-dd HH:mm:ss.
                values.put("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                db.update("todo", values, "id = ?", new String[]{bean.getId()});
                helper.close();

                org.greenrobot.eventbus.EventBus.getDefault().post(new TodoActivityEventBean());
                UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
                pop.onStatusChanged.run();
                break;
            }
            case 6: { // Toggle the status layout
                // Shows or hides the status panel; any state other than VISIBLE, including
                // INVISIBLE, counts as hidden.
                if (pop.statusLayout.getVisibility() == View.VISIBLE) {
                    pop.statusLayout.setVisibility(View.GONE);
                } else {
                    pop.statusLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 7: {
                int i = TodoDetailBottomPop.DEFAULT_VALUE;
                pop.updateStatus(0);
                break;
            }
            case 8: {
                int i = TodoDetailBottomPop.DEFAULT_VALUE;
                pop.updateStatus(1);
                break;
            }
            case 9: {
                int i = TodoDetailBottomPop.DEFAULT_VALUE;
                pop.updateStatus(2);
                break;
            }
            case 10: {
                int i = TodoDetailBottomPop.DEFAULT_VALUE;
                pop.updateStatus(3);
                break;
            }
            default: {
                int i = TodoDetailBottomPop.DEFAULT_VALUE;
                pop.updateStatus(4);
                break;
            }
        }
    }
}
