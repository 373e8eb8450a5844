package app.adapter;

import com.quasavik.mylibrary.bean.TodoBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class TodoListItem implements MultiItemEntity {
    public int itemType;
    public String text;
    public TodoBean todo;
    
    @Override
    public final int getItemType() {
        return this.itemType;
    }
}
