/*
 * Handles the mood type detail screen's actions by code: 0 closes the screen, 1 opens a color
 * picker seeded with the current type's color, 2 opens a text popup seeded with its name, and
 * every other code asks to confirm deleting the type. The color, name and confirmation results go
 * back to the activity through callbacks built with codes 23, 11 and 9.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.pop.ColorPickerBottomPop;
import com.quasavik.mylibrary.pop.GetTextBottomPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.lxj.xpopup.core.BasePopupView;

import function.ObjectConsumer;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

public final class MoodTypeDetailActionConsumer implements ObjectConsumer {
    public final int action;
    public final MoodTypeDetailActivity activity;

    public MoodTypeDetailActionConsumer(MoodTypeDetailActivity moodTypeDetailActivity, int i) {
        this.action = i;
        this.activity = moodTypeDetailActivity;
    }

    @Override
    public final void accept(Object value) {
        int i = this.action;
        MoodTypeDetailActivity activity = this.activity;
        switch (i) {
            case 0: {
                int defaultValue = MoodTypeDetailActivity.DEFAULT_VALUE;
                activity.finish();
                return;
            }
            case 1: {
                int defaultValue = MoodTypeDetailActivity.DEFAULT_VALUE;
                // The builder is used only to get a PopupInfo; the picker closes on an outside tap
                // or the back key and is destroyed when dismissed.
                XPopup.Builder popupBuilder = new XPopup.Builder();
                Boolean enabled = Boolean.TRUE;
                PopupInfo options = popupBuilder.popupInfo;
                options.isDismissOnTouchOutside = enabled;
                options.isDestroyOnDismiss = true;
                options.isDismissOnBackPressed = enabled;
                BasePopupView popupView = new ColorPickerBottomPop(activity, activity.currentType.getColor(),
                        new ColorResultCallback(activity, 23));
                // The options are assigned to the popup before show so they apply to this display.
                popupView.popupInfo = options;
                popupView.show();
                return;
            }
            case 2: {
                int defaultValue = MoodTypeDetailActivity.DEFAULT_VALUE;
                // Uses the application context and shows the current name as the starting text.
                GetTextBottomPop pop = new GetTextBottomPop(activity.getApplicationContext(), "情绪类型",
                        activity.currentType.getName());
                pop.setTextCallback(new TextResultCallback(activity, 11));
                pop.showPopupWindow();
                return;
            }

            default: {
                int defaultValue = MoodTypeDetailActivity.DEFAULT_VALUE;
                // The warning says deleting the type also deletes every event under it; nothing is
                // deleted here, only once the confirmation callback runs.
                OkOrCancelPop pop = new OkOrCancelPop(activity,
                        "确认删除该心情类型吗？删除后该类型下的所有事件也会被删除！");
                pop.setOkCallback(new ConfirmResultCallback(activity, 9));
                pop.showPopupWindow();
                return;
            }
        }
    }
}
