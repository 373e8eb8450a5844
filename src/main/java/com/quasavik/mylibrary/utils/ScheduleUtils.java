/*
 * Gathers schedule helpers: starting week-schedule loads from local and cloud stores, grouping
 * week beans by user, and building each user's top-five daily summary. Date helpers turn
 * "yyyy-MM-dd" strings into the Monday of that week or a Monday-based weekday index, and the load
 * and summary code rely on these. The fetch methods start asynchronous queries and return at once.
 * When two sources are queried, both callbacks share the same result lists and counter with a
 * single aggregating task, which receives the combined outcome. The final block of methods only
 * forwards to the helpers under other names.
 */
package com.quasavik.mylibrary.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.data2.AppDataUtils;
import app.data2.RoleLoadTask;
import app.data2.RoleStore;
import app.data2.WeekStore;
import app.family.TravelTaskRunnable;
import app.home.MultiCallback;
import app.localdata.LocalDataUtils;
import app.reflection.BillSummary;
import app.sync.CloudRepository;
import app.task.SwitchTask;

import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.FamilyScheduleUserBean;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.bean.ScheduleTopItemBean;
import com.quasavik.mylibrary.bean.ScheduleUserSectionBean;
import com.quasavik.mylibrary.pop.SortComparator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 日程相关的工具方法和数据转换集合。
 */
public abstract class ScheduleUtils {

    /**
     * In local mode a single getAllRoles query feeds PlanCallback mode 0. Otherwise two queries
     * run, and each WeekFetchCallback fills its own list before handing off to the shared join
     * task, which starts with a zero counter.
     */
    public static void loadWeekSchedules(List<CalendarRoleBean> roles, RoleStore localRole, CloudRepository onlineRole, boolean local, @NonNull PlanLoadCallback callback) {
        if (local) {
            localRole.getAllRoles(new PlanCallback(callback, roles, 0));
        } else {
            PlanCallback listener = new PlanCallback(callback, roles, 1);
            final ArrayList<CalendarWeekBean> localList = new ArrayList<>();
            final ArrayList<CalendarWeekBean> cloudList = new ArrayList<>();
            final AtomicInteger pending = new AtomicInteger(0);
            // 两路查询结果交给同一个汇总回调
            TravelTaskRunnable join = new TravelTaskRunnable(pending, cloudList, localList, listener);
            localRole.getAllRoles(new WeekFetchCallback(0, join, localList));
            WeekFetchCallback cloudCallback = new WeekFetchCallback(1, join, cloudList);
            // The cloud query is passed both the fetch callback and a RoleLoadTask that wraps the
            // same callback and repository.
            onlineRole.ensureCloudSessionForRecord(cloudCallback, new RoleLoadTask(onlineRole, cloudCallback, 1));
        }
    }

