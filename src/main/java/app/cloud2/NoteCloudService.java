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

    void deleteNote(long nutrientId, ResultCallback callback);

    void updateNoteTitle(MarkdownSearchListener callback, String newDate);

    void addNoteFolder(MarkdownTestListener callback, String name);

    /** The notes of one category, newest update first (MarkdownTestActivity's folder, PersonalNoteListActivity). */
    default void queryFolder(int categoryId, ResultCallback callback) {
        listAllNotes(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                java.util.ArrayList<NoteBean> notes = new java.util.ArrayList<>();
                if (data != null) {
                    for (Object item : (List) data) {
                        if (((NoteBean) item).categoryId == categoryId) notes.add((NoteBean) item);
                    }
                }
                notes.sort((a, b) -> String.valueOf(b.updateTime).compareTo(String.valueOf(a.updateTime)));
                callback.onSuccess(notes);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }
}
