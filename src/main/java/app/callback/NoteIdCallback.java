package app.callback;

import com.quasavik.mylibrary.activity.AlnoVoActivity;
import com.quasavik.mylibrary.bean.AlnoVoData;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.List;

import app.cloud2.ResultCallback;

/**
 * The note AlnoVoActivity reopens by id: its markdown becomes the echo data (keeping the note's
 * id and title), then the pages and buttons are set up. A failed load shows the message and
 * closes the screen.
 */
public final class NoteIdCallback implements ResultCallback {
    public final AlnoVoActivity activity;
    public final long noteId;

    public NoteIdCallback(AlnoVoActivity activity, long noteId) {
        this.activity = activity;
        this.noteId = noteId;
    }

    @Override
    public void onSuccess(Object data) {
        if (data instanceof List) data = ((List) data).isEmpty() ? null : ((List) data).get(0);
        if (!(data instanceof NoteBean)) {
            onError("笔记不存在");
            return;
        }
        NoteBean note = (NoteBean) data;
        AlnoVoData echo = AlnoVoData.fromMarkdown(note.content);
        echo.setNoteId(noteId);
        echo.setTitle(note.title);
        activity.echoData = echo;
        activity.initViews();
        activity.bindClickListeners();
    }

    @Override
    public void onError(String message) {
        AppDataUtils.showLongToast(activity, message);
        activity.finish();
    }
}
