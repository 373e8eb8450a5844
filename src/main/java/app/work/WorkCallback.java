package app.work;

import com.quasavik.mylibrary.activity.WorkDetailCallback;
import com.quasavik.mylibrary.activity.WorkGroupCallback;
import com.quasavik.mylibrary.activity.WorkListCallback;
import com.quasavik.mylibrary.activity.WorkLoadCallback;
import com.quasavik.mylibrary.activity.WorkQueryCallback;
import com.quasavik.mylibrary.activity.WorkRangeCallback;
import com.quasavik.mylibrary.activity.WorkSortCallback;
import com.quasavik.mylibrary.activity.WorkStageCallback;
import com.quasavik.mylibrary.bean.WorkGroupBean;
import com.quasavik.mylibrary.bean.WorkStageBean;
import com.quasavik.mylibrary.bean.WorkTaskBean;
import com.quasavik.mylibrary.fragment.tododay.TodoDayCallback;
import com.quasavik.mylibrary.pop.WorkTaskEditPopCallback;

import java.util.List;

import travel.plan.CallbackAdapter;

/**
 * 工作分组、阶段与任务的操作接口
 */
public interface WorkCallback {

    /**
     * Argument order differs between methods. Add and update calls take the bean first and the
     * callback last. Load, delete and query calls take the callback first and the id last.
     */
    void addStage(WorkStageBean stage, WorkStageCallback callback);

    void addGroup(WorkGroupBean group, WorkGroupCallback callback);

    void loadWork(WorkLoadCallback callback, String id);

    void deleteGroup(Callback callback, String id);

    void loadDetail(WorkDetailCallback callback, String id);

    void loadList(WorkListCallback callback, String id);

    /**
     * All four strings share one type and are passed by position only, so swapped arguments still
     * compile.
     */
    void addTask(String first, String second, String third, String fourth, Callback callback);

    void loadStages(WorkStageCallback callback, String id);

    void deleteStage(Callback callback, String id);

    void query(WorkQueryCallback callback, String id);

    void updateStage(WorkStageBean stage, WorkStageCallback callback);

    void deleteTask(Callback callback, String id);

    void completeTask(Callback callback, String id);

    void loadTodoDay(TodoDayCallback callback, String id);

    void updateTask(WorkTaskBean task, Callback callback);

    /**
     * start and end are plain strings. This signature enforces neither their format nor their
     * order.
     */
    void loadRange(String start, String end, WorkRangeCallback callback);

    void updateGroup(WorkGroupBean group, WorkGroupCallback callback);

    void loadAll(CallbackAdapter callback);

    /**
     * items is a raw List, so the compiler does not check the element type.
     */
    void saveOrder(List items, WorkSortCallback callback);

    void restoreTask(Callback callback, String id);

    void loadTask(Callback callback, String id);

    void loadGroups(Callback callback);

    void editTask(WorkTaskBean task, WorkTaskEditPopCallback callback);
}
