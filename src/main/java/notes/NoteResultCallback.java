package notes;

/**
 * The result of a note-store query (app.cloud2.NoteCloudService) for a callback whose failure
 * method is onError3: a failure goes there.
 */
public interface NoteResultCallback extends app.cloud2.ResultCallback {
    void onError3(String message);

    @Override
    default void onError(String message) {
        onError3(message);
    }
}
