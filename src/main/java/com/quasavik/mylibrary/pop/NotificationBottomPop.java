package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.core.BottomPopupView;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.TimePickerListener;
import com.quasavik.mylibrary.bean.ScheduledNotificationBean;
import com.quasavik.mylibrary.bean.message.NotificationDataEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.MyNotificationReceiver;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;

/**
 * Bottom sheet that schedules one notification: its text, and either the minutes from now or a
 * time picked today. The alarm goes to MyNotificationReceiver, and the entry is kept in the
 * "notificationData" list that NotificationListActivity shows.
 */
public class NotificationBottomPop extends BottomPopupView {
    public static final int defaultValue = 0;

    public String initialTitle = "";
    /** Minutes to prefill; -1 or less leaves the field empty. */
    public int initialMinute = -1;
    public EditText contentInput;
    public EditText minuteInput;
    /** Runs after the alarm is set, when the pop was opened through show. */
    public Runnable onScheduled;

    public NotificationBottomPop(Context context) {
        super(context);
    }

    public NotificationBottomPop(Context context, String title, int minute) {
        super(context);
        this.initialTitle = title;
        this.initialMinute = minute;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_notification_add;
    }

    @Override
    public final void onCreate() {
        contentInput = findViewById(R.id.et_content);
        minuteInput = findViewById(R.id.et_minute);
        contentInput.setText(initialTitle == null ? "" : initialTitle);
        if (initialMinute > 0) {
            minuteInput.setText(String.valueOf(initialMinute));
        }
        findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
        HabitUtils.clicks(findViewById(R.id.tv_ok)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener4(this, 4));
    }

    /** Opens the pop for message, prefilled with the minutes left until time. */
    public static void show(Activity activity, String message, long time, Runnable onScheduled) {
        long minutes = (time - System.currentTimeMillis()) / 60000;
        NotificationBottomPop pop = new NotificationBottomPop(activity, message, (int) Math.max(1, minutes));
        pop.onScheduled = onScheduled;
        pop.show();
    }

    public final void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        new TimePickerDialog(getActivity(), new TimePickerListener(this, 5), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    /** Schedules the typed text at time; an empty text is refused. */
    public final void setAlarm(long time) {
        String message = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            AppDataUtils.showLongToast(getContext(), "请输入通知内容");
            return;
        }
        scheduleNotification(getActivity(), message, time, new PopUpdateRunner(this, 1));
        if (onScheduled != null) {
            onScheduled.run();
        }
    }

    /** Sets an exact alarm for message at time, records it and then runs done. */
    public static void scheduleNotification(Context context, String message, long time, Runnable done) {
        int id = (int) (System.currentTimeMillis() / 1000);
        Intent intent = new Intent(context, MyNotificationReceiver.class);
        intent.putExtra("message_title", "提醒");
        intent.putExtra("message_text", message);
        intent.putExtra("notification_id", id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);

        Gson gson = new Gson();
        List<ScheduledNotificationBean> list = gson.fromJson(AppPreferences.getNotificationData(context),
                new TypeToken<List<ScheduledNotificationBean>>() {}.getType());
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(new ScheduledNotificationBean(id, message, time));
        PrefsStore.getInstance(context).putString("notificationData", gson.toJson(list));
        EventBus.getDefault().post(new NotificationDataEventBean());
        if (done != null) {
            done.run();
        }
    }
}
