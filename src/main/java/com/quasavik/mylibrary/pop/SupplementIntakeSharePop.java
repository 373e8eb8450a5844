/*
 * Shows, in a bottom sheet, the supplement items and this week's intake logs, taken from local
 * storage, the cloud, or both. onCreate reads the cloud session and the supplement feature flag,
 * then picks the sources: cloud only, local only, or local plus cloud. Items and logs go into two
 * shared lists. Every loader gets the same e1_2 object, built with a completion counter and the
 * number of loads expected. Static helpers turn one item and its time slots into JSON and read
 * Gson fields with fallback values. isScheduledOn and isCurrentUser answer per-item and per-user
 * questions.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.session.e1_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WeekAvatarAdapter;
import app.network.SupabaseClients;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.FamilyMessageShareHandler;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.network.SupabaseApi;
import com.lxj.xpopup.core.BottomPopupView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保健品服用记录分享底部弹窗：加载本周的保健品项目与服用记录（本地和/或云端）。
 */
public class SupplementIntakeSharePop extends BottomPopupView {
    public static final int DEFAULT_INT = 0;

    public TextView emptyTitle;
    public TextView emptySubtitle;
    public LinearLayout emptyLayout;
    public RecyclerView recyclerView;
    public WeekAvatarAdapter adapter;

    public final FamilyMessageShareHandler host;
    /**
     * Filled from the cloud session in onCreate and left empty when the session has no user id;
     * the cloud queries and isCurrentUser compare against it.
     */
    public String userId = "";
    /**
     * Day-only pattern, used both to format the week bounds and to parse dates in isScheduledOn.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public SupplementIntakeSharePop(Context context, FamilyMessageShareHandler host) {
        super(context);
        this.host = host;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_supplement_intake_share;
    }

    @Override
    public final void onCreate() {
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        emptyTitle = (TextView) findViewById(R.id.tv_empty);
        emptySubtitle = (TextView) findViewById(R.id.tv_empty_sub);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new WeekAvatarAdapter(R.layout.item_supplement_intake_share, null);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        adapter.popup = new PopActionListener4(this, 19);
        recyclerView.setAdapter(adapter);

        // Starts with the list visible and the empty layout hidden; only the not-logged-in path
        // below switches to the empty layout.
        showEmptyState(null, null, false);

        Context ctx = getContext().getApplicationContext();
        UserSession session = AppPreferences.getCloudSupabaseConfig(ctx);
        userId = session.userId != null ? session.userId : "";
        boolean enableSupplementPage = AppPreferences.isSupplementFeatureEnabled(ctx);
        boolean hasToken = !TextUtils.isEmpty(session.accessToken);

        // 云端模式下未登录时提示先登录
        if (enableSupplementPage && !hasToken) {
            // Returning here starts no loads, so only the login message is shown.
            showEmptyState("请先登录云端账号", "家庭保健品服用记录需要云端登录后才能查看", true);
            return;
        }
        // Local and cloud loads of the same kind append into one list, so both lists are
        // synchronized wrappers.
        final List<Object> selfItems = Collections.synchronizedList(new ArrayList<>());
        final List<Object> selfLogs = Collections.synchronizedList(new ArrayList<>());
        final AtomicInteger remain = new AtomicInteger(0);
        // 需要等待完成的加载任务数
        final int tasks = enableSupplementPage || !hasToken ? 2 : 4;
        // All loaders below receive this one instance, built with the remain counter starting at
        // 0, the task count and both lists.
        final e1_2 merge = new e1_2(this, remain, tasks, selfItems, selfLogs, 13);
        // Here isSelf is passed as true, so the cloud queries add no user_id filter and return the
        // current user's rows too.
        if (enableSupplementPage) {
            loadSupplementItems(session, enableSupplementPage, selfItems, merge);
            loadIntakeLogs(session, enableSupplementPage, selfLogs, merge);
        } else {
            // 自查：本地数据
            AppDataUtils.createImageLoader(ctx, true).fetchSupplementItems(new ItemsLoadedCallback2(selfItems, merge, 0));
            // Gives Monday of the current week, with weeks starting on Monday, and then the Sunday
            // six days later. The local log fetch uses these two day strings as its range.
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            final String weekStart = dateFormat.format(cal.getTime());
            cal.add(Calendar.DATE, 6);
            final String weekEnd = dateFormat.format(cal.getTime());
            AppDataUtils.createImageLoader(ctx, true).fetchItemsByDateRange(weekStart, weekEnd, new ItemsLoadedCallback2(selfLogs, merge, 1));
            // These cloud loads pass isSelf as false, so when userId is nonempty they leave out
            // that user's rows, which the local loads above already fetch.
            if (hasToken) {
                loadSupplementItems(session, enableSupplementPage, selfItems, merge);
                loadIntakeLogs(session, enableSupplementPage, selfLogs, merge);
            }
        }
    }

    /**
     * Queries the cloud supplement items, sorted by item_id ascending, without waiting for the
     * reply. The SupplementFetchCallback gets the target list, onFinish and kind 0; loadIntakeLogs
     * passes 1 instead.
     */
    public final void loadSupplementItems(UserSession session, boolean isSelf, List<Object> toList, e1_2 onFinish) {
        LinkedHashMap<String, String> query = new LinkedHashMap<>();
        query.put("order", "item_id.asc");
        // 排除当前用户的记录
        if (!isSelf && !TextUtils.isEmpty(userId)) {
            CommonHelper.appendAndPut(new StringBuilder("neq."), userId, query, "user_id");
        }
        SupabaseApi api = SupabaseClients.getApi(session.url);
        // Each request carries both the session apiKey and the access token as a Bearer
        // authorization value.
        String bearerToken = "Bearer " + session.accessToken;
        api.getSupplementItems(session.apiKey, bearerToken, query).enqueue(new SupplementFetchCallback(this, isSelf, toList, onFinish, 0));
    }

