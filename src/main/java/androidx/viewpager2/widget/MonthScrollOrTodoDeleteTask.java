package androidx.viewpager2.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.activity.AIMessageHistoryActivity;
import com.quasavik.mylibrary.activity.OneDayCalendarActivity;
import com.quasavik.mylibrary.activity.TodoSearchActivity;
import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

/**
 * A posted task of the year screens and the to-do search; kind picks the target. 3 and 4: the
 * year list (one row a month) scrolls its month value (zero-based, as Calendar.MONTH) to the top,
 * in the AI message history (3) and the one-day year calendar (4). 6: the to-do search's detail
 * pop deletes the to-do at position value: its row leaves the table and the list.
 */
public final class MonthScrollOrTodoDeleteTask implements Runnable {
    public final Object target;
    public final int value;
    public final int kind;

    public MonthScrollOrTodoDeleteTask(Object target, int value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    public MonthScrollOrTodoDeleteTask(int value, int kind, Object target) {
        this(target, value, kind);
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                scrollToTop(((AIMessageHistoryActivity) target).binding.recyclerView, value);
                return;
            }
            case 4: {
                scrollToTop((RecyclerView) ((OneDayCalendarActivity) target).binding.f, value);
                return;
            }
            default: {
                TodoSearchActivity activity = (TodoSearchActivity) ((TravelPlanCallback2) target).target;
                AppDatabaseHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
                dbHelper.getWritableDatabase().delete("todo", "id = ?",
                        new String[]{((TodoBean) activity.adapter.getData().get(value)).getId()});
                dbHelper.close();
                activity.adapter.removeAt(value);
            }
        }
    }

    public static void scrollToTop(RecyclerView recyclerView, int position) {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }
}
