/*
 * Result contract for water-temp steps: onSuccess with an untyped result, onError3 with a message.
 */
package app.storage;

public interface WaterTempSyncCallback {

    void onError3(String msg);

    void onSuccess(Object result);
}
