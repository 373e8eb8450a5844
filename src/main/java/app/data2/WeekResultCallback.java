/*
 * Callback pair through which week queries and writes report an error message or their result.
 */
package app.data2;

public interface WeekResultCallback {
    void onError3(String errorMessage);

    void onSuccess(Object result);
}
