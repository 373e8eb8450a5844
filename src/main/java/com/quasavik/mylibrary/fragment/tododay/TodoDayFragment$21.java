/*
 * Captures the generic type List of ScheduledNotificationBean in a TypeToken subclass, so the
 * element type is kept despite erasure.
 */
package com.quasavik.mylibrary.fragment.tododay;

import com.google.common.reflect.TypeToken;
import com.quasavik.mylibrary.bean.ScheduledNotificationBean;

import java.util.List;

class TodoDayFragment$21 extends TypeToken<List<ScheduledNotificationBean>> {
    final TodoDayFragment this$0;

    public TodoDayFragment$21(TodoDayFragment 这个) {
        this.this$0 = 这个;
    }
}
