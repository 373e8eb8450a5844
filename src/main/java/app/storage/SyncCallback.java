/*
 * Two-method result contract: onSuccess with an untyped result, onError3 with a message.
 */
package app.storage;

public interface SyncCallback
{
    void onError3(String msg);
    void onSuccess(Object result);
}
