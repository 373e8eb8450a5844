package app.cloud2;

import com.quasavik.mylibrary.activity.MarkdownSearchListener;
import com.quasavik.mylibrary.activity.MarkdownTestListener;
import com.quasavik.mylibrary.activity.SearchResultCallback3;
import com.quasavik.mylibrary.bean.NoteBean;

import java.util.List;

import app.timeline.TimelineYearCountCallback;

/**
 * Cloud operations on notes and note categories. Every method returns void, so each result arrives
 * through the callback passed in.
 */
public interface NoteCloudService {

    void listAllNotes(ResultCallback callback);

    /** Deletes the note of that id (both stores' implementations do, whatever the name says). */
    void loadNoteById(long id, ResultCallback callback);

    void queryNotesByTitle(ResultCallback callback, String title);

    void searchNotes(ResultCallback callback, String query);

    void queryNotesByContent(ResultCallback callback, String content);

    void submitNoteRecord(String operation, String details, int foodAmount, ResultCallback callback);

    void batchSaveNotes(List payload, ResultCallback callback);

    void saveNoteBean(NoteBean note, ResultCallback callback);

    void updateNoteContent(long nutrientId, String value, ResultCallback callback);

    void listNoteCategories(ResultCallback callback);

    void queryNoteCategory(int categoryId, ResultCallback callback);

    void createNoteCategory(ResultCallback callback, String categoryId);

    void deleteNoteCategory(int localId, ResultCallback callback);

    /**
     * These last methods take their own listener types instead of ResultCallback. Parameter names
     * are kept as declared, even where they do not match the operation.
     */
    void syncNoteItem(TimelineYearCountCallback callback, String noteDate);

    void addNoteTag(SearchResultCallback3 callback, String note);

    void renameNote(MarkdownSearchListener callback, String newDate);

    /** Reads the note of that id (both stores' implementations do, whatever the name says). */
    void deleteNote(long nutrientId, ResultCallback callback);

    void updateNoteTitle(MarkdownSearchListener callback, String newDate);

    void addNoteFolder(MarkdownTestListener callback, String name);

    /** The notes of one category, newest update first (MarkdownTestActivity's folder, PersonalNoteListActivity). */
    default void queryFolder(int categoryId, ResultCallback callback) {
        queryNotes(note -> note.categoryId == categoryId,
                (x, y) -> String.valueOf(y.updateTime).compareTo(String.valueOf(x.updateTime)), callback);
    }

    /** The notes that keep passes, in order (listAllNotes' own order when order is null). */
    default void queryNotes(java.util.function.Predicate<NoteBean> keep, java.util.Comparator<NoteBean> order, ResultCallback callback) {
        listAllNotes(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                java.util.ArrayList<NoteBean> notes = new java.util.ArrayList<>();
                if (data != null) {
                    for (Object item : (List) data) {
                        if (keep.test((NoteBean) item)) notes.add((NoteBean) item);
                    }
                }
                if (order != null) notes.sort(order);
                callback.onSuccess(notes);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    /** The note whose title is exactly title, or null (the monthly review note): queryNotesByContent. */
    default void queryByCategory(ResultCallback callback, String title) {
        queryNotesByContent(callback, title);
    }

    /** The category with this name, or null (the diary category): createNoteCategory. */
    default void loadByCategory(ResultCallback callback, String name) {
        createNoteCategory(callback, name);
    }

    /** A ResultListener (whose failure method is onError3) as a ResultCallback. */
    static ResultCallback listen(app.habit.task.ResultListener listener) {
        return new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                listener.onSuccess(data);
            }

            @Override
            public void onError(String message) {
                listener.onError3(message);
            }
        };
    }

    /**
     * The category named name for a ResultListener, created (searchNotes) when missing: app.home.MultiCallback
     * kind 3 asks for the diary category after loadByCategory found none.
     */
    default void findByCategory(app.habit.task.ResultListener callback, String name) {
        loadByCategory(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) callback.onSuccess(data);
                else searchNotes(listen(callback), name);
            }

            @Override
            public void onError(String message) {
                callback.onError3(message);
            }
        }, name);
    }

    /** queryByCategory for a ResultListener: the note titled exactly title, or null. */
    default void findByName(app.habit.task.ResultListener callback, String title) {
        queryByCategory(listen(callback), title);
    }

    /** Hands a diary task the note titled title (or null), which it then appends to or creates. */
    default void submit(app.habit.task.ResultListener task, String title) {
        findByName(task, title);
    }

    /** The notes whose title is one of names: a blogger's personal notes carry the blogger's name as title. */
    default void queryByNames(List<String> names, ResultCallback callback) {
        queryNotes(note -> names.contains(note.title), null, callback);
    }

    /** queryByNames with one listener: the notes, or null when the query fails. */
    default void queryByNicknames(List<String> names, java.util.function.Consumer<List> callback) {
        queryByNames(names, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                callback.accept((List) data);
            }

            @Override
            public void onError(String message) {
                callback.accept(null);
            }
        });
    }
}
