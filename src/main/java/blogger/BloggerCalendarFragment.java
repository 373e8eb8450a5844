/*
 * Builds a Monday-first month grid of followed bloggers' projected updates and recorded visits for
 * the current month. onViewCreated does all the work synchronously: it pads the grid start and
 * keeps bloggers whose update frequency parses to a positive number. It then blocks on
 * SectionResultCollector for visit records, bucketed by two-digit day, and for each blogger's
 * latest update before the month. From that date and the frequency it projects update days inside
 * the month, adds visited followed bloggers that are not already listed, caps each day at three,
 * and gives the adapter one PageResult per cell.
 */
package blogger;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;
import com.quasavik.mylibrary.activity.SortComparator;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.data.BloggerDataStore;
import com.quasavik.mylibrary.data.BloggerInfo;
import com.quasavik.mylibrary.data.BloggerListTask;
import com.quasavik.mylibrary.data.BloggerRecordTask;
import com.quasavik.mylibrary.data.PageResult;
import com.quasavik.mylibrary.data.SectionResultCollector;

import app.data3.AppDatabaseQueries;
import cloud.melsatia.AuthSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 博主更新日历展示
 * 展示七列的日历，每一格是一天。
 * 拼装逻辑：加载日历所有格子 + 根据博主更新频率计算日历上的数据（放在一天内） + 加载博主访问记录数据放入对应的天内。
 */
public class BloggerCalendarFragment extends Fragment {

    /**
     * The EventCallback attached to it is given this fragment. Its list is replaced once each time
     * onViewCreated runs.
     */
    public MultiTypeItemAdapter calendarAdapter;

