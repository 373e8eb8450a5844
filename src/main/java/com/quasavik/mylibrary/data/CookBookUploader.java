/*
 * A ResultCallback that, once it receives a category id, saves a cookbook as a markdown note
 * through NoteCloudService. The constructor chosen fixes the mode: the client-first one (mode 0)
 * submits a new note record, and the cookbook-first one (mode 1) saves a NoteBean under the id
 * parsed from the cookbook's "note_" id. In both modes an error shows a long toast and is then
 * forwarded to the wrapped callback.
 */
package com.quasavik.mylibrary.data;

import android.content.Context;

import app.adapter.CardNoteActionHandler;
import app.cloud2.NoteCloudService;
import app.cloud2.ResultCallback;

import com.quasavik.mylibrary.bean.CookBookBean;
import com.quasavik.mylibrary.bean.NoteBean;

public final class CookBookUploader implements ResultCallback {
    public final int mode;
    public final CookBookBean cookBook;
    public final NoteCloudService client;
    public final Context context;
    public final ResultCallback callback;

    /**
     * Mode 0; only the argument order differs from the other constructor, so swapping the first
     * two arguments changes behaviour.
     */
    public CookBookUploader(NoteCloudService client, CookBookBean cookBook, Context context, ResultCallback callback) {
        this.mode = 0;
        this.client = client;
        this.cookBook = cookBook;
        this.context = context;
        this.callback = callback;
    }

    public CookBookUploader(CookBookBean cookBook, NoteCloudService client, Context context, ResultCallback callback) {
        this.mode = 1;
        this.cookBook = cookBook;
        this.client = client;
        this.context = context;
        this.callback = callback;
    }

    @Override // app.cloud2.ResultCallback
    public final void onError(String error) {
        // Error handling is the same in both modes.
        int i = this.mode;
        ResultCallback callback = this.callback;
        Context context = this.context;
        switch (i) {
            case 0:
                AppDataUtils.showLongToast(context, error);
                callback.onError(error); return;
            default:
                AppDataUtils.showLongToast(context, error);
                callback.onError(error); return;
        }
    }

    /**
     * Called from onSuccess with the category id; a null id throws NullPointerException when
     * unboxed below.
     */
    public final void submit(Integer categoryId) {
        int i = this.mode;
        NoteCloudService client = this.client;
        Context context = this.context;
        CookBookBean cookBook = this.cookBook;
        switch (i) {
            case 0: {
                String noteName = cookBook.getName();
                String content = CookBookMarkdown.toMarkdown(cookBook);
                int intValue = categoryId;
                CardNoteActionHandler handler = new CardNoteActionHandler(this, 3);
                // A mode-1 ResultForwardCallback toasts errors and passes outcomes to a kind-3
                // CardNoteActionHandler built with this uploader.
                client.submitNoteRecord(noteName, content, intValue, new ResultForwardCallback(1, context, handler));
                return;
            }
            default: {
                String cookbookId = cookBook.getId();
                long noteId = -1L;
                // strip the "note_" prefix to recover the note id
                try { noteId = Long.parseLong(cookbookId.substring(5));
                } catch (Exception ignored) {
                }
                String noteName = cookBook.getName();
                String content = CookBookMarkdown.toMarkdown(cookBook);
                int intValue = categoryId;
                NoteBean newNote = new NoteBean(noteId, noteName, content, intValue, null, null);
                ResultCallback callback = this.callback;
                // Mode 1 reports straight to the outer callback, with no CardNoteActionHandler in
                // between.
                client.saveNoteBean(newNote, new ResultForwardCallback(1, context, callback)); return;
            }
        }
    }

    @Override // app.cloud2.ResultCallback
    public final void onSuccess(Object result) {
        // Both modes treat the success value as the category id, so a non-Integer throws
        // ClassCastException.
        switch (this.mode) {
            case 0:
                submit((Integer) result); return;
            default:
                submit((Integer) result); return;
        }
    }
}
