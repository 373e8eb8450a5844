/*
 * Callback for cloud operations, with one method for a result object and one for an error message.
 */
package app.work;

public interface ResultListener {
    void onSuccess(Object tasks);

    void onError3(String message);
}
