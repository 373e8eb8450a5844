/*
 * Receives a result object or an error message from an asynchronous operation.
 */
package app.cloud;

/**
 * 异步结果回调。
 */
public interface ResultCallback {
    void onSuccess(Object result);

    void onError3(String message);
}
