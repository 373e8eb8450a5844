package app.adapter;

import com.quasavik.mylibrary.bean.TodoBean;

import app.entity.ItemTypeProvider;

public final class TodoListItem implements ItemTypeProvider {
    public int itemType;
    public String text;
    public TodoBean todo;
    
    @Override
    public final int getItemType() {
        return this.itemType;
    }
}
