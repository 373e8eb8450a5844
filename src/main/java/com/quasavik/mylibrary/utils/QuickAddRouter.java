package com.quasavik.mylibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quasavik.mylibrary.activity.ArticleLinkManagerAddActivity;
import com.quasavik.mylibrary.activity.BillAddActivity;
import com.quasavik.mylibrary.activity.BloggerManagerAddActivity;
import com.quasavik.mylibrary.activity.CalendarTaskAddActivity;
import com.quasavik.mylibrary.activity.CardNoteAddActivity;
import com.quasavik.mylibrary.activity.ContactAddActivity;
import com.quasavik.mylibrary.activity.CountdownDayAddActivity;
import com.quasavik.mylibrary.activity.EmotionAddActivity;
import com.quasavik.mylibrary.activity.GoodsAddActivity;
import com.quasavik.mylibrary.activity.HabitAddActivity;
import com.quasavik.mylibrary.activity.MovieAddActivity;
import com.quasavik.mylibrary.activity.TodoAddActivity;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class QuickAddRouter {
    /**
     * Its key set decides what isSupported accepts. add_day_todo, add_water and add_project have
     * labels but no case in createAddIntent, so launchAdd shows a toast for them.
     */
    public static final HashMap addLabels;

    static {
        HashMap hashMap = new HashMap();
        addLabels = hashMap;
        hashMap.put("add_countdown_day", "倒数日");
        hashMap.put("add_todo", "待办");
        hashMap.put("add_day_todo", "日待办");
        hashMap.put("add_bill", "账单");
        hashMap.put("add_water", "饮水");
        hashMap.put("add_habit", "习惯");
        hashMap.put("add_emotion", "动态");
        hashMap.put("add_goods", "物品");
        hashMap.put("add_contact", "联系人");
        hashMap.put("add_blogger", "博主");
        hashMap.put("add_link", "链接");
        hashMap.put("add_project", "项目");
        hashMap.put("add_movie", "观影");
        hashMap.put("add_cardnote", "卡片笔记");
        hashMap.put("add_calendar", "日程");
    }

    /**
     * Returns null for any key without a case; a null str would throw NullPointerException from
     * the string switch, which launchAdd avoids through isSupported.
     */
    public static Intent createAddIntent(Activity activity, String str) {
        // each branch reads a static field first so the activity class is initialized
        switch (str) {
            case "add_countdown_day":
                int i = CountdownDayAddActivity.INITIAL_VALUE;
                return new Intent(activity, CountdownDayAddActivity.class);
            case "add_bill":
                int i2 = BillAddActivity.initialValue;
                return new Intent(activity, BillAddActivity.class);
            case "add_todo":
                List i3 = TodoAddActivity.itemList;
                return new Intent(activity, TodoAddActivity.class);
            case "add_emotion":
                int i4 = EmotionAddActivity.DEFAULT_VALUE;
                return new Intent(activity, EmotionAddActivity.class);
            case "add_goods":
                int i5 = GoodsAddActivity.DEFAULT_VALUE;
                return new Intent(activity, GoodsAddActivity.class);
            case "add_habit":
                List i6 = HabitAddActivity.viewTypeNames;
                return new Intent(activity, HabitAddActivity.class);
            case "add_contact":
                int i7 = ContactAddActivity.DEFAULT_INT;
                return new Intent(activity, ContactAddActivity.class);
            case "add_blogger":
                int i8 = BloggerManagerAddActivity.DEFAULT_VALUE;
                return new Intent(activity, BloggerManagerAddActivity.class);
            case "add_link":
                int i9 = ArticleLinkManagerAddActivity.DEFAULT_INDEX;
                return new Intent(activity, ArticleLinkManagerAddActivity.class);
            case "add_movie":
                String[] i10 = MovieAddActivity.statusLabels;
                return new Intent(activity, MovieAddActivity.class);
            case "add_calendar":
                int i11 = CalendarTaskAddActivity.ZERO;
                return new Intent(activity, CalendarTaskAddActivity.class);
            case "add_cardnote":
                int i12 = CardNoteAddActivity.DEFAULT_TAB_INDEX;
                return new Intent(activity, CardNoteAddActivity.class);
            default:
                return null;
        }
    }

    public static Map getPrefill(Intent intent) {
        Object serializableExtra;
        // Returns null when the intent is null, when the extra is missing or when the extra is not
        // a Map.
        if (intent == null || (serializableExtra = intent.getSerializableExtra("nq_add_prefill")) == null || !(serializableExtra instanceof Map)) {
            return null;
        }
        return (Map) serializableExtra;
    }

    /**
     * Acts only when the launching intent set nq_add_capture to true; otherwise it returns false
     * so the caller can proceed with its own handling.
     */
    public static boolean finishWithCapturedLink(Activity activity, String str, HashMap hashMap) {
        String encode;
        if (activity != null && activity.getIntent().getBooleanExtra("nq_add_capture", false)) {
            Intent intent = new Intent();
            StringBuilder sb = new StringBuilder();
            sb.append("mylibrary://");
            sb.append(str);
            boolean z = true;
            for (Map.Entry entry2 : (Set<Map.Entry>) hashMap.entrySet()) {
                String str2 = (String) entry2.getValue();
                if (!TextUtils.isEmpty(str2)) {
                    sb.append(z ? "?" : "&");
                    sb.append((String) entry2.getKey());
                    sb.append("=");
                    try {
                        encode = URLEncoder.encode(String.valueOf(str2), "UTF-8").replace("(", "%28").replace(")", "%29");
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is a charset every Java platform must support, so this fallback to
                        // the raw value is not expected to run.
                        encode = String.valueOf(str2);
                    }
                    sb.append(encode);
                    z = false;
                }
            }
            intent.putExtra("nq_add_link", sb.toString());
            // The link is handed back as the nq_add_link extra with RESULT_OK and the screen
            // finishes, so true tells the caller the activity is already finishing.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return true;
        }
        return false;
    }

    public static String parseLinkType(String str) {
        if (!TextUtils.isEmpty(str) && str.startsWith("mylibrary://")) {
            String substring = str.substring(12);
            int indexOf = substring.indexOf(63);
            return indexOf >= 0 ? substring.substring(0, indexOf) : substring;
        }
        return "";
    }

    public static boolean isSupported(String str) {
        return str != null && addLabels.containsKey(str);
    }

    /**
     * A null activity or an unsupported key returns silently; a supported key with no add screen
     * gets a toast instead.
     */
    public static void launchAdd(Activity activity, String str, Map map) {
        if (activity == null || !isSupported(str)) {
            return;
        }
        Intent createAddIntent = createAddIntent(activity, str);
        if (createAddIntent == null) {
            AppDataUtils.showLongToast(activity, "该添加入口暂不支持");
            return;
        }
        if (map != null && !map.isEmpty()) {
            // Prefill is copied into a new HashMap so it can travel as a Serializable extra; an
            // empty map adds no extra, so getPrefill then returns null.
            createAddIntent.putExtra("nq_add_prefill", new HashMap(map));
        }
        try {
            activity.startActivity(createAddIntent);
        } catch (Exception e) {
            e.printStackTrace();
            AppDataUtils.showLongToast(activity, "打开失败");
        }
    }

    public static HashMap parseLinkParams(String str) {
        HashMap hashMap = new HashMap();
        if (TextUtils.isEmpty(str)) {
            return hashMap;
        }
        int indexOf = str.indexOf(63);
        // A missing query string, or a "?" as the last character, yields an empty map.
        if (indexOf >= 0 && indexOf != str.length() - 1) {
            for (String str2 : str.substring(indexOf + 1).split("&")) {
                int indexOf2 = str2.indexOf(61);
                // Pairs without "=" or with an empty key are dropped. Values are URL-decoded, so
                // "+" becomes a space, and a later duplicate key overwrites an earlier one.
                if (indexOf2 > 0) {
                    try {
                        hashMap.put(str2.substring(0, indexOf2), URLDecoder.decode(str2.substring(indexOf2 + 1), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                    }
                }
            }
        }
        return hashMap;
    }

    public static void putIfPresent(HashMap hashMap, String str, Object obj) {
        String valueOf;
        // Null values and values whose string form is empty are not stored, matching the skip in
        // finishWithCapturedLink.
        if (obj == null || TextUtils.isEmpty(valueOf = String.valueOf(obj))) {
            return;
        }
        hashMap.put(str, valueOf);
    }

    // The names the add screens call these by (the same as above).
    public static final HashMap routes = addLabels;

    /**
     * putParam, route and handle are aliases: putParam forwards to putIfPresent, and route and
     * handle both forward to finishWithCapturedLink.
     */
    public static void putParam(HashMap hashMap, String key, Object value) {
        putIfPresent(hashMap, key, value);
    }

    public static boolean route(Activity activity, String type, HashMap params) {
        return finishWithCapturedLink(activity, type, params);
    }

    public static boolean handle(Activity activity, String type, HashMap params) {
        return finishWithCapturedLink(activity, type, params);
    }
}
