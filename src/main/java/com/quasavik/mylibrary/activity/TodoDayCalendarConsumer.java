package com.quasavik.mylibrary.activity;

import android.widget.TextView;

import app.dispatch.UiHelper;
import com.quasavik.mylibrary.data.AppDataUtils;
import function.ObjectConsumer;

import java.util.Calendar;

public final class TodoDayCalendarConsumer implements ObjectConsumer {
    public final int mode;
    public final TodoDayCalendarActivity activity;
    @Override
    public final void accept(Object o) {
    
        kotlin.Unit value = (kotlin.Unit) o;
        int mode = this.mode;
        TodoDayCalendarActivity activity = this.activity;
        switch (mode){
            case 0 -> {
                final int UNSET_YEAR_VALUE = TodoDayCalendarActivity.UNSET_YEAR_VALUE;
                activity.finish();
            }
            // Going back is refused only when the shown year equals currentYear. For example, from
            // two years ahead, two back presses return to the current year and a third shows the
            // toast.
            case 1 -> {
                // 日历后退一年
                if (activity.selectedYear == activity.currentYear) {
                    // 如果当前显示的是本年份，不允许后退
                    AppDataUtils.showToast(activity.getApplicationContext(), "过去数据请在日待办页面查看");
                    return;
                }
                // 后退一年
                activity.selectedYear = activity.selectedYear - 1;
                // 更新年份显示
                UiHelper.appendAndSetText(new StringBuilder(), activity.selectedYear, "", (TextView) activity.binding.i);
        
                // 更新日历实例
                activity.calendar.set(Calendar.YEAR, activity.selectedYear);
        
                // 重新加载待办事项
                activity.loadTasks();
            }
            // There is no upper bound, so repeated presses keep adding one year.
            default -> {
                // 日历前进一年，允许前进到将来的年份
                activity.selectedYear = activity.selectedYear + 1;
        
                // 更新年份显示
                UiHelper.appendAndSetText(new StringBuilder(), activity.selectedYear, "", (TextView) activity.binding.i);
        
                // 更新日历实例
                activity.calendar.set(Calendar.YEAR, activity.selectedYear);
        
                // 重新加载待办事项
                activity.loadTasks();
            }
    
        }
    }
    
    public TodoDayCalendarConsumer(TodoDayCalendarActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
