/*
 * Passes the clicked row item's text to one of four callbacks on the adapter. The callback is
 * chosen by a mode that is fixed when the listener is built.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

public final class ActionItemClickListener implements View.OnClickListener {
    public final int mode;
    public final ChoiceState item;
    public final CloudExportTableAdapter holder;

    public ActionItemClickListener(CloudExportTableAdapter holder, ChoiceState item, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Mode 0 uses onSelectCallback, 1 uses onShareCallback and 2 uses onExportCallback. Any
        // other value, negatives included, falls through to onDeleteCallback.
        switch (this.mode) {
            case 0:
                holder.onSelectCallback.onItemAction(this.item.text);
                return;
            case 1:
                holder.onShareCallback.onItemAction(this.item.text);
                return;
            case 2:
                holder.onExportCallback.onItemAction(this.item.text);
                return;
            default:
                holder.onDeleteCallback.onItemAction(this.item.text);
                return;
        }
    }
}
