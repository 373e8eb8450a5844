/*
 * Shows a bottom popup with a Monday-to-Sunday week strip and, below it, the supplements due on
 * the chosen day, each with its time slots ticked or unticked. onCreate reads userId, name and
 * date from the link's query string, builds the week, then fills dailySchedule from an optional
 * "items" JSON parameter. If that parameter is absent or invalid, onCreate instead sends two
 * Supabase requests, one for supplement items and one for the week's intake logs. Those requests
 * share one pending counter through a DelayedWeekShift. Week taps go through onWeekClick and
 * selectWeek into setWeekSelected, which re-renders the list via showItemsForDate. That method
 * uses dailySchedule when it is non-empty and otherwise uses allItems and intakeLogs.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;
import com.quasavik.mylibrary.bean.CalendarDayBean2;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.lxj.xpopup.core.BottomPopupView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.MultiItemAdapter4;
import app.adapter.Row;
import app.adapter.SupplementItem;
import app.network.SupabaseClients;
import app.task3.DelayedWeekShift;

/**
 * Holds the popup's views, the parsed link parameters and the three data sources that
 * showItemsForDate chooses between.
 */
public class SupplementIntakeDetailPop extends BottomPopupView {

    /**
     * Passed as the flag of the item request's callback, while the log request passes 1, so the
     * two callbacks are built with different flags.
     */
    public static final int DEFAULT_FLAG = 0;

    /**
     * Raw link; onCreate parses it twice, once for userId, name and date and again for the "items"
     * JSON.
     */
    public final String url;
    /**
     * One "yyyy-MM-dd" format is shared by selectedDate, dateStrings, the dailySchedule keys and
     * the first ten characters of log dates, so all of them compare as plain strings.
     */
    public final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public TextView tvTitle;
    public RecyclerView recyclerWeek;
    public RecyclerView recyclerIntake;
    public TextView tvEmpty;
    public TextView tvEmptySub;

    public MultiItemAdapter4 weekAdapter;
    public MultiTypeItemAdapter intakeAdapter;

    /**
     * An empty userId means neither Supabase query gets a user_id filter.
     */
    public String userId = "";
    public String title = "";
    public String selectedDate = "";
    /**
     * Dates of the shown week, with index 0 as Monday and index 6 as Sunday; they also bound the
     * log query range.
     */
    public final String[] dateStrings = new String[7];
    /**
     * Stays at its previous value (0, Monday, at first) when no day of the built week equals
     * selectedDate.
     */
    public int selectedWeekIndex = 0;

    /**
     * Supplement definitions; showItemsForDate reads them only when dailySchedule is empty, and
     * onCreate clears them before the network requests.
     */
    public final ArrayList<SupplementItemBean> allItems = new ArrayList<>();
    /**
     * Intake records for the week; each record marks one slot of one supplement as taken on its
     * date.
     */
    public final ArrayList<SupplementIntakeLogBean> intakeLogs = new ArrayList<>();

    /**
     * Per-day items taken from the link's JSON, keyed by date string. While it is non-empty it is
     * the only source showItemsForDate uses.
     */
    public final LinkedHashMap<String, List<SupplementItem>> dailySchedule =
            new LinkedHashMap<>();

    public SupplementIntakeDetailPop(Context context, String url) {
        super(context);
        // 构造器只保存传入的链接
        this.url = url;
    }

    /**
     * Public static entry to the private setWeekSelected, so outside callers can change the
     * selected day.
     */
    public static void selectWeek(SupplementIntakeDetailPop pop, int index) {
        pop.setWeekSelected(index);
    }

    /** A tap on a day of the week strip (PopActionListener4 kind 18): as selectWeek. */
    public static void onWeekClick(SupplementIntakeDetailPop pop, int index) {
        selectWeek(pop, index);
    }

