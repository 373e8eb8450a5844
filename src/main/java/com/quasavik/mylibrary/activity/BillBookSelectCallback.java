package com.quasavik.mylibrary.activity;

import android.content.Intent;

import com.quasavik.mylibrary.pop.TagEventListener;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.util.List;

/**
 * The book picker's listener on the bill screen (kind 6): a picked book becomes the current book
 * and the book page is shown for it; the picker's add and edit buttons open the book manager.
 */
public final class BillBookSelectCallback implements TagEventListener {
    public final BillActivity activity;
    public final int kind;

    public BillBookSelectCallback(BillActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onTagSelected(String tag) {
        if (tag == null || tag.equals(activity.bookName)) {
            return;
        }
        PrefsStore.getInstance(activity.getApplicationContext()).putString("billNowBook", tag);
        activity.bookName = tag;
        activity.showBook();
    }

    @Override
    public void onItemsChanged(List tagItems) {
        activity.startActivity(new Intent(activity, BillBookEditActivity.class));
    }

    @Override
    public void onCleared() {
        activity.startActivity(new Intent(activity, BillBookEditActivity.class));
    }
}
