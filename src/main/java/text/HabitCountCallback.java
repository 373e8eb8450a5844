package text;

import android.content.Context;

import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.NavigationRequest;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.habit.task.ResultListener;

/**
 * A habit's month figures (built with no arguments: the streak per day in counts, the records per
 * day in totals, the days a streak broke and the busy days, the longest and the current streak),
 * or, built with a habit, the listener that marks the habit done today once its month is loaded.
 */
public final class HabitCountCallback implements ResultListener {
    public Object counts;
    public Object totals;
    public List<Object> breaks = new ArrayList<>();
    public List<Object> highlights = new ArrayList<>();
    public int longest;
    public int current;

    public Object fragment;
    public HabitV2Bean habit;
    public int year;
    public int month;
    public String prefix;
    public Context context;
    public boolean saved;

    public HabitCountCallback() {
    }

    /** prefix is today's day of month and a space ("05 "), the start of today's records. */
    public HabitCountCallback(Object fragment, HabitV2Bean habit, int year, int month, String prefix, Context context) {
        this.fragment = fragment;
        this.habit = habit;
        this.year = year;
        this.month = month;
        this.prefix = prefix;
        this.context = context;
    }

    @Override
    public void onSuccess(Object result) {
        if (saved) {
            EventBus.getDefault().post(new NavigationRequest("refreshActivity"));
            return;
        }
        HabitMonthBean bean = (HabitMonthBean) result;
        if (bean != null) {
            for (String date : bean.getDates()) {
                if (date.startsWith(prefix)) {
                    AppDataUtils.showLongToast(context, "今日已完成");
                    return;
                }
            }
            bean.getDates().add(AppUtils.currentDayTime());
        } else {
            bean = new HabitMonthBean(habit.getId(), year, month, AppUtils.currentDayTime());
        }
        saved = true;
        com.bumptech.glide.c_2.t(context).saveHabitMonth(bean, this);
        AppDataUtils.showLongToast(context, "已完成");
    }

    @Override
    public void onError3(String message) {
        AppDataUtils.showLongToast(context, message);
    }
}
