package com.quasavik.mylibrary.utils;

import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.PagedResult;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 待办分组工具类：
 * 将 TodoDayBean 列表按日期字符串（yyyy-MM-dd）分组为 TodoDayGroupBean 列表，
 * 并根据当前年份对日期进行格式化（同年仅显示 MM-dd，跨年显示 yyyy-MM-dd）
 */
public abstract class TodoDayGrouper {

    // 线程安全的日期格式器
    public static final DateTimeFormatter FULL_DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * DateTimeFormatter instances are immutable, so these static formatters can be shared across
     * calls.
     */
    public static final DateTimeFormatter MONTH_DAY_FORMAT = DateTimeFormatter.ofPattern("MM-dd");

    /**
     * 按日期分组并格式化展示日期
     * 日期字符串格式固定为 yyyy-MM-dd
     */
    public static ArrayList groupByDate(List beans) {
        // The result is created before the input check, so null or empty input returns an empty
        // list, never null. The current year is read once per call and used for every group.
        ArrayList result = new ArrayList<>();
        LocalDate today = LocalDate.now();
        int currentYear = today.getYear();

        if (beans == null || beans.isEmpty()) {
            return result;
        }

        // 1 分组：按完整日期字符串收集（保留原始字符串用于解析）
        Map<String, List<TodoDayBean>> groupedMap = new HashMap<>();
        for (TodoDayBean bean : (List<TodoDayBean>) beans) {
            String createTime = bean.getCreateTime();
            if (createTime == null || createTime.trim().isEmpty()) continue;

            // 提取日期部分（固定 yyyy-MM-dd 格式，直接按空格分割）
            String datePart = createTime.split(" ")[0];
            // The key is the text before the first space, or the whole string when there is none.
            // Beans keep their input order within a day.
            groupedMap.computeIfAbsent(datePart, k -> new ArrayList<>()).add(bean);
        }

        // 按 LocalDate 升序放入 TreeMap
        TreeMap<LocalDate, List<TodoDayBean>> sortedMap = new TreeMap<>();
        for (Map.Entry<String, List<TodoDayBean>> entry : groupedMap.entrySet()) {
            String datePart = entry.getKey();
            try {
                // A key not in exact yyyy-MM-dd form throws during parsing, and that whole group
                // is silently dropped. Parsed dates are unique keys, so the TreeMap sorts days
                // ascending without merging any.
                LocalDate d = LocalDate.parse(datePart, FULL_DATE_FORMAT);
                sortedMap.put(d, entry.getValue());
            } catch (Exception ignored) {
                // 无法解析则跳过
            }
        }

        // 2 构造 list，应用“同年仅显示 MM-dd，跨年显示 yyyy-MM-dd”
        for (Map.Entry<LocalDate, List<TodoDayBean>> entry : sortedMap.entrySet()) {
            LocalDate date = entry.getKey();
            List<TodoDayBean> list = entry.getValue();

            // ISO day values run from Monday = 1 to Sunday = 7, so dow is 0 for Monday and 6 for
            // Sunday.
            int dow = date.getDayOfWeek().getValue() - 1;
            int dom = date.getDayOfMonth();

            PagedResult dayBean = new PagedResult(dow, dom, list);

            // 实际查询日期：一律使用 yyyy-MM-dd
            dayBean.cursor = date.format(FULL_DATE_FORMAT);

            // 展示用格式：同年仅 MM-dd，跨年 yyyy-MM-dd
            dayBean.query = date.format(currentYear == date.getYear() ? MONTH_DAY_FORMAT : FULL_DATE_FORMAT);


            result.add(dayBean);
        }

        return result;
    }
}
