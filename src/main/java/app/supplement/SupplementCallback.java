/*
 * Receives one asynchronous result: either an error message or a result object.
 */
package app.supplement;

public interface SupplementCallback {
    void onError(String error);

    void onSuccess(Object result);
}
