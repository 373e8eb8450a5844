/*
 * Serves AlnoVoSelectPop in two roles: it receives a CodeLabel result, and it handles row clicks
 * on the pop's note list. A result passes the label's code to the note repository. A row tap
 * launches AlnoVoActivity with that note's id, and then the pop closes.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.cloud2.ResultCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.AlnoVoActivity;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.NoteBean;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.ui.callback.MoodHomeClickHandler;
import app.ui.callback.MoodHomeFragment;
import app.data2.AppDataUtils;

/**
 * A delivered CodeLabel has its note category's notes read; a row click opens that note and closes the pop.
 */
public final class AlnoVoSelectListener implements ResultCallback, OnItemClickListener {
    public final AlnoVoSelectPop pop;

    public AlnoVoSelectListener(AlnoVoSelectPop pop) {
        this.pop = pop;
    }

    /**
     * Errors are dropped, so the pop stays as it is and nothing is shown.
     */
    @Override // cloud.ResultCallback
    public final void onError(String str) {
    }

    @Override // cloud.ResultCallback
    public final void onSuccess(Object obj) {
        CodeLabel codeLabel = (CodeLabel) obj;
        // A null result means there is no category to read, so the repository is not called.
        if (codeLabel != null) {
            AlnoVoSelectPop pop = this.pop;
            // A new repository is built from the pop's context for each result. PopupCallbacks,
            // tagged 19, receives the reply to deleteNoteCategory.
            AppDataUtils.createNoteRepository(pop.getContext()).deleteNoteCategory(codeLabel.code, new PopupCallbacks(this, 19));
        }
    }

    @Override // listener.ClassInputListener
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AlnoVoSelectPop pop = this.pop;
        // A position at or past notes.size() opens nothing, but the pop is still dismissed below.
        if (position < pop.notes.size()) {
            MoodHomeClickHandler moodHomeClickHandler = pop.selectListener;
            long noteId = ((NoteBean) pop.notes.get(position)).id;
            moodHomeClickHandler.getClass();
            int initialCount = MoodHomeFragment.initialCount;
            // requireActivity() throws if the handler's host fragment is not attached.
            Activity activity = moodHomeClickHandler.host.requireActivity();
            Intent intent = new Intent(activity, AlnoVoActivity.class);
            intent.putExtra("noteId", noteId);
            activity.startActivity(intent);
        }
        pop.dismiss(true);
    }
}
