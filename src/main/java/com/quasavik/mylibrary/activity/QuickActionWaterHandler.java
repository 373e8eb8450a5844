/*
 * Drives the editor for a water quick action. accept handles clicks by a fixed action index:
 * saving, picking the water label, two-tap deleting, choosing or resetting the icon, and opening
 * the schedule popup. onItemSelected applies a chosen icon and onClick applies a chosen schedule
 * type, and both are reached through handler instances this class creates for itself. Every branch
 * reads and writes activity fields such as quickAction, timeModel, waterTempSelectedIndex and
 * selectedIconName, which the save branch turns into a QuickActionBean.
 */
package com.quasavik.mylibrary.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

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

import app.dispatch.UiHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class QuickActionWaterHandler implements io.reactivex.rxjava3.functions.Consumer, OnOptionSelectedListener, OptionSelectListener {

    public final QuickActionWaterActivity activity;

    /**
     * Chooses the branch of accept: 0 to 6 have their own cases, and every other value opens the
     * schedule popup.
     */
    public final int action;

    public QuickActionWaterHandler(QuickActionWaterActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    // Dispatches the click bound to this handler's action index.
    @Override
    public void accept(Object obj) {
        final int action = this.action;
        final QuickActionWaterActivity activity = this.activity;
        switch (action) {
            case 0: {
                kotlin.Unit unit = (kotlin.Unit)obj;
                int defaultType = QuickActionWaterActivity.DEFAULT_TYPE;
                activity.finish();
                break;
            }
            case 1: {
                kotlin.Unit unit = (kotlin.Unit)obj;
                // Checks run name, drink name, then amount. Each failure shows a toast and focuses
                // the offending field before stopping.
                String name = CommonHelper.getTrimmedText((EditText) activity.binding.viewK);
                if (TextUtils.isEmpty(name)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入名称");
                    ((EditText) activity.binding.viewK).requestFocus();
                    break;
                } else {
                    String drinkName = CommonHelper.getTrimmedText((EditText) activity.binding.viewJ);
                    if (TextUtils.isEmpty(drinkName)) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入饮品名称");
                        ((EditText) activity.binding.viewJ).requestFocus();
                        break;
                    } else {
                        String amountText = CommonHelper.getTrimmedText((EditText) activity.binding.viewL);
                        if (TextUtils.isEmpty(amountText)) {
                            AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入饮水量");
                            ((EditText) activity.binding.viewL).requestFocus();
                            break;
                        } else {
                            int amount;
                            try {
                                // Text such as "2.5" or "abc" fails parseInt and stops here. "0"
                                // or a negative number passes parsing but is rejected next, so
                                // only positive whole amounts reach the link.
                                amount = Integer.parseInt(amountText);
                            } catch (Exception e) {
                                AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入正确的饮水量");
                                ((EditText) activity.binding.viewL).requestFocus();
                                return;
                            }
                            if (amount <= 0) {
                                AppDataUtils.showLongToast(activity.getApplicationContext(), "饮水量需大于0");
                                ((EditText) activity.binding.viewL).requestFocus();
                                break;
                            } else {
                                StringBuilder linkBuilder = new StringBuilder().append("mylibrary://water_add?name=").append(Uri.encode(drinkName)).append("&type=").append(activity.waterTempSelectedIndex).append("&value=").append(amount);
                                String time = AppUtils.now();
                                QuickActionBean bean = new QuickActionBean();
                                bean.setName(name);
                                bean.setActionLink(linkBuilder.toString());
                                bean.setIconName(activity.selectedIconName);
                                bean.setUpdateTime(time);
                                // A new action gets a 32-character id, a random UUID without
                                // dashes, plus a creation time. An edit reuses the existing id and
                                // sets only the update time.
                                if (activity.quickAction == null) {
                                    bean.setId(UUID.randomUUID().toString().replace("-", ""));
                                    bean.setCreateTime(time);
                                } else {
                                    bean.setId(activity.quickAction.getId());
                                }
                                // Stores the schedule type as text, and the checked item titles
                                // joined by commas with no trailing comma. Checked items "1" and
                                // "15" give "1,15", and nothing checked gives an empty string.
                                bean.setScheduleType("" + activity.timeModel);
                                StringBuilder valueSb = new StringBuilder();
                                for (SelectionState item : (List<SelectionState>) activity.adapter.getData()) {
                                    if (item.checked) {
                                        if (valueSb.length() > 0) {
                                            valueSb.append(",");
                                        }
                                        valueSb.append(item.title);
                                    }
                                }
                                bean.setScheduleValue(valueSb.toString());
                                // Insert or update follows the same null check as the id; either
                                // way a QuickActionEventBean is posted before the screen closes.
                                if (activity.quickAction == null) {
                                    com.quasavik.mylibrary.data.AppDataUtils.insertQuickAction(activity.getApplicationContext(), bean);
                                    AppDataUtils.showLongToast(activity.getApplicationContext(), "添加成功");
                                } else {
                                    com.quasavik.mylibrary.data.AppDataUtils.updateQuickActionById(activity.getApplicationContext(), bean);
                                    AppDataUtils.showLongToast(activity.getApplicationContext(), "修改成功");
                                }
                                org.greenrobot.eventbus.EventBus.getDefault().post(new QuickActionEventBean());
                                activity.finish();
                                break;
                            }
                        }
                    }
                }
            }
            case 2: {
                kotlin.Unit unit = (kotlin.Unit)obj;
                // Cases 2 to 4 select label 0, 1 or 2 and refresh the labels only when the index
                // actually changes.
                if (activity.waterTempSelectedIndex != 0) {
                    activity.waterTempSelectedIndex = 0;
                    activity.updateWaterLabelSelection();
                    break;
                }
                break;
            }
            case 3: {
                kotlin.Unit unit = (kotlin.Unit)obj;
                if (activity.waterTempSelectedIndex != 1) {
                    activity.waterTempSelectedIndex = 1;
                    activity.updateWaterLabelSelection();
                    break;
                }
                break;
            }
            case 4: {
                kotlin.Unit unit = (kotlin.Unit)obj;
                if (activity.waterTempSelectedIndex != 2) {
                    activity.waterTempSelectedIndex = 2;
                    activity.updateWaterLabelSelection();
                    break;
                }
                break;
            }
            case 5: {
                kotlin.Unit unit = (kotlin.Unit)obj;
                // Deleting an existing action takes two taps. The first, while
                // isActionButtonEnabled is true, turns the button into a red prompt and clears
                // that flag; the second deletes, posts the event and closes. For a new action the
                // click does nothing.
                if (activity.quickAction != null) {
                    if (activity.isActionButtonEnabled) {
                        activity.isActionButtonEnabled = false;
                        activity.binding.viewF.setText("是否删除");
                        activity.binding.viewF.getPaint().setFlags(0);
                        activity.binding.viewF.setTextColor(activity.getColor(R.color.white));
                        ((FrameLayout) activity.binding.viewM).setBackgroundResource(R.drawable.bg_red_color_corner_8);
                        break;
                    } else {
                        app.data2.AppDataUtils.deleteQuickAction(activity.getApplicationContext(), activity.quickAction.getId());
                        org.greenrobot.eventbus.EventBus.getDefault().post(new QuickActionEventBean());
                        activity.finish();
                        break;
                    }
                }
                break;
            }
            case 6: {
                kotlin.Unit unit = (kotlin.Unit)obj;
                // With no icon chosen, runWithCallback gets a handler built with action 9. With
                // one chosen, a popup asks to restore the default, and CallbackHub with index 3
                // acts on the confirm.
                if (TextUtils.isEmpty(activity.selectedIconName)) {
                    com.bumptech.glide.d_2.runWithCallback(activity, activity, new QuickActionWaterHandler(activity, 9));
                    break;
                } else {
                    OkOrCancelPop okOrCancelPop = new OkOrCancelPop(activity.getApplicationContext(), "是否恢复默认图标?", "恢复");
                    okOrCancelPop.setOkCallback(new CallbackHub(activity, 3));
                    okOrCancelPop.showPopupWindow();
                    break;
                }
            }
            default: {
                kotlin.Unit unit = (kotlin.Unit)obj;
                int defaultType = QuickActionWaterActivity.DEFAULT_TYPE;
                // The popup starts from the current timeModel and reports its choice to a handler
                // built with action 8, whose onClick updates the schedule.
                new HabitTempTypePop(activity.getApplicationContext(),
                        activity.timeModel,
                        new QuickActionWaterHandler(activity, 8)).showPopupWindow(activity.binding.viewG);
                break;
            }
        }
    }

    @Override
    public void onItemSelected(OptionItem option) {
        int defaultType = QuickActionWaterActivity.DEFAULT_TYPE;
        QuickActionWaterActivity activity = this.activity;
        // The option's text becomes the stored icon name, and its description is loaded as the
        // image, center-cropped with 5 dp rounded corners.
        activity.selectedIconName = option.text;
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new com.bumptech.glide.load.resource.bitmap.RoundedCorners(app.net.AppUtils.dpToPx(activity.getApplicationContext(), 5.0f)));
        com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(option.description).apply(requestOptions).into(activity.binding.viewD);
    }

    @Override
    public void onClick(int scheduleType) {
        // Choosing the current type again does nothing, so checked items survive; switching
        // rebuilds the list and drops earlier checks.
        if (activity.timeModel != scheduleType) {
            activity.timeModel = scheduleType;
            // Type 0 shows "无" as the label, resets the list and hides both the list and viewQ.
            if (scheduleType == 0) {
                activity.binding.viewG.setText("无");
                CommonHelper.resetList(activity.adapter);
                activity.binding.viewQ.setVisibility(View.GONE);
                ((RecyclerView) activity.binding.viewO).setVisibility(View.GONE);
                return;
            }
            // Type 1 fills the list with seven unchecked weekday items and shows it.
            if (scheduleType == 1) {
                ArrayList<SelectionState> weekList =
                        UiHelper.setTextReturnEmptyList(activity.binding.viewG, "周");
                Iterator it = Arrays.asList("一", "二", "三", "四", "五", "六", "日").iterator();
                while (it.hasNext()) {
                    CommonHelper.addHabitBean((String)it.next(), false, weekList);
                }
                activity.adapter.setList(weekList);
                activity.binding.viewQ.setVisibility(View.VISIBLE);
                ((RecyclerView) activity.binding.viewO).setVisibility(View.VISIBLE);
                return;
            }
            // Type 2 fills the list with unchecked days "1" to "31"; any other type only updates
            // timeModel.
            if (scheduleType == 2) {
                List<SelectionState> dataList =
                        UiHelper.setTextReturnEmptyList(activity.binding.viewG, "月");
                for (int day = 1; day < 32; day++) {
                    dataList.add(new SelectionState((day + ""), false));
                }
                activity.adapter.setList(dataList);
                activity.binding.viewQ.setVisibility(View.VISIBLE);
                ((RecyclerView) activity.binding.viewO).setVisibility(View.VISIBLE);
            }
        }
    }
}
