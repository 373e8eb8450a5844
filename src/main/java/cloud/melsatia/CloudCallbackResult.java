package cloud.melsatia;

/**
 * Result of one cloud or local store call: onSuccess gets the loaded value (or null), onError
 * the failure message. It is the cloud store's result callback too (app.sync.CloudRepository
 * posts to it through postSuccess / notifyError), whose error method is onError3.
 */
public interface CloudCallbackResult extends app.sync.ResultCallback, app.sync2.ResultCallback {
    void onSuccess(Object result);

    void onError(String message);

    @Override
    default void onError3(String message) {
        onError(message);
    }
}
