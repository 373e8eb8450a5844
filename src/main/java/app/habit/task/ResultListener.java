/*
 * Receives either an error message or a success result.
 */
package app.habit.task;

public interface ResultListener {
    void onError3(String message);

    void onSuccess(Object result);
}
