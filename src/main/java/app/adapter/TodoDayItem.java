package app.adapter;

import com.quasavik.mylibrary.bean.TodoDayBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class TodoDayItem implements MultiItemEntity {

    public final TodoDayBean item;

    public TodoDayItem(TodoDayBean headerText) {
        this.item = headerText;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
