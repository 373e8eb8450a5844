package app.habit.task;

/**
 * Receives the outcome of an asynchronous habit, supplement or travel task.
 */
public interface ResultListener {
    void onError(String message);

    void onSuccess(Object result);
}
