/*
 * Click handler for a MarkdownItemPop that starts a search from its text and then dismisses the
 * popup. Mode 0 passes the popup's selected text as the keyword extra to the search activity. Any
 * other mode uses the content view's current selection; when nothing is selected, it uses the
 * popup text prefixed with one hash per text size level and a space. That text is passed to the
 * markdown search.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.dispatch.UiHelper;
import com.google.gson.Gson;
import com.quasavik.mylibrary.activity.MarkdownSearchActivity;
import com.quasavik.mylibrary.activity.MarkdownTestActivity;
import com.quasavik.mylibrary.activity.SearchActivity;

public final class MarkdownClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int mode;
    public final MarkdownItemPop pop;

    public MarkdownClickListener(MarkdownItemPop markdownItemPop, MarkdownTestActivity markdownTestActivity, int i) {
        this.mode = i;
        this.pop = markdownItemPop;
        this.activity = markdownTestActivity;
    }

    @Override
    public void onClick(View view) {
            int i = this.mode;
            Activity activity = this.activity;
            MarkdownItemPop markdownItemPop = this.pop;
    switch (i) {
        case 0:
            int i2 = MarkdownItemPop.DEFAULT_VALUE;
            String selectedText = markdownItemPop.getSelectedText();
            Gson gson = SearchActivity.gson;
            UiHelper.startActivityWithExtra(activity, SearchActivity.class, "keyword", selectedText);
            markdownItemPop.dismiss(true);
            return;
        default:
            TextView textView = markdownItemPop.contentView;
            int selectionStart = textView.getSelectionStart();
            int selectionEnd = textView.getSelectionEnd();
            String sb;
            // A negative start, or an end not past the start, counts as no selection; for example,
            // textSizeLevel 2 and the text Title give the query "## Title".
            if (selectionStart < 0 || selectionEnd <= selectionStart) {
                StringBuilder sb2 = new StringBuilder();
                for (int level = 0; level < markdownItemPop.textSizeLevel; level++) {
                    sb2.append("#");
                }
                sb = sb2.append(" ").append(markdownItemPop.text).toString();
            } else {
                sb = textView.getText().subSequence(selectionStart, selectionEnd).toString();
            }
            MarkdownSearchActivity.startSearch(activity, sb);
            markdownItemPop.dismiss(true);
            return;
    }
    }
}
