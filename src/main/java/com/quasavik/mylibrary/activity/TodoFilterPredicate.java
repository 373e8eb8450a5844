package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.TodoBean;

import java.util.Set;
import java.util.function.Predicate;

public final class TodoFilterPredicate implements Predicate {
    public final int type;
    public final TodoActivity activity;

    public TodoFilterPredicate(TodoActivity todoActivity, int i) {
        this.type = i;
        this.activity = todoActivity;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        int i = this.type;
        TodoActivity todoActivity = this.activity;
        switch (i) {
            case 0:
                TodoBean todoBean = (TodoBean) obj;
                int i2 = TodoActivity.NONE;
                todoActivity.getClass();
                // This is a plain string comparison, so it orders dates only when both strings
                // share the same sortable format.
                return todoBean.getCreateTime().compareTo(todoActivity.currentDate) < 0;
            case 1:
                TodoBean todoBean2 = (TodoBean) obj;
                return todoActivity.tag.isEmpty() || todoBean2.getLabel().equals(todoActivity.tag);
            case 2:
                TodoBean todoBean3 = (TodoBean) obj;
                Set<Integer> set = todoActivity.selectedStatuses;
                boolean contains = set.contains(7);
                // Status 7 keeps items whose first 10 characters are on or after currentDate. A
                // create time of 10 characters or fewer never matches here.
                boolean z = todoBean3.getCreateTime().length() > 10 && todoBean3.getCreateTime().substring(0, 10).compareTo(todoActivity.currentDate) >= 0;
                if (contains && z) return true;
                // Selected values are status + 1; 7 is handled above
                for (Integer num : set) {
                    int intValue = num.intValue();
                    if (intValue != 7 && todoBean3.getStatus() == intValue - 1) {
                        // The first matching status decides, and the item must also be dated
                        // before currentDate.
                        return todoBean3.getCreateTime().compareTo(todoActivity.currentDate) < 0;
                    }
                }
                return false;
            default:
                TodoBean todoBean4 = (TodoBean) obj;
                return todoActivity.tag.isEmpty() || todoBean4.getLabel().equals(todoActivity.tag);
        }
    }

}
