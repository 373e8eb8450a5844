/*
 * Result contract for water sync steps: onSuccess with an untyped result, onError3 with a message.
 */
package app.storage;

public interface WaterSyncCallback {
    void onError3(String msg);

    void onSuccess(Object result);
}
