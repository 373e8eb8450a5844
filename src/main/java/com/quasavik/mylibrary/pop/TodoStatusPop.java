/*
 * Builds a popup with six status rows, numbered 0 to 5, tints the row matching the constructor's
 * status blue, and subscribes a throttled click consumer to each row, tagged with that row's
 * number. selectStatus closes the popup first, then hands the status to the listener field, then
 * posts a new UnusedBean on the default EventBus, so listener must be assigned before a status is
 * chosen.
 */
package com.quasavik.mylibrary.pop;

import android.app.Application;
import android.widget.TextView;

import app.disposal.HabitUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.UnusedBean;
import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class TodoStatusPop extends BasePopupWindow {

    public static final int DEFAULT_STATUS = 0;
    public ItemClickListener listener;

    public TodoStatusPop(Application context, int selectedStatus) {
        super(context);
        setContentView(R.layout.pop_todo_status);

        // 高亮当前选中的状态
        if (selectedStatus == 0) {
            ((TextView) findViewById(R.id.tv_status_0)).setTextColor(getContext().getColor(R.color.color_blue));
        } else if (selectedStatus == 1) {
            ((TextView) findViewById(R.id.tv_status_1)).setTextColor(getContext().getColor(R.color.color_blue));
        } else if (selectedStatus == 2) {
            ((TextView) findViewById(R.id.tv_status_2)).setTextColor(getContext().getColor(R.color.color_blue));
        } else if (selectedStatus == 3) {
            ((TextView) findViewById(R.id.tv_status_3)).setTextColor(getContext().getColor(R.color.color_blue));
        } else if (selectedStatus == 4) {
            ((TextView) findViewById(R.id.tv_status_4)).setTextColor(getContext().getColor(R.color.color_blue));
        } else if (selectedStatus == 5) {
            ((TextView) findViewById(R.id.tv_status_5)).setTextColor(getContext().getColor(R.color.color_blue));
        }

        // Only values 0 to 5 get a highlight; any other selectedStatus leaves every row in its
        // layout color. throttleFirst passes the first click and drops further clicks on the same
        // row for the next 300 ms, so a double tap reaches the consumer once.
        HabitUtils.clicks(findViewById(R.id.tv_status_0)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoStatusConsumer(this, 0));
        HabitUtils.clicks(findViewById(R.id.tv_status_1)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoStatusConsumer(this, 1));
        HabitUtils.clicks(findViewById(R.id.tv_status_2)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoStatusConsumer(this, 2));
        HabitUtils.clicks(findViewById(R.id.tv_status_3)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoStatusConsumer(this, 3));
        HabitUtils.clicks(findViewById(R.id.tv_status_4)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoStatusConsumer(this, 4));
        HabitUtils.clicks(findViewById(R.id.tv_status_5)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoStatusConsumer(this, 5));
    }

    /**
     * Dismissal comes before the callback and the event post, and listener is dereferenced without
     * a null check.
     */
    public final void selectStatus(int status) {
        dismiss(true);
        listener.onClick(status);
        EventBus.getDefault().post(new UnusedBean());
    }

}
