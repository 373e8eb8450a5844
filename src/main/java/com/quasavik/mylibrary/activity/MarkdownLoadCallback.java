/*
 * Handles the asynchronous results of loading and saving Markdown notes for MarkdownTestActivity,
 * and kind picks which step a result belongs to. Kind 0 receives a category label and either
 * starts a search or saves under the label's code. Kind 1 receives a loaded note, caches it and
 * refreshes the screen. Any other kind applies the edited text to the note held in the shared
 * RecordingController. Every success path ends by notifying the b_2 callback, and errors are
 * forwarded to it unchanged.
 */
package com.quasavik.mylibrary.activity;

import androidx.media3.exoplayer.b_2;

import app.cloud2.ResultCallback;

import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.utils.AppUtils;

public final class MarkdownLoadCallback implements ResultCallback {
    public final int kind;
    public final MarkdownTestActivity activity;
    public final RecordingController state;
    public final b_2 callback;

    public MarkdownLoadCallback(int kind, b_2 callback, RecordingController state, MarkdownTestActivity activity) {
        this.kind = kind;
        this.activity = activity;
        this.state = state;
        this.callback = callback;
    }

    /**
     * Defaults kind to 0, the category-label step.
     */
    public MarkdownLoadCallback(b_2 callback, RecordingController state, MarkdownTestActivity activity) {
        this.kind = 0;
        this.activity = activity;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public void onError(String error) {
        // Errors are forwarded the same way for every kind, with no screen refresh.
        this.callback.onError3(error);
    }

    @Override
    public void onSuccess(Object data) {
        switch (this.kind) {
            case 0: {
                CodeLabel label = (CodeLabel) data;
                if (label == null) {
                    // Nothing stored under the diary category yet: create it first
                    this.activity.repository.searchNotes(new ImportCallback(this, 17), "日记");
                } else {
                    // Saving goes on under the found label's code, and the same callback is handed
                    // on to performSave.
                    this.activity.performSave(this.state, label.code, this.callback);
                }
                return;
            }
            case 1: {
                NoteBean note = (NoteBean) data;
                // Keeping the note in state.payload lets a later default-kind callback on the same
                // state update it in place.
                this.state.payload = note;
                this.activity.cacheMap.put((String) this.state.value, note);
                // state.value must hold the note's title as a non-null String; the screen is
                // refreshed only while that title is still the one shown.
                if (((String) this.state.value).equals(this.activity.currentTitle)) {
                    this.activity.currentNote = note;
                    // Skips UI work when the activity is finishing or destroyed, since the result
                    // may arrive after the user has left.
                    if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                        this.activity.loadMonthHeatmap();
                        MarkdownTestActivity.loadHeaderInfo(this.activity);
                    }
                }
                this.callback.j();
                return;
            }
            default: {
                // Requires state.payload to already hold a NoteBean, or a NullPointerException is
                // thrown; the note is changed in place, so a copy stored in cacheMap by kind 1 is
                // the same object and sees the new content.
                NoteBean note = (NoteBean) this.state.payload;
                note.content = (String) this.state.target;
                note.updateTime = AppUtils.now();
                if (((String) this.state.value).equals(this.activity.currentTitle)) {
                    this.activity.currentNote = (NoteBean) this.state.payload;
                    if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                        MarkdownTestActivity.loadHeaderInfo(this.activity);
                    }
                }
                this.callback.j();
                return;
            }
        }
    }
}
