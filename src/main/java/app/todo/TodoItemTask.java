package app.todo;

import android.text.TextUtils;

import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;

import app.family.CallbackDispatcher;

/**
 * A to-do day item written into the day's diary note (TodoDayFragment's "add to diary"): it receives
 * the note titled with the day, or null, and appends the item's text to it, or creates it in the diary
 * category. The outcome reaches app.family.CallbackDispatcher kind 24, which reloads the item by name
 * and index.
 */
public final class TodoItemTask implements app.habit.task.ResultListener {
    public final int kind;
    public final Object fragment;
    /** The item's text. */
    public final Object name;
    /** The diary note's title (the day). */
    public final String title;
    public final int index;
    /** The diary category's id. */
    public final int code;

    public TodoItemTask(Object fragment, String name, String title, int index, int code, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.name = name;
        this.title = title;
        this.index = index;
        this.code = code;
    }

    @Override
    public void onSuccess(Object result) {
        NoteBean note = (NoteBean) result;
        TodoDayFragment day = (TodoDayFragment) fragment;
        String text = (String) name;
        if (note != null) {
            String content = TextUtils.isEmpty(note.content) ? text : note.content + "\n" + text;
            day.stateStore.updateNoteContent(note.id, content, app.cloud2.NoteCloudService.listen(new CallbackDispatcher(this, 24)));
        } else {
            day.stateStore.submitNoteRecord(title, text, code, app.cloud2.NoteCloudService.listen(new CallbackDispatcher(this, 24)));
        }
    }

    @Override
    public void onError3(String message) {
        new CallbackDispatcher(this, 24).onError3(message);
    }
}
