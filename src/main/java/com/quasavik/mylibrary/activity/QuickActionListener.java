/*
 * Handles the actions of the quick-action notification editor for one
 * QuickActionNotificationActivity, with accept branching on kind: close, validate and save,
 * delete, choose or reset the icon, or open the schedule-type popup. The class is also handed as
 * the callback to the icon picker (kind 5) and the schedule-type popup (kind 6). onItemSelected
 * and onClick, which do not look at kind, update the icon and rebuild the schedule list. Saving
 * reads the icon name, schedule type and checked schedule entries those callbacks left on the
 * activity. It stores the bean through AppDataUtils and posts a QuickActionEventBean before
 * closing.
 */
package com.quasavik.mylibrary.activity;

import android.net.Uri;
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
import com.quasavik.mylibrary.pop.HabitTempTypePop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.OnOptionSelectedListener;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;
import app.dispatch.UiHelper;

public final class QuickActionListener
        implements ObjectConsumer,
        OptionSelectListener,
        OnOptionSelectedListener {
    /**
     * Selects the accept branch: 0 closes, 1 saves, 2 deletes, 3 handles the icon, and any other
     * value opens the schedule-type popup.
     */
    public final int kind;
    public final QuickActionNotificationActivity activity;

    public QuickActionListener(
            QuickActionNotificationActivity activity,
            int kind
    ) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(final Object input) {
        final QuickActionNotificationActivity activity = this.activity;

        switch (this.kind) {
            case 0:
                int flag = QuickActionNotificationActivity.DEFAULT_FLAG;
                activity.finish();
                return;
            case 1:
                // Fields are checked in the order name, title, minutes; the first failing one gets
                // a toast and focus, and nothing is saved.
                String name = CommonHelper.getTrimmedText(activity.binding.nameInput);
                if (TextUtils.isEmpty(name)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入操作名称");
                    activity.binding.nameInput.requestFocus();
                    return;
                } else {
                    String trimmedText2 = CommonHelper.getTrimmedText(activity.binding.titleInput);
                    if (TextUtils.isEmpty(trimmedText2)) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入通知标题");
                        activity.binding.titleInput.requestFocus();
                        return;
                    } else {
                        String trimmedText3 = CommonHelper.getTrimmedText(activity.binding.minuteInput);
                        if (TextUtils.isEmpty(trimmedText3)) {
                            AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入分钟数");
                            activity.binding.minuteInput.requestFocus();
                            return;
                        } else {
                            int minutes;
                            try {
                                // Non-numeric or out-of-range text such as "abc" or "99999999999"
                                // lands in the catch; "0" and "-5" parse but are refused below.
                                minutes = Integer.parseInt(trimmedText3);
                            } catch (Exception e) {
                                AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入正确的分钟数");
                                activity.binding.minuteInput.requestFocus();
                                return;
                            }
                            if (minutes <= 0) {
                                AppDataUtils.showLongToast(activity.getApplicationContext(), "分钟数需大于0");
                                activity.binding.minuteInput.requestFocus();
                                return;
                            } else {
                                boolean isChecked = activity.binding.systemAlarmSwitch.isChecked();
                                final String nowTime = AppUtils.now();
                                final QuickActionBean build = new QuickActionBean();
                                build.setName(name);
                                // Uri.encode escapes the title so characters such as & or = cannot
                                // split the query (a&b becomes a%26b); minutes and the alarm
                                // switch are appended as plain text.
                                build.setActionLink(
                                        "mylibrary://notification?title=" + Uri.encode(trimmedText2) + "&minute=" + minutes + "&systemAlarm=" + isChecked
                                );
                                build.setIconName(activity.iconName);
                                build.setUpdateTime(nowTime);
                                // A fresh bean is always built: a new action gets a dashless
                                // random UUID and a creation time, an edited one only reuses the
                                // old id, and both carry updateTime.
                                if (activity.bean == null) {
                                    build.setId(UUID.randomUUID().toString().replace("-", ""));
                                    build.setCreateTime(nowTime);
                                } else {
                                    build.setId(activity.bean.getId());
                                }
                                // scheduleType is saved as decimal text, using the values onClick
                                // handles: 0 none, 1 weekly, 2 monthly.
                                build.setScheduleType(activity.scheduleType + "");
                                // Checked entries are joined with commas in list order, so checked
                                // days 1 and 15 give "1,15"; with none checked, or type 0, the
                                // value is empty.
                                StringBuilder sb = new StringBuilder();
                                List<SelectionState> habitItemList = activity.scheduleAdapter.getData();
                                Iterator<SelectionState> it = habitItemList.iterator();
                                while (it.hasNext()) {
                                    SelectionState next = it.next();
                                    if (next.checked) {
                                        if (sb.length() > 0) {
                                            sb.append(",");
                                        }
                                        sb.append(next.title);
                                    }
                                }
                                build.setScheduleValue(sb.toString());

                                // The same bean == null test picks insert or update, matching the
                                // id choice above.
                                if (activity.bean == null) {
                                    com.quasavik.mylibrary.data.AppDataUtils.insertQuickAction(activity.getApplicationContext(), build);
                                    AppDataUtils.showLongToast(activity.getApplicationContext(), "添加成功");
                                } else {
                                    com.quasavik.mylibrary.data.AppDataUtils.updateQuickActionById(activity.getApplicationContext(), build);
                                    AppDataUtils.showLongToast(activity.getApplicationContext(), "修改成功");
                                }
                                // Posting the event lets subscribers reload quick actions before
                                // this screen closes.
                                EventBus.getDefault().post(new QuickActionEventBean());
                                activity.finish();
                                return;
                            }
                        }
                    }
                }
            case 2:
                // Delete does nothing while adding a new action.
                if (activity.bean == null) {
                    return;
                }
                // While confirmingDelete is set, a press only clears it and restyles the button as
                // a red prompt with white text; the next press deletes.
                if (activity.confirmingDelete) {
                    activity.confirmingDelete = false;
                    activity.binding.deleteText.setText("是否删除");
                    // Setting the paint flags to 0 clears any flags set earlier on this label.
                    activity.binding.deleteText.getPaint().setFlags(0);
                    activity.binding.deleteText.setTextColor(activity.getColor(R.color.white));
                    activity.binding.deleteButton.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    return;
                } else {
                    // Deletes by the existing bean's id, then notifies subscribers and closes, as
                    // a save does.
                    app.data2.AppDataUtils.deleteQuickAction(activity.getApplicationContext(), activity.bean.getId());
                    EventBus.getDefault().post(new QuickActionEventBean());
                    activity.finish();
                    return;
                }
            case 3:
                // With no icon chosen, picking starts with a kind-5 listener; with one chosen, a
                // confirmation popup offers to restore the default instead.
                if (TextUtils.isEmpty(activity.iconName)) {
                    com.bumptech.glide.d_2.runWithCallback(activity, activity, new QuickActionListener(activity, 5));
                    return;
                }
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(activity.getApplicationContext(), "是否恢复默认图标?", "恢复");
                okOrCancelPop.setOkCallback(new CallbackDispatcher6(activity, 0));
                okOrCancelPop.showPopupWindow();
                return;
            default:
                flag = QuickActionNotificationActivity.DEFAULT_FLAG;
                activity.getClass();
                // The popup opens with the current schedule type, reports through a kind-6
                // listener, and is anchored to the type label.
                new HabitTempTypePop(activity.getApplicationContext(), activity.scheduleType, new QuickActionListener(activity, 6)).showPopupWindow(activity.binding.scheduleTypeText);
                return;
        }
    }

    @Override
    public final void onItemSelected(OptionItem optionItem) {
        int flag = QuickActionNotificationActivity.DEFAULT_FLAG;
        QuickActionNotificationActivity activity = this.activity;
        activity.getClass();
        // The option's text becomes the icon name that save writes, while its description is what
        // Glide loads.
        activity.iconName = optionItem.text;
        // The image is center-cropped with 5 dp rounded corners, converted to pixels for the
        // screen density.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .transform(
                        new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new com.bumptech.glide.load.resource.bitmap.RoundedCorners(app.net.AppUtils.dpToPx(activity.getApplicationContext(), 5.0f))
                );
        com.bumptech.glide.Glide.with(activity.getApplicationContext())
                .load(optionItem.description)
                .apply(options)
                .into(activity.binding.iconImage);
    }

    @Override
    public final void onClick(int i) {
        QuickActionNotificationActivity activity = this.activity;
        // Picking the current type again does nothing, so checked entries survive; a different
        // type replaces the list with all entries unchecked.
        if (activity.scheduleType != i) {
            activity.scheduleType = i;
            // Type 0 empties the schedule and hides both schedule views.
            if (i == 0) {
                activity.binding.scheduleTypeText.setText("无");
                CommonHelper.resetList(activity.scheduleAdapter);
                activity.binding.scheduleLayout.setVisibility(View.GONE);
                activity.binding.scheduleList.setVisibility(View.GONE);
                return;
            } else if (i == 1) {
                ArrayList emptyList = UiHelper.setTextReturnEmptyList(activity.binding.scheduleTypeText, "周");
                // A weekly schedule lists the seven weekday labels 一 to 日 in order.
                for (String str : Arrays.asList(new String[]{"一", "二", "三", "四", "五", "六", "日"})) {
                    CommonHelper.addHabitBean(str, false, emptyList);
                }
                activity.scheduleAdapter.setList(emptyList);
                activity.binding.scheduleLayout.setVisibility(View.VISIBLE);
                activity.binding.scheduleList.setVisibility(View.VISIBLE);
                return;
            } else if (i == 2) {
                ArrayList emptyList2 = UiHelper.setTextReturnEmptyList(activity.binding.scheduleTypeText, "月");
                // A monthly schedule always lists days 1 through 31, titled "1" to "31".
                for (int day = 1; day < 32; day++) {
                    emptyList2.add(
                            new SelectionState(
                                    (day + ""),
                                    false
                            )
                    );
                }
                activity.scheduleAdapter.setList(emptyList2);
                activity.binding.scheduleLayout.setVisibility(View.VISIBLE);
                activity.binding.scheduleList.setVisibility(View.VISIBLE);
            }
        }
    }
}
