/*
 * Callbacks for the progress visualization task edit screen. execute deletes the current task row,
 * announces it through EventBus and closes the screen. The other methods fill the calendar text
 * from a string pair and the habit title from a loaded bean, and toggle a weekday's checked state
 * in the week list. Errors from the habit load are ignored.
 */
package com.quasavik.mylibrary.activity;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.StringPairCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import app.habit.task.ResultListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import org.greenrobot.eventbus.EventBus;
import model.FlagState;
import model.ProgressTaskItem;

public final class ProgressTaskCallback2 implements Resettable, OnItemClickListener, StringPairCallback, ResultListener {

    // 关联的任务编辑页面
    public final ProgressVisualizationTaskAddActivity activity;

    // 构造函数，用于初始化页面
    public ProgressTaskCallback2(final ProgressVisualizationTaskAddActivity activity) {
        this.activity = activity;  // 将传入的 activity 赋值给成员变量
    }

    // 删除当前任务并通知刷新
    @Override
    public void execute() {
        final ProgressVisualizationTaskAddActivity activity = this.activity;
        // 获取数据库帮助类实例
        final AppDatabaseHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
        final SQLiteDatabase writableDatabase = helper.getWritableDatabase();  // 获取可写数据库实例
        AppUtils.todayDate();
        // The row is matched by the task's id converted to a string; a task with no stored row
        // deletes nothing but still posts the events below.
        writableDatabase.delete("progress_visualization_task", "id = ?", new String[] { "" + activity.task.getId() });
        helper.close();  // 关闭数据库
        // The events are posted after the delete and close, so subscribers that reload see the row
        // already gone.
        EventBus.getDefault().post(new ProgressTaskItem(activity.task, 3));  // 发送任务更新事件
        EventBus.getDefault().post(new FlagState());  // 发送状态更新事件
        activity.finish();
    }

    // 错误时不做处理
    @Override
    public void onError3(String msg) {
    }

    // 字符串对回调方法
    @Override
    public void onStringPair(final String s, final String s2) {
        // With no second value only the first is shown; for example "A" and "B" display as "A-B",
        // while "A" and "" display as "A".
        if (TextUtils.isEmpty(s2)) {
            this.activity.binding.tvCalendar.setText(s);
        }
        else {
            this.activity.binding.tvCalendar.setText(s + "-" + s2);
        }
    }

    // 成功处理方法
    @Override
    public void onSuccess(final Object o) {
        final HabitV2Bean tb = (HabitV2Bean) o;
        // A null result leaves the habit text unchanged.
        if (tb != null) {
            this.activity.binding.tvHabit.setText(tb.getTitle());
        }
    }

    // 项目点击事件处理
    @Override
    public void onItemClick(final com.chad.library.adapter.base.BaseQuickAdapter adapter, final View view, final int n) {
        final ProgressVisualizationTaskAddActivity activity = this.activity;
        ((SelectionState) activity.weekAdapter.getData().get(n)).checked = !((SelectionState) activity.weekAdapter.getData().get(n)).checked;
        activity.weekAdapter.notifyItemChanged(n);
    }
}
