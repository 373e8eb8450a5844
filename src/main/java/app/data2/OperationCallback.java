/*
 * Callback pair through which role operations report an error message or a result.
 */
package app.data2;

public interface OperationCallback {
    void onError3(String errorMessage);

    void onSuccess(Object data);
}
