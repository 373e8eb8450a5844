package todo;

/**
 * The result of a to-do store call (ActivityHolder takes it for the to-do lists).
 */
public interface TodoCallback {
    void onSuccess(Object result);

    void onError3(String message);
}
