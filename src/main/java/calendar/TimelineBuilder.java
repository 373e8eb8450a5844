/*
 * Turns one day's OneDayBean list into 25 hour rows for the day timeline and scrolls to the
 * current hour. Items with a color and a position paint 48 half-hour color slots. Type 4 items
 * that have a position are counted into each whole hour their span touches. Other items are
 * bucketed by the hour parsed from their date text, counted as breaks and ranked by type. The
 * fragment's cache is cleared first and refilled through addToHourBucket, then the adapter gets
 * the new rows.
 */
package calendar;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HourItem;
import com.quasavik.mylibrary.activity.ListResultCallback;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.OneDayBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 将一天的排程项打到 0:00~24:00 的半小时区间上，并为每个区间算出要展示的颜色；
 * 同时按整点统计排程数量以及优先级最高的类型。
 */
public final class TimelineBuilder implements ListResultCallback {

    public final CalendarMainFragment presenter;

    public TimelineBuilder(CalendarMainFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onListLoaded(List beans) {
        List<OneDayBean> list = beans;
        presenter.cache.clear();
        int slotCount = 24 * 2;
        String[] slotColor = new String[slotCount];
        double[] slotBestHour = new double[slotCount];
        // Negative infinity lets the first item that overlaps a slot claim it.
        Arrays.fill(slotBestHour, Double.NEGATIVE_INFINITY);

        HashMap<Integer, Integer> priorityByHour = new HashMap<>();
        HashMap<Integer, Integer> slotCountsByHour = new HashMap<>();
        HashMap<Integer, Integer> breaksByHour = new HashMap<>();

        for(OneDayBean bean :list) {
            CalendarWeekBean.PositionBean pos = bean.getPositionBean();
            if (pos != null) {
                String color = pos.getColor();
                if (!TextUtils.isEmpty(color)) {
                    // Start and end are clamped to 0–24, so an item from 22.0 lasting 4 hours
                    // covers slots only up to 24.0.
                    double gStart = Math.max(0.0, Math.min(24.0, pos.getHourPosition()));
                    double gEnd   = Math.max(0.0, Math.min(24.0, pos.getHour() + pos.getHourPosition()));
                    if (!(gEnd <= gStart)) {
                        for (int i = 0; i < slotCount; i++) {
                            double s = i * 0.5d;
                            double e = s + 0.5d;
                            // Slot i spans i/2 to i/2+0.5 hours, so an item from 9.0 to 10.5
                            // overlaps slots 18, 19 and 20.
                            if (e <= gStart || s >= gEnd) {
                                continue;
                            }
                            // 同一区间里开始得越晚的排程颜色越优先
                            if (gStart > slotBestHour[i] + 1e-6 || Math.abs(gStart - slotBestHour[i]) <= 1e-6) {
                                slotColor[i] = color;
                                slotBestHour[i] = gStart;
                            }
                        }
                    }
                }
            }

            if (bean.getType() == 4 && bean.getPositionBean() != null) {
                for (int h = 0; h <= 24; h++) {
                    CalendarWeekBean.PositionBean p = bean.getPositionBean();
                    if (p == null) continue;
                    double start = Math.max(0.0, Math.min(24.0, p.getHourPosition()));
                    double end   = Math.max(0.0, Math.min(24.0, p.getHour() + p.getHourPosition()));
                    if (end <= start) continue;
                    // Hours match inclusively at both ends: an item from 9.5 to 11.0 lands in
                    // hours 10 and 11, and one from 9.0 to 10.0 lands in hours 9 and 10.
                    if (h + 1e-6 >= start && h <= end + 1e-6) {
                        CalendarMainFragment.addToHourBucket(presenter, presenter.cache, slotCountsByHour, h, bean);
                    }
                }
                // Type 4 items that have a position stop here, so they never enter the break count
                // or the type ranking.
                continue;
            }

            int h = -1;
            String st = bean.getDate();
            if (!TextUtils.isEmpty(st) && st.length() >= 2) {
                // The hour comes from the first two characters of the date text, so "08:30" gives
                // 8. Text that does not parse leaves -1, and the item is skipped.
                try { h = Integer.parseInt(st.substring(0, 2)); } catch (Exception ignored) {}
            }
            if (h >= 0 && h <= 24) {
                CalendarMainFragment.addToHourBucket(presenter, presenter.cache, slotCountsByHour, h, bean);

                // The only type 4 items that reach this point have no position, and they are kept
                // out of the break count.
                if (bean.getType() != 4) {
                    breaksByHour.put(h, breaksByHour.getOrDefault(h, 0) + 1);
                }
                // 类型优先级：3 > 5 > 1 > 2 > 其它
                int p = 0;
                switch (bean.getType()) {
                    case 3: p = 4; break;
                    case 5: p = 3; break;
                    case 1: p = 2; break;
                    case 2: p = 1; break;
                    default: p = 0; break;
                }
                // The stored type is ranked the same way, with a missing entry read as -1 and
                // ranked 0. An item replaces it only with a strictly higher rank. So if hour 8
                // gets type 2 and then type 3, it ends as type 3, and rank-0 types are never
                // stored.
                int cur = priorityByHour.getOrDefault(h, -1);
                int pc = 0;
                switch (cur) {
                    case 3: pc = 4; break;
                    case 5: pc = 3; break;
                    case 1: pc = 2; break;
                    case 2: pc = 1; break;
                    default: pc = 0; break;
                }
                if (p > pc) {
                    priorityByHour.put(h, bean.getType());
                }
            }
        }

        ArrayList<HourItem> hourItems = new ArrayList<>();
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        for (int hour = 0; hour <= 24; hour++) {
            boolean hasWorkToday  = slotCountsByHour.getOrDefault(hour, 0) > 0;
            boolean hasGoodRestToday = breaksByHour.getOrDefault(hour, 0) > 0;
            String colorBlock = CalendarMainFragment.pickSlot(presenter, slotColor, hour, true);
            String union = CalendarMainFragment.pickSlot(presenter, slotColor, hour, false);
            // The color picked with false is preferred, then the one picked with true, then an
            // empty string.
            String managedColor = !TextUtils.isEmpty(union) ? union : (!TextUtils.isEmpty(colorBlock) ? colorBlock : "");
            int hp = priorityByHour.getOrDefault(hour, -1);
            String pc = "";
            switch (hp) {
                case 3: pc = "#5673ff"; break;
                case 5: pc = "#ED8789"; break;
                case 1: pc = "#C6A7FB"; break;
                case 2: pc = "#F3B8C8"; break;
                default: pc = ""; break;
            }
            String borderColor = pc;
            // A ranked type's fixed color overrides the slot color for the stripe.
            String stripeColor = TextUtils.isEmpty(borderColor) ? managedColor : borderColor;
            hourItems.add(new HourItem(hour, hasWorkToday, hasGoodRestToday, stripeColor, colorBlock, union, hour == currentHour));
        }
        presenter.hoursAdapter.setList(hourItems);

        if (presenter.layoutManager != null && presenter.hoursAdapter != null && !presenter.hoursAdapter.getData().isEmpty()) {
            int currentHour1 = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // The target row is clamped to the list size, and the scroll is posted so it runs
            // after the RecyclerView has taken the new list.
            final int targetPos = Math.max(0, Math.min(currentHour1, presenter.hoursAdapter.getData().size() - 1));
            ((RecyclerView) presenter.binding.viewN).post(() -> presenter.layoutManager.scrollToPositionWithOffset(targetPos, 0));
        }
    }
}
