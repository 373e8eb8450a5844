package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.activity.DateSetHandler;
import com.quasavik.mylibrary.activity.FamilyTodoDayInviteActivity;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.lxj.xpopup.core.BasePopupView;

import app.holder.TaggedCallback;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import app.sync.dispatch.TodoDayRepository;

import java.util.Calendar;
import java.util.UUID;

/**
 * 家庭日待办接受邀请弹窗 TodoDayInviteAcceptPop 的点击监听器类
 *
 * 功能：根据 type 处理弹窗中各控件的点击事件（日期、时间、位置、优先级、关闭、提交）。
 */
public final class TodoDayInviteAcceptClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 is date, 1 is time, 2 is position, 3 and 4 are priority, 6
     * is submit. 5 and any value without a case call pop.dismiss().
     */
    public final int type;
    /**
     * Owner pop whose public fields every branch reads or writes; values set here are what later
     * clicks and submit see.
     */
    public final TodoDayInviteAcceptPop pop;

    /**
     * One instance is bound to one control, and type fixes the branch it runs for its whole
     * lifetime.
     */
    public TodoDayInviteAcceptClickListener(TodoDayInviteAcceptPop pop, int type) {
        this.type = type;
        this.pop = pop;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0: {
                // 弹出日期选择器
                // 解析当前选中的日期，如果没有则使用当前日期
                Calendar c = Calendar.getInstance();
                // An empty date leaves c at the current date. A value is split on dashes as
                // year-month-day; anything that does not give exactly three parts also falls back
                // to today, while a part that is not a number makes parseInt throw
                // NumberFormatException.
                if (!TextUtils.isEmpty(pop.date)) {
                    String[] dateParts = pop.date.split("-");
                    if (dateParts.length == 3) {
                        c.set(Calendar.YEAR, Integer.parseInt(dateParts[0]));
                        c.set(Calendar.MONTH, Integer.parseInt(dateParts[1]) - 1); // 月份从0开始
                        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateParts[2]));
                    }
                }

                // The picker opens on the parsed or current date, and DateSetHandler tag 13, built
                // with this pop, receives the chosen date.
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        pop.getContext(),
                        new DateSetHandler(pop, 13),
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH)
                );
                datePickerDialog.show();
                return;
            }
            case 1: {
                // 初始化开始时间和结束时间：未设置时取当前整点到下一个整点
                if (TextUtils.isEmpty(pop.startTime) || TextUtils.isEmpty(pop.endTime)) {
                    // If either time is missing, both are replaced, so a lone start or end time is
                    // discarded. At hour 23 the end time is 23:59 so it stays on the same day,
                    // after the start.
                    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    // Example: at 14:xx the start becomes "14:00" and the end "15:00"; at 9:xx the
                    // start is "9:00", with no leading zero on the hour.
                    pop.startTime = hour + ":00";
                    pop.endTime = hour == 23 ? "23:59" : (hour + 1) + ":00";
                }

                // 弹出待办时间选择 PopupWindow
                pop.getContext();
                XPopup.Builder inviteTimeBuilder = new XPopup.Builder();
                PopupInfo inviteTimeOptions = inviteTimeBuilder.popupInfo;
                // Tapping outside or pressing Back closes the time pop, and it is destroyed on
                // dismiss, so every click builds a fresh one.
                inviteTimeOptions.isDismissOnTouchOutside = Boolean.TRUE;
                inviteTimeOptions.isDestroyOnDismiss = true;
                inviteTimeOptions.isDismissOnBackPressed = Boolean.TRUE;
                BasePopupView inviteTimePopup = new TodoDayTimePop(
                        pop.getContext(),
                        pop.startTime,
                        pop.endTime,
                        true,
                        new TodoDayInviteCallback(pop)
                );
                inviteTimePopup.popupInfo = inviteTimeOptions;
                inviteTimePopup.show();
                return;
            }
            case 2: {
                // 弹出待办位置选择 PopupWindow
                pop.getContext();
                XPopup.Builder inviteTodoPositionBuilder = new XPopup.Builder();
                PopupInfo inviteTodoPositionOptions = inviteTodoPositionBuilder.popupInfo;
                inviteTodoPositionOptions.isDismissOnTouchOutside = Boolean.TRUE;
                inviteTodoPositionOptions.isDestroyOnDismiss = true;
                inviteTodoPositionOptions.isDismissOnBackPressed = Boolean.TRUE;
                // Opens on the pop's current positionType; PopActionListener4 tag 24 is bound to
                // this pop for the selection.
                BasePopupView inviteTodoPositionPopup = new TodoDayPositionPop(
                        pop.getContext(),
                        pop.positionType,
                        new PopActionListener4(pop, 24)
                );
                inviteTodoPositionPopup.popupInfo = inviteTodoPositionOptions;
                inviteTodoPositionPopup.show();
                return;
            }
            case 3:
                // Cases 3 and 4 change only the important flag, and updateViews redraws the
                // priority controls from it.
                pop.important = false;
                pop.updateViews();
                return;
            case 4:
                pop.important = true;
                pop.updateViews();
                return;
            case 5:
                pop.dismiss();
                return;
            case 6: {
                // 提交按钮逻辑：判断编辑模式或添加模式
                if (pop.editMode) {
                    // 编辑模式：跳转到 FamilyTodoDayInviteActivity，关闭当前 pop
                    Context context = pop.getContext();
                    // When the context is not an Activity, nothing happens and the pop stays open,
                    // since startActivityForResult needs an Activity.
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        // 获取当前用户输入的数据
                        String name = pop.name;
                        String date = pop.date;
                        // Here important true is sent as "1", while add mode below stores
                        // important true as priority 0. Each mapping has to stay in step with
                        // whatever reads it.
                        String priority = pop.important ? "1" : "0";
                        // Null times become empty strings, so the startTime and endTime extras are
                        // always present.
                        String finalStartTime = pop.startTime != null ? pop.startTime : "";
                        String finalEndTime = pop.endTime != null ? pop.endTime : "";

                        Intent intent = new Intent(activity, FamilyTodoDayInviteActivity.class);
                        // The result of the screen comes back to this Activity under request code
                        // 1001.
                        intent.putExtra("mode", 2);
                        // The pop's title is the invite message's id, as its constructor's caller hands it.
                        intent.putExtra("message_id", pop.title);
                        intent.putExtra("name", name);
                        intent.putExtra("date", date);
                        intent.putExtra("priority", priority);
                        intent.putExtra("startTime", finalStartTime);
                        intent.putExtra("endTime", finalEndTime);
                        activity.startActivityForResult(intent, 1001);
                        // Dismissed only on the Activity path, after the launch.
                        pop.dismiss();
                    }
                } else {
                    // 添加模式：保存为日待办

                    // 数据校验
                    if (TextUtils.isEmpty(pop.name)) {
                        AppDataUtils.showLongToast(pop.getContext(), "日待办内容为空");
                        return;
                    } else if (TextUtils.isEmpty(pop.date)) {
                        AppDataUtils.showLongToast(pop.getContext(), "请选择日期");
                        return;
                    } else if (!TextUtils.isEmpty(pop.startTime) && !TextUtils.isEmpty(pop.endTime) && TodoDayInviteAcceptPop.toMinutes(pop.startTime) >= TodoDayInviteAcceptPop.toMinutes(pop.endTime)) {
                        AppDataUtils.showLongToast(pop.getContext(), "结束时间应晚于开始时间");
                        return;
                    }

                    // 构建待办实体并保存
                    TodoDayBean bean = new TodoDayBean();
                    // The id is a random UUID with its dashes removed, giving 32 hex characters.
                    bean.setId(UUID.randomUUID().toString().replace("-", ""));
                    bean.setName(pop.name);
                    bean.setStatus(0);
                    bean.setPriority(pop.important ? 0 : 1);
                    bean.setLabel(0);
                    // The chosen date is stored as createTime; status, label and position start at
                    // 0, while tags and finishTime start empty.
                    bean.setCreateTime(pop.date);
                    bean.setPosition(0);
                    String finalStartTime = pop.startTime != null ? pop.startTime : "";
                    String finalEndTime = pop.endTime != null ? pop.endTime : "";
                    bean.setStartTime(finalStartTime);
                    bean.setEndTime(finalEndTime);
                    bean.setTags("");
                    bean.setFinishTime("");

                    TodoDayRepository repo = AppDataUtils.createDataSource(pop.getContext(), false);
                    repo.queryTodoDaysByDate(new TaggedCallback(pop, bean, repo, 29), pop.date);
                }
                return;
            }
            default:
                pop.dismiss();
                return;
        }
    }
}
