/*
 * Backs the screen that creates or edits a quick action, which is a named link that opens one or
 * more chosen apps and can carry an optional weekly or monthly schedule. One class plays several
 * callback roles. The kind field picks which branch accept runs: kind 0 closes the screen, 1 opens
 * the app picker, 2 saves, 3 deletes, 4 handles the icon, and any other kind opens the
 * schedule-type chooser. Instances with kinds 8, 10 and 7 are handed to popups, which call back
 * through onDataSelected, execute and onClick. All state is kept on the shared activity: iconName,
 * scheduleType, firstLoad, quickActionBean, the two adapters and the binding.
 */
package com.quasavik.mylibrary.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.message.QuickActionEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.AppListPop;
import com.quasavik.mylibrary.pop.DataSelectListener;
import com.quasavik.mylibrary.pop.HabitTempTypePop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.OnOptionSelectedListener;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.AppUtils;

import common.ListTextUtils;
import app.store.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class QuickActionAppCallback implements io.reactivex.rxjava3.functions.Consumer, com.chad.library.adapter.base.listener.OnItemClickListener, OnOptionSelectedListener, DataSelectListener, Resettable {
    /**
     * Only accept reads kind. The other callback methods behave the same whatever kind the
     * instance was built with.
     */
    public final int kind;
    public final QuickActionAppActivity activity;

    public QuickActionAppCallback(QuickActionAppActivity quickActionAppActivity, int i) {
        this.kind = i;
        this.activity = quickActionAppActivity;
    }

    @Override
    public final void onDataSelected(AppInfo appInfo) {
        int i = QuickActionAppActivity.noViewId;
        QuickActionAppActivity quickActionAppActivity = this.activity;
        // The app itself cannot be added as a quick action target
        if (appInfo.packageName.equals(quickActionAppActivity.getApplicationContext().getPackageName())) {
            AppDataUtils.showLongToast(quickActionAppActivity.getApplicationContext(), "\u4e0d\u80fd\u6dfb\u52a0\u8be5\u5e94\u7528");
        } else {
            // The picked app is appended to the end of the list. Nothing here rejects an app that
            // is already in the list, so the same app can be added twice.
            quickActionAppActivity.appAdapter.addData(appInfo);
        }
    }

    @Override
    public final void execute() {
        QuickActionAppActivity quickActionAppActivity = this.activity;
        // With iconName empty, a save stores an empty icon name. The next tap on the icon control
        // (case 4) then runs the picker task instead of asking to restore the default.
        quickActionAppActivity.iconName = "";
        ((ImageView) quickActionAppActivity.binding.rowViewJ).setImageResource(R.drawable.icon_calendar);
    }

    @Override
    public final void onClick(int type) {
        QuickActionAppActivity quickActionAppActivity = this.activity;
        // Picking the type that is already active does nothing, so the days the user has already
        // checked are not wiped.
        if (quickActionAppActivity.scheduleType != type) {
            quickActionAppActivity.scheduleType = type;
            // Type 0 means no schedule. The list is reset, and its label and recycler are set to
            // View.GONE.
            if (type == 0) {
                ((TextView) quickActionAppActivity.binding.actionViewH).setText("\u65e0");
                CommonHelper.resetList(quickActionAppActivity.scheduleAdapter);
                quickActionAppActivity.binding.rowViewQ.setVisibility(View.GONE);
                ((RecyclerView) quickActionAppActivity.binding.rowViewO).setVisibility(View.GONE);
            } else if (type == 1) {
                // Type 1 fills the list with seven unchecked entries, one per weekday label, in
                // the order given.
                ArrayList arrayList = ListTextUtils.setTextAndNewList((TextView) quickActionAppActivity.binding.actionViewH, "\u5468");
                for (String text : Arrays.asList("\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d", "\u65e5")) {
                    CommonHelper.addHabitBean(text, false, arrayList);
                }
                quickActionAppActivity.scheduleAdapter.setList(arrayList);
                quickActionAppActivity.binding.rowViewQ.setVisibility(View.VISIBLE);
                ((RecyclerView) quickActionAppActivity.binding.rowViewO).setVisibility(View.VISIBLE);
            } else if (type == 2) {
                ArrayList arrayList2 = ListTextUtils.setTextAndNewList((TextView) quickActionAppActivity.binding.actionViewH, "\u6708");
                // Type 2 always makes 31 unchecked entries titled "1" to "31", whatever the
                // month's real length. A type other than 0, 1 or 2 is stored but leaves the views
                // unchanged.
                for (int day = 1; day < 32; day++) {
                    arrayList2.add(new SelectionState((day + ""), false));
                }
                quickActionAppActivity.scheduleAdapter.setList(arrayList2);
                quickActionAppActivity.binding.rowViewQ.setVisibility(View.VISIBLE);
                ((RecyclerView) quickActionAppActivity.binding.rowViewO).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int i) {
        QuickActionAppActivity quickActionAppActivity = this.activity;
        // Tapping a listed app asks for confirmation before removing it. The OK callback gets the
        // activity and this adapter position, so removal is keyed by position and not by app.
        final AppInfo appInfo = (AppInfo) quickActionAppActivity.appAdapter.getData().get(i);
        OkOrCancelPop okOrCancelPop = new OkOrCancelPop(quickActionAppActivity.getApplicationContext(), StringUtils.concat(new StringBuilder("\u662f\u5426\u79fb\u9664\u300c"), appInfo.label, "\u300d?"), "\u79fb\u9664");
        okOrCancelPop.setOkCallback(new androidx.media3.exoplayer.u_2(quickActionAppActivity, i, 12));
        okOrCancelPop.showPopupWindow();
    }

    @Override
    public final void accept(Object obj) {
        // These are the kinds given to new instances below: 8 for the app picker's listener, 10
        // for the reset-icon confirmation and 7 for the schedule-type popup.
        final int i = 10;
        final int i2 = 7;
        final int i3 = 8;
        int i5 = this.kind;
        QuickActionAppActivity quickActionAppActivity = this.activity;
        switch (i5) {
            case 0:
                int i7 = QuickActionAppActivity.noViewId;
                quickActionAppActivity.finish();
                return;
            case 1:
                List<AppInfo> list = quickActionAppActivity.actionItems;
                // A null actionItems means the installed-app list has not loaded, so a toast is
                // shown and no picker opens.
                if (list == null) {
                    AppDataUtils.showLongToast(quickActionAppActivity.getApplicationContext(), "\u52a0\u8f7d\u672a\u5b8c\u6210/\u5931\u8d25");
                    return;
                }
                AppListPop appListPop = new AppListPop(quickActionAppActivity.getApplicationContext(), list);
                appListPop.listener = new QuickActionAppCallback(quickActionAppActivity, i3);
                appListPop.showPopupWindow();
                return;
            case 2:
                // Save runs in a fixed order. An empty trimmed name focuses the title field and
                // stops. An empty app list shows a toast and stops. Only then is the bean built.
                String trimmedText = CommonHelper.getTrimmedText((EditText) quickActionAppActivity.binding.title);
                if (TextUtils.isEmpty(trimmedText)) {
                    AppDataUtils.showLongToast(quickActionAppActivity.getApplicationContext(), "\u8bf7\u8f93\u5165\u540d\u79f0");
                    ((EditText) quickActionAppActivity.binding.title).requestFocus();
                    return;
                }
                List<AppInfo> list2 = quickActionAppActivity.appAdapter.getData();
                if (list2.isEmpty()) {
                    AppDataUtils.showLongToast(quickActionAppActivity.getApplicationContext(), "\u8bf7\u6dfb\u52a0\u5e94\u7528");
                    return;
                }
                // Each app becomes encoded label, "|", encoded package, and the pairs are joined
                // with commas. Uri.encode escapes "," and "|" inside labels, so the separators
                // cannot be confused with text. For example, "A B"/com.x and "C"/com.y give
                // "A%20B|com.x,C|com.y".
                StringBuilder sb = new StringBuilder();
                for (AppInfo appInfo : list2) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(Uri.encode(appInfo.label));
                    sb.append("|");
                    sb.append(Uri.encode(appInfo.packageName));
                }
                // A single app gets its own link, several apps share one encoded list
                String str = list2.size() == 1 ? "mylibrary://app?name=" + Uri.encode(list2.get(0).label) + "&package=" + Uri.encode(list2.get(0).packageName) : "mylibrary://apps?data=" + sb;
                String now = AppUtils.now();
                QuickActionBean quickActionBean = new QuickActionBean();
                quickActionBean.setName(trimmedText);
                quickActionBean.setActionLink(str);
                quickActionBean.setIconName(quickActionAppActivity.iconName);
                quickActionBean.setUpdateTime(now);
                QuickActionBean quickActionBean2 = quickActionAppActivity.quickActionBean;
                if (quickActionBean2 == null) {
                    // A new action gets a random UUID with its hyphens removed, which is 32 hex
                    // characters, and a create time. An edited action keeps the id of the bean it
                    // was opened with, and createTime is not set on it.
                    quickActionBean.setId(UUID.randomUUID().toString().replace("-", ""));
                    quickActionBean.setCreateTime(now);
                } else {
                    quickActionBean.setId(quickActionBean2.getId());
                }
                // The type is stored as text, for example "2", and the checked titles are joined
                // with commas. Monthly days 1 and 15 checked give "1,15". With no entry checked
                // the value is "".
                quickActionBean.setScheduleType(quickActionAppActivity.scheduleType + "");
                StringBuilder sb2 = new StringBuilder();
                for (SelectionState selectionState : (List<SelectionState>) quickActionAppActivity.scheduleAdapter.getData()) {
                    if (selectionState.checked) {
                        if (sb2.length() > 0) {
                            sb2.append(",");
                        }
                        sb2.append(selectionState.title);
                    }
                }
                quickActionBean.setScheduleValue(sb2.toString());
                // Whether the activity was opened with an existing bean decides between insert and
                // update by id.
                if (quickActionAppActivity.quickActionBean == null) {
                    com.quasavik.mylibrary.data.AppDataUtils.insertQuickAction(quickActionAppActivity.getApplicationContext(), quickActionBean);
                    AppDataUtils.showLongToast(quickActionAppActivity.getApplicationContext(), "\u6dfb\u52a0\u6210\u529f");
                } else {
                    com.quasavik.mylibrary.data.AppDataUtils.updateQuickActionById(quickActionAppActivity.getApplicationContext(), quickActionBean);
                    AppDataUtils.showLongToast(quickActionAppActivity.getApplicationContext(), "\u4fee\u6539\u6210\u529f");
                }
                // The event is posted before finish so that subscribers can reload the
                // quick-action list.
                org.greenrobot.eventbus.EventBus.getDefault().post(new QuickActionEventBean());
                quickActionAppActivity.finish();
                return;
            case 3:
                // Deleting takes two taps. The first only clears firstLoad and restyles the
                // button; the second deletes. With no existing bean nothing happens.
                if (quickActionAppActivity.quickActionBean != null) {
                    if (quickActionAppActivity.firstLoad) {
                        quickActionAppActivity.firstLoad = false;
                        ((TextView) quickActionAppActivity.binding.actionViewG).setText("\u662f\u5426\u5220\u9664");
                        ((TextView) quickActionAppActivity.binding.actionViewG).getPaint().setFlags(0);
                        ((TextView) quickActionAppActivity.binding.actionViewG).setTextColor(quickActionAppActivity.getColor(R.color.white));
                        quickActionAppActivity.binding.frame.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                        return;
                    }
                    // Only reached on the second tap, once firstLoad is false. The delete uses the
                    // id of the bean being edited.
                    app.data2.AppDataUtils.deleteQuickAction(quickActionAppActivity.getApplicationContext(), quickActionAppActivity.quickActionBean.getId());
                    org.greenrobot.eventbus.EventBus.getDefault().post(new QuickActionEventBean());
                    quickActionAppActivity.finish();
                    return;
                }
                return;
            case 4:
                // When no custom icon is set, tapping runs QuickActionAppTask with kind 1.
                // Otherwise the user is asked to restore the default icon, and OK calls execute on
                // a kind-10 instance.
                if (TextUtils.isEmpty(quickActionAppActivity.iconName)) {
                    new QuickActionAppTask(quickActionAppActivity, 1).run();
                    return;
                }
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(quickActionAppActivity.getApplicationContext(), "\u662f\u5426\u6062\u590d\u9ed8\u8ba4\u56fe\u6807?", "\u6062\u590d");
                okOrCancelPop.setOkCallback(new QuickActionAppCallback(quickActionAppActivity, i));
                okOrCancelPop.showPopupWindow();
                return;
            default:
                int i8 = QuickActionAppActivity.noViewId;
                // This branch covers every kind not listed above. It opens the type popup at the
                // schedule label with the current scheduleType preselected, and the choice comes
                // back through onClick on a kind-7 instance.
                new HabitTempTypePop(quickActionAppActivity.getApplicationContext(), quickActionAppActivity.scheduleType, new QuickActionAppCallback(quickActionAppActivity, i2)).showPopupWindow((TextView) quickActionAppActivity.binding.actionViewH);
                return;
        }
    }
}