    public final void loadIntakeLogs(UserSession session, boolean isSelf, List<Object> toList, e1_2 onFinish) {
        // Builds the same Monday-to-Sunday window that the local path in onCreate uses.
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String weekStart = dateFormat.format(cal.getTime());
        cal.add(Calendar.DATE, 6);
        String weekEnd = dateFormat.format(cal.getTime());
        LinkedHashMap<String, String> query = new LinkedHashMap<>();
        // PostgREST-style and filter. Appending 23:59:59 to the end day keeps entries later on
        // that Sunday in range; for example, a log stamped 21:30 on Sunday still passes lte.
        query.put("and", "(date.gte.\"" + weekStart + "\",date.lte.\"" + weekEnd + " 23:59:59\")");
        // Sorted by day, then by slot within the day.
        query.put("order", "date.asc,slot_index.asc");
        // 排除当前用户的记录
        if (!isSelf && !TextUtils.isEmpty(userId)) {
            CommonHelper.appendAndPut(new StringBuilder("neq."), userId, query, "user_id");
        }
        SupabaseApi api = SupabaseClients.getApi(session.url);
        String bearerToken = "Bearer " + session.accessToken;
        api.getSupplementIntakeLog(session.apiKey, bearerToken, query).enqueue(new SupplementFetchCallback(this, isSelf, toList, onFinish, 1));
    }

