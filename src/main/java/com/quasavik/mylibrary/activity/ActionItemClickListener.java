package com.quasavik.mylibrary.activity;

import android.view.View;

/**
 * Modes 0 to 2 call the holder's first to third callbacks. Any other value calls the fourth. Each
 * callback receives the item's name.
 */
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
        switch (this.mode) {
            case 0:
                ((TableActionCallback) holder.onFirstAction).onAction(this.item.name);
                return;
            case 1:
                ((TableActionCallback) holder.onSecondAction).onAction(this.item.name);
                return;
            case 2:
                ((TableActionCallback) holder.onThirdAction).onAction(this.item.name);
                return;
            default:
                ((TableActionCallback) holder.onFourthAction).onAction(this.item.name);
                return;
        }
    }
}
