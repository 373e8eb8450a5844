/*
 * Carries the clicks and callbacks of the habit quick-action editor, with the mode chosen at
 * construction picking the branch in accept. The save branch builds an action link from the chosen
 * habit and tab, fills a QuickActionBean from the activity's fields, inserts or updates it, and
 * posts a QuickActionEventBean. Other branches switch the completion tab, confirm deletion in two
 * taps, pick or reset the icon, and open the schedule-type popup whose choice is applied in
 * onClick. The handler holds no state of its own; everything it reads and writes lives on the
 * activity.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.message.QuickActionEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.HabitTempTypePop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.OnOptionSelectedListener;
import com.quasavik.mylibrary.pop.Resettable;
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

public final class QuickActionHabitHandler implements ObjectConsumer, OptionSelectListener, Resettable, OnOptionSelectedListener {

    /**
     * Selects the branch of accept; modes 0 to 6 have their own case and any other value opens the
     * schedule-type popup.
     */
    public final int mode;

    public final QuickActionHabitActivity activity;

    public QuickActionHabitHandler(QuickActionHabitActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void accept(Object value) {
        switch (mode) {
            case 0: {
                QuickActionHabitActivity quickActionHabitActivity = this.activity;
                int i = QuickActionHabitActivity.DEFAULT_VISIBILITY;
                quickActionHabitActivity.finish();
                return;
            }
            case 1: {
                QuickActionHabitActivity quickActionHabitActivity = this.activity;
                int i = QuickActionHabitActivity.DEFAULT_VISIBILITY;
                com.bumptech.glide.c_2.t(quickActionHabitActivity.getApplicationContext())
                        .loadAllHabits(new ReadyCallback(quickActionHabitActivity, 13));
                return;
            }
            case 2: {
                QuickActionHabitActivity quickActionHabitActivity = this.activity;
                // Saving needs a non-empty trimmed name and a chosen habit; each failure shows a
                // toast and returns before anything is written.
                String name = CommonHelper.getTrimmedText(quickActionHabitActivity.binding.etName);
                if (TextUtils.isEmpty(name)) {
                    AppDataUtils.showLongToast(quickActionHabitActivity.getApplicationContext(), "请输入名称");
                    quickActionHabitActivity.binding.etName.requestFocus();
                    return;
                }
                if (quickActionHabitActivity.habit == null) {
                    AppDataUtils.showLongToast(quickActionHabitActivity.getApplicationContext(), "请选择习惯");
                    return;
                }

                StringBuilder actionLink = new StringBuilder();
                actionLink.append("mylibrary://habit_record?id=").append(quickActionHabitActivity.habit.getId());
                if (quickActionHabitActivity.habit.getMultiple() == 0) {
                    actionLink.append("&completedAction=");
                    if (quickActionHabitActivity.selectedTab == 0) {
                        actionLink.append("notify");
                    } else {
                        actionLink.append("cancel");
                    }
                }
                String currentTime = AppUtils.now();

                // A fresh bean is built on each save; when editing, id, sort order, category,
                // combo id and create time are copied from the existing action so the update keeps
                // its identity and position.
                QuickActionBean newAction = new QuickActionBean();
                newAction.setName(name);
                newAction.setActionLink(actionLink.toString());
                newAction.setIconName(quickActionHabitActivity.iconName);
                newAction.setUpdateTime(currentTime);

                if (quickActionHabitActivity.quickAction == null) {
                    // New actions get a 32-character hex id: a random UUID string of 36 characters
                    // with its four dashes removed.
                    newAction.setId(UUID.randomUUID().toString().replace("-", ""));
                    newAction.setCreateTime(currentTime);
                } else {
                    newAction.setId(quickActionHabitActivity.quickAction.getId());
                    newAction.setSortOrder(quickActionHabitActivity.quickAction.getSortOrder());
                    newAction.setCategory(quickActionHabitActivity.quickAction.getCategory());
                    newAction.setComboId(quickActionHabitActivity.quickAction.getComboId());
                    newAction.setCreateTime(quickActionHabitActivity.quickAction.getCreateTime());
                }

                // scheduleType is stored as its decimal string, e.g. 1 becomes "1".
                newAction.setScheduleType(quickActionHabitActivity.scheduleType + "");
                // Schedule values join the titles of checked rows with commas in adapter order,
                // e.g. 一 and 三 checked on the weekly list give "一,三"; with nothing checked the
                // value is empty.
                StringBuilder values = new StringBuilder();
                for (SelectionState item : (List<SelectionState>) quickActionHabitActivity.adapter.getData()) {
                    if (item.checked) {
                        if (values.length() > 0) {
                            values.append(",");
                        }
                        values.append(item.title);
                    }
                }
                newAction.setScheduleValue(values.toString());

                // Insert versus update follows the same null check that chose the id above, so a
                // new action is always inserted with its fresh id.
                if (quickActionHabitActivity.quickAction == null) {
                    com.quasavik.mylibrary.data.AppDataUtils.insertQuickAction(quickActionHabitActivity.getApplicationContext(), newAction);
                    AppDataUtils.showLongToast(quickActionHabitActivity.getApplicationContext(), "添加成功");
                } else {
                    com.quasavik.mylibrary.data.AppDataUtils.updateQuickActionById(quickActionHabitActivity.getApplicationContext(), newAction);
                    AppDataUtils.showLongToast(quickActionHabitActivity.getApplicationContext(), "修改成功");
                }
                // The change event is posted after the write and before the activity closes.
                EventBus.getDefault().post(new QuickActionEventBean());
                quickActionHabitActivity.finish();
                return;
            }
            case 3: {
                QuickActionHabitActivity quickActionHabitActivity = this.activity;
                // The tab is restyled only when the selection actually changes; case 4 does the
                // same for tab 1.
                if (quickActionHabitActivity.selectedTab != 0) {
                    quickActionHabitActivity.selectedTab = 0;
                    quickActionHabitActivity.updateTabStyles();
                }
                return;
            }
            case 4: {
                QuickActionHabitActivity quickActionHabitActivity = this.activity;
                if (quickActionHabitActivity.selectedTab != 1) {
                    quickActionHabitActivity.selectedTab = 1;
                    quickActionHabitActivity.updateTabStyles();
                }
                return;
            }
            case 5: {
                QuickActionHabitActivity quickActionHabitActivity = this.activity;
                // Deletion applies only when editing an existing action and takes two taps: the
                // first clears isEnabled and restyles the button as a red prompt with its paint
                // flags cleared, the second deletes by id, posts the change event and closes.
                if (quickActionHabitActivity.quickAction != null) {
                    if (quickActionHabitActivity.isEnabled) {
                        quickActionHabitActivity.isEnabled = false;
                        quickActionHabitActivity.binding.tvDelete.setText("是否删除");
                        quickActionHabitActivity.binding.tvDelete.getPaint().setFlags(0);
                        quickActionHabitActivity.binding.tvDelete.setTextColor(quickActionHabitActivity.getColor(R.color.white));
                        quickActionHabitActivity.binding.flDelete.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    } else {
                        app.data2.AppDataUtils.deleteQuickAction(quickActionHabitActivity.getApplicationContext(), quickActionHabitActivity.quickAction.getId());
                        EventBus.getDefault().post(new QuickActionEventBean());
                        quickActionHabitActivity.finish();
                    }
                }
                return;
            }
            case 6: {
                QuickActionHabitActivity quickActionHabitActivity = this.activity;
                // An empty iconName means no custom icon, so a mode-8 handler is passed on for
                // picking one; otherwise a confirm popup asks to restore the default icon, with a
                // mode-9 handler as its OK callback.
                if (TextUtils.isEmpty(quickActionHabitActivity.iconName)) {
                    com.bumptech.glide.d_2.runWithCallback(quickActionHabitActivity, quickActionHabitActivity, new QuickActionHabitHandler(quickActionHabitActivity, 8));
                    return;
                }
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(quickActionHabitActivity.getApplicationContext(), "是否恢复默认图标?", "恢复");
                okOrCancelPop.setOkCallback(new QuickActionHabitHandler(quickActionHabitActivity, 9));
                okOrCancelPop.showPopupWindow();
                return;
            }
            default: {
                QuickActionHabitActivity quickActionHabitActivity = this.activity;
                int i = QuickActionHabitActivity.DEFAULT_VISIBILITY;
                // The popup gets the current schedule type and a mode-10 handler, whose onClick
                // applies the chosen position.
                HabitTempTypePop typePop = new HabitTempTypePop(quickActionHabitActivity.getApplicationContext(), quickActionHabitActivity.scheduleType, new QuickActionHabitHandler(quickActionHabitActivity, 10));
                typePop.showPopupWindow(quickActionHabitActivity.binding.tvTempType);
                return;
            }
        }
    }

    /**
     * Restores the default icon; resetting iconName to empty is what makes case 6 offer picking
     * again instead of restoring.
     */
    @Override
    public void execute() {
        QuickActionHabitActivity quickActionHabitActivity;
        /**
         * 是否恢复默认图标
         * */
        quickActionHabitActivity = this.activity;
        quickActionHabitActivity.iconName = "";
        quickActionHabitActivity.binding.ivCover.setImageResource(R.drawable.icon_habit_small);
    }

    /**
     * Stores the chosen item's text as iconName and loads its description as the image source into
     * the cover, center-cropped with corners rounded by 5 dp.
     */
    @Override
    public void onItemSelected(OptionItem item) {
        int i = QuickActionHabitActivity.DEFAULT_VISIBILITY;
        QuickActionHabitActivity quickActionHabitActivity = this.activity;
        quickActionHabitActivity.iconName = item.text;

        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new com.bumptech.glide.load.resource.bitmap.RoundedCorners(app.net.AppUtils.dpToPx(quickActionHabitActivity.getApplicationContext(), 5.0F)));
        com.bumptech.glide.Glide.with(quickActionHabitActivity.getApplicationContext()).load(item.description).apply(requestOptions).into(quickActionHabitActivity.binding.ivCover);
    }

    /**
     * Rebuilds the schedule rows only when the type changes: 0 clears and hides the list, 1 gives
     * seven weekday rows, 2 gives 31 day rows, all unchecked, so earlier checks are lost; other
     * positions only update scheduleType.
     */
    @Override
    public void onClick(int position) {
        QuickActionHabitActivity quickActionHabitActivity = this.activity;
        if (quickActionHabitActivity.scheduleType != position) {
            quickActionHabitActivity.scheduleType = position;
            if (position == 0) {
                quickActionHabitActivity.binding.tvTempType.setText("无");
                CommonHelper.resetList(quickActionHabitActivity.adapter);
                quickActionHabitActivity.binding.recyclerView.setVisibility(View.GONE);
                quickActionHabitActivity.binding.viewTempDivider.setVisibility(View.GONE);
            } else if (position == 1) {
                ArrayList<SelectionState> weekdays = UiHelper.setTextReturnEmptyList(quickActionHabitActivity.binding.tvTempType, "周");
                for (String item : Arrays.asList("一", "二", "三", "四", "五", "六", "日")) {
                    CommonHelper.addHabitBean(item, false, weekdays);
                }
                quickActionHabitActivity.adapter.setList(weekdays);
                quickActionHabitActivity.binding.recyclerView.setVisibility(View.VISIBLE);
                quickActionHabitActivity.binding.viewTempDivider.setVisibility(View.VISIBLE);
            } else if (position == 2) {
                ArrayList<SelectionState> monthDays = UiHelper.setTextReturnEmptyList(quickActionHabitActivity.binding.tvTempType, "月");
                // Days run 1 to 31 regardless of month length.
                for (int j = 1; j < 32; j++) {
                    monthDays.add(new SelectionState((j + ""), false));
                }
                quickActionHabitActivity.adapter.setList(monthDays);
                quickActionHabitActivity.binding.recyclerView.setVisibility(View.VISIBLE);
                quickActionHabitActivity.binding.viewTempDivider.setVisibility(View.VISIBLE);
            }
        }
    }

}