    // 生成单个保健品及其各服用时段的 JSON；没有可输出的时段时返回 null
    public static JSONObject buildItemJson(SupplementItemBean item, Set logKeySet, boolean onlyChecked,
                                           boolean extra, String[] defaultSlotNames) throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray slots = new JSONArray();
        obj.put("id", item.getId());
        String name = item.getName();
        obj.put("name", name == null ? "" : name);
        obj.put("dose", item.getMyDailyDose());
        String unit = item.getUnit();
        obj.put("unit", unit == null ? "" : unit);
        obj.put("extra", extra);
        String[] slotNames;
        // An item with no timeSlots still gets a name for index 0 (早上); later indices fall back to
        // defaultSlotNames.
        if (TextUtils.isEmpty(item.getTimeSlots())) {
            slotNames = new String[]{"早上"};
        } else {
            slotNames = item.getTimeSlots().split(",");
        }
        // A frequency of 0 or below still yields one slot, index 0.
        int max = Math.max(1, item.getFrequency());
        for (int i = 0; i < max; i++) {
            // Checked state comes from keys shaped id_index, the same scheme hasCheckedSlot reads;
            // a null set leaves every slot unchecked.
            boolean checked = logKeySet != null && logKeySet.contains(item.getId() + "_" + i);
            // With onlyChecked set, unchecked slots are dropped entirely, which is how the null
            // return below can happen.
            if (!onlyChecked || checked) {
                JSONObject slot = new JSONObject();
                slot.put("index", i);
                // Example: timeSlots "早上,,晚上" with frequency 4 gives 早上, defaultSlotNames[1], 晚上,
                // then defaultSlotNames[2] for index 3. Indices past 2 reuse the third default, so
                // defaultSlotNames needs at least min(i,2)+1 entries whenever a blank name is hit.
                String slotName = i < slotNames.length ? slotNames[i].trim() : "";
                if (slotName.isEmpty()) {
                    slotName = defaultSlotNames[Math.min(i, 2)];
                }
                slot.put("name", slotName);
                slot.put("checked", checked);
                slots.put(slot);
            }
        }
        if (slots.length() <= 0) return null;
        obj.put("slots", slots);
        return obj;
    }

    /**
     * Missing, JSON null or unconvertible values all read as 0, so callers cannot tell an absent
     * field from a real 0.
     */
    public static double getDouble(JsonObject obj, String key) {
        JsonElement el = obj.get(key);
        if (el == null || el.isJsonNull()) return 0;
        try {
            return el.getAsDouble();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The list and the empty layout always take opposite visibility. Texts change only when
     * showing, and a blank title falls back to 暂无数据; the null checks let this run before the views
     * are found.
     */
    public final void showEmptyState(String title, String subtitle, boolean show) {
        if (emptyLayout != null) emptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (recyclerView != null) recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            if (emptyTitle != null) emptyTitle.setText(TextUtils.isEmpty(title) ? "暂无数据" : title);
            if (emptySubtitle != null) emptySubtitle.setText(TextUtils.isEmpty(subtitle) ? "" : subtitle);
        }
    }

    /**
     * Returns true as soon as any slot index from 0 to max(1, frequency)-1 has an id_index key.
     * Example: id 7 with frequency 2 matches on key 7_1. A null or empty set gives false at once.
     */
    public static boolean hasCheckedSlot(SupplementItemBean item, Set<String> logKeySet) {
        if (logKeySet == null || logKeySet.isEmpty()) return false;
        int max = Math.max(1, item.getFrequency());
        for (int i = 0; i < max; i++) {
            if (logKeySet.contains(item.getId() + "_" + i)) return true;
        }
        return false;
    }

    /**
     * Missing or JSON null gives an empty string rather than null.
     */
    public static String getString(JsonObject obj, String key) {
        JsonElement el = obj.get(key);
        return el != null && !el.isJsonNull() ? el.getAsString() : "";
    }

    /**
     * Same fallback rules as getDouble: absent, null or unconvertible gives 0.
     */
    public static int getInt(JsonObject obj, String key) {
        JsonElement el = obj.get(key);
        if (el == null || el.isJsonNull()) return 0;
        try {
            return el.getAsInt();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A daily type, an unrecognized type or an empty schedule value all count as scheduled.
     */
    public final boolean isScheduledOn(SupplementItemBean item, String dateStr) {
        String type = item.getScheduleType();
        if ("daily".equals(type)) return true;
        String value = item.getScheduleValue();
        if (value == null || value.isEmpty()) return true;

        Calendar cal = Calendar.getInstance();
        // If parsing fails or returns null, the calendar stays at the current moment, so the check
        // runs against today.
        try {
            Date d = dateFormat.parse(dateStr);
            if (d != null) cal.setTime(d);
        } catch (Exception ignored) {}

        if ("weekly".equals(type)) {
            String[] weekDays = new String[]{"日", "一", "二", "三", "四", "五", "六"};
            int w = cal.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so w-1 maps Sunday to 日. A
            // value of "一,三" matches Mondays and Wednesdays.
            String currentWeek = weekDays[w - 1];
            for (String part : value.split(",")) {
                if (currentWeek.equals(part.trim())) return true;
            }
            return false;
        }

        if ("monthly".equals(type)) {
            // Days compare as unpadded numbers: "1,15" matches the 1st and the 15th, but "01"
            // never matches.
            String currentDay = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            for (String part : value.split(",")) {
                if (currentDay.equals(part.trim())) return true;
            }
            return false;
        }

        return true;
    }

    /**
     * The fixed id local_self counts as the current user even without a cloud login.
     */
    public final boolean isCurrentUser(String uid) {
        return "local_self".equals(uid) || (!TextUtils.isEmpty(userId) && userId.equals(uid));
    }

}
