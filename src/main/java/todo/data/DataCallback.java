/*
 * Reports a data operation's result object, possibly null, or its error message.
 */
package todo.data;

public interface DataCallback {
    void onSuccess(Object result);
    void onError3(String error);
}
