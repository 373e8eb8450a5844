package cloud.melsatia;

/**
 * Result of one cloud or local store call: onSuccess gets the loaded value (or null), onError
 * the failure message.
 */
public interface CloudCallbackResult {
    void onSuccess(Object result);

    void onError(String message);
}
