package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.TodoActivity;
import com.quasavik.mylibrary.activity.TodoListener;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.lxj.xpopup.core.BasePopupView;

import function.ObjectConsumer;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

public final class TodoMoreClickConsumer implements ObjectConsumer {
    public final int action;
    public final TodoMorePop pop;

    public TodoMoreClickConsumer(TodoMorePop pop, int action) {
        this.action = action;
        this.pop = pop;
    }

    @Override
    public void accept(Object o) {
        TodoMorePop that = pop;
        switch (this.action) {
            case 0: {
                // The menu is dismissed first. The import popup then opens on the host activity;
                // it closes on an outside touch or back press and is destroyed on dismiss, so each
                // open builds a fresh view.
                that.dismiss(true);
                TodoListener host = that.menuHost;
                TodoActivity activity = host.activity;
                XPopup.Builder builder = new XPopup.Builder();
                Boolean enabled = Boolean.TRUE;
                PopupInfo options = builder.popupInfo;
                options.isDismissOnTouchOutside = enabled;
                options.isDestroyOnDismiss = true;
                options.isDismissOnBackPressed = enabled;
                BasePopupView popupView = new TodoImportBottomPop(activity);
                popupView.popupInfo = options;
                popupView.show();
                break;
            }
            case 1: {
                Activity context = that.getContext();
                // putInt takes the value before the key, so orderBy becomes 1 here. The first tab
                // gets the rounded background and white text, and the second gets a transparent
                // background and the title colour.
                PrefsStore.getInstance(context).putInt(1, "orderBy");
                TextView firstTab = that.firstTab;
                firstTab.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
                int color = that.getContext().getColor(R.color.color_translate);
                TextView secondTab = that.secondTab;
                secondTab.setBackgroundColor(color);
                firstTab.setTextColor(that.getContext().getColor(R.color.white));
                secondTab.setTextColor(that.getContext().getColor(R.color.color_title_3));
                that.menuHost.activity.loadData(false, false);
                break;
            }
            case 2: {
                Activity context = that.getContext();
                // Mirrors action 1: orderBy 0 highlights the second tab instead.
                PrefsStore.getInstance(context).putInt(0, "orderBy");
                TextView secondTab = that.secondTab;
                secondTab.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
                int color = that.getContext().getColor(R.color.color_translate);
                TextView firstTab = that.firstTab;
                firstTab.setBackgroundColor(color);
                secondTab.setTextColor(that.getContext().getColor(R.color.white));
                firstTab.setTextColor(that.getContext().getColor(R.color.color_title_3));
                that.menuHost.activity.loadData(false, false);
                break;
            }
            case 3:
                // selectTab gets the same index as the stored source, which keeps the highlight in
                // step with the preference.
                PrefsStore.getInstance(that.getContext()).putInt(0, "widgetDataSource");
                that.selectTab(0);
                that.menuHost.activity.loadData(false, false);
                break;
            case 4:
                PrefsStore.getInstance(that.getContext()).putInt(1, "widgetDataSource");
                that.selectTab(1);
                that.menuHost.activity.loadData(false, false);
                break;
            // Any action above 4 stores source 2, so unexpected values land here.
            default:
                PrefsStore.getInstance(that.getContext()).putInt(2, "widgetDataSource");
                that.selectTab(2);
                that.menuHost.activity.loadData(false, false);
                break;
        }
    }
}
