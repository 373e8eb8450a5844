/*
 * Receives a result object or an error message from a movie operation.
 */
package app.cloud;

public interface MovieResultCallback {
    void onSuccess(Object result);

    void onError3(String message);
}
