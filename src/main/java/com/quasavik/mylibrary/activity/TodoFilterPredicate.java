package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.TodoBean;

import java.util.Set;
import java.util.function.Predicate;

public final class TodoFilterPredicate implements Predicate {
    public final int type;
    public final TodoActivity activity;
    public final TodoSearchActivity searchActivity;

    public TodoFilterPredicate(TodoActivity todoActivity, int i) {
        this.type = i;
        this.activity = todoActivity;
        this.searchActivity = null;
    }

    /** TodoSearchActivity's filters: 0 and 1 keep the chosen tag, 2 the chosen statuses (status + 1; 7 the newest). */
    public TodoFilterPredicate(TodoSearchActivity todoSearchActivity, int i) {
        this.type = i;
        this.activity = null;
        this.searchActivity = todoSearchActivity;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        int i = this.type;
        TodoActivity todoActivity = this.activity;
        if (this.searchActivity != null) {
            TodoBean todo = (TodoBean) obj;
            // In search mode, any type other than 2 is the tag filter, and an empty selectedTag
            // keeps everything.
            if (i != 2) {
                return this.searchActivity.selectedTag.isEmpty() || todo.getLabel().equals(this.searchActivity.selectedTag);
            }
            // The search status filter compares against tomorrowDate, not against an activity's
            // currentDate.
            String currentDate = com.quasavik.mylibrary.utils.AppUtils.tomorrowDate();
            if (this.searchActivity.selectedStatuses.contains(7) && todo.getCreateTime().length() > 10
                    && todo.getCreateTime().substring(0, 10).compareTo(currentDate) >= 0) {
                return true;
            }
            return this.searchActivity.selectedStatuses.contains(todo.getStatus() + 1) && todo.getStatus() + 1 != 7
                    && todo.getCreateTime().compareTo(currentDate) < 0;
        }
        switch (i) {
            case 0:
                TodoBean todoBean = (TodoBean) obj;
                int i2 = TodoActivity.NONE;
                todoActivity.getClass();
                return todoBean.getCreateTime().compareTo(todoActivity.currentDate) < 0;
            case 1:
                TodoBean todoBean2 = (TodoBean) obj;
                return todoActivity.tag.isEmpty() || todoBean2.getLabel().equals(todoActivity.tag);
            case 2:
                TodoBean todoBean3 = (TodoBean) obj;
                Set<Integer> set = todoActivity.selectedStatuses;
                boolean contains = set.contains(7);
                boolean z = todoBean3.getCreateTime().length() > 10 && todoBean3.getCreateTime().substring(0, 10).compareTo(todoActivity.currentDate) >= 0;
                if (contains && z) return true;
                // Selected values are status + 1; 7 is handled above
                for (Integer num : set) {
                    int intValue = num.intValue();
                    if (intValue != 7 && todoBean3.getStatus() == intValue - 1) {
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