    // 读取 JSON 字段，缺失或格式不对时返回 0
    public static double getJsonDouble(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element != null && !element.isJsonNull()) {
            try {
                // A primitive that is not numeric, such as "abc", or a JSON object or array,
                // throws here and is turned into 0.
                return element.getAsDouble();
            } catch (Exception e) {
                return 0.0;
            }
        }
        return 0.0;
    }

    /**
     * Same fallback as getJsonDouble: a missing key, a JSON null or an unconvertible value all
     * give 0.
     */
    public static int getJsonInt(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element != null && !element.isJsonNull()) {
            try {
                return element.getAsInt();
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Has no catch, unlike the two methods above, so a conversion failure here propagates to the
     * caller.
     */
    public static String getJsonString(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element != null && !element.isJsonNull() ? element.getAsString() : "";
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_supplement_intake_detail;
    }

    /**
     * Runs once when the popup is created. It parses parameters, sets up both lists, renders the
     * week, then fills the day list either from the link's JSON or by starting the Supabase
     * requests.
     */
    @Override
    public final void onCreate() {
        // 1. 解析链接里的参数
        Uri parsedUri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        if (parsedUri != null) {
            // 1.1 先拿出用户 ID。
            String rawUserId = parsedUri.getQueryParameter("userId");
            // Null becomes "", so the isEmpty checks below and in the queries treat a missing
            // parameter and an empty one alike.
            userId = rawUserId == null ? "" : rawUserId;

            // 1.2 再拿出标题，页面顶部直接展示它。
            String rawTitle = parsedUri.getQueryParameter("name");
            title = rawTitle == null ? "" : rawTitle;

            // 1.3 最后拿目标日期，如果前面页面没传，就退回到今天。
            String rawDate = parsedUri.getQueryParameter("date");
            selectedDate = rawDate == null ? "" : rawDate;
        }

        // 2. 如果没有传入日期，就用当前日期兜底。
        if (TextUtils.isEmpty(selectedDate)) {
            // The fallback uses the same format as the week keys, so today is found and selected
            // in the strip.
            selectedDate = dateFormat.format(new java.util.Date());
        }
        // 3. 如果没有传入标题，就显示默认标题。
        if (TextUtils.isEmpty(title)) {
            title = "保健品服用详情";
        }

        // ---- Step 2: 渲染 Header ----
        // 4. 标题视图显示传入的名称。
        tvTitle = findViewById(R.id.tv_title);

        // 5. 一周日期和今日列表都是列表视图。
        recyclerWeek = findViewById(R.id.recycler_view_week);
        recyclerIntake = findViewById(R.id.recycler_view_intake);
        tvTitle.setText(title);

        // ---- Step 3: 设置 RecyclerView ----
        // 6. 日期选择器。
        recyclerWeek.setLayoutManager(new GridLayoutManager(getContext(), 7));
        weekAdapter = new MultiItemAdapter4(15);
        // The listener is built with kind 18, which the javadoc on onWeekClick ties to a tap on a
        // day of the week strip.
        weekAdapter.setOnItemClickListener(new PopActionListener4(this, 18));
        recyclerWeek.setAdapter(weekAdapter);

        // 7. 今日服用明细列表。
        recyclerIntake.setLayoutManager(new LinearLayoutManager(getContext()));
        intakeAdapter = new MultiTypeItemAdapter(12);
        recyclerIntake.setAdapter(intakeAdapter);
        // The empty view is inflated against recyclerIntake without attaching it, so it gets
        // matching layout params before the adapter owns it.
        View emptyView =
                LayoutInflater.from(getContext()).inflate(R.layout.empty_supplement_intake_detail,
                        recyclerIntake, false);
        tvEmpty = emptyView.findViewById(R.id.tv_empty);
        tvEmptySub = emptyView.findViewById(R.id.tv_empty_sub);
        intakeAdapter.setEmptyView(emptyView);
        // Keeps the empty view hidden until a load result decides whether the list is really
        // empty.
        intakeAdapter.setUseEmpty(false);
        intakeAdapter.notifyDataSetChanged();

        // ---- Step 4: 计算本周日期 ----
        // 8. 无论是否能拉到服用记录，周条都要先渲染出来。
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Monday is set as the first day of the week so that forcing DAY_OF_WEEK to MONDAY moves
        // back within the same week. With this setting a Sunday goes back six days to its Monday
        // rather than forward.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // When selectedDate cannot be parsed, the calendar keeps the current time, so the current
        // week is shown and no day matches, leaving index 0 selected.
        try {
            Date parsed = dateFormat.parse(selectedDate);
            if (parsed != null) {
                calendar.setTime(parsed);
            }
        } catch (Exception ignored) {
        }
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        // The labels start at Monday to match the loop, which begins on the Monday and adds one
        // day per step.
        String[] dayLabels = {"一", "二", "三", "四", "五", "六", "日"};
        ArrayList<CalendarDayBean2> weekDays = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // 9. 周条里的日期文案、选中态和日期字符串要一一映射，后面拉今日数据时会用到。
            String dateString = dateFormat.format(calendar.getTime());
            dateStrings[i] = dateString;
            String dayNumber = String.valueOf(calendar.get(Calendar.DATE));
            boolean isSelected = dateString.equals(selectedDate);
            String dayLabel = dayLabels[i];
            weekDays.add(new CalendarDayBean2(dayNumber, dateString, dayLabel, isSelected));
            if (isSelected) {
                selectedWeekIndex = i;
            }
            calendar.add(Calendar.DATE, 1);
        }
        weekAdapter.setList(weekDays);
        // Also calls showItemsForDate. At this point both dailySchedule and allItems are empty, so
        // it briefly shows the "暂无数据" state, which the next step hides again.
        setWeekSelected(selectedWeekIndex);

        // ---- Step 5: 清空数据 ----
        intakeAdapter.setUseEmpty(false);
        intakeAdapter.notifyDataSetChanged();
        dailySchedule.clear();

        // ---- Step 6: 解析每日服用数据 ----
        // 优先尝试从 JSON 获取 "items" 字段
        boolean hasDataFromJson = false;
        if (!TextUtils.isEmpty(url)) {
            try {
                // 1. 第一条链路先解析一周保健品服用情况。
                Uri uri = Uri.parse(url);
                // getQueryParameter decodes percent-encoding, so the link must carry the JSON
                // array URL-encoded. The expected shape is a list of days, each with a date and an
                // items array whose entries have id, name, dose, unit, extra and slots.
                String itemsJson = uri.getQueryParameter("items");
                if (!TextUtils.isEmpty(itemsJson)) {
                    JSONArray dailyArray = new JSONArray(itemsJson);
                    // 2. 外层循环只认“每天一组数据”，内层循环只认“这一天有哪些保健品”。
                    for (int dayIndex = 0; dayIndex < dailyArray.length(); dayIndex++) {
                        JSONObject dayObject = dailyArray.optJSONObject(dayIndex);
                        if (dayObject == null) {
                            continue;
                        }
                        String date = dayObject.optString("date", "");
                        JSONArray dayItemsArray = dayObject.optJSONArray("items");
                        // A day is skipped when it has no date or no items array. A day whose
                        // items are all skipped is still stored, as an empty list, and later shows
                        // the "no supplements due" state.
                        if (TextUtils.isEmpty(date) || dayItemsArray == null) {
                            continue;
                        }

                        ArrayList<SupplementItem> dayItems = new ArrayList<>();
                        for (int itemIndex = 0; itemIndex < dayItemsArray.length(); itemIndex++) {
                            JSONObject itemObject = dayItemsArray.optJSONObject(itemIndex);
                            if (itemObject == null) {
                                continue;
                            }

                            // 3. 一个保健品下面还有时间槽列表，所以这里继续往内层走。
                            JSONArray slotsArray = itemObject.optJSONArray("slots");
                            ArrayList<Row> slots = new ArrayList<>();
                            if (slotsArray != null) {
                                // 4. 时间槽既要保留原来的 slotIndex，也要保留当时勾选结果。
                                for (int slotIndex = 0; slotIndex < slotsArray.length();
                                     slotIndex++) {
                                    JSONObject slotObject = slotsArray.optJSONObject(slotIndex);
                                    if (slotObject == null) {
                                        continue;
                                    }
                                    // A slot without an "index" takes its position in the array as
                                    // its index.
                                    int index =
                                            slotObject.optInt("index", slotIndex);
                                    String name = slotObject.optString("name", "");
                                    boolean checked = slotObject.optBoolean("checked" + "", false);
                                    slots.add(new Row(index, 0,
                                            name, checked));
                                }
                            }
                            // An item with no usable slots is left out of the day entirely.
                            if (slots.isEmpty()) {
                                continue;
                            }

                            // 5. 已经拿到时间槽列表后，再回到单个保健品补齐名称、剂量和标记。
                            int id = itemObject.optInt("id", 0);
                            String name = itemObject.optString("name", "");
                            double dose = itemObject.optDouble("dose", 0);
                            String unit = itemObject.optString("unit", "");
                            boolean extra = itemObject.optBoolean("extra", false);

                            dayItems.add(new SupplementItem(id, name, dose, unit, slots, extra));
                        }
                        // A repeated date replaces the earlier list but keeps the position of its
                        // first insertion in the LinkedHashMap.
                        dailySchedule.put(date, dayItems);
                    }
                    // An array whose days were all skipped leaves the map empty, so control falls
                    // through to the network path.
                    hasDataFromJson = !dailySchedule.isEmpty();
                }
            } catch (Exception ignored) {
                // JSON 格式不对时清空已解析的数据，改走网络请求。
                dailySchedule.clear();
            }
        }

        // Renders the day chosen in the week strip, which is the link's date when it lies in the
        // built week and Monday otherwise.
        if (hasDataFromJson) {
            // 6. 解析成功，直接展示选中日期的数据。
            showItemsForDate(dateStrings[selectedWeekIndex]);
            return;
        }

        // ---- Step 7: 从 Supabase 还原 7 天数据 ----
        // 没有 JSON 数据时，回退到数据库翻历史记录的方式
        UserSession config = AppPreferences.getCloudSupabaseConfig(getContext().getApplicationContext());
        // Without an access token no request is sent; only the login-required empty state is
        // shown.
        if (TextUtils.isEmpty(config.accessToken)) {
            showEmptyState("请先登录云端账号", "查看保健品服用详情需要登录云端账号");
            return;
        }
        allItems.clear();
        intakeLogs.clear();

        // The counter starts at 0 and is shared by both callbacks through delayedWeekShift.
        AtomicInteger pendingRequests = new AtomicInteger(0);
        // The log request covers Monday through Sunday of the shown week.
        String startDate = dateStrings[0];
        String endDate = dateStrings[6];

        DelayedWeekShift delayedWeekShift =
                new DelayedWeekShift(this, pendingRequests, 2,
                        10);

        // 请求1: 保健品项目
        LinkedHashMap<String, String> itemQuery = new LinkedHashMap<>();
        // PostgREST ordering syntax: items come back sorted by item_id ascending.
        itemQuery.put("order", "item_id.asc");
        if (!TextUtils.isEmpty(userId)) {
            CommonHelper.appendAndPut(new StringBuilder("eq."), userId, itemQuery, "user_id");
        }
        SupabaseClients.getApi(config.url)
                .getSupplementItems(config.apiKey, "Bearer " + config.accessToken, itemQuery).enqueue(
                        new SupplementResponseCallback(this, delayedWeekShift,
                                DEFAULT_FLAG));

        // 请求2: 7天的服用记录
        LinkedHashMap<String, String> logQuery = new LinkedHashMap<>();
        // The "gte." filter sets the lower bound, and the "and" parameter adds the upper bound at
        // Sunday 23:59:59. Logs whose dates carry a time on Sunday therefore still fall inside the
        // range.
        logQuery.put("date", "gte." + startDate);
        logQuery.put("and", "(date.lte." + endDate + " 23:59:59)");
        logQuery.put("order", "date.asc,slot_index.asc");
        if (!TextUtils.isEmpty(userId)) {
            CommonHelper.appendAndPut(new StringBuilder("eq."), userId, logQuery, "user_id");
        }
        SupabaseClients.getApi(config.url)
                .getSupplementIntakeLog(config.apiKey, "Bearer " + config.accessToken, logQuery).enqueue(
                        new SupplementResponseCallback(this, delayedWeekShift,
                                1));
    }

    /**
     * Marks only targetIndex as selected, stores it, then renders that day. An out-of-range index
     * such as -1 clears every highlight but leaves the list as it was.
     */
    private void setWeekSelected(int targetIndex) {
        List<CalendarDayBean2> items =
                (List) weekAdapter.getData();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = i == targetIndex;
        }
        weekAdapter.notifyDataSetChanged();
        selectedWeekIndex = targetIndex;
        if (targetIndex >= 0 && targetIndex < items.size()) {
            showItemsForDate(items.get(targetIndex).date);
        }
    }

    /**
     * Chooses a source in a fixed order: the link's dailySchedule first, then the Supabase items
     * filtered by their schedule, with slots ticked from intakeLogs.
     */
    public final void showItemsForDate(String date) {
        // Step 1: 之前已经有当天明细时，优先走本地快路。
        if (!dailySchedule.isEmpty()) {
            List<SupplementItem> scheduleItems = dailySchedule.get(date);
            if (scheduleItems != null && !scheduleItems.isEmpty()) {
                intakeAdapter.setUseEmpty(true);
                intakeAdapter.setList(new ArrayList<>(scheduleItems));
            } else {
                showEmptyState("今日无应吃保健品", "该用户当天没有需要服用的保健品");
            }
            return;
        }

        // Step 2: 还没拿到任何保健品定义时，今日列表先保持真实空态。
        if (allItems.isEmpty()) {
            showEmptyState("暂无数据", "该用户没有可查看的保健品");
            return;
        }

        // Step 3: 用已拉到的服用记录去过滤当天明细。
        Calendar targetCal = Calendar.getInstance(Locale.getDefault());
        try {
            Date parsed = dateFormat.parse(date);
            if (parsed != null) {
                targetCal.setTime(parsed);
            }
        } catch (Exception ignored) {
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is why weekNames starts with
        // 日 and is indexed with dayOfWeek - 1.
        int dayOfWeek = targetCal.get(Calendar.DAY_OF_WEEK);
        int dayOfMonth = targetCal.get(Calendar.DATE);
        String[] weekNames = {"日", "一", "二", "三", "四", "五", "六"};
        String dayOfWeekStr = weekNames[dayOfWeek - 1];
        String dayOfMonthStr = String.valueOf(dayOfMonth);

        // Each key has the form supplementId_slotIndex. A log for supplement 5 at slot 1 on this
        // date adds "5_1".
        HashSet<String> takenSlots = new HashSet<>();
        for (SupplementIntakeLogBean log : intakeLogs) {
            String logDate = log.getDate();
            // Log dates may carry a time part, so only the first ten characters are compared. A
            // shorter value is compared as it stands.
            if (logDate.length() >= 10) {
                logDate = logDate.substring(0, 10);
            }
            if (date.equals(logDate)) {
                // 当天有记录的 slot 视为已服用。
                takenSlots.add(log.getSupplementId() + "_" + log.getSlotIndex());
            }
        }

        ArrayList<SupplementItem> displayItems = new ArrayList<>();
        String[] timeNames = {"早上", "中午", "晚上"};

        for (SupplementItemBean item : allItems) {
            String scheduleType = item.getScheduleType();
            // An item is always shown when its type is daily or its value is empty. A non-empty
            // value with any other type is also shown unfiltered.
            if (!"daily".equals(scheduleType)) {
                String scheduleValue = item.getScheduleValue();
                if (scheduleValue != null && !scheduleValue.isEmpty()) {
                    // For a weekly schedule, a value of "一, 三" matches Monday and Wednesday, since
                    // each part is trimmed before it is compared with the weekday label.
                    if ("weekly".equals(scheduleType)) {
                        boolean match = false;
                        for (String dayStr : scheduleValue.split(",")) {
                            if (dayOfWeekStr.equals(dayStr.trim())) {
                                match = true;
                                break;
                            }
                        }
                        if (!match) {
                            continue;
                        }
                    } else if ("monthly".equals(scheduleType)) {
                        boolean match = false;
                        for (String dayStr : scheduleValue.split(",")) {
                            if (dayOfMonthStr.equals(dayStr.trim())) {
                                match = true;
                                break;
                            }
                        }
                        if (!match) {
                            continue;
                        }
                    }
                }
            }

            String timeSlots = item.getTimeSlots();
            String[] timeSlotArray;
            if (timeSlots != null && !timeSlots.isEmpty()) {
                timeSlotArray = timeSlots.split(",");
            } else {
                // An item without time slots gets a single morning slot.
                timeSlotArray = new String[]{"早上"};
            }

            // Step 4: 把 item 本身的时间槽补齐，再用 takenSlots 把勾选状态贴回去。
            ArrayList<Row> slots = new ArrayList<>();
            // The slot count is the smaller of frequency and the number of listed slots. Frequency
            // 3 with "早上,晚上" gives two slots, and frequency 0 gives none, which drops the item.
            for (int slotIndex = 0;
                 slotIndex < item.getFrequency() && slotIndex < timeSlotArray.length; slotIndex++) {
                String slotName = timeSlotArray[slotIndex].trim();
                if (slotName.isEmpty()) {
                    // A blank entry takes a default name by position. In "早上,,晚上" the second slot
                    // becomes 中午, and any slot from index 2 on becomes 晚上.
                    slotName = timeNames[Math.min(slotIndex, 2)];
                }
                // The item id and the zero-based slot position must match a log's supplement id
                // and slot index for the slot to show as taken.
                String slotKey = item.getId() + "_" + slotIndex;
                boolean taken = takenSlots.contains(slotKey);
                slots.add(new Row(slotIndex, 0,
                        slotName, taken));
            }

            if (!slots.isEmpty()) {
                displayItems.add(
                        new SupplementItem(item.getId(),
                                item.getName(),
                                item.getMyDailyDose(), item.getUnit(), slots, false));
            }
        }

        // Step 5: 过滤后仍然没有明细，就按真实空态展示。
        if (displayItems.isEmpty()) {
            showEmptyState("今日无应吃保健品", "该用户当天没有需要服用的保健品");
        } else {
            intakeAdapter.setUseEmpty(true);
            intakeAdapter.setList(displayItems);
        }
    }

    /**
     * Sets the two empty-view texts and shows an empty list. A blank title falls back to "暂无数据",
     * and a blank message becomes "".
     */
    public final void showEmptyState(String title, String message) {
        // The null checks keep a call made before onCreate has found the empty-view texts from
        // failing on these views.
        if (tvEmpty != null) {
            tvEmpty.setText(TextUtils.isEmpty(title) ? "暂无数据" : title);
        }
        if (tvEmptySub != null) {
            tvEmptySub.setText(TextUtils.isEmpty(message) ? "" : message);
        }
        // 清空列表，避免残留旧的明细。
        intakeAdapter.setUseEmpty(true);
        // Replaces the old rows so that details from a previously selected day do not stay visible
        // behind the empty view.
        intakeAdapter.setList(Collections.emptyList());
        intakeAdapter.notifyDataSetChanged();
    }
}
