package com.quasavik.mylibrary.utils;

import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;

import java.util.Objects;
import java.util.function.Predicate;

public final class TodoFilter implements Predicate<Object> {
    public final int kind;

    public TodoFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(final Object value) {
        switch (kind) {
            case 0:
                return ((TodoDayBean) value).getStatus() == 1;
            case 1:
                // Exactly the beans kind 0 rejects, so kinds 0 and 1 split a list in two.
                return ((TodoDayBean) value).getStatus() != 1;
            case 6:
                return Objects.nonNull(value);
            case 2:
                return !((String) value).trim().isEmpty();
            case 3:
                TodoDayBean dayBean = (TodoDayBean) value;
                return dayBean.getStatus() == 0;

            case 4:
                TodoBean todoBean = (TodoBean) value;
                return todoBean.getStatus() == 0 || todoBean.getStatus() == 1;
            case 5:
                TodoBean priorityBean = (TodoBean) value;
                return priorityBean.getPriority() == 1;
        }
        return Objects.nonNull(value);
    }
}
