/*
 * A ResultCallback adapter whose mode, fixed at construction, decides how a cloud result is
 * reshaped before it reaches the wrapped callback. Every mode shows an error as a long toast
 * before forwarding it. Mode 0 turns a NoteBean into a CookBookBean via CookBookMarkdown, mode 2
 * reduces a note list to distinct date-like titles, and any other mode passes the value through
 * unchanged.
 */
package com.quasavik.mylibrary.data;

import android.content.Context;
import android.text.TextUtils;

import app.cloud2.ResultCallback;

import com.quasavik.mylibrary.bean.CookBookBean;
import com.quasavik.mylibrary.bean.NoteBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ResultForwardCallback implements ResultCallback {
    public final int mode;
    public final ResultCallback callback;
    public final Context context;

    public ResultForwardCallback(int mode, Context context, ResultCallback callback) {
        this.mode = mode;
        this.callback = callback;
        this.context = context;
    }

    /**
     * For the handlers that take the two outcomes as a DataCallback (CookBookUploader's
     * CardNoteActionHandler, MultiCallback's ActivityCallback2): onError reaches their onError3.
     */
    public ResultForwardCallback(int mode, Context context, DataCallback callback) {
        // Wrapping the DataCallback in an anonymous ResultCallback lets the rest of the class work
        // with a single callback type.
        this(mode, context, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(String message) {
                callback.onError3(message);
            }
        });
    }


    @Override
    public final void onError(String message) {
        int mode = this.mode;
        ResultCallback callback = this.callback;
        Context context = this.context;
        // All four branches act alike, so mode does not change error handling.
        switch (mode) {
            case 0:
                AppDataUtils.showLongToast(context, message);
                callback.onError(message); return;
            case 1:
                AppDataUtils.showLongToast(context, message);
                callback.onError(message); return;
            case 2:
                AppDataUtils.showLongToast(context, message);
                callback.onError(message); return;
            default:
                AppDataUtils.showLongToast(context, message);
                callback.onError(message); return;
        }
    }

    @Override
    public final void onSuccess(Object data) {
        int mode = this.mode;
        ResultCallback callback = this.callback;
        switch (mode) {
            case 0:
                NoteBean note = (NoteBean) data;
                // A null note is forwarded as null rather than as an empty cookbook.
                if (note == null) {
                    callback.onSuccess(null); return;
                }
                String content = note.content;
                String createTime = note.createTime;
                // The cookbook id becomes "note_" plus the note id, which CookBookUploader's mode
                // 1 parses back.
                CookBookBean cookBook = CookBookMarkdown.buildCookBook(
                        note.title, content, createTime, note.id
                );
                callback.onSuccess(cookBook); return;
            case 1:
                // Mode 1, used by CookBookUploader, forwards the result unchanged.
                callback.onSuccess(data); return;
            case 2:
                // collect distinct date-titled notes, newest first
                List notes = (List) data;
                ArrayList dates = new ArrayList<>();
                // A null list throws NullPointerException; null notes, empty titles and titles
                // that do not fully match MarkdownChecklist.datePattern are skipped, and each
                // title is kept once, compared with equals.
                for (NoteBean note2 : (List<NoteBean>) notes) {
                    String title;
                    if (note2 == null) {
                        title = null;
                    } else {
                        title = note2.title;
                    }
                    if (!TextUtils.isEmpty(title) && MarkdownChecklist.datePattern.matcher(title).matches()) {
                        if (!dates.contains(title)) {
                            dates.add(title);
                        }
                    }
                }
                // Reverse lexical order, which is newest first only if the date format sorts
                // lexically, such as zero-padded year-month-day.
                dates.sort(Collections.reverseOrder());
                callback.onSuccess(dates); return;
            default:
                callback.onSuccess(data); return;
        }
    }
}
