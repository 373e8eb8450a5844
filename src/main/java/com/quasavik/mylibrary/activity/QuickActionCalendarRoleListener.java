/*
 * Handles the clicks and picks of the screen that creates or edits a quick action opening a
 * calendar role with a task. accept routes by the action code given at construction: 0 closes, 1
 * validates and saves, 2 opens the role picker, 3 deletes in two taps, 4 opens the repeat-type
 * picker, and any other code handles the icon. onItemSelected stores and shows a picked icon, and
 * onClick rebuilds the day list when the repeat type changes. All state lives on the activity, so
 * listener instances with different codes share it.
 */
package com.quasavik.mylibrary.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.message.QuickActionEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.CalendarRolePop;
import com.quasavik.mylibrary.pop.HabitTempTypePop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.OnOptionSelectedListener;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;
import app.dispatch.UiHelper;

public final class QuickActionCalendarRoleListener implements ObjectConsumer, OptionSelectListener, OnOptionSelectedListener {

    public final int action;
    public final QuickActionCalendarRoleActivity activity;

    public QuickActionCalendarRoleListener(QuickActionCalendarRoleActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(final Object value) {
        final QuickActionCalendarRoleActivity quickActionCalendarRoleActivity;
        switch (action) {
            case 0: {
                // 返回
                int none = QuickActionCalendarRoleActivity.NONE;
                activity.finish();
                break;
            }
            case 1: {
                // 保存
                final QuickActionCalendarRoleActivity quickActionCalendarRoleActivity2 = activity;
                // Fields are checked in screen order: name, role, task. The first empty one shows
                // a toast and stops, leaving the screen open with nothing saved.
                String name = CommonHelper.getTrimmedText(quickActionCalendarRoleActivity2.binding.contentEdit);
                if (TextUtils.isEmpty(name)) {
                    AppDataUtils.showLongToast(quickActionCalendarRoleActivity2.getApplicationContext(), "请输入名称");
                    quickActionCalendarRoleActivity2.binding.contentEdit.requestFocus();
                    break;
                }

                String roleValue = UiHelper.getTrimmedText(quickActionCalendarRoleActivity2.binding.tempView);

                if (TextUtils.isEmpty(roleValue)) {
                    AppDataUtils.showLongToast(quickActionCalendarRoleActivity2.getApplicationContext(), "请选择角色");
                    break;
                }

                String task = CommonHelper.getTrimmedText(quickActionCalendarRoleActivity2.binding.nameEdit);
                if (TextUtils.isEmpty(task)) {
                    AppDataUtils.showLongToast(quickActionCalendarRoleActivity2.getApplicationContext(), "请输入任务");
                    break;
                }

                // Role and task are percent-encoded so that characters such as & or a space inside
                // them cannot split the query; a role of A&B becomes A%26B.
                String actionLink = "mylibrary://calendar_role?role=" + Uri.encode(roleValue) + "&task=" + Uri.encode(task);

                String updateTime = AppUtils.now();
                QuickActionBean quickActionBean = new QuickActionBean();
                quickActionBean.setName(name);
                quickActionBean.setActionLink(actionLink);
                quickActionBean.setIconName(quickActionCalendarRoleActivity2.iconName);
                quickActionBean.setUpdateTime(updateTime);
                // A null quickAction means a new record. It gets a 32-character hex id from a UUID
                // with its dashes removed, plus a create time equal to the update time. An
                // existing record keeps its id, and the create time is left unset on the bean.
                if (quickActionCalendarRoleActivity2.quickAction == null) {
                    quickActionBean.setId(UUID.randomUUID().toString().replace("-", ""));
                    quickActionBean.setCreateTime(updateTime);
                } else {
                    quickActionBean.setId(quickActionCalendarRoleActivity2.quickAction.getId());
                }

                quickActionBean.setScheduleType(quickActionCalendarRoleActivity2.scheduleType + "");
                // Joins the titles of the checked day entries with commas in list order. With the
                // monthly type and days 1 and 15 checked the value is 1,15, and with nothing
                // checked it is empty.
                StringBuilder sb = new StringBuilder();
                for (SelectionState habitBean : (List<SelectionState>) quickActionCalendarRoleActivity2.adapter.getData()) {
                    if (habitBean.checked) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(habitBean.title);
                    }
                }
                quickActionBean.setScheduleValue(sb.toString());
                // The same null check that chose the id decides between insert and update by id.
                if (quickActionCalendarRoleActivity2.quickAction == null) {
                    com.quasavik.mylibrary.data.AppDataUtils.insertQuickAction(quickActionCalendarRoleActivity2.getApplicationContext(), quickActionBean);
                    AppDataUtils.showLongToast(quickActionCalendarRoleActivity2.getApplicationContext(), "添加成功");
                } else {
                    com.quasavik.mylibrary.data.AppDataUtils.updateQuickActionById(quickActionCalendarRoleActivity2.getApplicationContext(), quickActionBean);
                    AppDataUtils.showLongToast(quickActionCalendarRoleActivity2.getApplicationContext(), "修改成功");
                }
                // Posted after the store call and before finish, so any subscriber hears of the
                // change.
                EventBus.getDefault().post(new QuickActionEventBean());
                quickActionCalendarRoleActivity2.finish();
                break;
            }
            case 2: {
                // 日历角色
                int none = QuickActionCalendarRoleActivity.NONE;
                // The keyboard is hidden only when a focused view exists to supply a window token.
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
                if (inputMethodManager != null && activity.getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
                // Clears focus from the task field so it does not hold focus while the popup is
                // open.
                activity.binding.nameEdit.clearFocus();
                final CalendarRolePop roleChooseSinglePop = new CalendarRolePop(activity.getApplicationContext());
                String weekStartDate = AppUtils.weekStartDate();
                // The week query gets a callback that holds the popup and the same week start
                // date.
                activity.dataSource.getUpcomingWeeks(new RecordingController(activity, 16, roleChooseSinglePop, weekStartDate), weekStartDate);
                roleChooseSinglePop.hideHints();
                roleChooseSinglePop.enableChooseAll(new MultiActionCallback(activity, 27));
                roleChooseSinglePop.showPopupWindow();
                break;
            }
            case 3: {
                // 删除
                final QuickActionCalendarRoleActivity quickActionCalendarRoleActivity4 = activity;
                // An action that was never saved has nothing to delete.
                if (quickActionCalendarRoleActivity4.quickAction == null) {
                    break;
                }
                // The first tap only arms the delete: it clears the flag, clears the paint flags
                // and restyles the button as a red prompt. The record is deleted on the next tap,
                // while isActive stays false.
                if (quickActionCalendarRoleActivity4.isActive) {
                    quickActionCalendarRoleActivity4.isActive = false;
                    quickActionCalendarRoleActivity4.binding.deleteView.setText("是否删除");
                    quickActionCalendarRoleActivity4.binding.deleteView.getPaint().setFlags(0);
                    quickActionCalendarRoleActivity4.binding.deleteView.setTextColor(quickActionCalendarRoleActivity4.getColor(R.color.white));
                    quickActionCalendarRoleActivity4.binding.deleteLayout.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    break;
                }
                app.data2.AppDataUtils.deleteQuickAction(quickActionCalendarRoleActivity4.getApplicationContext(), quickActionCalendarRoleActivity4.quickAction.getId());
                EventBus.getDefault().post(new QuickActionEventBean());
                quickActionCalendarRoleActivity4.finish();
                break;
            }
            case 4: {
                // 循环类型
                int none = QuickActionCalendarRoleActivity.NONE;
                // The popup starts on the current scheduleType and is anchored to the type view.
                new HabitTempTypePop(activity.getApplicationContext(), activity.scheduleType, new QuickActionCalendarRoleListener(activity, 7)).showPopupWindow(activity.binding.tempTypeView);
                break;
            }
            default: {
                quickActionCalendarRoleActivity = activity;
                // With no custom icon set there is nothing to restore, so the other path runs with
                // a listener on code 6. Otherwise the user is asked to confirm restoring the
                // default.
                if (TextUtils.isEmpty(quickActionCalendarRoleActivity.iconName)) {
                    com.bumptech.glide.d_2.runWithCallback(activity, activity, new QuickActionCalendarRoleListener(activity, 6));
                    break;
                }
                final OkOrCancelPop okOrCancelPop = new OkOrCancelPop(quickActionCalendarRoleActivity.getApplicationContext(), "是否恢复默认图标?", "恢复");
                okOrCancelPop.setOkCallback(new ActionDispatcher3(activity, 29));
                okOrCancelPop.showPopupWindow();
                break;
            }
        }
    }

    @Override
    public final void onItemSelected(OptionItem optionItem) {
        int none = QuickActionCalendarRoleActivity.NONE;
        final QuickActionCalendarRoleActivity quickActionCalendarRoleActivity = activity;
        // iconName keeps the option text, while the image is loaded from the option's description,
        // center-cropped with 5 dp rounded corners.
        quickActionCalendarRoleActivity.iconName = optionItem.text;
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(app.net.AppUtils.dpToPx(quickActionCalendarRoleActivity.getApplicationContext(), 5.0F)));
        com.bumptech.glide.Glide.with(quickActionCalendarRoleActivity.getApplicationContext()).load(optionItem.description).apply(requestOptions).into(quickActionCalendarRoleActivity.binding.coverIcon);
    }