    public static final int INITIAL_INDEX = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blogger_calendar_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView rv = view.findViewById(R.id.rv_calendar);
        rv.setLayoutManager(new GridLayoutManager(requireContext(), 7));
        calendarAdapter = new MultiTypeItemAdapter(3);
        // 事件回调
        calendarAdapter.eventCallback = new EventCallback(this, 0);
        rv.setAdapter(calendarAdapter);
        // 加载当月的日历数据
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int monthIndex = today.get(Calendar.MONTH);
        int month = monthIndex + 1;      // 注意：Calendar.MONTH 代表月份时，它的起始值是从 0 开始计数的。
        Context context = requireContext();
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        // 仅当展示的是本月时才标记今天
        int todayDay = currentYear == year && currentMonth == month ? calendar.get(Calendar.DAY_OF_MONTH) : -1;
        calendar.set(year, monthIndex, 1);
        // 获取到当月有多少天
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // 以周一为每周第一天，计算月初前需要补的空格数
        int fillCount = firstDayOfWeek == Calendar.SUNDAY ? 6 : firstDayOfWeek - 2;
        ArrayList<PageResult> dataList = new ArrayList<>();
        for (int i = 0; i < fillCount; i++) {
            // Padding cells have total 0 and hasMore false. Day cells carry total = day number and
            // hasMore true, which is how the two kinds are told apart.
            PageResult emptyCell = new PageResult();
            emptyCell.total = 0;
            emptyCell.hasMore = false;
            dataList.add(emptyCell);
        }
        HashMap updateFrequencyDate = new HashMap<>();
        // 筛选出设置了更新频率的博主
        List<BloggerBean> allBloggers = BloggerDataStore.getFollowedBloggers(context);
        ArrayList<BloggerBean> followedBloggers = new ArrayList<>();
        for (BloggerBean bloggerBean : allBloggers) {
            String updateFrequency = bloggerBean.getUpdateFrequency();
            // Empty, non-numeric, zero or negative frequencies drop the blogger. Because of this
            // filter, the later parseInt on each kept blogger cannot throw.
            if (updateFrequency != null && !updateFrequency.isEmpty()) {
                try {
                    if (Integer.parseInt(updateFrequency) > 0) {
                        followedBloggers.add(bloggerBean);
                    }
                } catch (NumberFormatException e) {
                    // 更新频率无效时忽略该博主
                }
            }
        }
        // The order set here is the order in which bloggers are projected into days and checked in
        // the visit merge, so it affects which bloggers survive the cap of three.
        Collections.sort(followedBloggers, new SortComparator(11));
        // Dates are compared as yyyy-MM-dd strings, where lexical order matches calendar order.
        // This month-start string is the cutoff for "before this month".
        String monthStart = String.format(Locale.getDefault(), "%04d-%02d-01", year, month);
        String.format(Locale.getDefault(), "%04d-%02d-01", year, month);
        String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month, daysInMonth);
        // 获取有访问记录的博主按照日期分类
        // 结构：{ "dd" : [博主id] }
        HashMap visitMap = new HashMap<>();
        AuthSession visitQueries = AppDatabaseQueries.createImageLoader(context, false);
        List<BloggerBean> visitedBloggers = (List<BloggerBean>) SectionResultCollector.awaitResult(new BloggerListTask(visitQueries, 1));
        if (visitedBloggers != null) {
            for (BloggerBean bloggerBean : visitedBloggers) {
                Map<String, Object> records = (Map<String, Object>) SectionResultCollector.awaitResult(new BloggerRecordTask(visitQueries, bloggerBean, 1));
                if (records != null) {
                    for (Map.Entry<String, Object> entry : records.entrySet()) {
                        String dayKey;
                        if (entry.getKey().length() >= 10) {
                            // Characters 8 and 9 of a yyyy-MM-dd key are the day, which matches
                            // the %02d keys read back later; shorter keys are skipped. Each day
                            // holds a set, so repeated visits add a blogger id only once.
                            dayKey = entry.getKey().substring(8, 10);
                        } else {
                            dayKey = "";
                        }
                        if (!dayKey.isEmpty()) {
                            Set bloggerIds = (Set) visitMap.get(dayKey);
                            if (bloggerIds == null) {
                                bloggerIds = new HashSet<>();
                                visitMap.put(dayKey, bloggerIds);
                            }
                            bloggerIds.add(bloggerBean.getId());
                        }
                    }
                }
            }
        }
        // 每个博主在本月之前最近一次的更新日期
        Map<Object, String> lastUpdateMap = new HashMap<>();
        AuthSession updateQueries = AppDatabaseQueries.createImageLoader(context, false);
        List<BloggerBean> updatedBloggers = (List<BloggerBean>) SectionResultCollector.awaitResult(new BloggerListTask(updateQueries, 0));
        if (updatedBloggers != null) {
            for (BloggerBean bloggerBean : updatedBloggers) {
                Map<String, Object> records = (Map<String, Object>) SectionResultCollector.awaitResult(new BloggerRecordTask(updateQueries, bloggerBean, 0));
                if (records != null && !records.isEmpty()) {
                    // The loop keeps the largest date below the month start. lastDate stays empty
                    // when no date qualifies, and such a blogger gets no entry and is never
                    // projected.
                    String lastDate = "";
                    for (String date : records.keySet()) {
                        if (date.compareTo(monthStart) < 0 && date.compareTo(lastDate) > 0) {
                            lastDate = date;
                        }
                    }
                    if (!lastDate.isEmpty()) {
                        lastUpdateMap.put(bloggerBean.getId(), lastDate.concat(" 00:00:00"));
                    }
                }
            }
        }
        // 根据博主更新频率推算本月的更新日期
        for (BloggerBean bloggerBean : followedBloggers) {
            int frequency = Integer.parseInt(bloggerBean.getUpdateFrequency());
            String lastDate = lastUpdateMap.get(bloggerBean.getId());
            if (lastDate != null && !lastDate.isEmpty()) {
                try {
                    // Only the first ten characters are parsed, which drops the time suffix
                    // appended when the map was filled.
                    if (lastDate.length() >= 10) {
                        lastDate = lastDate.substring(0, 10);
                    }
                    String[] parts = lastDate.split("-");
                    int lastYear = Integer.parseInt(parts[0]);
                    int lastMonth = Integer.parseInt(parts[1]);
                    int lastDay = Integer.parseInt(parts[2]);
                    Calendar lastCalendar = Calendar.getInstance();
                    lastCalendar.set(lastYear, lastMonth - 1, lastDay);
                    Calendar next = (Calendar) lastCalendar.clone();
                    next.add(Calendar.DAY_OF_MONTH, frequency);
                    // First step forward by the frequency until the shown month is reached, then
                    // emit every hit inside it. Example: frequency 7 and a last update on day 28
                    // of a 30-day previous month give days 5, 12, 19 and 26.
                    while (next.get(Calendar.YEAR) < year || next.get(Calendar.YEAR) == year && next.get(Calendar.MONTH) < monthIndex) {
                        next.add(Calendar.DAY_OF_MONTH, frequency);
                    }
                    while (next.get(Calendar.YEAR) == year && next.get(Calendar.MONTH) == monthIndex) {
                        int day = next.get(Calendar.DAY_OF_MONTH);
                        if (day >= 1 && day <= daysInMonth) {
                            SectionResultCollector.addBlogger(updateFrequencyDate, day, new BloggerInfo(bloggerBean, false), todayDay, visitMap);
                        }
                        next.add(Calendar.DAY_OF_MONTH, frequency);
                    }
                } catch (Exception e) {
                    // 日期格式无效时跳过该博主
                }
            }
        }
        // 获取当月有访问记录的博主，匹配到相关日期数据
        for (int day = 1; day <= daysInMonth; day++) {
            // Visit buckets are keyed by the two-digit day, while the projected lists are keyed by
            // the integer day.
            Set bloggerIds = (Set) visitMap.get(String.format(Locale.ROOT, "%02d", day));
            if (bloggerIds != null && !bloggerIds.isEmpty()) {
                List<BloggerInfo> bloggerInfoList = (List<BloggerInfo>) updateFrequencyDate.get(day);
                Set<Object> updateIds = new HashSet<>();
                if (bloggerInfoList != null) {
                    for (BloggerInfo info : bloggerInfoList) {
                        updateIds.add(info.id);
                    }
                }
                // Only followed bloggers with a positive frequency are considered, and a blogger
                // already projected for that day is not added twice. Visitors are inserted at
                // index 0 with the visited flag, so they come before projected entries.
                for (BloggerBean bloggerBean : followedBloggers) {
                    if (bloggerIds.contains(bloggerBean.getId()) && !updateIds.contains(bloggerBean.getId())) {
                        BloggerInfo info = new BloggerInfo(bloggerBean, true);
                        if (bloggerInfoList == null) {
                            bloggerInfoList = new ArrayList<>();
                            updateFrequencyDate.put(day, bloggerInfoList);
                        }
                        bloggerInfoList.add(0, info);
                    }
                }
            }
        }
        // 每天最多展示3个
        for (Object value : updateFrequencyDate.values()) {
            List bloggerInfoList = (List) value;
            if (bloggerInfoList.size() > 3) {
                // Because visitors were put first, cutting a day to three entries drops projected
                // entries before visited ones.
                bloggerInfoList.subList(3, bloggerInfoList.size()).clear();
            }
        }
        // Day cells follow the padding, so day d sits at index fillCount + d - 1. Days without
        // entries leave items unset.
        for (int day = 1; day <= daysInMonth; day++) {
            PageResult data = new PageResult();
            data.total = day;
            data.hasMore = true;
            List infos = (List) updateFrequencyDate.get(day);
            if (infos != null) {
                data.items = infos;
            }
            dataList.add(data);
        }
        // 更新数据
        calendarAdapter.setList(dataList);
    }
}
