package com.quasavik.mylibrary.pop;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DateSetHandler3;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import app.dispatch.MultiTaskHandler;
import function.ObjectConsumer;
import model.FlagState;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * TodoDetailPop 中各操作的监听器类
 *
 * 功能：根据 actionType 执行操作：0 选择日期，1 删除待办，其他切换优先级。
 */
public final class TodoDetailActionListener implements ObjectConsumer {
    /**
     * Source of the context, views and flags that the branches use.
     */
    public final TodoDetailPop pop;
    public final TodoBean bean;
    /**
     * Runs after each direct database change in this class; on the date path it is passed on to
     * DateSetHandler3.
     */
    public final Runnable onDone;
    public final int actionType;

    public TodoDetailActionListener(TodoDetailPop pop, TodoBean bean, Runnable onDone, int actionType) {
        this.actionType = actionType;
        this.pop = pop;
        this.bean = bean;
        this.onDone = onDone;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.actionType) {
            case 0: {
                // 点击编辑时间区域：弹出日期选择器
                // ==================== 解析日期 ====================
                String dateStr = bean.getCreateTime();
                int year, month, day;

                // Any failure lands in the catch, and the picker then opens on today: a null
                // createTime (length() throws), fewer than three parts, or text that is not a
                // number.
                try {
                    // 只取 yyyy-MM-dd 日期部分
                    if (dateStr.length() > 10) {
                        dateStr = dateStr.substring(0, 10);
                    }
                    String[] parts = dateStr.split("-");
                    year = Integer.parseInt(parts[0]);
                    month = Integer.parseInt(parts[1]) - 1; // 月份从0开始
                    day = Integer.parseInt(parts[2]);
                } catch (Exception e) {
                    // 解析失败，使用当前日期
                    Calendar c = Calendar.getInstance();
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                    day = c.get(Calendar.DAY_OF_MONTH);
                }

                // ==================== 弹出日期选择器 ====================
                DatePickerDialog dialog = new DatePickerDialog(pop.getContext(), new DateSetHandler3(pop, bean, onDone, 1), year, month, day);
                dialog.show();
                return;
            }
            case 1:
                // 删除点击监听器
                if (pop.shownOnce) {
                    // 重置标志位，恢复删除按钮的文字和样式
                    pop.shownOnce = false;
                    pop.deleteText.setText("是否删除");
                    pop.deleteText.getPaint().setFlags(0); // 清除画笔标志
                    pop.deleteText.setTextColor(pop.getContext().getColor(R.color.white));
                    pop.deleteFrame.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                } else {
                    // The pop is dismissed before the delete. When popHelper is set, the work is
                    // delegated to it, and neither the EventBus post nor onDone runs here.
                    pop.dismiss(true);
                    MultiTaskHandler handler = pop.popHelper;
                    if (handler == null) {
                        // 直接删除
                        SQLiteOpenHelper helper = new AppDatabaseHelper(pop.getContext());
                        SQLiteDatabase db = helper.getWritableDatabase();
                        // Removes rows with a matching id; no match is not an error. The helper is
                        // closed right after.
                        db.delete("todo", "id = ?", new String[]{bean.getId()});
                        helper.close();

                        // 通知刷新
                        org.greenrobot.eventbus.EventBus.getDefault().post(new FlagState());
                        // 执行完成回调
                        onDone.run();
                    } else {
                        handler.execute();
                    }
                }
                return;
            default: {
                // 点击优先级按钮：切换优先级并更新
                // ==================== 步骤1：切换优先级 ====================
                int priority = bean.getPriority();
                RoundedCornerFrameLayout priorityView = pop.topFrame2;
                // Only priorities 0 and 1 are toggled. Any other value stays unchanged, and no
                // colour is set, yet it is still written back with a fresh update_time.
                if (priority == 0) {
                    bean.setPriority(1);
                    priorityView.setBackgroundColor(pop.getContext().getColor(R.color.color_blue));
                } else if (bean.getPriority() == 1) {
                    bean.setPriority(0);
                    priorityView.setBackgroundColor(pop.getContext().getColor(R.color.color_bg_1));
                }

                // ==================== 步骤2：更新待办 ====================
                SQLiteOpenHelper helper = new AppDatabaseHelper(pop.getContext());
                SQLiteDatabase db = helper.getWritableDatabase();

                // 创建 ContentValues，更新优先级和更新时间
                ContentValues values = new ContentValues();
                values.put("priority", bean.getPriority());
                // The timestamp uses the device's default locale and time zone, in the form
                // yyyy-MM-dd HH:mm:ss.
                values.put("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

                // 执行更新
                db.update("todo", values, "id = ?", new String[]{bean.getId()});
                helper.close();

                // ==================== 步骤3：通知刷新 ====================
                org.greenrobot.eventbus.EventBus.getDefault().post(new FlagState());
                // 执行完成回调
                onDone.run();
                return;
            }
        }
    }
}
