/*
 * Click handler for the travel-plan editor, chosen by type. Two cases open a date picker that
 * starts from the date already shown in one of two text views, or from today. The save case checks
 * name, dates, headcount and locations, builds a TravelPlanBean and hands it to the activity's
 * database with a TravelPlanCallback3. Another case opens a contact picker, and the default asks
 * for typed confirmation before deleting. Each binding field is cast to the widget it holds in
 * that spot.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.ContactSelectBottomPop;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.kyleduo.switchbutton.SwitchButton;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.Calendar;

import com.lxj.xpopup.XPopup;
import com.quasavik.mylibrary.utils.AppUtils;
import com.lxj.xpopup.core.PopupInfo;

/**
 * TravelPlanAddActivity 的点击回调：
 * 0 返回，1 选择开始日期，2 选择结束日期，3 保存，4 选择成员，其他为删除
 */
public final class TravelPlanAddCallback implements function.ObjectConsumer {

    /**
     * Values 0 to 4 have their own cases; any other value is the delete path.
     */
    public final int type;
    public final TravelPlanAddActivity activity;

    public TravelPlanAddCallback(TravelPlanAddActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        switch (type) {
            case 0: {
                kotlin.Unit t = (kotlin.Unit) obj;
                int noId = TravelPlanAddActivity.NO_ID;
                TravelPlanAddActivity thisActivity = activity;
                thisActivity.finish();
                return;
            }
            case 1: {
                kotlin.Unit t = (kotlin.Unit) obj;
                int noId = TravelPlanAddActivity.NO_ID;
                TravelPlanAddActivity thisActivity = activity;
                Calendar calendar = Calendar.getInstance();
                // The start date is read from titleView. A 10-character yyyy-MM-dd text is split
                // into year, month and day, and the month is lowered by 1 because Calendar months
                // start at 0, so 03 becomes 2.
                String startTime = ((TextView) thisActivity.binding.titleView).getText().toString();
                int year, month, day;
                try {
                    // Any other length, or digits that fail to parse, goes to the catch so the
                    // picker opens on today. The separators at indexes 4 and 7 are not checked.
                    if (startTime.length() != 10) {//yyyy-MM-dd
                        throw new IllegalArgumentException();
                    }
                    String yearText = startTime.substring(0, 4);
                    String monthText = startTime.substring(5, 7);
                    String dayText = startTime.substring(8, 10);
                    year = Integer.parseInt(yearText);
                    month = Integer.parseInt(monthText) - 1;
                    day = Integer.parseInt(dayText);
                } catch (Exception ignored) {
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                }
                // The chosen date comes back through a TravelPlanDateSetListener built with type
                // 1.
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        thisActivity,
                        new TravelPlanDateSetListener(thisActivity, 1),
                        year,
                        month,
                        day
                );
                datePickerDialog.show();
                return;
            }
            case 2: {
                kotlin.Unit t = (kotlin.Unit) obj;
                int noId = TravelPlanAddActivity.NO_ID;
                TravelPlanAddActivity thisActivity = activity;
                Calendar calendar = Calendar.getInstance();
                // The end date is read from switchView and parsed in the same way, with today as
                // the fallback.
                String endTime = ((TextView) thisActivity.binding.switchView).getText().toString();
                int year, month, day;
                try {
                    if (endTime.length() != 10) {//yyyy-MM-dd
                        throw new IllegalArgumentException();
                    }
                    String yearText = endTime.substring(0, 4);
                    String monthText = endTime.substring(5, 7);
                    String dayText = endTime.substring(8, 10);
                    year = Integer.parseInt(yearText);
                    month = Integer.parseInt(monthText) - 1;
                    day = Integer.parseInt(dayText);
                } catch (Exception ignored) {
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                }
                // This picker's listener is built with type 0.
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        thisActivity,
                        new TravelPlanDateSetListener(thisActivity, 0),
                        year,
                        month,
                        day
                );
                datePickerDialog.show();
                return;
            }
            case 3: {
                kotlin.Unit t = (kotlin.Unit) obj;
                // The name is not trimmed, so only a truly empty field is refused, and a name made
                // of spaces passes.
                String name = ((EditText) activity.binding.headerLayout).getText().toString();
                if (TextUtils.isEmpty(name)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入名称");
                    ((EditText) activity.binding.headerLayout).requestFocus();
                } else {
                    String startTime = ((TextView) activity.binding.titleView).getText().toString();
                    if (TextUtils.isEmpty(startTime)) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "请选择开始时间");
                    } else {
                        String endTime = ((TextView) activity.binding.switchView).getText().toString();
                        if (TextUtils.isEmpty(endTime)) {
                            AppDataUtils.showLongToast(activity.getApplicationContext(), "请选择结束时间");
                        } else if (startTime.compareTo(endTime) > 0) {
                            AppDataUtils.showLongToast(activity.getApplicationContext(), "开始时间不能大于结束时间");
                        } else {
                            // -1 is kept as the headcount when the field is empty. Non-numeric
                            // text stops the save and moves focus to the field.
                            int peopleCount = -1;
                            String countText = ((EditText) activity.binding.frameLayout).getText().toString();
                            if (!TextUtils.isEmpty(countText)) {
                                try {
                                    peopleCount = Integer.parseInt(countText);
                                } catch (Exception e) {
                                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入正确的人数");
                                    ((EditText) activity.binding.frameLayout).requestFocus();
                                    return;
                                }
                            }
                            // The switch decides whether locations are required: when it is on, an
                            // empty distinct list blocks the save; when it is off, any list
                            // passes.
                            boolean isChecked = ((SwitchButton) activity.binding.extraView).isChecked();
                            int checked = isChecked ? 1 : 0;
                            ArrayList locations = AppUtils.splitToDistinctList(((EditText) activity.binding.leftView).getText().toString());
                            if (checked == 1 && locations.isEmpty()) {// 开关打开时地点不能为空
                                AppDataUtils.showLongToast(activity.getApplicationContext(), "请填写地点，支持中英文逗号分隔");
                                ((EditText) activity.binding.leftView).requestFocus();
                                return;
                            }
                            // Joins contact ids with commas in list order; no contacts gives an
                            // empty string.
                            StringBuilder sb = new StringBuilder();
                            for (ContactBean contact : activity.contacts) {
                                if (TextUtils.isEmpty(sb.toString())) {
                                    sb.append(contact.getId());
                                } else {
                                    sb.append(",");
                                    sb.append(contact.getId());
                                }
                            }
                            String contactIds = sb.toString();
                            // A new plan gets an empty id and empty personal note ids, while an
                            // edit keeps both from the loaded plan.
                            TravelPlanBean travelPlan = new TravelPlanBean(
                                    activity.plan == null ? "" : activity.plan.getId(),
                                    name,
                                    startTime,
                                    endTime,
                                    ((EditText) activity.binding.rightView).getText().toString(),
                                    peopleCount,
                                    contactIds,
                                    activity.plan == null ? "" : activity.plan.getPersonalNoteIds(),
                                    checked,
                                    AppUtils.joinUniqueStrings(locations)//拼接地点
                            );
                            // The save callback receives the switch state plus 0 for a new plan or
                            // 1 for an edit.
                            if (activity.plan == null) {
                                activity.database.savePlan(travelPlan, new TravelPlanCallback3(activity, checked, 0));
                            } else {
                                activity.database.savePlan(travelPlan, new TravelPlanCallback3(activity, checked, 1));
                            }
                        }
                    }
                }
                return;
            }
            case 4: {
                kotlin.Unit t = (kotlin.Unit) obj;
                int noId = TravelPlanAddActivity.NO_ID;
                TravelPlanAddActivity thisActivity = activity;
                // The contact picker closes on back press or outside touch, is destroyed when
                // dismissed, starts from the activity's current contacts, and reports to a
                // CallbackDispatcher6 of type 18.
                XPopup.Builder popupBuilder = new XPopup.Builder();
                Boolean enabled = Boolean.TRUE;
                PopupInfo popupOptions = popupBuilder.popupInfo;
                popupOptions.isDismissOnBackPressed = enabled;
                popupOptions.isDestroyOnDismiss = true;
                popupOptions.isDismissOnTouchOutside = enabled;
                BasePopupView contactSelectBottomPop = new ContactSelectBottomPop(
                        thisActivity,
                        thisActivity.contacts,
                        false,
                        true,
                        new CallbackDispatcher6(thisActivity, 18)
                );
                contactSelectBottomPop.popupInfo = popupOptions;
                contactSelectBottomPop.show();
                return;
            }
            default: {
                kotlin.Unit t = (kotlin.Unit) obj;
                // Deleting applies only to a loaded plan. The popup asks the user to type a
                // confirmation phrase, and its OK goes to a CallbackDispatcher2 of type 25.
                if (activity.plan != null) {
                    GetTextPop getTextPop = new GetTextPop(activity, "输入「确认删除」删除该计划(相关信息、行程会同步删除)");
                    getTextPop.setOkListener(new CallbackDispatcher2(activity, 25));
                    getTextPop.showPopupWindow();
                }
                return;
            }
        }
    }
}
