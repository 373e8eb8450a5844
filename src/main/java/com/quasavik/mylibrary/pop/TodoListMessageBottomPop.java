package com.quasavik.mylibrary.pop;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TaskListAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MessageActivity;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class TodoListMessageBottomPop extends BottomPopupView {

    public final List<TodoBean> messages;

    public TodoListMessageBottomPop(MessageActivity context, ArrayList<TodoBean> messages) {
        super(context);
        // The list is stored by reference and only reaches the adapter in onCreate.
        this.messages = messages;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_todo_list_message_bottom;
    }

    @Override
    public final void onCreate() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new TaskListAdapter(1);
        // The preferences are read each time onCreate runs, so a changed setting shows up in the
        // next popup built.
        adapter.hideDescription = AppPreferences.isHideDescription(getContext());
        adapter.strikeThrough = AppPreferences.isStrikethrough(getContext());
        adapter.hideCreateTime = AppPreferences.isShowCreateTime(getContext());
        adapter.setList(messages);

        recyclerView.setAdapter(adapter);
    }

    public TaskListAdapter adapter;
}
