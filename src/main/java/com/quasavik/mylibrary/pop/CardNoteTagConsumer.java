/*
 * Handles the buttons and tag list of the card-note tag popup, one instance per use, with action
 * choosing the button behaviour. Button clicks close the popup, open the tag category editor, or
 * confirm the typed tags. Clicks on the tag list append the clicked tag to the popup's
 * comma-separated input unless that tag is already in it.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.activity.CardNoteAddActivity;
import com.quasavik.mylibrary.activity.CardNoteAddHandler;
import com.quasavik.mylibrary.activity.CategoryEditActivity;
import com.quasavik.mylibrary.data.AppDataUtils;

import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemClickListener;

// 标签点击
public final class CardNoteTagConsumer implements ObjectConsumer, OnItemClickListener {

    public final int action;
    public final CardNoteTagPop pop;

    public CardNoteTagConsumer(CardNoteTagPop pop, int action) {
        this.action = action;
        this.pop = pop;
    }

    @Override
    public void accept(Object o) {
        CardNoteTagPop that = this.pop;
        int i = this.action;
        if (i != 0) {
            if (i != 1) {
                // Any action besides 0 and 1 copies the raw input text, separators included, into
                // the add screen's tag view. callback.target must be a CardNoteAddActivity or the
                // cast fails.
                String tagsString = that.tagInput.getText().toString();
                ((CardNoteAddActivity) that.callback.target).viewBinding.tvTag.setText(tagsString);
                that.dismiss(true);
            } else {
                CardNoteAddHandler handler = that.resultCallback;
                if (handler != null) {
                    // The editor opens only when a result handler is set, but the popup closes
                    // either way.
                    CategoryEditActivity.launch(handler.activity, "card_note_tag");
                }
                that.dismiss(true);
            }
        } else {
            that.dismiss(true);
        }
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        String[] existingTags;
        String clickedTag = (String) this.pop.tagAdapter.getData().get(position);
        // Full-width commas count as separators only for the checks; the text written back keeps
        // them. For example "a，" becomes "a," here, so it counts as ending in a comma and clicking
        // "b" appends directly, giving "a，b".
        String existingTagsString = this.pop.tagInput.getText().toString().replace("，", ",");
        boolean foundDuplicate = false;
        if (!existingTagsString.isEmpty() && (existingTags = existingTagsString.split(",")).length > 0) {
            for (String existingTag : existingTags) {
                // Entries are trimmed before the comparison, so "a, b" already contains "b". split
                // also drops trailing empty pieces.
                if (existingTag.trim().equals(clickedTag)) {
                    foundDuplicate = true;
                    break;
                }
            }
        }
        if (foundDuplicate) {
            AppDataUtils.showLongToast(this.pop.getContext(), "已添加该标签");
        } else if (existingTagsString.isEmpty() || existingTagsString.endsWith(",")) {
            this.pop.tagInput.setText(this.pop.tagInput.getText().toString() + clickedTag);
        } else {
            this.pop.tagInput.setText(this.pop.tagInput.getText().toString() + "," + clickedTag);
        }
    }
}
