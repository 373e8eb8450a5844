/*
 * Receives the outcome of a remote request: an error message or a result object.
 */
package app.emotion.remote;

public interface EmotionCallback {
    void onError3(String str);

    void onSuccess(Object obj);
}
