package app.adapter;

import com.quasavik.mylibrary.bean.TodoDayBean;

import entity.ItemTypeProvider;

public final class TodoDayItem implements ItemTypeProvider {

    public final TodoDayBean item;

    public TodoDayItem(TodoDayBean headerText) {
        this.item = headerText;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
