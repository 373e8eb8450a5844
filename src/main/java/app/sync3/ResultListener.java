/*
 * Receives either a result object or an error message from a cloud call.
 */
package app.sync3;

public interface ResultListener {
    void onSuccess(Object result);

    void onError3(String message);
}
