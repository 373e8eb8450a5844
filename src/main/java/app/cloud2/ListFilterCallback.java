/*
 * Hands a note list to the wrapped callback through the repository, in a reduced form chosen by
 * mode. Mode 0 keeps only the first note. Every other mode keeps the notes with non-blank content.
 * Errors go through postErrorToast the same way in every mode.
 */
package app.cloud2;

import com.quasavik.mylibrary.bean.NoteBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 合并：非空内容过滤、只取第一条。
 */
public final class ListFilterCallback implements ResultCallback {

    public final int mode;
    public final CloudSyncRepository repo;
    public final ResultCallback callback;

    public ListFilterCallback(int mode, ResultCallback callback, CloudSyncRepository repo) {
        this.mode = mode;
        this.repo = repo;
        this.callback = callback;
    }

    public final void handleList(List list0) {
        List<NoteBean> list = (List<NoteBean>) list0;
        switch (mode) {
            // Content that is null, or empty after trim, is dropped, so a note whose content is "
            // " is not posted.
            default: // 非空内容过滤
                ArrayList<NoteBean> l = new ArrayList<>();
                for (NoteBean note : list) {
                    if (note.content != null && !note.content.trim().isEmpty()) l.add(note);
                }
                repo.postValue(callback, l);
                break;
            case 0: // 只取第一条
                // An empty list posts null, so the receiver must accept a null value as well as a
                // NoteBean.
                repo.postValue(callback, list.isEmpty() ? null : list.get(0));
                break;
        }
    }

    @Override
    public final void onSuccess(Object list0) {
        // The result must be a List; its elements are only treated as NoteBean when handleList
        // reads them.
        handleList((List) list0);
    }

    @Override
    public final void onError(String error) {
        switch (mode) {
            default:
                repo.postErrorToast(callback, error);
                break;
            case 0:
                repo.postErrorToast(callback, error);
                break;
        }
    }
}
