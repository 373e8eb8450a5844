/*
 * Dispatches the LinkManageActivity's clicks, one object per role, with resultStatus picking the
 * action. As an item-click listener it opens the tapped link from the list adapter chosen by the
 * status. As an ObjectConsumer it closes the screen, opens the add screen, toggles the bottom
 * sheet or shows the settings popup. As a string callback it opens the given text as an external
 * link. Every path reads its state from the activity fields, so those must be set before events
 * arrive.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.LinkManageBean;
import com.quasavik.mylibrary.pop.LinkManageSettingPop;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.utils.StringCallback2;
import com.kyleduo.switchbutton.SwitchButton;

import app.adapter.CheckedChangeListener;
import function.ObjectConsumer;
import app.localdata.LocalDataUtils;

import java.util.ArrayList;

public final class LinkManageActionHandler implements com.chad.library.adapter.base.listener.OnItemClickListener, ObjectConsumer, StringCallback2 {
    /**
     * Selects the branch in accept and onItemClick; one instance is built per status value.
     */
    public final int resultStatus;
    public final LinkManageActivity activity;

    public LinkManageActionHandler(LinkManageActivity activity, int i) {
        this.resultStatus = i;
        this.activity = activity;
    }

    @Override
    public final void onResult(String str) {
        LinkManageActivity linkManageActivity = this.activity;
        LocalDataUtils.openExternalLink(linkManageActivity, str);
    }

    @Override
    public final void accept(Object obj) {
        LinkManageActivity linkManageActivity = this.activity;
        switch (this.resultStatus) {
            case 2:
                ArrayList arrayList = linkManageActivity.categories;
                String category = linkManageActivity.category;
                Intent intent = new Intent(linkManageActivity, LinkManagerAddActivity.class);
                // The add screen receives the full category list and the current category under
                // these extra keys.
                intent.putExtra("categorys", arrayList);
                intent.putExtra("nowCategory", category);
                linkManageActivity.startActivity(intent);
                return;
            case 3:
                BottomSheetBehavior bottomSheetBehavior = linkManageActivity.bottomSheetBehavior;
                // State 3 is BottomSheetBehavior's expanded state and 4 its collapsed state, so
                // the sheet toggles: expanded becomes collapsed, and any other state is expanded.
                if (bottomSheetBehavior.getState() == 3) {
                    bottomSheetBehavior.setState(4);
                    return;
                }
                bottomSheetBehavior.setState(3);
                return;
            case 1:
                linkManageActivity.finish();
                return;
            // Any status not listed above builds a new settings popup on each call.
            default:
                Context applicationContext = linkManageActivity.getApplicationContext();
                LinkItemLongClickListener linkItemLongClickListener = new LinkItemLongClickListener(linkManageActivity);
                LinkManageSettingPop pop = new LinkManageSettingPop(applicationContext);
                pop.setContentView(R.layout.pop_link_manage_setting);
                SwitchButton switchButton = (SwitchButton) pop.findViewById(R.id.switch_show_top);
                // The switch starts from the saved "linkManageShowTop" flag, which is false when
                // it was never stored.
                switchButton.setChecked(PrefsStore.getInstance(applicationContext).prefs
                        .getBoolean("linkManageShowTop", false));
                switchButton.setOnCheckedChangeListener(new CheckedChangeListener(pop, linkItemLongClickListener, 4));
                // 80 is Android's Gravity.BOTTOM.
                pop.setPopupGravity(80);
                pop.showPopupWindow(linkManageActivity.binding.ivSetting);
                return;
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        LinkManageActivity activity = this.activity;
        // Position i indexes the data of the adapter chosen here: status 0 is the main link list,
        // 5 is search results, and any other value is the top list. The wrong status for a list
        // would read the wrong data or go out of range.
        switch (this.resultStatus) {
            case 0:
                activity.openLink((LinkManageBean) activity.linkAdapter.getData().get(i));
                return;
            case 5:
                activity.openLink((LinkManageBean) activity.searchAdapter.getData().get(i));
                return;
            default:
                activity.openLink((LinkManageBean) activity.topAdapter.getData().get(i));
                return;
        }
    }
}
