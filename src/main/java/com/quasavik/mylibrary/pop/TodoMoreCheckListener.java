package com.quasavik.mylibrary.pop;

import android.widget.CompoundButton;

import com.quasavik.mylibrary.utils.PrefsStore;

public final class TodoMoreCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 → statusBingProgress, 1 → hideDescription, 2 → strikethrough, 3 → changeProgressHidePop,
     * any other → showCreateTime.
     */
    public final int kind;
    public final TodoMorePop pop;

    public TodoMoreCheckListener(TodoMorePop pop, int kind) {
        this.kind = kind;
        this.pop = pop;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                int DEFAULT_FLAG = TodoMorePop.DEFAULT_FLAG;
                PrefsStore.getInstance(pop.getContext()).putBoolean("statusBingProgress", isChecked);
                break;
            }
            case 1: {
                int DEFAULT_FLAG = TodoMorePop.DEFAULT_FLAG;
                PrefsStore.getInstance(pop.getContext()).putBoolean("hideDescription", isChecked);
                // The preference is written before `loadData`, so a reload that reads this key
                // already sees the new value.
                pop.menuHost.activity.loadData(true, false);
                break;
            }
            case 2: {
                int DEFAULT_FLAG = TodoMorePop.DEFAULT_FLAG;
                PrefsStore.getInstance(pop.getContext()).putBoolean("strikethrough", isChecked);
                pop.menuHost.activity.loadData(true, false);
                break;
            }
            case 3: {
                int DEFAULT_FLAG = TodoMorePop.DEFAULT_FLAG;
                PrefsStore.getInstance(pop.getContext()).putBoolean("changeProgressHidePop", isChecked);
                break;
            }
            default: {
                int DEFAULT_FLAG = TodoMorePop.DEFAULT_FLAG;
                PrefsStore.getInstance(pop.getContext()).putBoolean("showCreateTime", isChecked);
                pop.menuHost.activity.loadData(true, false);
                break;
            }
        }
    }
}
