/*
 * Reports one outcome: onError3 with a message, or onSuccess with a payload.
 */
package app.sync2;

/**
 * 通用结果回调：失败时回调错误信息，成功时回调结果（可能为 null）。
 */
public interface ResultCallback {
    void onError3(String error);

    void onSuccess(Object payload);
}
