/*
 * Declares the operations on work groups, stages, tasks and records. Every method returns void and
 * reports back through the callback argument it receives. In the methods that take only an id, the
 * callback comes first. In those that take a bean, a list or strings, it comes last, and
 * implementations must keep these positions.
 */
package app.work;

import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.CallbackDispatcher3;
import com.quasavik.mylibrary.activity.CallbackDispatcher4;
import com.quasavik.mylibrary.activity.CallbackDispatcher6;
import com.quasavik.mylibrary.activity.CallbackHub;
import com.quasavik.mylibrary.activity.WorkTaskCallback;
import com.quasavik.mylibrary.activity.WorkTaskDetailCallback2;
import com.quasavik.mylibrary.activity.WorkTaskDetailHandler;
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

    void addWorkStage(WorkStageBean stage, AdapterItemListener callback);

    void updateGroup(WorkGroupBean group, CallbackDispatcher6 callback);

    void onRecordSaved(ResultListener callback, String id);

    void attachStage(AdapterItemListener callback, String id);

    void queryTask(WorkTaskDetailHandler callback, String id);

    void removeRecord(ResultListener callback, String id);

    /**
     * Four untyped strings in a fixed order, so implementations and callers must agree on which
     * value goes in which slot.
     */
    void updateTaskStatus(String first, String second, String third, String fourth, ResultListener callback);

    void bindRecord(ResultListener callback, String id);

    void deleteWorkStage(ResultListener callback, String id);

    void queryWorkGroup(CallbackDispatcher3 callback, String id);

    void updateWorkStage(WorkStageBean stage, AdapterItemListener callback);

    void deleteTask(ResultListener callback, String id);

    void deleteTaskRecords(CallbackHub callback, String id);

    void showTodoDay(TodoDayCallback callback, String id);

    void saveTask(WorkTaskBean task, ResultListener callback);

    /**
     * start and end arrive as strings, so any parsing is up to the implementation.
     */
    void submitText(String start, String end, WorkTaskCallback callback);

    void showGroupDetail(WorkGroupBean group, CallbackDispatcher6 callback);

    void onLoaded(CallbackAdapter callback);

    /**
     * Takes a raw List, so the element type is not checked at compile time.
     */
    void updateStages(List items, CallbackDispatcher4 callback);

    void getSubtasks(WorkTaskDetailCallback2 callback, String id);

    void submitRecord(ResultListener callback, String id);

    /**
     * Takes no id or bean, only the callback.
     */
    void refreshRecord(ResultListener callback);

    void addTask(WorkTaskBean task, WorkTaskEditPopCallback callback);
}
