/*
 * Outcome sink for repository calls: onSuccess receives the result or null, and onError3 receives
 * an error message.
 */
package app.countdown;

/**
 * Repository 操作回调。
 */
public interface OperationCallback {
    void onSuccess(Object data);

    void onError3(String error);
}
