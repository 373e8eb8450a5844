package app.sync.dispatch;

/**
 * Receives the result of a day to-do store operation: the value on success, the message on error.
 */
public interface ActionHandler {
    void onSuccess(Object result);

    /** A caller that only needs the result (TodoDayWidgetProvider's lambda) lets an error pass. */
    default void onError3(String message) {
    }
}
