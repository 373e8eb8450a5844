package app.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoDateGroup;

/**
 * The unfinished day to-dos of TodoDayNotFinishActivity, one row per date: the group's showDate
 * over its to-dos (TodoDayWeekAdapter rows).
 */
public final class TodoDateGroupAdapter extends BaseQuickAdapter<TodoDateGroup, BaseViewHolder> {

    public TodoDateGroupAdapter() {
        super(R.layout.item_todo_day_month, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, TodoDateGroup group) {
        holder.setText(R.id.tv_date, group.showDate != null ? group.showDate : String.valueOf(group.day));
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        TodoDayWeekAdapter adapter = new TodoDayWeekAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setList(group.items);
    }
}
