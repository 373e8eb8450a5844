package app.sync.dispatch;

import com.quasavik.mylibrary.bean.TodoDayBean;

import java.util.List;

/**
 * The day to-dos: SqliteTodoDayStore locally, CloudRepository kind 22 in the cloud. Results and
 * errors come back through the handler.
 */
public interface TodoDayRepository {
    void queryTodoDays(String startDate, String endDate, ActionHandler callback);

    void deleteTodoDay(TodoDayBean todoDay, ActionHandler callback);

    void insertTodoDay(TodoDayBean todoDay, ActionHandler callback);

    void queryTodoDaysByDate(ActionHandler callback, String date);

    void replaceTodoDaysByCreateTime(String createTime, List<TodoDayBean> todoDays, ActionHandler callback);

    void updateTodoDay(TodoDayBean todoDay, ActionHandler callback);

    void queryTodoDay(ActionHandler callback, String createTime);

    void queryTodoDayList(ActionHandler callback, String startDate);
}
