/*
 * Serves MarkdownTestActivity as folder-name validator, result callback and note-list click
 * listener, all writing to the same activity. A valid name starts createNoteCategory with an
 * ActivityHolder, onSuccess makes a returned folder the current one, and tapping a note entry
 * selects its date and refreshes the list.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.StringValidator;

import app.cloud2.ResultCallback;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class MarkdownTestActionHandler implements StringValidator, OnItemClickListener, ResultCallback {
    public final MarkdownTestActivity activity;

    public MarkdownTestActionHandler(MarkdownTestActivity markdownTestActivity) {
        this.activity = markdownTestActivity;
    }

    @Override // callback.ResultCallback
    public final void onError(String message) {
        AppDataUtils.showLongToast(this.activity, message);
    }

    /**
     * Null or empty names are rejected with false. Otherwise folder creation is started and true
     * is returned before it completes.
     * The name is looked up first (ActivityHolder kind 5): a folder of that name is opened, and
     * only a missing one is created.
     */
    @Override // com.quasavik.mylibrary.pop.StringValidator
    public final boolean validate(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        this.activity.repository.createNoteCategory(new ActivityHolder(this, str, 5), str);
        return true;
    }

    @Override // callback.ResultCallback
    public final void onSuccess(Object obj) {
        CodeLabel codeLabel = (CodeLabel) obj;
        MarkdownTestActivity markdownTestActivity = this.activity;
        // Results that arrive once the activity is finishing or destroyed are dropped, so no view
        // of a closed screen is touched.
        if (markdownTestActivity.isFinishing() || markdownTestActivity.isDestroyed()) {
            return;
        }
        // currentFolder is replaced even by null, but the label and the folder refresh happen only
        // for a non-null folder.
        markdownTestActivity.currentFolder = codeLabel;
        if (codeLabel != null) {
            markdownTestActivity.binding.tvFavorabilityRank.setText(codeLabel.label);
            markdownTestActivity.refreshFolder();
        }
    }

    @Override // com.chad.library.adapter.base.listener.OnItemClickListener
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        MarkdownTestActivity markdownTestActivity = this.activity;
        NoteBean noteBean = (NoteBean) markdownTestActivity.linkAdapter.getData().get(i);
        if (noteBean == null) {
            return;
        }
        String title = noteBean.title;
        markdownTestActivity.currentTitle = title;
        // The title's year and month characters become dashes and its day character is dropped, so
        // a title Y年M月D日 gives Y-M-D with its digits kept as written and no zero padding added.
        markdownTestActivity.currentDate = title.replace("年", "-").replace("月", "-").replace("日", "");
        markdownTestActivity.binding.tvFavorabilityValue.setText(markdownTestActivity.currentDate);
        // The list is refreshed for the new date, and then the drawer holding the note links is
        // closed.
        markdownTestActivity.refreshList();
        ((DrawerLayout) markdownTestActivity.binding.llScores).close();
    }
}
