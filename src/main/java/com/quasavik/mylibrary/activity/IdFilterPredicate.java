package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.TodoDayBean;

import java.util.List;
import java.util.function.Predicate;

public final class IdFilterPredicate implements Predicate {
    public final List ids;
    public final int type;

    public IdFilterPredicate(int i, List list) {
        this.type = i;
        this.ids = list;
    }

    @Override
    public final boolean test(Object obj) {
        int i = this.type;
        List list = this.ids;
        switch (i) {
            case 0:
                return list.contains(((TodoDayBean) obj).getId());
            case 1:
                // Type 1 needs String elements; any other object fails the cast.
                return !list.contains((String) obj);
            default:
                return list.contains(((TodoDayBean) obj).getId());
        }
    }
}
