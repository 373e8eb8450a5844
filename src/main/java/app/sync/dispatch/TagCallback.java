package app.sync.dispatch;

/**
 * Receives the result of a day to-do tag operation: the tag or tag list on success, the message on
 * error.
 */
public interface TagCallback {
    void onSuccess(Object result);

    void onError3(String message);
}
