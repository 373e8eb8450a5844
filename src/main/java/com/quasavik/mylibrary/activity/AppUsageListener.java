/*
 * Runs one usage-screen action chosen by the mode given at construction, and each branch casts its
 * argument to kotlin.Unit. Mode 0 closes the screen and mode 1 switches the list between all items
 * and the first five. Mode 2 shows a hint toast, and mode 3 opens a distribution popup of the type
 * totals unless all three are zero. Any other mode opens the system usage-access settings page.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.AppUsageDistributeBottomPop;

import function.ObjectConsumer;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;

public final class AppUsageListener implements ObjectConsumer {
    /**
     * Selects the branch in accept; values outside 0 to 3 take the default branch.
     */
    public final int mode;
    public final AppUsageActivity activity;

    public AppUsageListener(AppUsageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void accept(Object object) {
        switch (this.mode) {
            default:
                // The cast succeeds only for a Unit or null argument; any other type throws
                // ClassCastException.
                kotlin.Unit ErrorDetail = (kotlin.Unit) object;
                this.activity.startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
                return;
            case 3:
                kotlin.Unit ErrorDetail2 = (kotlin.Unit) object;
                ArrayList<Long> computeTypeTotals = this.activity.computeTypeTotals();
                // Only the first three totals are checked, so computeTypeTotals must return at
                // least three entries or get throws IndexOutOfBoundsException.
                if (computeTypeTotals.get(0).longValue() == 0 && computeTypeTotals.get(1).longValue() == 0 && computeTypeTotals.get(2).longValue() == 0) {
                    AppDataUtils.showLongToast(this.activity.getApplicationContext(), "暂无数据");
                    return;
                }
                // The builder only carries popupInfo, which is copied onto the popup before show:
                // back press and outside touch dismiss it, and it is destroyed on dismiss.
                XPopup.Builder popupBuilder = new XPopup.Builder();
                popupBuilder.popupInfo.isDismissOnBackPressed = Boolean.TRUE;
                popupBuilder.popupInfo.isDestroyOnDismiss = true;
                popupBuilder.popupInfo.isDismissOnTouchOutside = Boolean.TRUE;
                AppUsageDistributeBottomPop pop = new AppUsageDistributeBottomPop(this.activity);
                pop.typeTotals = computeTypeTotals;
                pop.popupInfo = popupBuilder.popupInfo;
                pop.show();
                return;
            case 2:
                kotlin.Unit ErrorDetail3 = (kotlin.Unit) object;
                AppDataUtils.showLongToast(this.activity.getApplicationContext(), "某些系统进程或后台服务也会被记录");
                return;
            case 1:
                kotlin.Unit ErrorDetail4 = (kotlin.Unit) object;
                // The flipped pendingRefresh value decides the view here: true shows the full list
                // and the collapse label, and false shows the short list and the expand label.
                boolean z = !this.activity.pendingRefresh;
                this.activity.pendingRefresh = z;
                if (z) {
                    this.activity.adapter.setList(this.activity.usageItems);
                    ((TextView) this.activity.binding.title).setText("收起");
                    ((TextView) this.activity.binding.title).setTextColor(this.activity.getColor(R.color.color_title_3));
                    return;
                }
                // Math.min keeps subList in range for short lists: with 3 items it is subList(0,
                // 3), and with none it is an empty list.
                this.activity.adapter.setList(this.activity.usageItems.subList(0, Math.min(5, this.activity.usageItems.size())));
                ((TextView) this.activity.binding.title).setText("展开更多");
                ((TextView) this.activity.binding.title).setTextColor(this.activity.getColor(R.color.color_blue));
                return;
            case 0:
                kotlin.Unit ErrorDetail5 = (kotlin.Unit) object;
                this.activity.finish();
                return;
        }
    }
}
