/*
 * Feeds tag and list-popup choices back into the bill attribute screen. A chosen tag toggles the
 * book text field, and picked text fills the account field. Clear events and item-change events
 * are ignored.
 */
package com.quasavik.mylibrary.activity;

import android.widget.TextView;

import com.quasavik.mylibrary.pop.TagEventListener;
import com.quasavik.mylibrary.pop.TextSelectCallback;

import java.util.List;

/** 账单属性选择页的标签与下拉结果回调。 */
public final class BillChooseAttrCallback implements TagEventListener, TextSelectCallback {
    public final BillChooseAttrActivity activity;

    public BillChooseAttrCallback(BillChooseAttrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCleared() {
        // intentionally empty
    }

    @Override
    public void onItemsChanged(List items) {
        // intentionally empty
    }

    @Override
    public void onTagSelected(String tag) {
        // 再次点选同一标签时取消选择
        Object textView = activity.binding.tvBook;
        // The tag is compared with the text now shown. For example, if tvBook shows "A" and "A" is
        // tapped again, the field is emptied.
        if (((TextView) textView).getText().toString().equals(tag)) {
            activity.binding.tvBook.setText("");
        } else {
            activity.binding.tvBook.setText(tag);
        }
    }

    @Override
    public void onText(String text) {
        // Overwrites the account field with the picked text and does no check.
        activity.binding.tvAccount.setText(text);
    }
}
