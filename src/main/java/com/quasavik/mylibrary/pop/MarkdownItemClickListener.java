/*
 * Click handler for the two buttons of a MarkdownItemPop, selected by action. Action 0 copies the
 * pop's selected text to the clipboard and shows a toast, leaving the pop open. Any other action
 * dismisses the pop and, if a note callback is set, passes the selected text to a
 * MarkdownTestActivity's showSearch.
 */
package com.quasavik.mylibrary.pop;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.quasavik.mylibrary.activity.ActivityActionCallback;
import com.quasavik.mylibrary.activity.ImportCallback;
import com.quasavik.mylibrary.activity.MarkdownTestActivity;
import com.quasavik.mylibrary.data.AppDataUtils;

public final class MarkdownItemClickListener implements View.OnClickListener {

    public final int action;

    public final MarkdownItemPop pop;

    public MarkdownItemClickListener(MarkdownItemPop pop, int action) {
        this.action = action;
        this.pop = pop;
    }

    @Override
    public final void onClick(View view) {
        // Only action 0 keeps the pop open; every other value takes the search path.
        switch (action) {
            case 0: {
                final int defaultValue = MarkdownItemPop.DEFAULT_VALUE;
                MarkdownItemPop pop = this.pop;
                ((ClipboardManager) pop.getContext().getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("MyLibrary", pop.getSelectedText()));
                AppDataUtils.showLongToast(pop.getContext(), "已复制到剪切板");
            }

            break;

            default: {
                final int defaultValue = MarkdownItemPop.DEFAULT_VALUE;
                MarkdownItemPop pop = this.pop;
                // The pop is dismissed before getSelectedText is read, so the selection must still
                // be readable after dismissal.
                pop.dismiss(true);
                ActivityActionCallback noteCallback = pop.noteCallback;
                if (noteCallback != null) {
                    String text = pop.getSelectedText();
                    // noteCallback.target must be an ImportCallback whose target is a
                    // MarkdownTestActivity, or the casts throw ClassCastException.
                    MarkdownTestActivity activity = (MarkdownTestActivity) ((ImportCallback) noteCallback.target).target;
                    final int zero = MarkdownTestActivity.ZERO;
                    activity.showSearch(text);
                }
            }

            break;
        }
    }
}
