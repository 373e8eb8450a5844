/*
 * Callback that receives either a result or an error message.
 */
package app.sync;

public interface ResultCallback {
    void onSuccess(Object result);

    void onError3(String message);
}
