/*
 * Receives either a result object or an error message from a category operation.
 */
package app.cloud;

public interface CategoryResultCallback {
    void onSuccess(Object result);

    void onError3(String message);
}
