/*
 * Click listener that passes its fixed tag string to the target's onText.
 */
package com.quasavik.mylibrary.utils;

import android.view.View;

import com.quasavik.mylibrary.activity.ActionDispatcher2;

public final class TagClickListener implements View.OnClickListener {

    public final int mode;
    public final ActionDispatcher2 target;
        public final String tag;

    public TagClickListener(ActionDispatcher2 target,String tag,int mode) {
        this.mode=mode;
        this.target = target;
                this.tag = tag;
    }


    @Override
    public final void onClick(View view) {
        // Mode 0 skips the call when target is null. Any other mode calls it directly, so target
        // must be non-null in those modes.
        switch (mode){
            case 0:
                if (target != null) {
                    target.onText(tag);
                }
                break;
            default:
                target.onText(tag);
                break;
        }

    }
}