    /**
     * 构建顶部日程数据
     *
     * @param userWeeks   按用户分组的日程数据
     * @param type        1=按任务名称，其他=按角色
     * @param roles       角色列表，用于颜色映射
     * @param scheduleDay 当前选择日期（"yyyy-MM-dd"格式）
     * @return 包含最大小时数和各用户分段数据的BillSummary
     */
    @NonNull
    public static BillSummary buildTopSections(List<FamilyScheduleUserBean> userWeeks, int type, List<CalendarRoleBean> roles, String scheduleDay) {
        // Computed once, because every user's positions are filtered against the same Monday-based
        // weekday.
        int dayIndex = getWeekdayIndex(scheduleDay);
        double maxDayHour = 0.0;
        ArrayList<ScheduleUserSectionBean> sections = new ArrayList<>();
        for (FamilyScheduleUserBean entry : userWeeks) {
            String resolvedUserName = entry.getUserName();
            String resolvedUserId = entry.getUserId();
            boolean isMe = entry.isMe();

            // 1. 筛出当天的日程
            List<CalendarWeekBean> weekBeans = entry.getScheduleList();
            // Holds copies that keep only the selected day's positions; the caller's beans are
            // never modified.
            ArrayList<CalendarWeekBean> historicalReference = new ArrayList<>();
            for (CalendarWeekBean weekBean : weekBeans) {
                // 使用拷贝，不修改原始对象
                CalendarWeekBean customizeBean = new CalendarWeekBean();
                customizeBean.setName(weekBean.getName());
                customizeBean.setRole(weekBean.getRole());
                customizeBean.setDescription(weekBean.getDescription());
                customizeBean.setHour(weekBean.getHour());
                customizeBean.setDate(weekBean.getDate());
                customizeBean.setFinish(weekBean.isFinish());
                customizeBean.setColor(weekBean.getColor());
                customizeBean.setTotalHour(weekBean.getTotalHour());
                customizeBean.setMaxHour(weekBean.getMaxHour());
                customizeBean.setCloudId(weekBean.getCloudId());
                customizeBean.setUserId(weekBean.getUserId());

                ArrayList<CalendarWeekBean.PositionBean> finalRealData = new ArrayList<>();
                // 只保留星期与 scheduleDay 相同的 position
                for (CalendarWeekBean.PositionBean position : weekBean.getPositions()) {
                    // For example, a Wednesday scheduleDay gives dayIndex 2, so only positions
                    // with week 2 are kept.
                    if (position.getWeek() == dayIndex) {
                        finalRealData.add(position);
                    }
                }
                // Beans with no position on that day are dropped entirely.
                if (!finalRealData.isEmpty()) {
                    customizeBean.setPositions(finalRealData);
                    historicalReference.add(customizeBean);
                }
            }

            // 2. 按名称或角色分组统计
            LinkedHashMap<String, NamedAmount> valueMap = new LinkedHashMap<>();
            // Groups by task name when type is 1, otherwise by role. Beans with an empty key are
            // skipped and do not count.
            for (CalendarWeekBean weekBean : historicalReference) {
                String key;
                if (type == 1) {
                    key = weekBean.getName();
                } else {
                    key = weekBean.getRole();
                }
                if (TextUtils.isEmpty(key)) continue;

                // The role used for the colour is the one from the first bean seen for each key;
                // later beans with the same name but another role do not change it.
                NamedAmount record = valueMap.computeIfAbsent(key, itemKey -> new NamedAmount(itemKey, weekBean.getRole(), 0));
                // 累加所有位置的小时数
                for (CalendarWeekBean.PositionBean pos : weekBean.getPositions()) {
                    // Hours from every remaining position are added together. For example,
                    // positions of 1.5 and 2 hours give 3.5.
                    record.amount += pos.getHour();
                }
            }
            ArrayList<NamedAmount> extractList = new ArrayList<>(valueMap.values());
            Collections.sort(extractList, new SortComparator(3));

            ArrayList<ScheduleTopItemBean> top5List = new ArrayList<>();
            // At most five items per user are kept, taken in the order SortComparator(3) leaves
            // them.
            for (int i = 0, min = Math.min(5, extractList.size()); i < min; i++) {
                NamedAmount namedValue = extractList.get(i);
                String color = findRoleColor(namedValue.unit, roles);
                ScheduleTopItemBean bean = new ScheduleTopItemBean(namedValue.name, namedValue.amount, color);
                top5List.add(bean);
                // The maximum covers every user but only their kept items, so an amount ranked
                // sixth never raises it.
                if (namedValue.amount > maxDayHour) {
                    maxDayHour = namedValue.amount;
                }
            }
            ScheduleUserSectionBean section = new ScheduleUserSectionBean(resolvedUserId, resolvedUserName, isMe, top5List);
            sections.add(section);
        }
        // maxDayHour stays 0.0 when no user has any hours on that day.
        return new BillSummary(maxDayHour, sections);
    }

