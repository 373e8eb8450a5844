package com.quasavik.mylibrary.activity;

import android.view.View;

import app.cloud2.NoteCloudService;
import app.cloud2.ResultCallback;

import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.NoteBean;

import com.chad.library.adapter.base.listener.OnItemLongClickListener;

/**
 * Serves PersonalNoteListActivity in two roles: it receives the result of a category query, and it
 * handles long presses on the note list.
 */
public final class PersonalNoteListCallback implements ResultCallback, OnItemLongClickListener {
    public final PersonalNoteListActivity activity;

    public PersonalNoteListCallback(PersonalNoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        CodeLabel code = (CodeLabel) result;
        PersonalNoteListActivity act = activity;
        // The load is skipped when the activity is closing or destroyed, when refreshOnResume is
        // set, or when no category came back.
        if (act.isFinishing() || act.isDestroyed() || act.refreshOnResume || code == null) {
            return;
        }
        // pendingId is set before the load call, so it is already in place whenever
        // PersonalNoteLoadCallback runs.
        act.pendingId = code.code;
        act.calendarHelper.deleteNoteCategory(code.code, new PersonalNoteLoadCallback(act, 1));
    }

    @Override
    public void onError(String errorMessage) {
        // ignore
    }

    @Override
    public boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
        PersonalNoteListActivity act = activity;
        NoteBean noteBean = act.noteAdapter.getData().get(position);
        // Every long press is reported as handled, including one on a row without a note.
        if (noteBean == null) {
            return true;
        }
        NoteCloudService calendarHelper = act.calendarHelper;
        ActivityHolder callback = new ActivityHolder(act, noteBean, 18);
        calendarHelper.queryNoteCategory(noteBean.categoryId, callback);
        return true;
    }
}
