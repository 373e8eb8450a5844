package app.goods2;

/**
 * Receives the outcome of an operation. The message is null when the exception carried none.
 */
public interface ResultCallback {
    /**
     * 操作成功时回调。
     *
     * @param data 传递的数据，无数据时为 {@code null}。
     */
    void onSuccess(Object data);

    /**
     * 操作失败时回调。
     *
     * @param message 错误描述文本。
     */
    void onError3(String message);
}
