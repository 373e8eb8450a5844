/*
 * Handles the three buttons of a SuggestionPop, chosen by action. Action 0 opens a fixed external
 * link and action 1 copies a fixed contact address to the clipboard; both leave the pop open. Any
 * other action only dismisses the pop. Every branch first casts its argument to kotlin.Unit.
 */
package com.quasavik.mylibrary.pop;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import app.localdata.LocalDataUtils;

import function.ObjectConsumer;

import razerdp.basepopup.BasePopupWindow;

public final class SuggestionActionListener implements ObjectConsumer {

    public final int action;

    public final SuggestionPop pop;

    public SuggestionActionListener(SuggestionPop pop, int action) {
        this.action = action;
        this.pop = pop;
    }

    @Override
    public final void accept(Object o) {
        // Each branch throws ClassCastException if the argument is not a kotlin.Unit, before
        // anything else runs.
        switch (action) {
            case 0: {
                kotlin.Unit event = (kotlin.Unit) o;
                final int n = SuggestionPop.DEFAULT_VALUE;
                SuggestionPop suggestionPop = this.pop;
                BasePopupWindow basePopupWindow = suggestionPop;
                // The link is opened from the pop's context, and the pop is not dismissed.
                LocalDataUtils.openExternalLink(basePopupWindow.getContext(), "https://www.xiaohongshu.com/user/profile/000000000000000000000000");

            }

            break;

            case 1: {
                kotlin.Unit event = (kotlin.Unit) o;
                final int n = SuggestionPop.DEFAULT_VALUE;
                BasePopupWindow pop = this.pop;
                ((ClipboardManager) pop.getContext().getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("MyLibrary", "feedback@mail.example"));
                // A short toast confirms the copy, and the pop stays open.
                Toast.makeText(pop.getContext(), "已复制", Toast.LENGTH_SHORT).show();
            }

            break;

            default: {
                kotlin.Unit event = (kotlin.Unit) o;
                final int n = SuggestionPop.DEFAULT_VALUE;
                BasePopupWindow pop = this.pop;
                pop.dismiss(true);
            }

            break;


        }
    }
}