    @Override
    public final void onClick(int position) {
        final QuickActionCalendarRoleActivity quickActionCalendarRoleActivity2 = activity;
        // Picking the current type again does nothing, so existing checks are kept, while any
        // change rebuilds the list and drops all checks. A position other than 0, 1 or 2 updates
        // scheduleType but leaves the list and views as they are.
        if (quickActionCalendarRoleActivity2.scheduleType != position) {
            quickActionCalendarRoleActivity2.scheduleType = position;
            // Type 0 has no days, so the list is emptied and its views are hidden.
            if (position == 0) {
                quickActionCalendarRoleActivity2.binding.tempTypeView.setText("无");
                CommonHelper.resetList(quickActionCalendarRoleActivity2.adapter);
                quickActionCalendarRoleActivity2.binding.recyclerView.setVisibility(View.GONE);
                quickActionCalendarRoleActivity2.binding.tempDivider.setVisibility(View.GONE);
            } else if (position == 1) {
                // Weekly gives seven unchecked entries, Monday first.
                ArrayList<SelectionState> list = UiHelper.setTextReturnEmptyList(quickActionCalendarRoleActivity2.binding.tempTypeView, "周");
                for (String str : Arrays.asList("一", "二", "三", "四", "五", "六", "日")) {
                    CommonHelper.addHabitBean(str, false, list);
                }
                quickActionCalendarRoleActivity2.adapter.setList(list);
                quickActionCalendarRoleActivity2.binding.recyclerView.setVisibility(View.VISIBLE);
                quickActionCalendarRoleActivity2.binding.tempDivider.setVisibility(View.VISIBLE);
            } else if (position == 2) {
                final List<SelectionState> setTextReturnEmptyList = UiHelper.setTextReturnEmptyList(quickActionCalendarRoleActivity2.binding.tempTypeView, "月");
                // Monthly gives 31 unchecked entries titled 1 to 31, whatever the month's length.
                for (int i = 1; i < 32; i++) {
                    setTextReturnEmptyList.add(new SelectionState((i + ""), false));
                }
                quickActionCalendarRoleActivity2.adapter.setList(setTextReturnEmptyList);
                quickActionCalendarRoleActivity2.binding.recyclerView.setVisibility(View.VISIBLE);
                quickActionCalendarRoleActivity2.binding.tempDivider.setVisibility(View.VISIBLE);
            }
        }
    }
}