    /**
     * If parsing fails, the calendar keeps the current time, so the current week's Monday is
     * returned.
     */
    public static String getWeekStartDate(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date inputDate = sdf.parse(date);
            if (inputDate != null) calendar.setTime(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 1. 设置一周从周一开始
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // 2. 将日期设置为该周的第一天
        // Calendar.DAY_OF_WEEK 周日是1，周一是2... 周六是7
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // 计算距离周一的天数差
        int delta = dayOfWeek - Calendar.MONDAY;
        if (delta < 0) {
            // 如果是周日，delta 是 -1，需要往回退 6 天
            delta += 7;
        } // 将日历设置回周一
        // Moves back to Monday. For example, a Sunday has DAY_OF_WEEK 1, so delta -1 becomes 6 and
        // the date moves back 6 days; a Wednesday has 4 - 2 = 2.
        calendar.add(Calendar.DATE, -delta);
        // 格式化输出结果
        SimpleDateFormat outSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return outSdf.format(calendar.getTime());
    }

    /**
     * 计算日期对应星期的下标。
     * 周一=0 • 周日=6
     *
     * @param date yyyy-MM-dd
     * @return 下标int
     */
    public static int getWeekdayIndex(String date) {
        // Uses the same parse fallback as getWeekStartDate, so bad input gives today's index.
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date inputDate = sdf.parse(date);
            if (inputDate != null) calendar.setTime(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 1. 设置一周从周一开始
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Java 周日为 1，周六为 7
        // 目标：周一=0, 周日=6
        return dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - 2;
    }

    /**
     * 构建一个只有单个位置的 CalendarWeekBean。
     *
     * @param beforeHour 传给位置的第一个小时值
     * @param afterHour  传给位置的第二个小时值
     * @param weekday    0=周一 … 6=周日
     * @param userId     用户 ID
     * @param taskName   任务名称
     * @param role       角色名称
     * @return 配置好的 CalendarWeekBean
     */
    @NonNull
    public static CalendarWeekBean createWeekBean(double beforeHour, double afterHour, int weekday, String userId, String taskName, String role) {
        CalendarWeekBean bean = new CalendarWeekBean();
        bean.setName(taskName);
        bean.setRole(role);
        bean.setUserId(userId);
        ArrayList<CalendarWeekBean.PositionBean> positions = new ArrayList<>();
        // The bean holds exactly one position, on the given weekday with the two hour values.
        positions.add(new CalendarWeekBean.PositionBean(weekday, beforeHour, afterHour));
        bean.setPositions(positions);
        return bean;
    }

    /**
     * 根据角色名称在角色列表中查找对应的颜色。
     *
     * <p>遍历给定的角色列表，找到第一个名称与 {@code targetName} 匹配的角色，
     * 并返回其颜色字符串。若名称为空或未找到匹配角色，则返回空字符串。</p>
     *
     * @param targetName 要匹配的角色名称
     * @param roles      角色列表
     * @return 匹配角色的颜色字符串，未找到则返回空字符串
     */
    public static String findRoleColor(String targetName, List<CalendarRoleBean> roles) {
        if (TextUtils.isEmpty(targetName)) {
            return "";
        }

        for (CalendarRoleBean role : roles) {
            if (targetName.equals(role.getName())) {
                return role.getColor();
            }
        }

        return "";
    }

    /**
     * 将日程列表按 userId 分组，并转换为 FamilyScheduleUserBean 列表。
     *
     * <p>分组规则：
     * <ul>
     *   <li>userId 为空 → 归入 "unknown"</li>
     *   <li>currentUserId 非空且与 userId 相等 → 显示为"我"</li>
     *   <li>"partner"、"friendA"~"friendC" → 对应固定显示名</li>
     *   <li>其他 → "用户 " 加 userId 前 6 位</li>
     * </ul>
     * "我"始终排列在第一位，其余按首次出现的顺序排列。</p>
     *
     * @param currentUserId 当前登录用户的 UID，用于区分"我"和他人
     * @param weeks         日程列表
     * @return 按用户分组的 FamilyScheduleUserBean 列表
     */
    @NonNull
    public static ArrayList<FamilyScheduleUserBean> groupByUser(String currentUserId, List<CalendarWeekBean> weeks) {
        // 按 userId 分组，使用 LinkedHashMap 保证插入顺序稳定
        LinkedHashMap<String, List<CalendarWeekBean>> userMap = new LinkedHashMap<>();

        // 遍历所有日程，按 userId 分组
        for (CalendarWeekBean week : weeks) {
            // 提取 userId，空值兜底为 "unknown"
            String userId = week.getUserId();
            // Entries with no userId are grouped together under the key "unknown".
            String key = TextUtils.isEmpty(userId) ? "unknown" : userId;
            // computeIfAbsent 确保每个 key 有且只有一个 List，不存在时自动创建
            userMap.computeIfAbsent(key, k -> new ArrayList<>()).add(week);
        }

        // 分离"我"和"其他用户"，确保"我"始终排第一位
        FamilyScheduleUserBean userMe = null;              // 存放"我"，碰到才赋值
        ArrayList<FamilyScheduleUserBean> otherUsers = new ArrayList<>(); // 其他用户，按插入顺序排列

        // 遍历分组后的每组数据，转化为 FamilyScheduleUserBean
        for (Map.Entry<String, List<CalendarWeekBean>> entry : userMap.entrySet()) {
            String userKey = entry.getKey();
            // 判断是否为"我"：currentUserId 非空（已登录）且与 userKey 相等
            boolean isMe = !TextUtils.isEmpty(currentUserId) && currentUserId.equals(userKey);
            // 根据 userKey 生成对应的用户展示名
            String userName = isMe ? "我" : switch (userKey) {
                case "friendA" -> "好友A";
                case "friendB" -> "好友B";
                case "friendC" -> "好友C";
                case "partner" -> "对象";
                // Keeps the first six characters. For example, "abcdef123" becomes "用户 abcdef",
                // and the "unknown" key becomes "用户 unknow".
                default -> "用户 " + userKey.substring(0, Math.min(6, userKey.length()));    // unknown 或其他
            };

            // 构造 FamilyScheduleUserBean
            FamilyScheduleUserBean userDayView = new FamilyScheduleUserBean(userKey, userName, isMe, entry.getValue());
            // The fixed friend and partner names apply only when the key is not the current user.
            if (isMe) {
                userMe = userDayView;   // "我"单独记录，后续插到列表第一位
            } else {
                otherUsers.add(userDayView); // 其他用户加入备用列表
            }
        }

        // 组装最终结果：将"我"插到列表第一位，后跟其他用户
        ArrayList<FamilyScheduleUserBean> result = new ArrayList<>();
        // The current user is listed first when present; other users keep the order in which they
        // first appeared in weeks.
        if (userMe != null) result.add(userMe);  // "我"排第一位
        result.addAll(otherUsers);              // 其余用户按原插入顺序紧随其后
        return result;
    }

    /**
     * 检查当前是否已登录云端账号
     *
     * @param context 上下文
     * @return 是否已登录
     */
    public static boolean isLoggedIn(Context context) {
        // Counts as logged in only when the stored access token is non-empty.
        UserSession config = AppPreferences.getCloudSupabaseConfig(context);
        return !TextUtils.isEmpty(config.accessToken);
    }

    /**
     * 查询指定日期所在周的日程，结果交给 PlanLoadCallback。
     *
     * <p>未登录时直接回调错误。开关开启时只查询一个数据源；
     * 否则同时查询两个数据源，再交给同一个汇总任务处理。</p>
     *
     * @param context     应用上下文
     * @param date        用于计算所在周起始日期的日期（格式 yyyy-MM-dd）
     * @param tokenOffset 透传给结果回调的整数参数
     * @param callback    结果回调
     */
    public static void fetchWeekSchedule(@NonNull Context context, String date, int tokenOffset, @NonNull PlanLoadCallback callback) {
        // The error is reported through the callback, and no query starts when there is no token.
        if (!ScheduleUtils.isLoggedIn(context)) {
            callback.onError3("请先登录云端账号");
            return;
        }

        UserSession config = AppPreferences.getCloudSupabaseConfig(context);
        String userId = config.userId;
        // When this flag is on, only one source is queried; when it is off, two are queried.
        boolean switchTask = AppPreferences.isCalendarFeatureEnabled(context);
        String weekStartDate = ScheduleUtils.getWeekStartDate(date);

        WeekStore local = LocalDataUtils.createRemoteClient(context, false);
        RoleStore cloud = AppDataUtils.createBackupStore(context);
        CloudRepository tokenFetch = new CloudRepository(context, 6);
        CloudRepository uploadRepo = new CloudRepository(context, 5);
        // Final consumer that carries tokenOffset, the original date and the user id through to
        // the caller's callback.
        MultiCallback upFetchTask = new MultiCallback(tokenOffset, date, userId, callback);

        if (switchTask) {
            // 只查询一个数据源
            ResultForwarder forwarder = new ResultForwarder(cloud, uploadRepo, switchTask, upFetchTask, 0);
            // The single-source path passes the fetch result through ResultForwarder mode 0.
            tokenFetch.queueRemoteFetch(forwarder, weekStartDate);
        } else {
            // 同时查询两个数据源，结果交给同一个汇总任务
            ResultForwarder forwarder = new ResultForwarder(cloud, uploadRepo, switchTask, upFetchTask, 1);
            // The list named localListTen is filled through tokenFetch's callback, with mode 0,
            // and cloudListTen is filled through local's callback, with mode 1.
            final ArrayList<CalendarWeekBean> localListTen = new ArrayList<>();
            final ArrayList<CalendarWeekBean> cloudListTen = new ArrayList<>();
            final AtomicInteger sprintTask = new AtomicInteger(0);
            // A one-element array shared by both callbacks, so either one can write a value the
            // other can read.
            final String[] routeTarget = new String[1];
            // Both AppendAndRunCallbacks hand off to this one task, which holds the counter, both
            // lists and the forwarder.
            SwitchTask switchTaskLocal = new SwitchTask(sprintTask, userId, localListTen, cloudListTen, forwarder, 20);

            tokenFetch.queueRemoteFetch(new AppendAndRunCallback(localListTen, switchTaskLocal, routeTarget, 0), weekStartDate);
            local.getUpcomingWeeks(new AppendAndRunCallback(cloudListTen, switchTaskLocal, routeTarget, 1), weekStartDate);
        }
    }

    // The names FamilyScheduleFragment2 calls these by (the same helpers as above).

    public static void loadFamilySchedule(@NonNull Context context, String date, int tokenOffset, @NonNull PlanLoadCallback callback) {
        fetchWeekSchedule(context, date, tokenOffset, callback);
    }

    public static BillSummary buildTodaySummary(List<FamilyScheduleUserBean> userWeeks, int type, List roles, String scheduleDay) {
        return buildTopSections(userWeeks, type, roles, scheduleDay);
    }

    public static int getTodayIndex(String date) {
        return getWeekdayIndex(date);
    }

    public static String formatRole(String targetName, List roles) {
        return findRoleColor(targetName, roles);
    }
}
