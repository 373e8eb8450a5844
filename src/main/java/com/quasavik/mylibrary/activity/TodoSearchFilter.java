package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.TodoBean;

import java.util.HashSet;
import java.util.function.Predicate;

public final class TodoSearchFilter implements Predicate {
    public final TodoSearchActivity self;
    public final int kind;
    public TodoSearchFilter(TodoSearchActivity call, int i) {
        this.kind = i;
        this.self = call;
    }
    @Override
    public boolean test(Object t) {
        TodoSearchActivity activity = self;
        switch (kind){
            case 0:
                TodoBean todoBean8 = (TodoBean) t;
                // An empty selected tag lets every item pass.
                return activity.selectedTag.isEmpty() || todoBean8.getLabel().equals(activity.selectedTag);
            case 1:
                TodoBean todoBean = (TodoBean)t;
                HashSet<Integer> statuses = activity.selectedStatuses;

                // 状态 7：创建日期不早于起始日期即包含
                if (statuses.contains(7)) {
                    // 检查 createTime 是否超过 10 个字符（确保包含 yyyy-MM-dd）
                    if (todoBean.getCreateTime().length() > 10) {
                        // 获取 todoBean.createTime 的前 10 个字符（即 yyyy-MM-dd 部分）
                        String dateCreateTime = todoBean.getCreateTime().substring(0, 10);

                        // yyyy-MM-dd strings sort in the same order as the dates they hold, so a
                        // string comparison is enough here.
                        if (dateCreateTime.compareTo(activity.searchKey) >= 0) {
                            return true;
                        }
                    }
                }
                // 其他状态：选中值减 1 等于 todo 的 status，且创建时间早于起始日期
                for (int status : statuses) {
                    // Selected values are the status plus one, so selecting 1 matches status 0.
                    // The first matching value in HashSet iteration order decides the result.
                    if (status != 7 && todoBean.getStatus() == status - 1) {
                        // The full createTime is compared, so a timestamp whose date equals
                        // searchKey counts as later, not earlier.
                        return todoBean.getCreateTime().compareTo(activity.searchKey) < 0;
                    }
                }
                return false;

            default:
                TodoBean todoBean1 = (TodoBean)t;
                return activity.selectedTag.isEmpty() || todoBean1.getLabel().equals(activity.selectedTag);
        }
    }
}
