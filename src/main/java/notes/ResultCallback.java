package notes;

/**
 * The result of a note store call (ActivityHolder takes it for the personal notes).
 */
public interface ResultCallback {
    void onSuccess(Object result);

    void onError3(String message);
}
