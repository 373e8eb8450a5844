package todo.data;

import com.quasavik.mylibrary.activity.CategoryCallback;
import com.quasavik.mylibrary.activity.CategoryEditCallback5;
import com.quasavik.mylibrary.bean.TodoBean;

public interface TodoDataSource {
    void loadTodos(DataCallback cb);
    void insertTodo(TodoBean todo, DataCallback cb);

    void deleteTodo(TodoBean record, DataCallback cb);

    /**
     * clearLabel takes its callback first, unlike the other methods.
     */
    void clearLabel(CategoryEditCallback5 cb, String label);

    void renameLabel(String oldLabel, String newLabel, CategoryCallback cb);

    void updateTodo(TodoBean todo, DataCallback cb);
}
