/*
 * Drives the screen that creates or edits a quick action pointing at a blogger. One listener class
 * serves as tap handler, icon choice callback and schedule type callback, and the action code
 * chosen at construction selects the tap behaviour. Taps open the blogger picker, the icon flow
 * and the schedule type popup, or they save or delete. The schedule popup's choice reaches
 * onClick, which rebuilds the adapter's day list, and save later reads the checked entries back
 * from that adapter. All state lives on the activity, which this class reads and writes directly.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.message.QuickActionEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BloggerSelectPop;
import com.quasavik.mylibrary.pop.HabitTempTypePop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.OnOptionSelectedListener;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import app.dispatch.UiHelper;
import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

/**
 * Codes 0 to 4 have their own branches in accept, and any other code falls to the default branch.
 * Instances built here with codes 6 and 7 are handed to popups, and onClick and onItemSelected
 * ignore the code entirely.
 */
public final class QuickActionBloggerListener implements ObjectConsumer, OnOptionSelectedListener, OptionSelectListener {
    public final int action;
    public final QuickActionBloggerActivity activity;

    public QuickActionBloggerListener(QuickActionBloggerActivity quickActionBloggerActivity, int i) {
        this.action = i;
        this.activity = quickActionBloggerActivity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int i = this.action;
        QuickActionBloggerActivity activity = this.activity;
        switch (i) {
            case 0: {
                kotlin.Unit unit = (kotlin.Unit) obj;
                int none = QuickActionBloggerActivity.NONE;
                activity.finish();
                return;
            }
            case 1: {
                kotlin.Unit unit = (kotlin.Unit) obj;
                // The trimmed name must be non-empty and a blogger must be chosen. Each failure
                // shows a toast and returns without saving; an empty name also moves focus back to
                // the name field.
                String str = CommonHelper.getTrimmedText((EditText) activity.binding.frameLayout);
                if (TextUtils.isEmpty(str)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "\u8bf7\u8f93\u5165\u540d\u79f0");
                    ((EditText) activity.binding.frameLayout).requestFocus();
                    return;
                } else if (TextUtils.isEmpty(activity.bloggerId)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "\u8bf7\u9009\u62e9\u535a\u4e3b");
                    return;
                } else {
                    String link = "mylibrary://blogger?id=" + activity.bloggerId;
                    String now = AppUtils.now();
                    QuickActionBean bean = new QuickActionBean();
                    bean.setName(str);
                    bean.setActionLink(link);
                    bean.setIconName(activity.iconName);
                    bean.setUpdateTime(now);
                    QuickActionBean quickActionBean = activity.quickAction;
                    // A new action gets a 32-character id (a random UUID with its dashes removed)
                    // and a create time. An edit reuses the loaded id and does not set a create
                    // time on this freshly built bean.
                    if (quickActionBean == null) {
                        bean.setId(UUID.randomUUID().toString().replace("-", ""));
                        bean.setCreateTime(now);
                    } else {
                        bean.setId(quickActionBean.getId());
                    }
                    // The schedule type is stored as its decimal string, such as "1", using the
                    // codes that onClick assigns.
                    bean.setScheduleType(activity.scheduleType + "");
                    // Titles of checked entries are joined with commas in adapter order. With
                    // entries 1, 15 and 31 checked the value is "1,15,31"; with none checked it is
                    // an empty string.
                    StringBuilder sb = new StringBuilder();
                    Iterator iterator = ((List<SelectionState>) activity.adapter.getData()).iterator();
                    while (iterator.hasNext()) {
                        SelectionState state = (SelectionState) iterator.next();
                        if (state.checked) {
                            if (sb.length() > 0) {
                                sb.append(",");
                            }
                            sb.append(state.title);
                        }
                    }
                    bean.setScheduleValue(sb.toString());
                    // Whether to insert or update depends on whether an existing action was
                    // loaded. The event is posted before finish so that listeners elsewhere can
                    // refresh their lists.
                    if (activity.quickAction == null) {
                        com.quasavik.mylibrary.data.AppDataUtils.insertQuickAction(activity.getApplicationContext(), bean);
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "\u6dfb\u52a0\u6210\u529f");
                    } else {
                        com.quasavik.mylibrary.data.AppDataUtils.updateQuickActionById(activity.getApplicationContext(), bean);
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "\u4fee\u6539\u6210\u529f");
                    }
                    EventBus.getDefault().post(new QuickActionEventBean());
                    activity.finish();
                    return;
                }
            }
            case 2: {
                kotlin.Unit unit = (kotlin.Unit) obj;
                int none = QuickActionBloggerActivity.NONE;
                activity.getClass();
                // Taps outside the picker do not dismiss it, and it is destroyed on dismiss, so
                // each tap builds a fresh popup. The builder's own popupInfo object is modified
                // and assigned to the popup directly.
                BasePopupView bloggerSelectPop = new BloggerSelectPop(activity, new MultiActionCallback(activity, 26));
                XPopup.Builder builder = new XPopup.Builder();
                Boolean bool = Boolean.FALSE;
                PopupInfo popupOptions = builder.popupInfo;
                popupOptions.isDismissOnTouchOutside = bool;
                popupOptions.isDestroyOnDismiss = true;
                bloggerSelectPop.popupInfo = popupOptions;
                bloggerSelectPop.show();
                return;
            }
            case 3: {
                kotlin.Unit unit = (kotlin.Unit) obj;
                // With no icon chosen, the icon flow starts. With an icon chosen, a confirmation
                // popup offers to restore the default icon instead.
                if (TextUtils.isEmpty(activity.iconName)) {
                    com.bumptech.glide.d_2.runWithCallback(activity, activity, new QuickActionBloggerListener(activity, 7));
                    return;
                }
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(activity.getApplicationContext(), "\u662f\u5426\u6062\u590d\u9ed8\u8ba4\u56fe\u6807?", "\u6062\u590d");
                okOrCancelPop.setOkCallback(new ActionDispatcher3(activity, 28));
                okOrCancelPop.showPopupWindow();
                return;
            }
            case 4: {
                kotlin.Unit unit = (kotlin.Unit) obj;
                // Delete only applies when editing a loaded action; on a new one the tap does
                // nothing.
                if (activity.quickAction != null) {
                    // First tap asks for confirmation, second tap deletes
                    if (activity.isActive) {
                        activity.isActive = false;
                        ((TextView) activity.binding.footerView).setText("\u662f\u5426\u5220\u9664");
                        ((TextView) activity.binding.footerView).getPaint().setFlags(0);
                        ((TextView) activity.binding.footerView).setTextColor(activity.getColor(R.color.white));
                        ((FrameLayout) activity.binding.headerLayout).setBackgroundResource(R.drawable.bg_red_color_corner_8);
                        return;
                    }
                    // This is the second tap: the action is removed by id, an event is posted so
                    // other screens can refresh, and the screen closes.
                    app.data2.AppDataUtils.deleteQuickAction(activity.getApplicationContext(), activity.quickAction.getId());
                    EventBus.getDefault().post(new QuickActionEventBean());
                    activity.finish();
                    return;
                }
                return;
            }
            default: {
                kotlin.Unit unit = (kotlin.Unit) obj;
                int none = QuickActionBloggerActivity.NONE;
                activity.getClass();
                // The schedule type popup is anchored to the switch view and seeded with the
                // current type. Its listener is a new instance with code 6, so the selection
                // arrives in onClick.
                new HabitTempTypePop(activity.getApplicationContext(), activity.scheduleType, new QuickActionBloggerListener(activity, 6)).showPopupWindow((TextView) activity.binding.switchView);
                return;
            }
        }
    }

    @Override // com.quasavik.mylibrary.utils.OptionSelectListener
    public final void onItemSelected(OptionItem optionItem) {
        int none = QuickActionBloggerActivity.NONE;
        QuickActionBloggerActivity activity = this.activity;
        activity.getClass();
        activity.iconName = optionItem.text;
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(app.net.AppUtils.dpToPx(activity.getApplicationContext(), 5.0f)));
        com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(optionItem.description).apply(requestOptions).into((ImageView) activity.binding.rightView);
    }

    @Override // com.quasavik.mylibrary.pop.OnOptionSelectedListener
    public final void onClick(int i) {
        QuickActionBloggerActivity activity = this.activity;
        // Picking the current type again is ignored, so checked days survive a repeated pick. A
        // different type replaces the list, and every entry starts unchecked.
        if (activity.scheduleType != i) {
            activity.scheduleType = i;
            // Type 0 clears the list and hides both value views. A type other than 0, 1 or 2 is
            // stored but leaves the views as they were.
            if (i == 0) {
                ((TextView) activity.binding.switchView).setText("\u65e0");
                CommonHelper.resetList(activity.adapter);
                activity.binding.extraView.setVisibility(View.GONE);
                ((RecyclerView) activity.binding.valueView).setVisibility(View.GONE);
            } else if (i == 1) {
                // Type 1 sets the switch label and builds seven unchecked entries, one per listed
                // label, in the listed order.
                ArrayList<SelectionState> list = UiHelper.setTextReturnEmptyList((TextView) activity.binding.switchView, "\u5468");
                for (String str : Arrays.asList("\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d", "\u65e5")) {
                    CommonHelper.addHabitBean(str, false, list);
                }
                activity.adapter.setList(list);
                activity.binding.extraView.setVisibility(View.VISIBLE);
                ((RecyclerView) activity.binding.valueView).setVisibility(View.VISIBLE);
            } else if (i == 2) {
                List<SelectionState> list = UiHelper.setTextReturnEmptyList((TextView) activity.binding.switchView, "\u6708");
                // Type 2 builds 31 unchecked entries titled "1" to "31"; the bound of 32 is
                // exclusive.
                for (int day = 1; day < 32; day++) {
                    list.add(new SelectionState((day + ""), false));
                }
                activity.adapter.setList(list);
                activity.binding.extraView.setVisibility(View.VISIBLE);
                ((RecyclerView) activity.binding.valueView).setVisibility(View.VISIBLE);
            }
        }
    }
}
