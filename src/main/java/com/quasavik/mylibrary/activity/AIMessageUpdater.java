/*
 * Runs one of three UI updates on the AI chat activity, picked by the mode given at construction.
 * Mode 0 scrolls the chat list to its last message, mode 1 puts the screen into its loading state,
 * and any other value leaves that state and restores input. It reads and writes the activity's
 * view binding, adapters, popupWidget and busy fields directly, so like any Android view work it
 * has to run on the main thread.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public final class AIMessageUpdater implements Runnable {
    public final AIMessageActivity activity;
    /**
     * Selects the branch in run(); only 0 and 1 are special-cased, and every other value restores
     * the idle state.
     */
    public final int mode;

    public AIMessageUpdater(AIMessageActivity aIMessageActivity, int i) {
        this.mode = i;
        this.activity = aIMessageActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        AIMessageActivity aIMessageActivity = this.activity;
        switch (i) {
            case 0:
                // Targets the last index, so with 5 messages it scrolls to position 4.
                aIMessageActivity.binding.recyclerView.scrollToPosition(aIMessageActivity.chatAdapter.getItemCount() - 1);
                return;
            case 1:
                // Hides the input bar and results and shows the progress views,
                // so nothing can be typed while loading.
                aIMessageActivity.popupWidget = null;
                aIMessageActivity.binding.llInput.setVisibility(View.GONE);
                aIMessageActivity.binding.progressBar.setVisibility(View.VISIBLE);
                aIMessageActivity.binding.tvLoadingText.setVisibility(View.VISIBLE);
                aIMessageActivity.binding.rvExplain.setVisibility(View.GONE);
                aIMessageActivity.binding.tvExecute.setVisibility(View.GONE);
                // The explain adapter may not exist yet; when it does, it is emptied so old
                // results are not shown the next time the list becomes visible.
                BaseQuickAdapter adapter = aIMessageActivity.explainAdapter;
                if (adapter != null) {
                    adapter.setList(new ArrayList());
                    return;
                }
                return;
            default:
                aIMessageActivity.popupWidget = null;
                aIMessageActivity.binding.progressBar.setVisibility(View.GONE);
                aIMessageActivity.binding.tvLoadingText.setVisibility(View.GONE);
                aIMessageActivity.binding.rvExplain.setVisibility(View.GONE);
                aIMessageActivity.binding.tvExecute.setVisibility(View.GONE);
                BaseQuickAdapter adapter2 = aIMessageActivity.explainAdapter;
                if (adapter2 != null) {
                    adapter2.setList(new ArrayList());
                }
                aIMessageActivity.binding.llInput.setVisibility(View.VISIBLE);
                // Clearing busy after the input bar is visible again lets the next request start;
                // hiding the keyboard and scrolling then leave the chat at the latest message.
                aIMessageActivity.busy = false;
                aIMessageActivity.hideKeyboard();
                aIMessageActivity.scrollToLatestIfNotEmpty();
                return;
        }
    }
}
