package com.quasavik.mylibrary.activity;

import android.content.Intent;

import com.quasavik.mylibrary.pop.UndoneCalendarBottomPop;
import com.quasavik.mylibrary.pop.UndoneTodoDayBottomPop;
import com.lxj.xpopup.core.BasePopupView;

import function.ObjectConsumer;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

public final class UndoneStatsClickListener implements ObjectConsumer {
    public final int mode;
    public final UndoneStatsActivity activity;

    public UndoneStatsClickListener(UndoneStatsActivity undoneStatsActivity, int i) {
        this.mode = i;
        this.activity = undoneStatsActivity;
    }

    @Override
    public final void accept(Object value) {
        int i = this.mode;
        UndoneStatsActivity activity = this.activity;
        switch (i) {
            case 0:
                activity.finish();
                return;
            case 1:
                // The popup needs both a positive calendarCount and a non-empty calendarList; if
                // either check fails, the tap navigates by label instead.
                if (activity.stats.calendarCount <= 0 || activity.stats.calendarList.isEmpty()) {
                    activity.navigateTo("日程");
                } else {
                    // Popup options: shadow background, destroyed on dismiss, closable with back.
                    XPopup.Builder builder = new XPopup.Builder();
                    Boolean enabled = Boolean.TRUE;
                    PopupInfo options = builder.popupInfo;
                    options.hasShadowBg = enabled;
                    options.isDestroyOnDismiss = true;
                    options.isDismissOnBackPressed = enabled;
                    BasePopupView popup = new UndoneCalendarBottomPop(activity, activity.stats.calendarList);
                    popup.popupInfo = options;
                    popup.show();
                }
                return;
            case 2:
                if (activity.stats.todoDayCount <= 0 || activity.stats.todoDayList.isEmpty()) {
                    activity.navigateTo("日待办");
                } else {
                    XPopup.Builder builder = new XPopup.Builder();
                    Boolean enabled = Boolean.TRUE;
                    PopupInfo options = builder.popupInfo;
                    options.hasShadowBg = enabled;
                    options.isDestroyOnDismiss = true;
                    options.isDismissOnBackPressed = enabled;
                    BasePopupView popup = new UndoneTodoDayBottomPop(activity, activity.stats.todoDayList);
                    popup.popupInfo = options;
                    popup.show();
                }
                return;
            case 3:
                // 如果小于等于 1E-6 显示空
                if (Math.abs(activity.stats.billAmount) <= 1e-6) {
                    activity.navigateTo("账本");
                } else {
                    Intent intent = new Intent(activity, BillActivity.class);
                    intent.putExtra("open_wallet", true);
                    activity.startActivity(intent);
                }
                return;
            case 4:
                // Modes 4 and 5, and any other mode, only navigate, each with its own label.
                activity.navigateTo("待办");
                return;
            case 5:
                activity.navigateTo("联系人");
                return;
            default:
                activity.navigateTo("物品");
                return;
        }
    }
}
