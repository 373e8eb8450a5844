/*
 * Runs one action of the home layout settings screen, chosen by the mode given at construction.
 * Mode 0 closes the screen, 1 opens ModuleInfoActivity, and 2 shows a popup whose close icon gets
 * a PopButtonClickListener. Any other mode saves: it writes umengAgree as true, both slider counts
 * and the comma-joined control labels to PrefsStore. It then posts a HomeEditEventBean on the
 * EventBus, refreshes every StartWidgetProvider widget and finishes the screen last.
 */
package com.quasavik.mylibrary.activity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.LabelEntry;
import com.quasavik.mylibrary.bean.message.HomeEditEventBean;
import com.quasavik.mylibrary.pop.PopButtonClickListener;
import com.quasavik.mylibrary.pop.UmengPop;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.StartWidgetProvider;

import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;

import java.util.List;

public final class HomeSettingClickHandler implements ObjectConsumer {
    public final int mode;
    public final HomeSettingActivity activity;

    public HomeSettingClickHandler(HomeSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(Object object) {
        switch (mode) {
            case 0: {
                int i = HomeSettingActivity.defaultCode;
                activity.finish();
                break;
            }
            case 1: {
                int i = HomeSettingActivity.defaultCode;
                HomeSettingActivity activity = this.activity;
                activity.startActivity(new Intent(activity, ModuleInfoActivity.class));
                break;
            }
            case 2: {
                int i = HomeSettingActivity.defaultCode;
                HomeSettingActivity activity = this.activity;
                UmengPop umengPop = new UmengPop(activity);
                umengPop.setContentView(R.layout.pop_umeng);
                umengPop.findViewById(R.id.iv_close).setOnClickListener(new PopButtonClickListener(umengPop, 9));
                umengPop.showPopupWindow();
                break;
            }
            default: {
                int i = HomeSettingActivity.defaultCode;
                HomeSettingActivity activity = this.activity;
                PrefsStore.getInstance(activity).putBoolean("umengAgree", true);
                // The int cast drops any fractional part of the slider value.
                int homeCount = (int) activity.homeCountSlider.getValue();
                // This putInt takes the value first and the key second, the reverse of putString
                // and putBoolean.
                PrefsStore.getInstance(activity).putInt(homeCount, "homeControlShowCount");
                int leftCount = (int) activity.leftCountSlider.getValue();
                PrefsStore.getInstance(activity).putInt(leftCount, "leftControlShowCount");
                // Labels are saved in the adapter's list order.
                List<LabelEntry> selectedControls = (List) activity.controlAdapter.getData();
                StringBuilder v2Labels = new StringBuilder();
                for (LabelEntry item : selectedControls) {
                    // A comma precedes every label once the builder holds text. For example, A, B,
                    // C gives "A,B,C". An empty first label leaves the builder empty, so the next
                    // label starts without a comma.
                    if (!v2Labels.toString().isEmpty()) {
                        v2Labels.append(",");
                    }
                    v2Labels.append(item.label);
                }
                PrefsStore.getInstance(activity).putString("homeControlV2", v2Labels.toString());
                // Posted after all preferences are written, so subscribers that read them get the
                // new values.
                EventBus.getDefault().post(new HomeEditEventBean());
                // Refresh every home-screen widget so it shows the new control list
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(activity);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(activity, StartWidgetProvider.class));
                // With no widgets placed, the id array is empty, this loop is skipped and the
                // broadcast below carries an empty id array.
                for (int appWidgetId : appWidgetIds) {
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.grid_view);
                }
                Intent updateIntent = new Intent(activity, StartWidgetProvider.class);
                // The standard widget update action is sent explicitly to StartWidgetProvider with
                // the same ids that were refreshed above.
                updateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                updateIntent.putExtra("appWidgetIds", appWidgetIds);
                activity.sendBroadcast(updateIntent);
                activity.finish();
                break;
            }
        }
    }
}
