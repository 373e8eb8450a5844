package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.text.TextUtils;

import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.sync.CloudRepository;
import app.task.SwitchTask;

import java.util.Calendar;
import java.util.UUID;

public final class FamilyTodoDayInviteConsumer implements io.reactivex.rxjava3.functions.Consumer {

    /**
     * 0 closes the screen and 1 submits. 2 opens the date picker, 3 and 4 call
     * showTimePicker(true) and 5 calls it with false. 6 clears importance, and any other value
     * sets it.
     */
    public final int action;
    public final FamilyTodoDayInviteActivity activity;

    public FamilyTodoDayInviteConsumer(FamilyTodoDayInviteActivity delegate, int i) {
        this.action = i;
        this.activity = delegate;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.action;
        FamilyTodoDayInviteActivity dayInviteActivity = this.activity;
        switch (i) {
            case 0:
                kotlin.Unit event = (kotlin.Unit) obj;
                int i2 = FamilyTodoDayInviteActivity.DEFAULT_TYPE;
                dayInviteActivity.finish();
                return;
            case 1:
                kotlin.Unit event2 = (kotlin.Unit) obj;
                // All three modes run the same checks in the same order: trimmed content, date,
                // both times, then start before end. The first failure shows a toast and returns
                // without saving or sending.
                if (dayInviteActivity.mode == 1) {
                    String trim = CommonHelper.getTrimmedText(dayInviteActivity.contentEdit);
                    if (TextUtils.isEmpty(trim)) {
                        AppDataUtils.showLongToast(dayInviteActivity.getApplicationContext(), "\u8bf7\u8f93\u5165\u65e5\u5f85\u529e\u5185\u5bb9");
                        return;
                    } else if (TextUtils.isEmpty(dayInviteActivity.selectedDate)) {
                        AppDataUtils.showLongToast(dayInviteActivity.getApplicationContext(), "\u8bf7\u9009\u62e9\u65e5\u671f");
                        return;
                    } else if (TextUtils.isEmpty(dayInviteActivity.startTime) || TextUtils.isEmpty(dayInviteActivity.endTime)) {
                        AppDataUtils.showLongToast(dayInviteActivity.getApplicationContext(), "\u8bf7\u9009\u62e9\u65f6\u95f4\u6bb5");
                        return;
                    } else if (FamilyTodoDayInviteActivity.parseTimeToMinutes(dayInviteActivity.startTime) >= FamilyTodoDayInviteActivity.parseTimeToMinutes(dayInviteActivity.endTime)) {
                        AppDataUtils.showLongToast(dayInviteActivity.getApplicationContext(), "\u7ed3\u675f\u65f6\u95f4\u5e94\u665a\u4e8e\u5f00\u59cb\u65f6\u95f4");
                        return;
                    } else {
                        TodoDayBean todoDayBean = new TodoDayBean();
                        // A random UUID with its four hyphens removed, leaving a 32-character hex
                        // id.
                        todoDayBean.setId(UUID.randomUUID().toString().replace("-", ""));
                        todoDayBean.setName(trim);
                        // Status, label and position start at 0, and tags and finish time start as
                        // empty strings. The chosen date goes into createTime and the time range
                        // into the start and end times.
                        todoDayBean.setStatus(0);
                        todoDayBean.setPriority(dayInviteActivity.important ? 1 : 0);
                        todoDayBean.setLabel(0);
                        todoDayBean.setCreateTime(dayInviteActivity.selectedDate);
                        todoDayBean.setPosition(0);
                        todoDayBean.setStartTime(dayInviteActivity.startTime);
                        todoDayBean.setEndTime(dayInviteActivity.endTime);
                        todoDayBean.setTags("");
                        todoDayBean.setFinishTime("");
                        // The insert result goes to a MultiCallback with code 21 on this activity;
                        // this branch itself neither toasts success nor finishes the screen.
                        AppDataUtils.createDataSource(dayInviteActivity, false).insertTodoDay(todoDayBean, new MultiCallback(dayInviteActivity, 21));
                        return;
                    }
                } else if (dayInviteActivity.mode == 2) {
                    String trim2 = CommonHelper.getTrimmedText(dayInviteActivity.contentEdit);
                    if (TextUtils.isEmpty(trim2)) {
                        AppDataUtils.showLongToast(dayInviteActivity.getApplicationContext(), "\u8bf7\u8f93\u5165\u65e5\u5f85\u529e\u5185\u5bb9");
                        return;
                    } else if (TextUtils.isEmpty(dayInviteActivity.selectedDate)) {
                        AppDataUtils.showLongToast(dayInviteActivity.getApplicationContext(), "\u8bf7\u9009\u62e9\u65e5\u671f");
                        return;
                    } else if (TextUtils.isEmpty(dayInviteActivity.startTime) || TextUtils.isEmpty(dayInviteActivity.endTime)) {
                        AppDataUtils.showLongToast(dayInviteActivity.getApplicationContext(), "\u8bf7\u9009\u62e9\u65f6\u95f4\u6bb5");
                        return;
                    } else if (FamilyTodoDayInviteActivity.parseTimeToMinutes(dayInviteActivity.startTime) >= FamilyTodoDayInviteActivity.parseTimeToMinutes(dayInviteActivity.endTime)) {
                        AppDataUtils.showLongToast(dayInviteActivity.getApplicationContext(), "\u7ed3\u675f\u65f6\u95f4\u5e94\u665a\u4e8e\u5f00\u59cb\u65f6\u95f4");
                        return;
                    } else if (TextUtils.isEmpty(dayInviteActivity.messageId)) {
                        AppDataUtils.showLongToast(dayInviteActivity.getApplicationContext(), "\u6d88\u606f id \u4e3a\u7a7a");
                        return;
                    } else {
                        // Nothing is written to the local data source on this route; only the URI
                        // built from the trimmed content is sent.
                        String createShareContent = dayInviteActivity.buildShareUri(trim2);
                        CloudRepository repository = dayInviteActivity.resultListener;
                        String messageId = dayInviteActivity.messageId;
                        AdapterClickListener callback = new AdapterClickListener(dayInviteActivity, 19);
                        // One AdapterClickListener instance with code 19 is passed both to
                        // runWithMessageToken and into the SwitchTask. The message route below
                        // also reports to a code 19 listener.
                        repository.runWithMessageToken(callback, new SwitchTask(repository, messageId, callback, createShareContent, "\u9080\u8bf7\u6dfb\u52a0\u65e5\u5f85\u529e", 8));
                        return;
                    }
                } else {
                    String content = CommonHelper.getTrimmedText(dayInviteActivity.contentEdit);
                    if (TextUtils.isEmpty(content)) {
                        AppDataUtils.showLongToast(dayInviteActivity.getApplicationContext(), "\u8bf7\u8f93\u5165\u65e5\u5f85\u529e\u5185\u5bb9");
                        return;
                    } else if (TextUtils.isEmpty(dayInviteActivity.selectedDate)) {
                        AppDataUtils.showLongToast(dayInviteActivity.getApplicationContext(), "\u8bf7\u9009\u62e9\u65e5\u671f");
                        return;
                    } else if (TextUtils.isEmpty(dayInviteActivity.startTime) || TextUtils.isEmpty(dayInviteActivity.endTime)) {
                        AppDataUtils.showLongToast(dayInviteActivity.getApplicationContext(), "\u8bf7\u9009\u62e9\u65f6\u95f4\u6bb5");
                        return;
                    } else if (FamilyTodoDayInviteActivity.parseTimeToMinutes(dayInviteActivity.startTime) >= FamilyTodoDayInviteActivity.parseTimeToMinutes(dayInviteActivity.endTime)) {
                        AppDataUtils.showLongToast(dayInviteActivity.getApplicationContext(), "\u7ed3\u675f\u65f6\u95f4\u5e94\u665a\u4e8e\u5f00\u59cb\u65f6\u95f4");
                        return;
                    } else if (TextUtils.isEmpty(dayInviteActivity.inviterId)) {
                        AppDataUtils.showLongToast(dayInviteActivity.getApplicationContext(), "\u8bf7\u5148\u767b\u5f55\u4e91\u7aef\u8d26\u53f7");
                        return;
                    } else {
                        String createShareContent2 = dayInviteActivity.buildShareUri(content);
                        // The message gets a fresh 32-character id, type text, a fixed content
                        // string and the share URI as its link.
                        FamilyMessageBean familyMessageBean = new FamilyMessageBean();
                        familyMessageBean.setId(UUID.randomUUID().toString().replace("-", ""));
                        familyMessageBean.setType("text");
                        familyMessageBean.setContent("\u9080\u8bf7\u6dfb\u52a0\u65e5\u5f85\u529e");
                        familyMessageBean.setLink(createShareContent2);
                        familyMessageBean.setUserId(dayInviteActivity.inviterId);
                        familyMessageBean.resolveItemType(dayInviteActivity.inviterId);
                        dayInviteActivity.resultListener.sendMessage(familyMessageBean, new AdapterClickListener(dayInviteActivity, 19));
                        return;
                    }
                }
            case 2:
                kotlin.Unit event3 = (kotlin.Unit) obj;
                int i3 = FamilyTodoDayInviteActivity.DEFAULT_TYPE;
                Calendar instance = Calendar.getInstance();
                if (!TextUtils.isEmpty(dayInviteActivity.selectedDate)) {
                    // selectedDate is read as year-month-day split on hyphens. Only when it has
                    // exactly three parts does it replace today's date as the picker's starting
                    // value.
                    String[] split = dayInviteActivity.selectedDate.split("-");
                    if (split.length == 3) {
                        instance.set(Calendar.YEAR, Integer.parseInt(split[0]));
                        // Calendar months are zero-based, so a month part of 5 becomes index 4.
                        instance.set(Calendar.MONTH, Integer.parseInt(split[1]) - 1);
                        instance.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split[2]));
                    }
                }
                // The picked date is handed to a DateSetHandler with code 7 on the same activity.
                new DatePickerDialog(dayInviteActivity, new DateSetHandler(dayInviteActivity, 7), instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH)).show();
                return;
            case 3:
                kotlin.Unit event4 = (kotlin.Unit) obj;
                int i4 = FamilyTodoDayInviteActivity.DEFAULT_TYPE;
                dayInviteActivity.showTimePicker(true);
                return;
            case 4:
                kotlin.Unit event5 = (kotlin.Unit) obj;
                int i5 = FamilyTodoDayInviteActivity.DEFAULT_TYPE;
                dayInviteActivity.showTimePicker(true);
                return;
            case 5:
                kotlin.Unit event6 = (kotlin.Unit) obj;
                int i6 = FamilyTodoDayInviteActivity.DEFAULT_TYPE;
                dayInviteActivity.showTimePicker(false);
                return;
            case 6:
                kotlin.Unit event7 = (kotlin.Unit) obj;
                int i7 = FamilyTodoDayInviteActivity.DEFAULT_TYPE;
                dayInviteActivity.setImportant(false);
                return;
            default:
                kotlin.Unit event8 = (kotlin.Unit) obj;
                int i8 = FamilyTodoDayInviteActivity.DEFAULT_TYPE;
                dayInviteActivity.setImportant(true);
                return;
        }
    }
}
