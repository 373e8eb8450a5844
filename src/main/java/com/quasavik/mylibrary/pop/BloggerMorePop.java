/*
 * Shows a two-item menu for a blogger, edit and add card note. Throttled clicks on the items go to
 * BloggerMoreClickHandler with indexes 0 and 1 and the caller's IndexCallback. showAtAnchor places
 * the menu below its anchor, or above it when there is too little room below.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import app.disposal.HabitUtils;
import app.net.AppUtils;
import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class BloggerMorePop extends BasePopupWindow {
    public static final int DEFAULT_INDEX = 0;

    public BloggerMorePop(Context context, IndexCallback listener) {
        super(context);
        setContentView(R.layout.pop_blogger_more);

        HabitUtils.clicksOf(findViewById(R.id.tv_edit)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BloggerMoreClickHandler(this, listener, 0));

        HabitUtils.clicksOf(findViewById(R.id.tv_add_card_note)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BloggerMoreClickHandler(this, listener, 1));
    }

    public final void showAtAnchor(View anchor) {
        Activity activity = getContext();
        // Without an Activity there is no screen height to measure, so the popup is shown with
        // default placement.
        if (!(activity instanceof Activity)) {
            showPopupWindow(anchor);
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorY = location[1];
        int anchorBottom = anchorY + anchor.getHeight();
        int screenHeight = AppUtils.getScreenHeight(activity);
        int spaceBelow = screenHeight - anchorBottom;
        // It opens above only when under 120dp remain below and more space lies above. On a 2000px
        // screen, an anchor at 1800px that is 100px tall leaves 100px below, which is under 120dp,
        // and 1800 > 100, so it opens above.
        boolean showAbove = spaceBelow < AppUtils.dpToPx(activity, 120.0F) && anchorY > spaceBelow;
        int baseGravity = showAbove ? Gravity.TOP : Gravity.BOTTOM;
        setPopupGravity(baseGravity | Gravity.CENTER_HORIZONTAL);
        int gap = AppUtils.dpToPx(activity, 8.0F);
        // An 8dp gap separates menu and anchor, with the offset's sign depending on the side
        // chosen.
        setOffsetY(showAbove ? gap : -gap);
        showPopupWindow(anchor);
    }
}
