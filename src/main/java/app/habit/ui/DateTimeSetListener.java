/*
 * Handles the time chosen in a TimePickerDialog for one month item of the habit year list. It
 * appends a timestamp to that month's date list and saves the month through the cloud repository.
 * It then tells other listeners and the habit-dot widget to refresh and rescales the year adapter.
 * The constructor fixes which adapter position, date prefix and previously loaded bean the choice
 * applies to.
 */
package app.habit.ui;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TimePicker;

import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.NavigationRequest;
import com.quasavik.mylibrary.widget.HabitDotWidgetProvider;

import app.adapter.HabitMonthAdapter;
import app.family.CallbackDispatcher2;
import app.sync.CloudRepository;
import org.greenrobot.eventbus.EventBus;

public final class DateTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final HabitYearFragment fragment;
    public final String datePrefix;
    public final int position;
    public final HabitMonthBean existingBean;

    public DateTimeSetListener(int position, HabitMonthBean existingBean, HabitYearFragment fragment, String datePrefix) {
        this.fragment = fragment;
        this.datePrefix = datePrefix;
        this.position = position;
        this.existingBean = existingBean;
    }

    @Override
    public void onTimeSet(TimePicker picker, int hour, int minute) {
        HabitYearFragment fragment = this.fragment;
        // The time is zero-padded, so hour 7 and minute 5 give "07:05", and dateTime becomes
        // datePrefix + " 07:05:00".
        String time = String.format("%02d:%02d", hour, minute);
        String dateTime = datePrefix + " " + time + ":00";
        HabitMonthBean bean = (HabitMonthBean) fragment.yearAdapter.getData().get(position);
        HabitMonthBean existing = existingBean;
        // With no loaded bean, the time goes into the adapter item's own list. Otherwise it goes
        // into the loaded bean's list, which then replaces the adapter item's dates.
        if (existing == null) {
            bean.getDates().add(dateTime);
        } else {
            existing.getDates().add(dateTime);
            bean.setDates(existing.getDates());
        }
        // The saved copy stores the dates comma-joined, so ["a", "b"] becomes "a,b".
        HabitMonthBean updated = new HabitMonthBean(bean.getHabitId(), bean.getYear(), bean.getMonth(), TextUtils.join(",", bean.getDates()));
        CloudRepository repository = com.bumptech.glide.c_2.t(fragment.requireContext().getApplicationContext());
        repository.saveHabitMonth(updated, new CallbackDispatcher2(fragment, 7));
        EventBus.getDefault().post(new NavigationRequest("changeDate"));
        fragment.requireContext().sendBroadcast(new Intent(fragment.requireContext(), HabitDotWidgetProvider.class).setAction("com.quasavik.mylibrary.ACTION_REFRESH_HABIT_DOT"));
        int maxCount = HabitYearFragment.maxDailyCount(fragment.yearAdapter.getData());
        HabitMonthAdapter adapter = fragment.yearAdapter;
        // The count is clamped to at least 1, so a year with no recorded times still gives the
        // adapter 1.
        if (maxCount <= 0) {
            maxCount = 1;
        }
        adapter.maxCount = maxCount;
        fragment.yearAdapter.notifyChanged();
    }

}
