/*
 * Turns command URIs into reads and writes on the app's records and returns each outcome as an
 * ActionResult. Each result carries a domain, an action name, the URI, a message, an optional
 * record id and a JSON data payload. The public handle methods read and check their query
 * parameters and stop with a failure result at the first bad one. They then go through the app's
 * stores and build a data object, usually with query, summary and items parts. Handlers whose
 * stores answer through callbacks block on a CountDownLatch and read the outcome from a
 * one-element array or AtomicReference that the callback fills. The static helpers at the end do
 * the shared work: date trimming, preview capping, SQL WHERE assembly and exception-free JSON
 * puts.
 */
package com.quasavik.mylibrary.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.quasavik.mylibrary.activity.BillAddActivity;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.CalendarRoleInfo;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.StubBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TodoTagBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.SortComparator;
import app.cloud.MovieDataSource;
import app.holder.HabitLoader;
import app.localdata.LocalDataUtils;
import app.store.StringUtils;
import app.travel.async.LatchCallback;
import app.data2.WeekStore;
import org.greenrobot.eventbus.EventBus;
import model.EmotionChangedEvent;
import model.FlagState;
import model.RefreshEvent2;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * URI 命令处理方法集合，每个方法解析 URI 参数并返回 ActionResult。
 */
public abstract class UriCommandHandlers {

    /**
     * Requires non-blank content. type, date and tags are then cleaned rather than rejected. After
     * a save that returns a non-null bean, it posts EmotionChangedEvent and FlagState on the
     * default EventBus. The saved bean's id becomes the result id, and the cleaned fields are
     * echoed under data.emotion.
     */
    public static ActionResult handleEmotionAdd(Context context, String uriString, Uri uri) {
        String content = trimOrEmpty(uri.getQueryParameter("content"));
        if (TextUtils.isEmpty(content)) {
            return ActionResult.createFailure("emotion", "emotion_add", uriString,
                    "emotion_add 缺少 content 参数");
        }

        String rawType = trimOrEmpty(uri.getQueryParameter("type"));
        String type = "0";
        // Any type other than exactly "0" or "1" after trimming, such as "2" or "x", silently
        // becomes "0". emotion_search instead fails on such a value.
        if (!TextUtils.isEmpty(rawType) && ("0".equals(rawType) || "1".equals(rawType))) {
            type = rawType;
        }
        if (TextUtils.isEmpty(type)) {
            type = "0";
        }

        // An absent date becomes the current time. A bare "yyyy-MM-dd" value gets " 00:00:00"
        // appended; see normalizeDateTime for the other lengths.
        String date = normalizeDateTime(uri.getQueryParameter("date"));
        String tags = "";
        String rawTags = uri.getQueryParameter("tags");
        if (!TextUtils.isEmpty(rawTags)) {
            // Full-width commas are first turned into ASCII ones. So "work，life, ,home" splits
            // into "work", "life", " " and "home", the blank part is dropped, and the rest is
            // rejoined as "work,life,home,".
            String[] parts = rawTags.trim().replace('，', ',').split(",");
            StringBuilder sb = new StringBuilder();
            for (String part : parts) {
                String tag = part == null ? "" : part.trim();
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(tag);
            }
            // The trailing comma is added only when at least one tag survived. If every part was
            // blank, tags stays the empty string and no tag text appears in the message.
            if (sb.length() > 0) {
                sb.append(",");
            }
            tags = sb.toString();
        }

        // The bean is built with an empty id. From here on the id comes from the returned bean,
        // not from this one.
        EmotionBean bean = new EmotionBean("", content, date, 0, "", "", type, tags, "");
        EmotionBean saved = com.bumptech.glide.d_2.createEmotionProvider(context).prepareEmotion(bean);
        // A null return is the only failure this handler checks after the save. No event is posted
        // in that case.
        if (saved == null) {
            return ActionResult.createFailure("emotion", "emotion_add", uriString, "emotion_add 保存失败");
        }

        String emotionId = saved.getId();
        // Both events are posted only after a successful save, so listeners refresh only for an
        // emotion that was stored.
        EventBus.getDefault().post(new EmotionChangedEvent());
        EventBus.getDefault().post(new FlagState());

        JSONObject emotion = new JSONObject();
        putJson(emotion, "id", emotionId);
        putJson(emotion, "content", content);
        putJson(emotion, "date", date);
        putJson(emotion, "type", type);
        putJson(emotion, "type_name", emotionTypeName(type));
        putJson(emotion, "tags", tags);
        JSONObject data = new JSONObject();
        putJson(data, "emotion", emotion);

        // Example: type "1", content "idea" and tags "a,b," give the message "已添加闪念：idea，标签 a,b,",
        // trailing comma included.
        StringBuilder message = new StringBuilder();
        message.append("已添加").append(emotionTypeName(type)).append("：").append(content);
        if (!TextUtils.isEmpty(tags)) {
            message.append("，标签 ").append(tags);
        }
        return ActionResult.createSuccess("emotion", "emotion_add", uriString, message.toString(), emotionId, data);
    }

    /**
     * Loads the whole emotion list and filters it in memory by type, keyword, date prefix and tag.
     * It then reports counts over all matches plus up to limitPreviewCount preview items. Each
     * filter is skipped when its parameter is empty.
     */
    public static ActionResult handleEmotionSearch(Context context, String uriString, Uri uri) {
        String rawType = trimOrEmpty(uri.getQueryParameter("type"));
        String queryType = "";
        if (!TextUtils.isEmpty(rawType) && ("0".equals(rawType) || "1".equals(rawType))) {
            queryType = rawType;
        }
        // getQueryParameter returns null only when the key is absent. So "type=" with an empty
        // value also fails here, because queryType stays empty, while a missing type means no type
        // filter.
        if (uri.getQueryParameter("type") != null && TextUtils.isEmpty(queryType)) {
            return ActionResult.createFailure("emotion", "emotion_search", uriString,
                    "emotion_search 的 type 仅支持 0 或 1");
        }
        String keyword = trimOrEmpty(uri.getQueryParameter("keyword"));
        String tags = trimOrEmpty(uri.getQueryParameter("tags"));
        // Only the first ten characters of date are kept. A "yyyy-MM-dd HH:mm" value therefore
        // narrows to the whole day, and the startsWith test below matches every entry of that day.
        String date = trimToDate(uri.getQueryParameter("date"));

        List<EmotionBean> allEmotions = com.bumptech.glide.d_2.createEmotionProvider(context).getEmotionList();
        List<EmotionBean> filtered = new ArrayList<>();
        for (EmotionBean bean : allEmotions) {
            if (!TextUtils.isEmpty(queryType) && bean != null && !TextUtils.isEmpty(queryType)) {
                String type = trimOrEmpty(bean.getType());
                // Filter "1" keeps only entries stored as "1". Filter "0" keeps every entry not
                // stored as "1", so blank or unknown stored types count as "0".
                if ("1".equals(queryType)) {
                    if (!"1".equals(type)) {
                        continue;
                    }
                } else if ("1".equals(type)) {
                    continue;
                }
            }
            // Keyword and date tests are plain case-sensitive contains and startsWith checks on
            // the stored strings.
            if (!TextUtils.isEmpty(keyword) && !bean.getContent().contains(keyword)) {
                continue;
            }
            if (!TextUtils.isEmpty(date) && !bean.getDate().startsWith(date)) {
                continue;
            }
            // The tags parameter is compared whole against each stored tag with equals and is not
            // split. So "a,b" matches only a stored tag literally equal to "a,b".
            if (!TextUtils.isEmpty(tags)) {
                boolean matchedTag = false;
                if (bean != null && !TextUtils.isEmpty(tags)) {
                    for (String tag : bean.getTagsList()) {
                        if (tags.equals(tag)) {
                            matchedTag = true;
                            break;
                        }
                    }
                }
                if (!matchedTag) {
                    continue;
                }
            }
            filtered.add(bean);
        }

        JSONArray items = new JSONArray();
        // The preview is taken from the front of the filtered list in store order. The summary
        // counts cover the whole filtered list.
        int previewCount = limitPreviewCount(context, filtered.size());
        // flash_count counts type "1" entries across all matches, and dynamic_count is the
        // remainder. The two therefore always add up to count.
        int flashCount = 0;
        for (EmotionBean bean : filtered) {
            if ("1".equals(bean.getType())) {
                flashCount++;
            }
        }
        for (int i = 0; i < previewCount; i++) {
            EmotionBean bean = filtered.get(i);
            JSONObject item = new JSONObject();
            putJson(item, "id", bean.getId());
            putJson(item, "content", bean.getContent());
            putJson(item, "date", bean.getDate());
            // Any stored type other than "1" is reported as "0", in line with the type filter
            // above.
            putJson(item, "type", "1".equals(bean.getType()) ? "1" : "0");
            putJson(item, "type_name", emotionTypeName(bean.getType()));
            putJson(item, "tags", bean.getTags());
            putJson(item, "happiness_value", bean.getHappinessValue());
            putJson(item, "image_count", bean.getImages().size());
            JSONArray images = new JSONArray();
            // At most three images go into preview_images, while image_count reports the full
            // number. With five images, image_count is 5 and preview_images holds the first three.
            int imageCount = Math.min(bean.getImages().size(), 3);
            for (int index = 0; index < imageCount; index++) {
                images.put(bean.getImages().get(index));
            }
            putJson(item, "preview_images", images);
            items.put(item);
        }

        JSONObject query = new JSONObject();
        putIfNotEmpty(query, "type", queryType);
        if (!TextUtils.isEmpty(queryType)) {
            putJson(query, "type_name", emotionTypeName(queryType));
        }
        putIfNotEmpty(query, "keyword", keyword);
        putIfNotEmpty(query, "tags", tags);
        putIfNotEmpty(query, "date", date);
        JSONObject summary = new JSONObject();
        putJson(summary, "count", filtered.size());
        putJson(summary, "preview_count", previewCount);
        putJson(summary, "flash_count", flashCount);
        putJson(summary, "dynamic_count", filtered.size() - flashCount);
        JSONObject data = new JSONObject();
        putJson(data, "query", query);
        putJson(data, "summary", summary);
        putJson(data, "items", items);

        String message;
        if (filtered.isEmpty()) {
            message = "未查询到动态";
        } else {
            // The type word appears only when a type filter was given. With no filter and 4
            // matches the message is "已查询到4条".
            message = "已查询到" + ("1".equals(queryType) ? "闪念 " : "0".equals(queryType) ? "动态 " : "") + filtered.size() + "条";
        }
        return ActionResult.createSuccess("emotion", "emotion_search", uriString, message, "", data);
    }

    /**
     * Checks the habit fields and hands them to HabitAddTask, then waits for the result that the
     * task stores in holder[0]. The rules: name non-blank, multiple 0 or 1, showType 1 to 8,
     * tempType 0 to 2. When absent these default to 0, 1 and 0, and a non-numeric value gets its
     * own failure message, separate from an out-of-range one.
     */
    public static ActionResult handleHabitAdd(Context context, String uriString, Uri uri) {
        String name = uri.getQueryParameter("name");
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            return ActionResult.createFailure("habit", "habit_add", uriString,
                    "habit_add 缺少 name 参数");
        }
        name = name.trim();

        int multiple = 0;
        String multipleStr = uri.getQueryParameter("multiple");
        if (!TextUtils.isEmpty(multipleStr)) {
            try {
                multiple = Integer.parseInt(multipleStr.trim());
                if (multiple != 0 && multiple != 1) {
                    return ActionResult.createFailure("habit", "habit_add", uriString,
                            "habit_add 的 multiple 仅支持 0 或 1");
                }
            } catch (NumberFormatException e) {
                return ActionResult.createFailure("habit", "habit_add", uriString,
                        "habit_add 的 multiple 格式错误");
            }
        }

        // color falls back to "#dc8a78" only when absent or empty. It is neither trimmed nor
        // checked as a colour.
        String color = defaultIfEmpty(uri.getQueryParameter("color"), "#dc8a78");

        int showType = 1;
        String showTypeStr = uri.getQueryParameter("showType");
        if (!TextUtils.isEmpty(showTypeStr)) {
            try {
                showType = Integer.parseInt(showTypeStr.trim());
                if (showType < 1 || showType > 8) {
                    return ActionResult.createFailure("habit", "habit_add", uriString,
                            "habit_add 的 showType 仅支持 1~8");
                }
            } catch (NumberFormatException e) {
                return ActionResult.createFailure("habit", "habit_add", uriString,
                        "habit_add 的 showType 格式错误");
            }
        }

        int tempType = 0;
        String tempTypeStr = uri.getQueryParameter("tempType");
        if (!TextUtils.isEmpty(tempTypeStr)) {
            try {
                tempType = Integer.parseInt(tempTypeStr.trim());
                if (tempType < 0 || tempType > 2) {
                    return ActionResult.createFailure("habit", "habit_add", uriString,
                            "habit_add 的 tempType 仅支持 0、1 或 2");
                }
            } catch (NumberFormatException e) {
                return ActionResult.createFailure("habit", "habit_add", uriString,
                        "habit_add 的 tempType 格式错误");
            }
        }

        // tempValue is passed through unchecked and untrimmed, and is empty when absent.
        String tempValue = defaultIfEmpty(uri.getQueryParameter("tempValue"), "");

        // holder is a one-element array so the task can write the outcome into a slot this method
        // still reads after the latch opens.
        final ActionResult[] holder = new ActionResult[1];
        final java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);

        final String finalName = name;
        final int finalMultiple = multiple;
        final int finalShowType = showType;
        final int finalTempType = tempType;
        final String finalTempValue = tempValue;
        final String finalColor = color;
        com.bumptech.glide.c_2.t(context.getApplicationContext()).loadAllHabits(new HabitAddTask(
                finalName, holder, uriString, latch,
                finalMultiple, finalShowType, finalTempType, finalTempValue, finalColor, context));
        try {
            // await has no timeout. The method returns only after the latch is counted down or the
            // thread is interrupted.
            latch.await();
        } catch (InterruptedException e) {
            // On interrupt the flag is restored for callers, and holder[0] is overwritten with a
            // failure before returning.
            Thread.currentThread().interrupt();
            holder[0] = ActionResult.createFailure("habit", "habit_add", uriString,
                    "添加习惯被中断：" + e.getMessage());
        }
        return holder[0];
    }

    /**
     * Checks only that startDate is not after endDate. HabitLoader gets the raw name, the trimmed
     * bounds, holder and latch, and the result is read from holder[0]. collectHabitRecords and
     * buildHabitSearchResult below build results of this habit_search shape.
     */
    public static ActionResult handleHabitSearch(Context context, String uriString, Uri uri) {
        String name = uri.getQueryParameter("name");
        String startDate = trimToDate(uri.getQueryParameter("startDate"));
        String endDate = trimToDate(uri.getQueryParameter("endDate"));

        // The bounds are compared as strings, which orders zero-padded yyyy-MM-dd values
        // correctly. With only one bound given, no check is made.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate) && startDate.compareTo(endDate) > 0) {
            return ActionResult.createFailure("habit", "habit_search", uriString,
                    "habit_search 的 startDate 不能晚于 endDate");
        }

        final ActionResult[] holder = new ActionResult[1];
        final java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);

        com.bumptech.glide.c_2.t(context.getApplicationContext()).loadAllHabits(new HabitLoader(
                name, context, uriString, startDate, endDate, holder, latch, 6));
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            holder[0] = ActionResult.createFailure("habit", "habit_search", uriString,
                    "查询习惯被中断：" + e.getMessage());
        }
        return holder[0];
    }

    /**
     * Records a check-in for the named habit on date, or on today when date is absent. date must
     * parse strictly as yyyy-MM-dd after trimming. MultiStepCallback receives the habits together
     * with the target date and fills holder[0].
     */
    public static ActionResult handleHabitRecord(Context context, String uriString, Uri uri) {
        String name = uri.getQueryParameter("name");
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            return ActionResult.createFailure("habit", "habit_record", uriString,
                    "habit_record 缺少 name 参数");
        }
        name = name.trim();

        String dateStr = uri.getQueryParameter("date");
        java.time.LocalDate targetDate;
        if (!TextUtils.isEmpty(dateStr)) {
            try {
                java.time.format.DateTimeFormatter fmt = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd");
                // A value with a time part, such as "yyyy-MM-dd HH:mm", fails to parse here. Other
                // handlers in this class instead truncate such values to ten characters.
                targetDate = java.time.LocalDate.parse(dateStr.trim(), fmt);
            } catch (Exception e) {
                return ActionResult.createFailure("habit", "habit_record", uriString,
                        "habit_record 的 date 格式错误，应为 yyyy-MM-dd");
            }
        } else {
            // LocalDate.now() uses the device's default time zone to pick today.
            targetDate = java.time.LocalDate.now();
        }

        final ActionResult[] holder = new ActionResult[1];
        final java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
        final String finalName = name;
        final java.time.LocalDate finalTargetDate = targetDate;
        com.bumptech.glide.c_2.t(context.getApplicationContext()).loadAllHabits(new MultiStepCallback(
                finalName, holder, uriString, latch, finalTargetDate, context));
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            holder[0] = ActionResult.createFailure("habit", "habit_record", uriString,
                    "打卡习惯被中断：" + e.getMessage());
        }
        return holder[0];
    }

    /**
     * Builds a MovieBean with a fresh dash-free UUID, stores it through MovieDataSource, and waits
     * at most ten seconds for the insert callback. status defaults to "0" and must be one of "0"
     * to "3". remark is stored as the overview, and mediaType is kept as given.
     */
    public static ActionResult handleMovieAdd(Context context, String uriString, Uri uri) {
        String title = trimOrEmpty(uri.getQueryParameter("name"));
        if (TextUtils.isEmpty(title)) {
            return ActionResult.createFailure("movie", "movie_add", uriString,
                    "movie_add 缺少 name 参数");
        }
        String status = uri.getQueryParameter("status");
        if (TextUtils.isEmpty(status)) {
            status = "0";
        } else {
            status = status.trim();
        }
        if (!"0".equals(status) && !"1".equals(status) && !"2".equals(status) && !"3".equals(status)) {
            return ActionResult.createFailure("movie", "movie_add", uriString,
                    "movie_add 的 status 仅支持 0(待看)、1(在看)、2(已看)、3(不看)");
        }
        String mediaType = defaultIfEmpty(uri.getQueryParameter("mediaType"), "");
        String remark = defaultIfEmpty(uri.getQueryParameter("remark"), "");

        String entryId = CommonHelper.randomUuidReplace("-", "");
        // One timestamp fills both create time and last time, so a new record starts with the two
        // equal.
        String now = AppUtils.now();
        MovieBean entry = new MovieBean();
        entry.setId(entryId);
        entry.setTitle(title);
        entry.setStatus(status);
        entry.setMediaType(mediaType);
        entry.setOverview(remark);
        entry.setCreateTime(now);
        entry.setLastTime(now);

        MovieDataSource store = app.net.AppUtils.createImageLoader(context, false);
        final java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
        // A non-null errorRef after the wait is what marks the insert as failed, and its text
        // becomes the failure message.
        final java.util.concurrent.atomic.AtomicReference<String> errorRef = new java.util.concurrent.atomic.AtomicReference<>();
        store.insertMovie(entry, new LatchCallback(latch, errorRef, 4));
        try {
            // await returns false when ten seconds pass without the latch reaching zero, and that
            // case is reported as a timeout.
            if (!latch.await(10, java.util.concurrent.TimeUnit.SECONDS)) {
                return ActionResult.createFailure("movie", "movie_add", uriString, "movie_add 保存超时");
            }
        } catch (InterruptedException e) {
            // After an interrupt the flag is restored and processing continues to the errorRef
            // check below.
            Thread.currentThread().interrupt();
        }
        if (errorRef.get() != null) {
            return ActionResult.createFailure("movie", "movie_add", uriString, errorRef.get());
        }

        // FlagState is posted only when neither a timeout nor an error was seen.
        EventBus.getDefault().post(new FlagState());

        JSONObject item = new JSONObject();
        putJson(item, "id", entryId);
        putJson(item, "title", title);
        putJson(item, "status", status);
        putJson(item, "status_name", movieStatusName(status));
        putJson(item, "media_type", mediaType);
        putJson(item, "remark", remark);
        putJson(item, "create_time", now);
        JSONObject data = new JSONObject();
        putJson(data, "movie", item);

        StringBuilder message = new StringBuilder();
        message.append("已添加观影记录：").append(title).append("（").append(movieStatusName(status)).append("）");
        return ActionResult.createSuccess("movie", "movie_add", uriString, message.toString(), entryId, data);
    }

    /**
     * The store filters by status, category and media type, and keyword matching is then done here
     * over title, original title and overview. keyword falls back to name when absent or empty.
     * status outside "0" to "3" is a failure, while category and mediaType are only trimmed.
     */
    public static ActionResult handleMovieSearch(Context context, String uriString, Uri uri) {
        String name = uri.getQueryParameter("name");
        String keyword = uri.getQueryParameter("keyword");
        if (TextUtils.isEmpty(keyword)) {
            keyword = name;
        }
        String status = uri.getQueryParameter("status");
        String category = uri.getQueryParameter("category");
        String mediaType = uri.getQueryParameter("mediaType");

        if (!TextUtils.isEmpty(status)) {
            String s = status.trim();
            if (!"0".equals(s) && !"1".equals(s) && !"2".equals(s) && !"3".equals(s)) {
                return ActionResult.createFailure("movie", "movie_search", uriString,
                        "movie_search 的 status 仅支持 0(待看)、1(在看)、2(已看)、3(不看)");
            }
        }

        String statusFilter = TextUtils.isEmpty(status) ? "" : status.trim();
        String categoryFilter = TextUtils.isEmpty(category) ? "" : category.trim();
        String mediaTypeFilter = TextUtils.isEmpty(mediaType) ? "" : mediaType.trim();

        MovieDataSource store = app.net.AppUtils.createImageLoader(context, false);
        final java.util.concurrent.atomic.AtomicReference<List<MovieBean>> resultRef = new java.util.concurrent.atomic.AtomicReference<>();
        final java.util.concurrent.atomic.AtomicReference<String> errorRef = new java.util.concurrent.atomic.AtomicReference<>();
        final java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
        // Filters the caller left out are passed as empty strings.
        store.queryMoviesFiltered(statusFilter, categoryFilter, mediaTypeFilter,
                new AtomicResultCallback(resultRef, latch, errorRef, 0));
        try {
            // The boolean from await is ignored. If no answer arrives within ten seconds,
            // resultRef is still null and the read-failure branch below is taken.
            latch.await(10, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        // A reported error wins over any list that was also stored. Both an error and a missing
        // list give the same failure message.
        List<MovieBean> all = errorRef.get() != null ? null : resultRef.get();
        if (all == null) {
            return ActionResult.createFailure("movie", "movie_search", uriString, "读取观影记录失败");
        }

        List<MovieBean> movies = all;
        // A movie is added on the first of title, original title and overview that contains the
        // trimmed keyword, so it is added at most once.
        if (!TextUtils.isEmpty(keyword)) {
            String kw = keyword.trim();
            List<MovieBean> filtered = new ArrayList<>();
            for (MovieBean item : all) {
                String title = item.getTitle();
                if (!TextUtils.isEmpty(title) && title.contains(kw)) {
                    filtered.add(item);
                    continue;
                }
                String originalTitle = item.getOriginalTitle();
                if (!TextUtils.isEmpty(originalTitle) && originalTitle.contains(kw)) {
                    filtered.add(item);
                    continue;
                }
                String overview = item.getOverview();
                if (!TextUtils.isEmpty(overview) && overview.contains(kw)) {
                    filtered.add(item);
                }
            }
            movies = filtered;
        }

        int pending = 0;
        int watching = 0;
        int watched = 0;
        int skipped = 0;
        // The status counts cover every matched movie, not only the preview. A status outside "0"
        // to "3" is counted in none of them.
        for (MovieBean item : movies) {
            switch (item.getStatus()) {
                case "0": pending++; break;
                case "1": watching++; break;
                case "2": watched++; break;
                case "3": skipped++; break;
            }
        }

        JSONArray items = new JSONArray();
        int previewCount = limitPreviewCount(context, movies.size());
        for (int i = 0; i < previewCount; i++) {
            MovieBean item = movies.get(i);
            JSONObject obj = new JSONObject();
            putJson(obj, "id", item.getId());
            putJson(obj, "title", item.getTitle());
            putJson(obj, "poster_path", item.getPosterPath());
            putJson(obj, "status", item.getStatus());
            putJson(obj, "status_name", item.getStatusString());
            putJson(obj, "media_type", item.getMediaType());
            putJson(obj, "create_time", item.getCreateTime());
            items.put(obj);
        }

        String message;
        if (movies.isEmpty()) {
            message = "未查询到观影";
        } else {
            message = "已查询到观影 " + movies.size() + " 条";
        }

        JSONObject query = new JSONObject();
        // query echoes the raw, untrimmed parameters, including name even when keyword was copied
        // from it.
        putIfNotEmpty(query, "name", name);
        putIfNotEmpty(query, "keyword", keyword);
        putIfNotEmpty(query, "status", status);
        putIfNotEmpty(query, "category", category);
        putIfNotEmpty(query, "media_type", mediaType);
        JSONObject summary = new JSONObject();
        putJson(summary, "count", movies.size());
        putJson(summary, "preview_count", previewCount);
        putJson(summary, "pending", pending);
        putJson(summary, "watching", watching);
        putJson(summary, "watched", watched);
        // The count for status "3" is reported under the key not_watching.
        putJson(summary, "not_watching", skipped);
        JSONObject data = new JSONObject();
        putJson(data, "query", query);
        putJson(data, "summary", summary);
        putJson(data, "items", items);

        return ActionResult.createSuccess("movie", "movie_search", uriString, message, "", data);
    }

    /**
     * First looks the trimmed name up with findMovieByTitle and updates a hit through
     * updateMovieStatus. Otherwise searchMovies runs, and exactly one match is updated the same
     * way. Zero or several matches update nothing and return a success result shaped like
     * movie_search that lists the candidates.
     */
    public static ActionResult handleMovieSetStatus(Context context, String uriString, Uri uri) {
        String name = trimOrEmpty(uri.getQueryParameter("name"));
        if (TextUtils.isEmpty(name)) {
            return ActionResult.createFailure("movie", "movie_set_status", uriString,
                    "movie_set_status 缺少 name 参数");
        }

        String statusStr = uri.getQueryParameter("status");
        if (TextUtils.isEmpty(statusStr)) {
            return ActionResult.createFailure("movie", "movie_set_status", uriString,
                    "movie_set_status 缺少 status 参数");
        }
        String newStatus = statusStr.trim();
        // Unlike movie_add, status has no default here. A missing value fails above, and anything
        // outside "0" to "3" fails here.
        if (!"0".equals(newStatus) && !"1".equals(newStatus) && !"2".equals(newStatus) && !"3".equals(newStatus)) {
            return ActionResult.createFailure("movie", "movie_set_status", uriString,
                    "movie_set_status 的 status 仅支持 0(待看)、1(在看)、2(已看)、3(不看)");
        }

        // 先精确匹配名称，匹配不到再模糊搜索
        MovieDataSource store = app.net.AppUtils.createImageLoader(context, false);
        final java.util.concurrent.atomic.AtomicReference<MovieBean> resultRef = new java.util.concurrent.atomic.AtomicReference<>();
        final java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
        store.findMovieByTitle(new LatchCallback(resultRef, latch, 2), name);
        try {
            // A timeout or interrupt leaves resultRef null, which simply falls through to the
            // search path.
            latch.await(10, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        MovieBean found = resultRef.get();
        if (found != null) {
            // updateMovieStatus returns null on success, so any non-null string becomes the
            // failure message.
            String updateError = updateMovieStatus(context, found.getId(), newStatus);
            if (updateError != null) {
                return ActionResult.createFailure("movie", "movie_set_status", uriString, updateError);
            }
            String statusName = movieStatusName(newStatus);
            String message = "已将 \"" + found.getTitle() + "\" 设为" + statusName;
            JSONObject obj = new JSONObject();
            putJson(obj, "id", found.getId());
            putJson(obj, "title", found.getTitle());
            putJson(obj, "status", newStatus);
            putJson(obj, "status_name", statusName);
            JSONObject data = new JSONObject();
            putJson(data, "item", obj);
            return ActionResult.createSuccess("movie", "movie_set_status", uriString, message, found.getId(), data);
        }

        // 精确匹配未命中 → 模糊搜索
        MovieDataSource searchStore = app.net.AppUtils.createImageLoader(context, false);
        final java.util.concurrent.atomic.AtomicReference<List<MovieBean>> resultsRef = new java.util.concurrent.atomic.AtomicReference<>();
        final java.util.concurrent.atomic.AtomicReference<String> errorRef = new java.util.concurrent.atomic.AtomicReference<>();
        final java.util.concurrent.CountDownLatch latch2 = new java.util.concurrent.CountDownLatch(1);
        searchStore.searchMovies(new AtomicResultCallback(resultsRef, latch2, errorRef, 1), name);
        try {
            latch2.await(10, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Same rule as in handleMovieSearch: a reported error, or no list within ten seconds,
        // counts as a read failure.
        List<MovieBean> results = errorRef.get() != null ? null : resultsRef.get();
        if (results == null) {
            return ActionResult.createFailure("movie", "movie_set_status", uriString, "读取观影记录失败");
        }

        // Only a single candidate counts as unambiguous. Two matches fall to the listing below,
        // even when one title equals name.
        if (results.size() == 1) {
            MovieBean item = results.get(0);
            String updateError = updateMovieStatus(context, item.getId(), newStatus);
            if (updateError != null) {
                return ActionResult.createFailure("movie", "movie_set_status", uriString, updateError);
            }
            String statusName = movieStatusName(newStatus);
            String message = "已将 \"" + item.getTitle() + "\" 设为" + statusName;
            JSONObject obj = new JSONObject();
            putJson(obj, "id", item.getId());
            putJson(obj, "title", item.getTitle());
            putJson(obj, "status", newStatus);
            putJson(obj, "status_name", statusName);
            JSONObject data = new JSONObject();
            putJson(data, "item", obj);
            return ActionResult.createSuccess("movie", "movie_set_status", uriString, message, item.getId(), data);
        }

        // 零条或多条匹配时返回搜索结果
        JSONArray items = new JSONArray();
        // This candidate list is not capped by limitPreviewCount, unlike the one in
        // handleMovieSearch.
        for (MovieBean item : results) {
            JSONObject obj = new JSONObject();
            putJson(obj, "id", item.getId());
            putJson(obj, "title", item.getTitle());
            putJson(obj, "poster_path", item.getPosterPath());
            putJson(obj, "status", item.getStatus());
            putJson(obj, "status_name", item.getStatusString());
            putJson(obj, "media_type", item.getMediaType());
            putJson(obj, "create_time", item.getCreateTime());
            items.put(obj);
        }

        String message;
        if (results.isEmpty()) {
            message = "未找到 \"" + name + "\" 相关的观影";
        } else {
            message = "未找到精确匹配 \"" + name + "\"，找到 " + results.size() + " 条相关记录";
        }

        JSONObject summary = new JSONObject();
        putJson(summary, "count", results.size());
        JSONObject data = new JSONObject();
        putJson(data, "summary", summary);
        putJson(data, "items", items);

        String searchLink = "mylibrary://movie_search?name=" + Uri.encode(name);
        return ActionResult.createSuccess("movie", "movie_search", searchLink, message, "", data);
    }

    /**
     * 更新观影状态的通用方法
     *
     * @return 成功时为 null，失败时为错误消息
     */
    public static String updateMovieStatus(Context context, String movieId, String status) {
        // Waits up to ten seconds. A timeout returns a fixed message. An interrupt restores the
        // flag and returns whatever errorRef holds, which is null when nothing was recorded.
        MovieDataSource store = app.net.AppUtils.createImageLoader(context, false);
        AtomicReference<String> errorRef = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        store.updateStatus(movieId, status, new LatchCallback(latch, errorRef, 3));
        try {
            if (!latch.await(10L, TimeUnit.SECONDS)) return "movie_set_status 保存超时";
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return errorRef.get();
    }

    // ==================== 待办相关方法 ====================

    public static ActionResult handleTodoAdd(Context context, String uriString, Uri uri) {
        String itemsParam = uri.getQueryParameter("items");
        if (TextUtils.isEmpty(itemsParam)) {
            return ActionResult.createFailure("todo", "todo_add", uriString, "todo_add 缺少 items 参数");
        }
        // split drops trailing empty strings, so an items value of only commas such as ",,,"
        // yields an empty array and fails here. " , " yields blank entries instead, which are
        // skipped and then fail on count.
        String[] titles = itemsParam.split(",");
        if (titles.length == 0) {
            return ActionResult.createFailure("todo", "todo_add", uriString, "todo_add 的 items 参数为空");
        }
        String label = defaultIfEmpty(uri.getQueryParameter("label"), "");
        JSONArray items = new JSONArray();
        int count = 0;
        for (String rawTitle : titles) {
            // Full-width commas are not separators here, unlike in the emotion tag handling.
            String title = rawTitle.trim();
            if (!TextUtils.isEmpty(title)) {
                // The returned bean supplies the id, status and create time reported for each
                // item.
                TodoBean bean = kotlin.reflect.w_2.addTodo(context, title, label);
                JSONObject item = new JSONObject();
                putJson(item, "id", bean.getId());
                putJson(item, "title", bean.getTitle());
                putJson(item, "status", bean.getStatus());
                putJson(item, "status_name", bean.getStatusString());
                putJson(item, "create_time", bean.getCreateTime());
                items.put(item);
                count++;
            }
        }
        if (count == 0) {
            return ActionResult.createFailure("todo", "todo_add", uriString, "todo_add 没有有效的待办项");
        }
        JSONObject data = new JSONObject();
        putJson(data, "items", items);
        putJson(data, "count", count);
        String message = new StringBuilder("已添加 ").append(count).append(" 条待办")
                .append(count > 1 ? CommonHelper.concatThree("（", itemsParam, "）") : "：" + titles[0].trim()).toString();
        return ActionResult.createSuccess("todo", "todo_add", uriString, message, "", data);
    }

    public static ActionResult handleTodoDayAdd(Context context, String uriString, Uri uri) {
        // name must be non-blank after trimming. date defaults to today and is otherwise cut to
        // ten characters without parsing. The entry takes the position returned by
        // nextTodoDayPosition for that day, and status_name is fixed at 未完成 for a fresh entry.
        String name = uri.getQueryParameter("name");
        if (TextUtils.isEmpty(name)) {
            return ActionResult.createFailure("todo_day", "todo_day_add", uriString, "todo_day_add 缺少 name 参数");
        }
        String trimmedName = name.trim();
        if (TextUtils.isEmpty(trimmedName)) {
            return ActionResult.createFailure("todo_day", "todo_day_add", uriString, "todo_day_add 的 name 参数为空");
        }
        String dateParam = uri.getQueryParameter("date");
        String date;
        if (TextUtils.isEmpty(dateParam)) {
            date = AppUtils.todayDate();
        } else {
            date = trimToDate(dateParam);
        }
        TodoDayBean bean = LocalDataUtils.addTodoDay(LocalDataUtils.nextTodoDayPosition(context, date), context,
                trimmedName, date);
        JSONObject item = new JSONObject();
        putJson(item, "id", bean.getId());
        putJson(item, "name", bean.getName());
        putJson(item, "status", bean.getStatus());
        putJson(item, "status_name", "未完成");
        putJson(item, "create_time", bean.getCreateTime());
        JSONObject data = new JSONObject();
        putJson(data, "item", item);
        return ActionResult.createSuccess("todo_day", "todo_day_add", uriString,
                "已添加日待办：" + trimmedName + "（" + date + "）",
                bean.getId(), data);
    }

    public static ActionResult handleTodoDayBatchAdd(Context context, String uriString, Uri uri) {
        String itemsParam = uri.getQueryParameter("items");
        if (TextUtils.isEmpty(itemsParam)) {
            return ActionResult.createFailure("todo_day", "todo_day_batch_add", uriString,
                    "todo_day_batch_add 缺少 items 参数");
        }
        String[] names = itemsParam.split(",");
        if (names.length == 0) {
            return ActionResult.createFailure("todo_day", "todo_day_batch_add", uriString,
                    "todo_day_batch_add 的 items 参数为空");
        }
        String dateParam = uri.getQueryParameter("date");
        String date;
        if (TextUtils.isEmpty(dateParam)) {
            date = AppUtils.todayDate();
        } else {
            date = trimToDate(dateParam);
        }
        new ArrayList<>().add(date);
        JSONArray items = new JSONArray();
        int startPosition = LocalDataUtils.nextTodoDayPosition(context, date);
        int count = 0;
        for (String rawName : names) {
            String todoName = rawName.trim();
            if (!TextUtils.isEmpty(todoName)) {
                // count grows only for saved names, so skipped blank entries leave no gaps in the
                // positions.
                TodoDayBean bean = LocalDataUtils.addTodoDay(startPosition + count, context, todoName, date);
                JSONObject item = new JSONObject();
                putJson(item, "id", bean.getId());
                putJson(item, "name", bean.getName());
                putJson(item, "status", bean.getStatus());
                putJson(item, "status_name", "未完成");
                putJson(item, "create_time", bean.getCreateTime());
                items.put(item);
                count++;
            }
        }
        if (count == 0) {
            return ActionResult.createFailure("todo_day", "todo_day_batch_add", uriString,
                    "todo_day_batch_add 没有有效的日待办项");
        }
        JSONObject data = new JSONObject();
        putJson(data, "items", items);
        putJson(data, "count", count);
        return ActionResult.createSuccess("todo_day", "todo_day_batch_add", uriString,
                StringUtils.appendAndToString(new StringBuilder("已添加 ").append(count), " 条日待办（", date, "）"),
                "", data);
    }

    public static ActionResult handleTodoDaySearch(Context context, String uriString, Uri uri) {
        // Loads one day's entries, defaulting to today. It then narrows them in turn by name
        // substring, tag and status 0 or 1. All matches are returned without a preview cap;
        // completed counts status 1 and pending counts every other status.
        String name = uri.getQueryParameter("name");
        String date = uri.getQueryParameter("date");
        String statusStr = uri.getQueryParameter("status");
        String tag = uri.getQueryParameter("tag");
        Integer statusFilter;
        if (!TextUtils.isEmpty(statusStr)) {
            try {
                statusFilter = Integer.parseInt(statusStr.trim());
                if (statusFilter.intValue() != 0 && statusFilter.intValue() != 1) {
                    return ActionResult.createFailure("todo_day", "todo_day_search", uriString,
                            "todo_day_search 的 status 仅支持 0(未完成)、1(已完成)");
                }
            } catch (NumberFormatException e) {
                return ActionResult.createFailure("todo_day", "todo_day_search", uriString,
                        "todo_day_search 的 status 格式错误");
            }
        } else {
            statusFilter = null;
        }
        List<TodoDayBean> todos;
        if (!TextUtils.isEmpty(date)) {
            String trimmedDate = date.trim();
            todos = LocalDataUtils.getTodoDaysByDate(context,
                    trimmedDate.length() >= 10 ? trimmedDate.substring(0, 10) : trimmedDate);
        } else {
            todos = LocalDataUtils.getTodoDaysByDate(context, AppUtils.todayDate());
        }
        if (!TextUtils.isEmpty(name)) {
            String nameFilter = name.trim();
            List<TodoDayBean> filtered = new ArrayList<>();
            for (TodoDayBean bean : todos) {
                if (bean.getName().contains(nameFilter)) {
                    filtered.add(bean);
                }
            }
            todos = filtered;
        }
        if (!TextUtils.isEmpty(tag)) {
            String tagFilter = tag.trim();
            List<TodoDayBean> filtered = new ArrayList<>();
            for (TodoDayBean bean : todos) {
                // An entry with null tags never matches a tag filter.
                if (bean.getTags() != null && bean.getTags().contains(tagFilter)) {
                    filtered.add(bean);
                }
            }
            todos = filtered;
        }
        if (statusFilter != null) {
            List<TodoDayBean> filtered = new ArrayList<>();
            for (TodoDayBean bean : todos) {
                if (bean.getStatus() == statusFilter.intValue()) {
                    filtered.add(bean);
                }
            }
            todos = filtered;
        }

        JSONArray items = new JSONArray();
        int completed = 0;
        int pending = 0;
        for (TodoDayBean bean : todos) {
            // Any status other than 1 counts as pending, both in status_name and in the summary.
            boolean done = bean.getStatus() == 1;
            JSONObject item = new JSONObject();
            putJson(item, "id", bean.getId());
            putJson(item, "name", bean.getName());
            putJson(item, "status", bean.getStatus());
            putJson(item, "status_name", done ? "已完成" : "未完成");
            putJson(item, "priority", bean.getPriority());
            putJson(item, "create_time", bean.getCreateTime());
            putJson(item, "tags", bean.getTags());
            items.put(item);
            if (done) {
                completed++;
            } else {
                pending++;
            }
        }

        JSONObject query = new JSONObject();
        putIfNotEmpty(query, "name", name);
        putIfNotEmpty(query, "date", date);
        putIfNotEmpty(query, "tag", tag);
        if (statusFilter != null) {
            putJson(query, "status", statusFilter);
            putJson(query, "status_name", statusFilter.intValue() == 1 ? "已完成" : "未完成");
        }
        JSONObject summary = new JSONObject();
        putJson(summary, "count", todos.size());
        putJson(summary, "completed", completed);
        putJson(summary, "pending", pending);
        JSONObject data = new JSONObject();
        putJson(data, "query", query);
        putJson(data, "summary", summary);
        putJson(data, "items", items);

        String message = todos.isEmpty() ? "未查询到日待办记录"
                : StringUtils.appendIntAndToString(new StringBuilder("已查询到日待办记录 ").append(todos.size())
                .append(" 条，已完成 ").append(completed).append(" 条，未完成 "), pending, " 条");
        return ActionResult.createSuccess("todo_day", "todo_day_search", uriString, message, "", data);
    }

    public static ActionResult handleTodoSearch(Context context, String uriString, Uri uri) {
        // status must be 0 to 5 when given. A date, cut to ten characters, goes to
        // searchTodosByDate; without one, getAllTodos supplies the list. Name matches title or
        // description, tag must equal the label exactly, and completed counts status 2 only. Every
        // other status, paused or cancelled included, adds to pending.
        String name = uri.getQueryParameter("name");
        String date = uri.getQueryParameter("date");
        String statusStr = uri.getQueryParameter("status");
        String tag = uri.getQueryParameter("tag");
        Integer statusFilter;
        if (!TextUtils.isEmpty(statusStr)) {
            try {
                statusFilter = Integer.parseInt(statusStr.trim());
                if (statusFilter.intValue() < 0 || statusFilter.intValue() > 5) {
                    return ActionResult.createFailure("todo", "todo_search", uriString,
                            "todo_search 的 status 仅支持 0(计划中)、1(进行中)、2(已完成)、3(已暂停)、4(已取消)、5(可能会)");
                }
            } catch (NumberFormatException e) {
                return ActionResult.createFailure("todo", "todo_search", uriString, "todo_search 的 status 格式错误");
            }
        } else {
            statusFilter = null;
        }
        List<TodoBean> todos;
        if (!TextUtils.isEmpty(date)) {
            String trimmedDate = date.trim();
            todos = kotlin.reflect.w_2.searchTodosByDate(context, trimmedDate.length() >= 10 ? trimmedDate.substring(0, 10) : trimmedDate);
        } else {
            todos = kotlin.reflect.w_2.getAllTodos(context);
        }
        if (!TextUtils.isEmpty(name)) {
            String nameFilter = name.trim();
            List<TodoBean> filtered = new ArrayList<>();
            for (TodoBean bean : todos) {
                if (!bean.getTitle().contains(nameFilter) && !bean.getDescription().contains(nameFilter)) {
                    continue;
                }
                filtered.add(bean);
            }
            todos = filtered;
        }
        if (!TextUtils.isEmpty(tag)) {
            String tagFilter = tag.trim();
            List<TodoBean> filtered = new ArrayList<>();
            for (TodoBean bean : todos) {
                // The filter is compared with equals against getLabel, so a null label is just a
                // non-match.
                if (tagFilter.equals(bean.getLabel())) {
                    filtered.add(bean);
                }
            }
            todos = filtered;
        }
        if (statusFilter != null) {
            List<TodoBean> filtered = new ArrayList<>();
            for (TodoBean bean : todos) {
                if (bean.getStatus() == statusFilter.intValue()) {
                    filtered.add(bean);
                }
            }
            todos = filtered;
        }

        JSONArray items = new JSONArray();
        int completed = 0;
        int pending = 0;
        for (TodoBean bean : todos) {
            boolean done = bean.getStatus() == 2;
            JSONObject item = new JSONObject();
            putJson(item, "id", bean.getId());
            putJson(item, "title", bean.getTitle());
            putJson(item, "description", bean.getDescription());
            putJson(item, "status", bean.getStatus());
            putJson(item, "status_name", bean.getStatusString());
            putJson(item, "priority", bean.getPriority());
            putJson(item, "progress", bean.getProgress());
            putJson(item, "label", bean.getLabel());
            putJson(item, "create_time", bean.getCreateTime());
            putJson(item, "update_time", bean.getUpdateTime());
            putJson(item, "link", bean.getLink());
            putJson(item, "project_name", bean.getProjectName());
            items.put(item);
            if (done) {
                completed++;
            } else {
                pending++;
            }
        }

        JSONObject query = new JSONObject();
        putIfNotEmpty(query, "name", name);
        putIfNotEmpty(query, "date", date);
        putIfNotEmpty(query, "tag", tag);
        if (statusFilter != null) {
            putJson(query, "status", statusFilter);
            putJson(query, "status_name", TodoBean.statusToString(statusFilter));
        }
        JSONObject summary = new JSONObject();
        putJson(summary, "count", todos.size());
        putJson(summary, "completed", completed);
        putJson(summary, "pending", pending);
        JSONObject data = new JSONObject();
        putJson(data, "query", query);
        putJson(data, "summary", summary);
        putJson(data, "items", items);

        String message = todos.isEmpty() ? "未查询到待办记录"
                : StringUtils.appendIntAndToString(new StringBuilder("已查询到待办记录 ").append(todos.size())
                .append(" 条，已完成 ").append(completed).append(" 条，未完成 "), pending, " 条");
        return ActionResult.createSuccess("todo", "todo_search", uriString, message, "", data);
    }

    public static ActionResult handleTodoTag(Context context, String uriString) {
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        ArrayList<TodoTagBean> tags = org.slf4j.helpers.g_2.getTodoTags(helper.getReadableDatabase());
        // The helper is closed before the loop, so the tag list must already be fully loaded into
        // memory by this point.
        helper.close();
        JSONArray items = new JSONArray();
        for (TodoTagBean tag : tags) {
            JSONObject item = new JSONObject();
            putJson(item, "name", tag.name);
            putJson(item, "color", tag.color);
            items.put(item);
        }
        JSONObject data = new JSONObject();
        putJson(data, "items", items);
        return ActionResult.createSuccess("todo", "todo_tag", uriString,
                "已获取待办标签列表，共 " + tags.size() + " 个标签", "", data);
    }

    // ==================== 饮水相关方法 ====================

    public static ActionResult handleWaterAdd(Context context, String uriString, Uri uri) {
        // Requires name, a type of 0 to 2 and a positive integer value. The record gets a new
        // dash-free UUID and a time stamp. WaterAddTask receives everything and fills holder[0],
        // either directly or after the template step.
        String name = trimOrEmpty(uri.getQueryParameter("name"));
        if (TextUtils.isEmpty(name)) {
            return ActionResult.createFailure("water", "water_add", uriString, "water_add 缺少 name 参数");
        }
        String typeStr = uri.getQueryParameter("type");
        if (TextUtils.isEmpty(typeStr)) {
            return ActionResult.createFailure("water", "water_add", uriString, "water_add 缺少 type 参数");
        }
        // type and value live in one-element arrays because the same arrays are handed to
        // WaterAddTask and MultiStepCallback. A value written through one is therefore seen by the
        // other.
        int[] type = new int[1];
        try {
            int parsedType = Integer.parseInt(typeStr.trim());
            type[0] = parsedType;
            if (parsedType < 0 || parsedType > 2) {
                return ActionResult.createFailure("water", "water_add", uriString,
                        "water_add 的 type 仅支持 0(纯净水)、1(无糖饮料)、2(含糖饮料)");
            }
        } catch (NumberFormatException e) {
            return ActionResult.createFailure("water", "water_add", uriString, "water_add 的 type 格式错误");
        }
        String valueStr = uri.getQueryParameter("value");
        if (TextUtils.isEmpty(valueStr)) {
            return ActionResult.createFailure("water", "water_add", uriString, "water_add 缺少 value 参数");
        }
        int[] value = new int[1];
        try {
            // The assignment inside the condition keeps the parsed amount in value[0]. Zero or a
            // negative number fails the check, and "250.5" fails parsing.
            if ((value[0] = Integer.parseInt(valueStr.trim())) <= 0) {
                return ActionResult.createFailure("water", "water_add", uriString, "water_add 的 value 必须大于 0");
            }
        } catch (NumberFormatException e) {
            return ActionResult.createFailure("water", "water_add", uriString, "water_add 的 value 格式错误");
        }
        String userSpecifiedStr = uri.getQueryParameter("userSpecified");
        // Only "true" in any case, or "1", switches it on. Absent, or any other value such as
        // "yes", leaves it off.
        boolean userSpecified = "true".equalsIgnoreCase(userSpecifiedStr) || "1".equals(userSpecifiedStr);
        String dateParam = uri.getQueryParameter("date");
        String time;
        if (!TextUtils.isEmpty(dateParam)) {
            // 指定日期时沿用当前时刻的时分秒
            String day = trimToDate(dateParam);
            String now = AppUtils.now();
            // substring(11) drops the "yyyy-MM-dd " prefix of a "yyyy-MM-dd HH:mm:ss" stamp,
            // leaving HH:mm:ss. A stamp shorter than 19 characters falls back to midnight.
            time = StringUtils.concat(day, " ", now.length() >= 19 ? now.substring(11) : "00:00:00");
        } else {
            time = AppUtils.now();
        }
        String recordId = CommonHelper.randomUuidReplace("-", "");
        ActionResult[] holder = new ActionResult[1];
        CountDownLatch latch = new CountDownLatch(1);
        WaterAddTask task = new WaterAddTask(recordId, name, value, time, type, context, userSpecified, holder,
                uriString, latch);
        if (!userSpecified) {
            // 未指定时先读取饮水模板再保存
            MultiStepCallback step = new MultiStepCallback(name, type, task, holder, uriString, latch);
            app.data2.AppDataUtils.createTempStore(context).loadWaterTemps(new TravelPlanCallback2(step, 18));
        } else {
            // With userSpecified on, the task runs on the calling thread, and the await below then
            // waits for the release it performs.
            task.run();
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            holder[0] = ActionResult.createFailure("water", "water_add", uriString, "记录饮水被中断：" + e.getMessage());
        }
        return holder[0];
    }

    /**
     * Checks type 0 to 2 and the date order. It then queries water records with name, type and
     * both bounds. The callback object gets the filters together with holder and latch, and the
     * result is read from holder[0] after the wait.
     */
    public static ActionResult handleWaterSearch(Context context, String uriString, Uri uri) {
        String name = uri.getQueryParameter("name");
        String typeStr = uri.getQueryParameter("type");
        String startDate = trimToDate(uri.getQueryParameter("startDate"));
        String endDate = trimToDate(uri.getQueryParameter("endDate"));
        // typeHolder starts as {null}, so an absent type reaches the query as a null Integer.
        Integer[] typeHolder = {null};
        if (!TextUtils.isEmpty(typeStr)) {
            try {
                // The assignment inside the check both stores and tests the parsed type. "3" and
                // "-1" fail the range test, and "a" fails parsing.
                if ((typeHolder[0] = Integer.parseInt(typeStr.trim())).intValue() < 0
                        || typeHolder[0].intValue() > 2) {
                    return ActionResult.createFailure("water", "water_search", uriString,
                            "water_search 的 type 仅支持 0(纯净水)、1(无糖饮料)、2(含糖饮料)");
                }
            } catch (NumberFormatException e) {
                return ActionResult.createFailure("water", "water_search", uriString, "water_search 的 type 格式错误");
            }
        }
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate) && startDate.compareTo(endDate) > 0) {
            return ActionResult.createFailure("water", "water_search", uriString,
                    "water_search 的 startDate 不能晚于 endDate");
        }
        ActionResult[] holder = new ActionResult[1];
        CountDownLatch latch = new CountDownLatch(1);
        Integer type = typeHolder[0];
        com.google.android.material.datepicker.c_2 callback = new com.google.android.material.datepicker.c_2(context,
                name, typeHolder, startDate, endDate, holder, uriString, latch, 17);
        app.net.AppUtils.createWaterOperations(context).queryWaterRecords(name, type, startDate, endDate,
                LocalDataUtils.asCallback(callback));
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            holder[0] = ActionResult.createFailure("water", "water_search", uriString,
                    "查询饮水记录被中断：" + e.getMessage());
        }
        return holder[0];
    }

    public static ActionResult handleWaterTemp(Context context, String uriString) {
        // Loads the saved water templates and leaves building the result to JsonListCallback. This
        // method only waits and returns holder[0].
        ActionResult[] holder = new ActionResult[1];
        CountDownLatch latch = new CountDownLatch(1);
        JsonListCallback callback = new JsonListCallback(holder, uriString, latch, 0);
        app.data2.AppDataUtils.createTempStore(context).loadWaterTemps(new TravelPlanCallback2(callback, 18));
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            holder[0] = ActionResult.createFailure("water", "water_temp", uriString,
                    "获取饮水模板被中断：" + e.getMessage());
        }
        return holder[0];
    }

    public static ActionResult handleBillAdd(Context context, String uriString, Uri uri) {
        // type must be exactly "0" (expense) or "1" (income) and is not trimmed. price must be
        // positive, and class and subclass are both required. account and book default to stored
        // preferences, date is normalised, and the bill goes through BillAddActivity.saveBill.
        String type = uri.getQueryParameter("type");
        if (!"0".equals(type) && !"1".equals(type)) {
            return ActionResult.createFailure("bill", "bill_add", uriString,
                    "bill_add 缺少有效的 type，0 表示支出，1 表示收入");
        }
        String priceStr = uri.getQueryParameter("price");
        double price;
        try {
            // Double.parseDouble throws NullPointerException for a missing price and
            // NumberFormatException for text like "ten". Both are caught here as one failure.
            price = Double.parseDouble(priceStr);
        } catch (Exception e) {
            return ActionResult.createFailure("bill", "bill_add", uriString,
                    "bill_add 缺少有效的 price");
        }
        if (price <= 0) {
            return ActionResult.createFailure("bill", "bill_add", uriString,
                    "bill_add 的 price 必须大于 0");
        }
        String classStr = uri.getQueryParameter("class");
        String subclass = uri.getQueryParameter("subclass");
        if (TextUtils.isEmpty(classStr) || TextUtils.isEmpty(subclass)) {
            return ActionResult.createFailure("bill", "bill_add", uriString,
                    "bill_add 需要同时提供 class 和 subclass");
        }
        String remark = defaultIfEmpty(uri.getQueryParameter("remark"), "");
        String account = defaultIfEmpty(uri.getQueryParameter("account"), AppPreferences.getBillDefaultAccount(context));
        String book = defaultIfEmpty(uri.getQueryParameter("book"), AppPreferences.getBillNowBook(context));
        String date = normalizeDateTime(uri.getQueryParameter("date"));
        // Only the exact value "1" excludes the bill from totals.
        boolean notCalculate = "1".equals(uri.getQueryParameter("notCalculate"));

        BillPayBean bean = new BillPayBean();
        String billId = java.util.UUID.randomUUID().toString().replace("-", "");
        bean.setId(billId);
        bean.setDate(date);
        bean.setType(type);
        bean.setMyClass(classStr);
        bean.setSubclass(subclass);
        bean.setPrice(price);
        bean.setAccount(account);
        bean.setBook(book);
        bean.setRemark(remark);
        bean.setNotCalculate(notCalculate);
        // The wallet is looked up by account name. With an empty account, null is passed and no
        // lookup is made.
        BillAddActivity.saveBill(context, bean, null,
                TextUtils.isEmpty(account) ? null : AppDataUtils.findBillWalletByName(context, account),
                true, false, "");

        JSONObject data = new JSONObject();
        JSONObject bill = new JSONObject();
        // All puts share one try, so a put that throws skips the remaining fields in this block.
        try {
            bill.put("id", billId);
            bill.put("type", type);
            bill.put("type_name", billTypeName(type));
            bill.put("price", price);
            bill.put("class", classStr);
            bill.put("subclass", subclass);
            bill.put("remark", remark);
            bill.put("account", account);
            bill.put("book", book);
            bill.put("date", date);
            bill.put("not_calculate", notCalculate ? 1 : 0);
        } catch (JSONException ignore) {
        }
        try {
            data.put("bill", bill);
        } catch (JSONException ignore) {
        }

        StringBuilder message = new StringBuilder();
        // price is appended as a double, so 12 prints as "12.0". Type 0, price 12, class 餐饮 and
        // subclass 午餐 give "已记账：支出12.0 元，餐饮-午餐".
        message.append("已记账：" + ("0".equals(type) ? "支出" : "收入") + price + " 元，" + classStr + "-" + subclass);
        if (!TextUtils.isEmpty(remark)) {
            message.append("，备注：").append(remark);
        }
        return ActionResult.createSuccess("bill", "bill_add", uriString, message.toString(), billId, data);
    }

    public static ActionResult handleBillClass(Context context, String uriString, Uri uri) {
        // type is optional, and empty means both kinds, passed as "". Rows are grouped into
        // class-to-subclass lists in first-seen order via LinkedHashMap. Rows (A,x), (B,z), (A,y)
        // give items A:[x,y] and B:[z].
        String type = uri.getQueryParameter("type");
        if (!TextUtils.isEmpty(type) && !"0".equals(type) && !"1".equals(type)) {
            return ActionResult.createFailure("bill", "bill_class", uriString,
                    "bill_class 的 type 仅支持 0 或 1");
        }
        ArrayList<BillClassBean> all = kotlin.reflect.w_2.getBillClasses(
                context, TextUtils.isEmpty(type) ? "" : type);
        LinkedHashMap<String, List<String>> grouped = new LinkedHashMap<>();
        for (BillClassBean bean : all) {
            if (!grouped.containsKey(bean.getMyClass())) {
                grouped.put(bean.getMyClass(), new ArrayList<>());
            }
            grouped.get(bean.getMyClass()).add(bean.getSubclass());
        }
        JSONArray items = new JSONArray();
        for (Map.Entry<String, List<String>> entry : grouped.entrySet()) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("class", entry.getKey());
                JSONArray subs = new JSONArray();
                for (String sub : entry.getValue()) {
                    subs.put(sub);
                }
                obj.put("subclasses", subs);
                items.put(obj);
            } catch (JSONException ignore) {
            }
        }
        JSONObject data = new JSONObject();
        try {
            data.put("type", TextUtils.isEmpty(type) ? "all" : type);
            // billTypeName maps an empty type to 全部, so the message reads "已获取全部类别…" when no type
            // was given.
            data.put("type_name", billTypeName(type));
            data.put("items", items);
        } catch (JSONException ignore) {
        }
        return ActionResult.createSuccess("bill", "bill_class", uriString,
                "已获取" + billTypeName(type) + "类别，共 " + items.length() + " 个大类", "", data);
    }

    public static ActionResult handleBillSearch(Context context, String uriString, Uri uri) {
        // Builds a WHERE clause from the filters, selects from bill_pay newest first, and returns
        // a capped preview plus totals. Text filters use == after escapeSqlQuote doubles single
        // quotes. The date bounds cover whole days, remark is a LIKE substring, and the price
        // bounds are appended as numbers.
        String type = uri.getQueryParameter("type");
        if (!TextUtils.isEmpty(type) && !"0".equals(type) && !"1".equals(type)) {
            return ActionResult.createFailure("bill", "bill_search", uriString,
                    "bill_search 的 type 仅支持 0 或 1");
        }
        String startDate = trimToDate(uri.getQueryParameter("startDate"));
        String endDate = trimToDate(uri.getQueryParameter("endDate"));
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate) && startDate.compareTo(endDate) > 0) {
            return ActionResult.createFailure("bill", "bill_search", uriString,
                    "bill_search 的 startDate 不能晚于 endDate");
        }

        // An unparsable minPrice is swallowed to null first. The re-check below still sees the
        // non-empty raw parameter, so "abc" is rejected rather than ignored.
        Double minPrice = null;
        String minPriceStr = uri.getQueryParameter("minPrice");
        if (!TextUtils.isEmpty(minPriceStr)) {
            try {
                minPrice = Double.parseDouble(minPriceStr.trim());
            } catch (Exception ignore) {
            }
        }
        if (minPrice == null && !TextUtils.isEmpty(uri.getQueryParameter("minPrice"))) {
            return ActionResult.createFailure("bill", "bill_search", uriString,
                    "bill_search 的 minPrice 无效");
        }

        Double maxPrice = null;
        String maxPriceStr = uri.getQueryParameter("maxPrice");
        if (!TextUtils.isEmpty(maxPriceStr)) {
            try {
                maxPrice = Double.parseDouble(maxPriceStr.trim());
            } catch (Exception ignore) {
            }
        }
        if (maxPrice == null && !TextUtils.isEmpty(uri.getQueryParameter("maxPrice"))) {
            return ActionResult.createFailure("bill", "bill_search", uriString,
                    "bill_search 的 maxPrice 无效");
        }
        // Equal bounds are allowed, which gives an exact-price search.
        if (minPrice != null && maxPrice != null && minPrice > maxPrice) {
            return ActionResult.createFailure("bill", "bill_search", uriString,
                    "bill_search 的 minPrice 不能大于 maxPrice");
        }

        StringBuilder where = new StringBuilder();
        appendEqualsCondition(where, "type", type);
        appendEqualsCondition(where, "book", uri.getQueryParameter("book"));
        appendEqualsCondition(where, "class", uri.getQueryParameter("class"));
        appendEqualsCondition(where, "subclass", uri.getQueryParameter("subclass"));
        appendEqualsCondition(where, "account", uri.getQueryParameter("account"));
        if (!TextUtils.isEmpty(startDate)) {
            // The bounds are text comparisons on the date column. A start and end on the same day
            // cover 00:00:00 through 23:59:59 of that day.
            appendCondition(where, "date >= '" + escapeSqlQuote(startDate) + " 00:00:00'");
        }
        if (!TextUtils.isEmpty(endDate)) {
            appendCondition(where, "date <= '" + escapeSqlQuote(endDate) + " 23:59:59'");
        }
        String remark = uri.getQueryParameter("remark");
        if (!TextUtils.isEmpty(remark)) {
            appendCondition(where, "remark like '%" + escapeSqlQuote(remark) + "%'");
        }
        if (minPrice != null) {
            // Concatenating a Double gives forms like "10.0", which SQLite reads as a number.
            appendCondition(where, "price >= " + minPrice);
        }
        if (maxPrice != null) {
            appendCondition(where, "price <= " + maxPrice);
        }

        // With no filters every bill is selected. Either way, rows come newest first by the date
        // text.
        String sql = where.length() == 0
                ? "SELECT * FROM bill_pay ORDER BY date DESC"
                : "SELECT * FROM bill_pay WHERE " + where + " ORDER BY date DESC";
        ArrayList<BillPayBean> records = LocalDataUtils.queryBillPaysRaw(context, sql, null);

        // Above 1000 rows no totals are computed at all, and the summary then leaves out
        // total_income and total_expense.
        boolean skipAmount = records.size() > 1000;
        BigDecimal income = BigDecimal.ZERO;
        BigDecimal expense = BigDecimal.ZERO;
        if (!skipAmount) {
            for (BillPayBean record : records) {
                // Bills flagged notCalculate are left out of both totals but still appear in items
                // and in count.
                if (record == null || record.isNotCalculate()) {
                    continue;
                }
                if ("1".equals(record.getType())) {
                    // Income adds the raw price while expense adds getFinalPriceBigDecimal.
                    // BigDecimal.valueOf goes through the double's shortest decimal text, so 0.1
                    // plus 0.2 sums to 0.3 rather than 0.30000000000000004.
                    income = income.add(BigDecimal.valueOf(record.getPrice()));
                } else if ("0".equals(record.getType())) {
                    expense = expense.add(record.getFinalPriceBigDecimal());
                }
            }
        }

        JSONObject query = new JSONObject();
        putIfNotEmpty(query, "type", type);
        // billTypeName yields 全部 for an absent type, so query always carries a type_name.
        putIfNotEmpty(query, "type_name", billTypeName(type));
        putIfNotEmpty(query, "book", uri.getQueryParameter("book"));
        putIfNotEmpty(query, "class", uri.getQueryParameter("class"));
        putIfNotEmpty(query, "subclass", uri.getQueryParameter("subclass"));
        putIfNotEmpty(query, "account", uri.getQueryParameter("account"));
        putIfNotEmpty(query, "start_date", startDate);
        putIfNotEmpty(query, "end_date", endDate);
        putIfNotEmpty(query, "remark", remark);
        if (minPrice != null) {
            putJson(query, "min_price", minPrice);
        }
        if (maxPrice != null) {
            putJson(query, "max_price", maxPrice);
        }

        JSONArray items = new JSONArray();
        int previewCount = limitPreviewCount(context, records.size());
        for (int i = 0; i < previewCount; i++) {
            BillPayBean record = records.get(i);
            JSONObject item = new JSONObject();
            putJson(item, "id", record.getId());
            putJson(item, "date", record.getDate());
            putJson(item, "type", record.getType());
            putJson(item, "type_name", billTypeName(record.getType()));
            putJson(item, "price", record.getPrice());
            putJson(item, "final_price", record.getFinalPrice());
            putJson(item, "class", record.getMyClass());
            putJson(item, "subclass", record.getSubclass());
            putJson(item, "remark", record.getRemark());
            putJson(item, "account", record.getAccount());
            putJson(item, "book", record.getBook());
            putJson(item, "not_calculate", record.isNotCalculate() ? 1 : 0);
            items.put(item);
        }

        JSONObject summary = new JSONObject();
        putJson(summary, "count", records.size());
        putJson(summary, "preview_count", previewCount);
        putJson(summary, "skip_amount", skipAmount ? 1 : 0);
        if (!skipAmount) {
            putJson(summary, "total_income", income.doubleValue());
            putJson(summary, "total_expense", expense.doubleValue());
        }
        JSONObject data = new JSONObject();
        putJson(data, "query", query);
        putJson(data, "summary", summary);
        putJson(data, "items", items);

        String message;
        if (records.isEmpty()) {
            message = "未查询到账本记录";
        } else if (skipAmount) {
            message = "已查询到账本记录 " + records.size() + " 条（数据量较大，已跳过金额汇总）";
        } else {
            message = "已查询到账本记录 " + records.size() + " 条，支出 "
                    + AppUtils.formatPrice(expense.doubleValue())
                    + " 元，收入 " + AppUtils.formatPrice(income.doubleValue()) + " 元";
        }
        return ActionResult.createSuccess("bill", "bill_search", uriString, message, "", data);
    }

    /**
     * Loads every wallet and keeps those whose name contains the trimmed name and whose type
     * matches the optional filter of 0 to 3. The balances of the matches are summed with
     * BigDecimal, and all matches are listed without a preview cap.
     */
    public static ActionResult handleBillWalletSearch(Context context, String uriString, Uri uri) {
        String name = uri.getQueryParameter("name");
        String typeStr = uri.getQueryParameter("type");
        Integer typeFilter = null;
        if (!TextUtils.isEmpty(typeStr)) {
            try {
                typeFilter = Integer.parseInt(typeStr.trim());
                if (typeFilter < 0 || typeFilter > 3) {
                    return ActionResult.createFailure("bill", "bill_wallet_search", uriString,
                            "bill_wallet_search 的 type 仅支持 0(普通)、1(充值卡/预付)、2(固定资产)、3(投资)");
                }
            } catch (NumberFormatException e) {
                return ActionResult.createFailure("bill", "bill_wallet_search", uriString,
                        "bill_wallet_search 的 type 格式错误");
            }
        }

        List<BillWalletBean> all = AppDataUtils.getBillWallets(context);
        List<BillWalletBean> filtered = new ArrayList<>();
        String nameFilter = TextUtils.isEmpty(name) ? "" : name.trim();
        for (BillWalletBean item : all) {
            if (!TextUtils.isEmpty(nameFilter) && !item.getName().contains(nameFilter)) {
                continue;
            }
            // typeFilter is unboxed for this comparison, so it is a numeric test and not a
            // reference test.
            if (typeFilter != null && item.getType() != typeFilter) {
                continue;
            }
            filtered.add(item);
        }

        BigDecimal totalAmount = BigDecimal.ZERO;
        JSONArray items = new JSONArray();
        for (BillWalletBean item : filtered) {
            totalAmount = totalAmount.add(BigDecimal.valueOf(item.getAmount()));
            JSONObject row = new JSONObject();
            putJson(row, "name", item.getName());
            putJson(row, "amount", item.getAmount());
            putJson(row, "type", item.getType());
            // Any type outside 1 to 3 is labelled 普通.
            putJson(row, "type_name", item.getType() == 1 ? "充值卡/预付" : item.getType() == 2 ? "固定资产" : item.getType() == 3 ? "投资" : "普通");
            putJson(row, "logo", item.getLogo());
            putJson(row, "color", item.getColor());
            items.put(row);
        }

        JSONObject query = new JSONObject();
        putIfNotEmpty(query, "name", name);
        if (typeFilter != null) {
            putJson(query, "type", typeFilter);
            putJson(query, "type_name", typeFilter == 1 ? "充值卡/预付" : typeFilter == 2 ? "固定资产" : typeFilter == 3 ? "投资" : "普通");
        }
        JSONObject summary = new JSONObject();
        putJson(summary, "count", filtered.size());
        putJson(summary, "total_amount", totalAmount.doubleValue());
        JSONObject data = new JSONObject();
        putJson(data, "query", query);
        putJson(data, "summary", summary);
        putJson(data, "items", items);

        String message;
        if (filtered.isEmpty()) {
            message = "未查询到钱包记录";
        } else {
            message = "已查询到钱包 " + filtered.size() + " 个，总余额 "
                    + AppUtils.formatPrice(totalAmount.doubleValue()) + " 元";
        }
        return ActionResult.createSuccess("bill", "bill_wallet_search", uriString, message, "", data);
    }

    // ==================== 日程相关方法 ====================

    public static ActionResult handleCalendarRole(Context context, String uriString) {
        // Fetches all calendar roles and leaves building the result to JsonListCallback. The
        // method returns once that callback opens the latch.
        final ActionResult[] holder = new ActionResult[1];
        final java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
        app.data2.AppDataUtils.createBackupStore(context).getAllRoles(new JsonListCallback(holder, uriString, latch, 1));
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            holder[0] = ActionResult.createFailure("calendar", "calendar_role", uriString,
                    "获取角色列表被中断：" + e.getMessage());
        }
        return holder[0];
    }

    public static ActionResult handleCalendarWeekAdd(Context context, String uriString, Uri uri) {
        // name, role, date and position are all required. position holds one or more
        // "week,hourPosition,hour" groups split by ";". The hours are summed, and the entry is
        // stored against the Monday of date's week once CalendarRoleCheckCallback has the role
        // check.
        String name = uri.getQueryParameter("name");
        String role = uri.getQueryParameter("role");
        String date = uri.getQueryParameter("date");
        String position = uri.getQueryParameter("position");
        String description = defaultIfEmpty(uri.getQueryParameter("description"), "");

        if (TextUtils.isEmpty(name)) {
            return ActionResult.createFailure("calendar", "calendar_week_add", uriString, "calendar_week_add 缺少 name");
        }
        if (TextUtils.isEmpty(role)) {
            return ActionResult.createFailure("calendar", "calendar_week_add", uriString, "calendar_week_add 缺少 role");
        }
        if (TextUtils.isEmpty(date)) {
            return ActionResult.createFailure("calendar", "calendar_week_add", uriString, "calendar_week_add 缺少 date");
        }
        if (TextUtils.isEmpty(position)) {
            return ActionResult.createFailure("calendar", "calendar_week_add", uriString, "calendar_week_add 缺少 position");
        }

        // 校验 position 格式：至少一组 "week,hourPosition,hour"
        String[] groups = position.split(";");
        // Example: "0,9,2;2,14.5,1.5" passes with totalHour 3.5.
        double totalHour = 0;
        for (String group : groups) {
            String[] parts = group.split(",");
            // A trailing ";" is harmless because split drops the empty last piece. "0,9" and
            // "0,9,2,1" fail this count test.
            if (parts.length != 3) {
                return ActionResult.createFailure("calendar", "calendar_week_add", uriString,
                        "position 格式错误，应为 \"week,hourPosition,hour\" 多个用分号分隔");
            }
            try {
                int week = Integer.parseInt(parts[0].trim());
                Double.parseDouble(parts[1].trim()); // hourPosition must be numeric
                // Only week is range-checked, so hour may be any number, including zero.
                double hour = Double.parseDouble(parts[2].trim());
                if (week < 0 || week > 6) {
                    return ActionResult.createFailure("calendar", "calendar_week_add", uriString,
                            "position 的 week 值必须在 0~6 之间（0=周一，6=周日）");
                }
                totalHour += hour;
            } catch (NumberFormatException e) {
                return ActionResult.createFailure("calendar", "calendar_week_add", uriString,
                        "position 格式错误，week/hourPosition/hour 必须为数字");
            }
        }

        // 计算该日期所在周的周一
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate workDate;
        try {
            // date is parsed untrimmed and must match yyyy-MM-dd exactly. A time suffix or
            // surrounding space makes it fail.
            workDate = LocalDate.parse(date, fmt);
        } catch (Exception e) {
            return ActionResult.createFailure("calendar", "calendar_week_add", uriString,
                    "date 格式错误，应为 yyyy-MM-dd");
        }
        // with(MONDAY) stays inside the ISO Monday-to-Sunday week. A Sunday maps back six days,
        // and a Monday maps to itself.
        String startDate = workDate.with(DayOfWeek.MONDAY).format(fmt);

        // 创建 CalendarWeekBean：使用总时长 + startDate
        CalendarWeekBean newBean = new CalendarWeekBean(
                name, role, description, String.valueOf(totalHour), false, startDate, position);

        // 按角色异步查询后添加
        final ActionResult[] holder = new ActionResult[1];
        final java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);

        // The role check is asynchronous. The callback receives the bean and every input so it can
        // finish the add and fill holder[0].
        app.data2.AppDataUtils.createBackupStore(context).existsRole(new CalendarRoleCheckCallback(
                holder, uriString, role, latch, context, name, startDate, newBean, totalHour, description, date, position), role);
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            holder[0] = ActionResult.createFailure("calendar", "calendar_week_add", uriString,
                    "添加日程被中断：" + e.getMessage());
        }
        return holder[0];
    }

    public static ActionResult handleCalendarWeekStart(Context context, String uriString, Uri uri) {
        // role and name are required. MultiStepCallback receives the role check, and the result is
        // read from holder[0].
        String role = uri.getQueryParameter("role");
        String name = uri.getQueryParameter("name");

        if (TextUtils.isEmpty(role)) {
            return ActionResult.createFailure("calendar", "calendar_week_start", uriString, "calendar_week_start 缺少 role");
        }
        if (TextUtils.isEmpty(name)) {
            return ActionResult.createFailure("calendar", "calendar_week_start", uriString, "calendar_week_start 缺少 name");
        }

        final ActionResult[] holder = new ActionResult[1];
        final java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
        app.data2.AppDataUtils.createBackupStore(context).existsRole(
                new MultiStepCallback(holder, uriString, role, latch, context, name), role);
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            holder[0] = ActionResult.createFailure("calendar", "calendar_week_start", uriString,
                    "开始任务被中断：" + e.getMessage());
        }
        return holder[0];
    }

    public static ActionResult handleCalendarWeekEnd(Context context, String uriString) {
        // The running task is kept as one preference string. parseAtDelimitedInfo reads role, name
        // and start time from it, and a null result means there is nothing to end.
        String calendarTimeData = AppPreferences.getCalendarTimeData(context);
        CalendarRoleInfo info = app.data2.AppDataUtils.parseAtDelimitedInfo(calendarTimeData);

        if (info == null) {
            // A non-empty value that contains "@" but still fails to parse is treated as broken
            // and reset to empty. The next call then reports that no task is running.
            if (!TextUtils.isEmpty(calendarTimeData) && calendarTimeData.contains("@")) {
                AppPreferences.saveCalendarTimeData(context, "");
                return ActionResult.createFailure("calendar", "calendar_week_end", uriString, "任务数据异常，已清除");
            }
            return ActionResult.createFailure("calendar", "calendar_week_end", uriString, "当前没有正在进行的任务");
        }

        String role = info.role;
        String name = info.name;
        String startTime = info.startTime;

        // buildTimeSlots splits the running span into TimeSlot entries, each with its own date and
        // hours. totalHour is the sum of those hours.
        ArrayList<TimeSlot> slots = app.data2.AppDataUtils.buildTimeSlots(info);
        double totalHour = 0;
        for (TimeSlot slot : slots) {
            totalHour += slot.hour;
        }

        final ActionResult[] holder = new ActionResult[1];
        final java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);

        WeekStore weekStore = LocalDataUtils.createRemoteClient(context, false);
        // Slots are processed starting at index 0. TaskEndCallback is the listener that
        // runSequentially completes at the end of the list, which for an empty list happens
        // straight away.
        runSequentially(context, weekStore, role, name, slots, 0,
                new TaskEndCallback(context, role, name, startTime, totalHour, holder, latch, uriString));

        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            holder[0] = ActionResult.createFailure("calendar", "calendar_week_end", uriString,
                    "结束任务被中断：" + e.getMessage());
        }
        return holder[0];
    }

    public static ActionResult handleCalendarWeekSearch(Context context, String uriString, Uri uri) {
        // Both bounds are cut to ten characters, and a missing one defaults to the Monday or
        // Sunday of the current week. role plus name uses getWeeksByFilter, and role alone loads
        // the range through the role-taking callback. Anything else loads the range unfiltered,
        // including a name given without a role.
        String role = uri.getQueryParameter("role");
        String name = uri.getQueryParameter("name");
        String startDate = trimToDate(uri.getQueryParameter("startDate"));
        String endDate = trimToDate(uri.getQueryParameter("endDate"));

        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            java.time.LocalDate now = java.time.LocalDate.now();
            java.time.format.DateTimeFormatter fmt = java.time.format.DateTimeFormatter.ISO_LOCAL_DATE;
            java.time.LocalDate monday = now.with(java.time.DayOfWeek.MONDAY);
            // with(SUNDAY) moves to the Sunday that closes the Monday-first week. On a Wednesday
            // the defaults run from two days back to four days ahead.
            java.time.LocalDate sunday = now.with(java.time.DayOfWeek.SUNDAY);
            if (TextUtils.isEmpty(startDate)) startDate = monday.format(fmt);
            if (TextUtils.isEmpty(endDate)) endDate = sunday.format(fmt);
        }

        final ActionResult[] holder = new ActionResult[1];
        final java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);

        WeekStore store = LocalDataUtils.createRemoteClient(context, false);
        WeekQueryCallback simpleCb = new WeekQueryCallback(holder, role, name, startDate, endDate, uriString, latch);

        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(role)) {
            // 同时有 role 和 name → 按 name+role 精确查询
            store.getWeeksByFilter(role, name, startDate, endDate, simpleCb);
        } else if (!TextUtils.isEmpty(role)) {
            // 只有 role → 按日期范围查询后过滤 role
            WeekQueryCallback roleCb = new WeekQueryCallback(role, holder, name, startDate, endDate, uriString, latch);
            // This WeekQueryCallback takes role as its first argument, the overload used on the
            // role-only path.
            store.getWeeksInRange(startDate, endDate, roleCb);
        } else {
            // 无筛选 → 直接按日期范围查询
            store.getWeeksInRange(startDate, endDate, simpleCb);
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            holder[0] = ActionResult.createFailure("calendar", "calendar_week_search", uriString,
                    "查询日程被中断：" + e.getMessage());
        }
        return holder[0];
    }

    /**
     * Builds the calendar_week_add success result from the given values. hour is appended as a
     * double, so 3.5 reads "时长：3.5小时" and 2 reads "时长：2.0小时".
     */
    public static ActionResult buildCalendarWeekAddResult(String name, String role, String description, double hour,
            String date, String position, String uriString) {
        JSONObject schedule = new JSONObject();
        putJson(schedule, "name", name);
        putJson(schedule, "role", role);
        putJson(schedule, "description", description);
        putJson(schedule, "hour", hour);
        putJson(schedule, "date", date);
        putJson(schedule, "position", position);
        JSONObject data = new JSONObject();
        putJson(data, "schedule", schedule);
        return ActionResult.createSuccess("calendar", "calendar_week_add", uriString,
                new StringBuilder("已添加日程：").append(name).append("，角色：").append(role).append("，日期：").append(date)
                .append("，时长：").append(hour).append("小时").toString(), "", data);
    }

    /**
     * Flattens each week bean into one row per position, taking the slot's real date-time from the
     * stored week start plus its offset. It then sorts the rows, lists them all and totals the
     * hours. A week whose date does not parse as yyyy-MM-dd is skipped entirely.
     */
    public static ActionResult buildCalendarWeekSearchResult(List weeks, String role, String name, String startDate,
            String endDate, String uriString) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        ArrayList<String[]> rows = new ArrayList<>();
        double totalHour = 0.0;
        for (CalendarWeekBean week : (List<CalendarWeekBean>) weeks) {
            LocalDate weekStart;
            try {
                weekStart = LocalDate.parse(week.getDate(), formatter);
            } catch (Exception e) {
                continue;
            }
            // 按周起始日期加星期偏移，计算每个时间段的具体时间
            for (CalendarWeekBean.PositionBean position : week.getPositions()) {
                // getWeek is a day offset from the stored start date, so week 2 on a Monday start
                // is Wednesday.
                LocalDate day = weekStart.plusDays(position.getWeek());
                // hourPosition is in fractional hours: the integer part is the hour and the
                // fraction becomes minutes. So 9.75 gives 09:45 and 14.5 gives 14:30.
                int hour = (int) position.getHourPosition();
                int minute = (int) Math.round((position.getHourPosition() - hour) * 60.0);
                // Rounding can reach 60: 9.999 gives round(59.94) = 60, which is carried over into
                // 10:00.
                if (minute >= 60) {
                    hour++;
                    minute = 0;
                }
                String[] row = new String[4];
                String dateTime = String.format(Locale.getDefault(), "%04d-%02d-%02d %02d:%02d:00",
                        Integer.valueOf(day.getYear()), Integer.valueOf(day.getMonthValue()),
                        Integer.valueOf(day.getDayOfMonth()), Integer.valueOf(hour), Integer.valueOf(minute));
                row[0] = week.getRole();
                row[1] = week.getName();
                row[2] = dateTime;
                // The hour is kept as text in the row and echoed that way in items, while
                // totalHour sums the numeric value.
                row[3] = String.valueOf(position.getHour());
                rows.add(row);
                totalHour += position.getHour();
            }
        }
        // The comparator is built with 2, which is the index of the date-time cell in each row.
        Collections.sort(rows, new SortComparator(2));
        JSONArray items = new JSONArray();
        for (String[] row : rows) {
            JSONObject item = new JSONObject();
            putJson(item, "role", row[0]);
            putJson(item, "name", row[1]);
            putJson(item, "date", row[2]);
            putJson(item, "hour", row[3]);
            items.put(item);
        }
        JSONObject query = new JSONObject();
        putIfNotEmpty(query, "role", role);
        putIfNotEmpty(query, "name", name);
        putIfNotEmpty(query, "start_date", startDate);
        putIfNotEmpty(query, "end_date", endDate);
        JSONObject summary = new JSONObject();
        putJson(summary, "count", rows.size());
        putJson(summary, "total_hour", totalHour);
        JSONObject data = new JSONObject();
        putJson(data, "query", query);
        putJson(data, "summary", summary);
        putJson(data, "items", items);
        return ActionResult.createSuccess("calendar", "calendar_week_search", uriString,
                rows.isEmpty() ? "未查询到日程记录"
                : "已查询到日程记录 " + rows.size() + " 条，共 " + totalHour + " 小时", "", data);
    }

    // ==================== 卡片笔记、联系人与倒数日 ====================

    public static ActionResult handleCardNoteAdd(Context context, String uriString, Uri uri) {
        // content is required. author, source, page and link are trimmed and default to empty, and
        // isArticle defaults to "0". A false return from insertCardNote is the failure case;
        // success posts StubBean and FlagState and returns the new dash-free UUID.
        String content = trimOrEmpty(uri.getQueryParameter("content"));
        if (TextUtils.isEmpty(content)) {
            return ActionResult.createFailure("card_note", "card_note_add", uriString,
                    "card_note_add 缺少 content 参数");
        }

        String author = trimOrEmpty(uri.getQueryParameter("author"));
        String source = trimOrEmpty(uri.getQueryParameter("source"));
        String page = trimOrEmpty(uri.getQueryParameter("page"));
        String link = trimOrEmpty(uri.getQueryParameter("link"));
        String isArticle = trimOrEmpty(uri.getQueryParameter("isArticle"));
        if (TextUtils.isEmpty(isArticle)) {
            isArticle = "0";
        }
        String tags = trimOrEmpty(uri.getQueryParameter("tags"));
        if (!TextUtils.isEmpty(tags)) {
            // ASCII commas become full-width ones and all spaces are removed before splitUniqueCsv
            // sees the string. So "a, b" becomes "a，b", and that converted string is also what
            // data echoes.
            tags = tags.replace(",", "，").replace(" ", "");
        } else {
            tags = "";
        }

        final String noteId = CommonHelper.randomUuidReplace("-", "");
        // The update time uses the device's default locale and time zone in yyyy-MM-dd HH:mm:ss
        // form.
        String updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        CardNoteBean bean = new CardNoteBean(
                noteId, content, author, source, page,
                LocalDataUtils.splitUniqueCsv(tags),
                isArticle, link, "0", false);
        bean.setUpdateTime(updateTime);

        if (!LocalDataUtils.createDataSource(context).insertCardNote(bean)) {
            return ActionResult.createFailure("card_note", "card_note_add", uriString, "card_note_add 保存失败");
        }
        EventBus.getDefault().post(new StubBean());
        EventBus.getDefault().post(new FlagState());

        JSONObject noteObj = new JSONObject();
        putJson(noteObj, "id", noteId);
        putJson(noteObj, "content", content);
        putJson(noteObj, "author", author);
        putJson(noteObj, "source", source);
        putJson(noteObj, "tags", tags);
        JSONObject data = new JSONObject();
        putJson(data, "card_note", noteObj);

        String message = "已添加卡片笔记：" + content;
        return ActionResult.createSuccess("card_note", "card_note_add", uriString, message, noteId, data);
    }

    public static ActionResult handleCardNoteSearch(Context context, String uriString, Uri uri) {
        // keyword, author, source and tag are all optional. With an empty source and a keyword,
        // the keyword is tried in two argument positions of queryCardNotes and both lists are
        // merged; otherwise a single query runs. A tag filter then keeps notes with a related tag,
        // and the preview is capped by limitPreviewCount.
        String content = trimOrEmpty(uri.getQueryParameter("keyword"));
        String author = trimOrEmpty(uri.getQueryParameter("author"));
        String source = trimOrEmpty(uri.getQueryParameter("source"));
        String tags = trimOrEmpty(uri.getQueryParameter("tag"));

        if (TextUtils.isEmpty(author)) {
            author = "";
        }
        if (TextUtils.isEmpty(source)) {
            source = "";
        }

        List<CardNoteBean> notes;
        if (TextUtils.isEmpty(source) && !TextUtils.isEmpty(content)) {
            List<CardNoteBean> byContent = LocalDataUtils.createDataSource(context).queryCardNotes("", author, content, "");
            List<CardNoteBean> byAuthor = LocalDataUtils.createDataSource(context).queryCardNotes(content, author, "", "");
            // HashSet.add returns false for an id already seen. A note found by both queries is
            // therefore kept once, at the place it first appeared.
            HashSet<String> seenIds = new HashSet<>();
            notes = new ArrayList<>();
            for (CardNoteBean note : byContent) {
                if (seenIds.add(note.getId())) {
                    notes.add(note);
                }
            }
            for (CardNoteBean note : byAuthor) {
                if (seenIds.add(note.getId())) {
                    notes.add(note);
                }
            }
        } else {
            String effectiveContent = TextUtils.isEmpty(content) ? "" : content;
            notes = LocalDataUtils.createDataSource(context).queryCardNotes(effectiveContent, author, source, "");
        }

        if (!TextUtils.isEmpty(tags)) {
            List<CardNoteBean> filtered = new ArrayList<>();
            for (CardNoteBean note : notes) {
                boolean matched = false;
                if (note.getTags() != null) {
                    for (String tag : note.getTags()) {
                        // The match works in both directions: filter "读书" matches stored tag
                        // "读书笔记", and filter "读书笔记" matches stored tag "读书".
                        if (tag.contains(tags) || tags.contains(tag)) {
                            matched = true;
                            break;
                        }
                    }
                }
                if (matched) {
                    filtered.add(note);
                }
            }
            notes = filtered;
        }

        JSONArray items = new JSONArray();
        int previewCount = limitPreviewCount(context, notes.size());
        for (int i = 0; i < previewCount; i++) {
            CardNoteBean note = notes.get(i);
            JSONObject noteObj = new JSONObject();
            putJson(noteObj, "id", note.getId());
            putJson(noteObj, "content", note.getContent());
            putJson(noteObj, "author", note.getAuthor());
            putJson(noteObj, "source", note.getSource());
            // Tags are joined with full-width commas, the separator used when notes are added
            // above.
            putJson(noteObj, "tags", note.getTags() != null ? String.join("，", note.getTags()) : "");
            putJson(noteObj, "link", note.getLink());
            putJson(noteObj, "update_time", note.getUpdateTime());
            items.put(noteObj);
        }

        JSONObject summary = new JSONObject();
        putJson(summary, "count", notes.size());
        putJson(summary, "preview_count", previewCount);
        JSONObject data = new JSONObject();
        putJson(data, "summary", summary);
        putJson(data, "items", items);

        String message = notes.isEmpty() ? "未查询到卡片笔记" : "已查询到" + notes.size() + "条卡片笔记";
        return ActionResult.createSuccess("card_note", "card_note_search", uriString, message, "", data);
    }

    public static ActionResult handleContactAdd(Context context, String uriString, Uri uri) {
        // name must be non-blank and not already present according to containsContactName. The row
        // goes into the contact table under a new dash-free UUID. In the nickname, full-width
        // commas become ASCII, other optional fields default to empty, and photo, description and
        // emotion_trigger start empty.
        String name = uri.getQueryParameter("name");
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            return ActionResult.createFailure("contact", "contact_add", uriString,
                    "contact_add 缺少 name 参数");
        }
        name = name.trim();

        if (AppDataUtils.containsContactName(context, name)) {
            return ActionResult.createFailure("contact", "contact_add", uriString,
                    "联系人 \"" + name + "\" 已存在");
        }

        String contactId = CommonHelper.randomUuidReplace("-", "");
        ContentValues cv = CommonHelper.newContentValues("id", contactId, "name", name);
        String nickname = uri.getQueryParameter("nickname");
        // Only nickname is trimmed. birthday, address, phone and email are stored exactly as
        // received.
        cv.put("nickname", TextUtils.isEmpty(nickname) ? "" : nickname.trim().replace('，', ','));
        cv.put("birthday", defaultIfEmpty(uri.getQueryParameter("birthday"), ""));
        cv.put("address", defaultIfEmpty(uri.getQueryParameter("address"), ""));
        cv.put("phone", defaultIfEmpty(uri.getQueryParameter("phone"), ""));
        cv.put("email", defaultIfEmpty(uri.getQueryParameter("email"), ""));
        cv.put("photo", "");
        cv.put("description", "");
        cv.put("emotion_trigger", "");

        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 when the row cannot be written. The id < 0 test after
        // closing the helper catches that.
        long id = db.insert("contact", null, cv);
        helper.close();

        if (id < 0) {
            return ActionResult.createFailure("contact", "contact_add", uriString,
                    "contact_add 保存失败");
        }

        JSONObject contactObj = new JSONObject();
        putJson(contactObj, "id", contactId);
        putJson(contactObj, "name", name);
        putJson(contactObj, "nickname", cv.getAsString("nickname"));
        putJson(contactObj, "birthday", cv.getAsString("birthday"));
        putJson(contactObj, "address", cv.getAsString("address"));
        putJson(contactObj, "phone", cv.getAsString("phone"));
        putJson(contactObj, "email", cv.getAsString("email"));
        JSONObject data = new JSONObject();
        putJson(data, "contact", contactObj);

        StringBuilder message = new StringBuilder();
        message.append("已添加联系人：").append(name);
        // The phone is appended only when non-empty, giving for example "已添加联系人：A，手机号 123".
        if (!TextUtils.isEmpty(cv.getAsString("phone"))) {
            message.append("，手机号 ").append(cv.getAsString("phone"));
        }
        return ActionResult.createSuccess("contact", "contact_add", uriString, message.toString(), contactId, data);
    }

    public static ActionResult handleContactCall(Context context, String uriString, Uri uri) {
        // Finds the contact by trimmed name and opens the dialer with its phone. It fails when
        // there is no such contact or the phone is empty. ACTION_DIAL only fills in the number for
        // the user to confirm and does not place the call.
        String name = uri.getQueryParameter("name");
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            return ActionResult.createFailure("contact", "contact_call", uriString,
                    "contact_call 缺少 name 参数");
        }
        name = name.trim();

        ContactBean target = AppDataUtils.findContactByName(context, name);

        if (target == null) {
            return ActionResult.createFailure("contact", "contact_call", uriString,
                    "未找到联系人：" + name);
        }
        if (TextUtils.isEmpty(target.getPhone())) {
            return ActionResult.createFailure("contact", "contact_call", uriString,
                    "联系人 \"" + name + "\" 未填写手机号");
        }

        String phone = target.getPhone().trim();
        // Uri.encode escapes the number for the tel: URI, so "+1 555" becomes "tel:%2B1%20555".
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phone)));
        // FLAG_ACTIVITY_NEW_TASK is needed when startActivity is called from a Context that is not
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        JSONObject contactObj = new JSONObject();
        putJson(contactObj, "name", target.getName());
        putJson(contactObj, "phone", phone);

        // Unlike the other handlers, the data payload here is the contact object itself, not a
        // wrapper around it.
        return ActionResult.createSuccess("contact", "contact_call", uriString,
                "已打开拨号界面：" + target.getName() + "（" + phone + "）", target.getId(), contactObj);
    }

    public static ActionResult handleContactSearch(Context context, String uriString, Uri uri) {
        // Loads every contact and keeps those whose name or nickname contains the name filter and
        // whose phone contains the phone filter. Both filters are trimmed and optional, and any
        // that are given must both pass.
        String name = uri.getQueryParameter("name");
        String phone = uri.getQueryParameter("phone");

        List<ContactBean> all = AppDataUtils.getAllContacts(context);
        List<ContactBean> filtered = new ArrayList<>();
        String nameFilter = TextUtils.isEmpty(name) ? "" : name.trim();
        String phoneFilter = TextUtils.isEmpty(phone) ? "" : phone.trim();

        for (ContactBean item : all) {
            boolean ok = true;
            if (!TextUtils.isEmpty(nameFilter)) {
                String nick = defaultIfEmpty(item.getNickname(), "");
                if (!item.getName().contains(nameFilter) && !nick.contains(nameFilter)) {
                    ok = false;
                }
            }
            if (ok && !TextUtils.isEmpty(phoneFilter)) {
                if (!item.getPhone().contains(phoneFilter)) {
                    ok = false;
                }
            }
            if (ok) {
                filtered.add(item);
            }
        }

        JSONArray items = new JSONArray();
        int previewCount = limitPreviewCount(context, filtered.size());
        for (int i = 0; i < previewCount; i++) {
            ContactBean item = filtered.get(i);
            JSONObject obj = new JSONObject();
            putJson(obj, "id", item.getId());
            putJson(obj, "name", item.getName());
            putJson(obj, "nickname", item.getNickname());
            putJson(obj, "birthday", item.getBirthday());
            putJson(obj, "address", item.getAddress());
            putJson(obj, "phone", item.getPhone());
            putJson(obj, "email", item.getEmail());
            putJson(obj, "photo", item.getPhoto());
            items.put(obj);
        }

        // with_phone counts across all matches, not only the previewed ones.
        int withPhone = 0;
        for (ContactBean item : filtered) {
            if (!TextUtils.isEmpty(item.getPhone())) {
                withPhone++;
            }
        }

        JSONObject query = new JSONObject();
        putIfNotEmpty(query, "name", name);
        putIfNotEmpty(query, "phone", phone);
        JSONObject summary = new JSONObject();
        putJson(summary, "count", filtered.size());
        putJson(summary, "preview_count", previewCount);
        putJson(summary, "with_phone", withPhone);
        JSONObject data = new JSONObject();
        putJson(data, "query", query);
        putJson(data, "summary", summary);
        putJson(data, "items", items);

        String message = filtered.isEmpty() ? "未查询到联系人" : "已查询到联系人 " + filtered.size() + " 位";
        return ActionResult.createSuccess("contact", "contact_search", uriString, message, "", data);
    }

    public static ActionResult handleCountdownDayAdd(Context context, String uriString, Uri uri) {
        // name and date are required. parseDateEntries turns date into one or more entries, and an
        // empty list is a format failure. The entries are stored as JSON text in a new
        // countdown_day row placed after the highest position, and RefreshEvent2 is then posted.
        String name = trimOrEmpty(uri.getQueryParameter("name"));
        if (TextUtils.isEmpty(name)) {
            return ActionResult.createFailure("countdown_day", "countdown_day_add", uriString,
                    "countdown_day_add 缺少 name 参数");
        }

        String dateParam = uri.getQueryParameter("date");
        if (TextUtils.isEmpty(dateParam)) {
            return ActionResult.createFailure("countdown_day", "countdown_day_add", uriString,
                    "countdown_day_add 缺少 date 参数");
        }

        ArrayList<LabeledText> dateList = AppDataUtils.parseDateEntries(dateParam);
        if (dateList.isEmpty()) {
            return ActionResult.createFailure("countdown_day", "countdown_day_add", uriString,
                    "countdown_day_add 的 date 格式错误");
        }

        String dateJson = AppDataUtils.toDateJsonArray(dateList);
        String newId = CommonHelper.randomUuidReplace("-", "");

        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // MAX(position) places the new row last: with positions 1 to 4 in use, the new row gets 5.
        Cursor maxCursor = db.rawQuery("SELECT MAX(position) FROM countdown_day", null);
        int maxPosition = 0;
        if (maxCursor.moveToFirst()) {
            maxPosition = maxCursor.getInt(0);
        }
        maxCursor.close();

        ContentValues cv = new ContentValues();
        cv.put("id", newId);
        cv.put("name", name);
        cv.put("date", dateJson);
        cv.put("position", maxPosition + 1);
        long insertId = db.insert("countdown_day", null, cv);
        helper.close();

        if (insertId < 0) {
            return ActionResult.createFailure("countdown_day", "countdown_day_add", uriString,
                    "countdown_day_add 保存失败");
        }
        EventBus.getDefault().post(new RefreshEvent2());

        JSONObject item = new JSONObject();
        putJson(item, "id", newId);
        putJson(item, "name", name);
        putJson(item, "date", dateJson);
        JSONObject data = new JSONObject();
        putJson(data, "item", item);

        // Each entry is shown through formatDateEntry, separated by 、.
        StringBuilder dates = new StringBuilder();
        for (LabeledText entry : dateList) {
            if (dates.length() > 0) {
                dates.append("、");
            }
            dates.append(AppDataUtils.formatDateEntry(entry));
        }
        String message = "已添加倒数日：" + name + "（" + dates + "）";
        return ActionResult.createSuccess("countdown_day", "countdown_day_add", uriString, message, newId, data);
    }

    public static ActionResult handleCountdownDaySearch(Context context, String uriString, Uri uri) {
        // Selects countdown days ordered by position, optionally narrowed in SQL by a name LIKE
        // substring. It then filters in Java with containsDate against the date cut to ten
        // characters. count is the number of rows that passed both filters.
        String name = uri.getQueryParameter("name");
        String date = trimToDate(uri.getQueryParameter("date"));

        StringBuilder where = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            // escapeSqlQuote doubles single quotes, so a name like "it's" goes into the literal as
            // it''s.
            appendCondition(where, "name LIKE '%" + escapeSqlQuote(name.trim()) + "%'");
        }
        String sql = where.length() == 0
                ? "SELECT * FROM countdown_day ORDER BY position ASC"
                : "SELECT * FROM countdown_day WHERE " + where + " ORDER BY position ASC";

        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        JSONArray items = new JSONArray();
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String itemName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String itemDate = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            int position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));
            // The date test runs on the stored date text. Rows that fail it add nothing to items
            // or count.
            if (!TextUtils.isEmpty(date) && !AppDataUtils.containsDate(itemDate, date)) {
                continue;
            }
            JSONObject item = new JSONObject();
            putJson(item, "id", id);
            putJson(item, "name", itemName);
            putJson(item, "date", itemDate);
            putJson(item, "position", position);
            items.put(item);
        }
        cursor.close();
        helper.close();

        JSONObject query = new JSONObject();
        putIfNotEmpty(query, "name", name);
        putIfNotEmpty(query, "date", date);
        JSONObject summary = new JSONObject();
        putJson(summary, "count", items.length());
        JSONObject data = new JSONObject();
        putJson(data, "query", query);
        putJson(data, "summary", summary);
        putJson(data, "items", items);

        String message = items.length() == 0 ? "未查询到倒数日记录" : "已查询到倒数日记录 " + items.length() + " 条";
        return ActionResult.createSuccess("countdown_day", "countdown_day_search", uriString, message, "", data);
    }

    /**
     * day 形如 "dd" 或 "dd HH:mm:ss"，拼成完整的日期时间；无效时返回空串。
     */
    public static String formatHabitCheckDate(int year, int month, String day) {
        // Example: month 3 is zero-padded to "03", while day is inserted exactly as given. "07"
        // gets time 00:00:00, "07 08:30:00" splits into "07" and "08:30:00", and a one-character
        // day returns "".
        if (!TextUtils.isEmpty(day) && day.length() >= 2) {
            String time;
            if (day.length() > 2 && day.charAt(2) == ' ') {
                String dayOfMonth = day.substring(0, 2);
                time = day.substring(3);
                day = dayOfMonth;
            } else {
                time = "00:00:00";
            }
            return String.format(Locale.getDefault(), "%04d-%02d-%s %s", Integer.valueOf(year), Integer.valueOf(month),
                    day, time);
        }
        return "";
    }

    /**
     * Only "1" maps to 闪念. Every other value, null included, maps to 动态.
     */
    public static String emotionTypeName(String type) {
        return "1".equals(type) ? "闪念" : "动态";
    }

    /**
     * A switch on a String throws NullPointerException for null. Any other unknown value falls to
     * 待看.
     */
    public static String movieStatusName(String status) {
        switch (status) {
            case "1": return "在看";
            case "2": return "已看";
            case "3": return "不看";
            default: return "待看";
        }
    }

    /**
     * Empty, null or any other value reads as 全部, which is how the search handlers label an absent
     * type filter.
     */
    public static String billTypeName(String type) {
        return "0".equals(type) ? "支出" : "1".equals(type) ? "收入" : "全部";
    }

    /**
     * 1 is 无糖饮料 and 2 is 含糖饮料. Every other value, not just 0, is 纯净水.
     */
    public static String waterTypeName(int type) {
        return type != 1 ? type != 2 ? "纯净水" : "含糖饮料" : "无糖饮料";
    }

    /**
     * With the preference on, 120 matches give 50 previews; with it off, all 120 are listed.
     */
    public static int limitPreviewCount(Context context, int totalCount) {
        return AppPreferences.isAiCountLimitEnabled(context) ? Math.min(totalCount, 50) : totalCount;
    }

    /**
     * An empty string counts as missing, just like null, so "color=" also falls back.
     */
    public static String defaultIfEmpty(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    /**
     * Whitespace-only input trims to "", which the handlers treat as missing.
     */
    public static String trimOrEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value.trim();
    }

    /**
     * Only the length is checked, not the format. A "yyyy-MM-dd HH:mm:ss" stamp keeps its first
     * ten characters, and a short value such as "abc" comes back unchanged.
     */
    public static String trimToDate(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String trimmed = value.trim();
        return trimmed.length() >= 10 ? trimmed.substring(0, 10) : trimmed;
    }

    /**
     * Ten characters are taken as a bare date and get midnight appended. Sixteen are taken as
     * minute precision and get ":00". Any other length, malformed text included, is returned
     * trimmed and otherwise unchanged.
     */
    public static String normalizeDateTime(String value) {
        if (TextUtils.isEmpty(value)) {
            return AppUtils.now();
        }
        String date = value.trim();
        if (date.length() == 10) {
            return date + " 00:00:00";
        }
        if (date.length() == 16) {
            return date + ":00";
        }
        return date;
    }

    /**
     * Doubling each single quote is how SQLite escapes inside a quoted literal. null becomes the
     * empty string.
     */
    public static String escapeSqlQuote(String value) {
        return value == null ? "" : value.replace("'", "''");
    }

    /**
     * Conditions are joined with AND only, and an empty condition is ignored. Appending "a = 1"
     * and then "b = 2" gives "a = 1 AND b = 2".
     */
    public static void appendCondition(StringBuilder where, String condition) {
        if (TextUtils.isEmpty(condition)) {
            return;
        }
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append(condition);
    }

    /**
     * An empty or null value adds nothing, so an absent filter leaves the column unconstrained.
     * Column book with value "home" adds book == 'home', where == is SQLite's equality operator.
     */
    public static void appendEqualsCondition(StringBuilder where, String column, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        appendCondition(where, new StringBuilder(column).append(" == '")
                .append(escapeSqlQuote(value)).append("'").toString());
    }

    /**
     * 把 “大类 -> 子类列表” 拼成 "大类-子类1、子类2;大类2-..." 的形式。
     */
    public static String joinGroupedMap(LinkedHashMap map) {
        // Example: a map of A to [x, y] and B to [z] becomes "A-x、y;B-z". Keys and values are cast
        // to String, so other types throw ClassCastException.
        if (map.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (builder.length() > 0) {
                builder.append(";");
            }
            builder.append((String) entry.getKey());
            builder.append("-");
            List values = (List) entry.getValue();
            for (int i = 0; i < values.size(); i++) {
                if (i > 0) {
                    builder.append("、");
                }
                builder.append((String) values.get(i));
            }
        }
        return builder.toString();
    }

    /**
     * JSONObject.put declares JSONException, and this helper drops it. A rejected value just
     * leaves its key out of the output.
     */
    public static void putJson(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignore) {
        }
    }

    /**
     * Empty and null both skip the key, so query objects list only the filters that were actually
     * given.
     */
    public static void putIfNotEmpty(JSONObject json, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            putJson(json, key, value);
        }
    }

    /**
     * 依次处理 slots 中的时间槽，全部处理完后调用 listener.onComplete()。
     */
    public static void runSequentially(Context context, WeekStore store, String role, String name, List slots,
            int index, CompletionListener listener) {
        // index picks the slot to handle, and past the end the listener completes. Otherwise the
        // store is asked for the week entry of that slot's date, and CalendarQueryCallback
        // receives the slot, the index, the full list and the listener.
        if (index >= slots.size()) {
            listener.onComplete();
            return;
        }
        TimeSlot slot = (TimeSlot) slots.get(index);
        store.getWeek(name, role, slot.date,
                new CalendarQueryCallback(slot, store, context, role, name, slots, index, listener));
    }

    /**
     * 汇总一个习惯在日期范围内的打卡记录；最后一个习惯处理完时生成结果并释放等待。
     */
    public static void collectHabitRecords(List months, String startDate, String endDate, HabitLogCollector state) {
        // Each month's day strings are turned into check times by formatHabitCheckDate. Only times
        // within the whole-day bounds are kept: with start S, a check at S 00:00:00 is kept and
        // one on the day before is dropped.
        JSONArray records = new JSONArray();
        int count = 0;
        for (HabitMonthBean month : (List<HabitMonthBean>) months) {
            for (String day : month.getDates()) {
                String checkTime = formatHabitCheckDate(month.getYear(), month.getMonth(), day);
                // && binds tighter than ||, so this reads as "before the start, or after the end".
                // An empty bound sets no limit, and a day formatted to "" sorts before any start
                // bound.
                if (!TextUtils.isEmpty(startDate) && checkTime.compareTo(startDate + " 00:00:00") < 0
                        || !TextUtils.isEmpty(endDate) && checkTime.compareTo(endDate + " 23:59:59") > 0) {
                    continue;
                }
                JSONObject record = new JSONObject();
                putJson(record, "date", checkTime);
                records.put(record);
                count++;
            }
        }
        // state.item is this habit's own JSON entry, and check_count and records are added to it
        // in place.
        JSONObject habit = state.item;
        putJson(habit, "check_count", count);
        putJson(habit, "records", records);
        // decrementAndGet is atomic, so even when habits finish on different threads exactly one
        // call sees 0. With three habits, the third call builds the result from state.items and
        // opens the latch.
        if (state.remaining.decrementAndGet() == 0) {
            ActionResult result = buildHabitSearchResult(state.uriString, state.name, state.startDate, state.endDate,
                    state.items);
            state.holder[0] = result;
            state.latch.countDown();
        }
    }

    /** HabitLoader's name for buildHabitSearchResult. */
    public static ActionResult habitSearchResult(String uriString, String name, String startDate, String endDate, JSONArray habits) {
        return buildHabitSearchResult(uriString, name, startDate, endDate, habits);
    }

    /**
     * habit_count is the number of habit entries, whatever their check counts. An empty array
     * gives the 未查询到习惯记录 message.
     */
    public static ActionResult buildHabitSearchResult(String uriString, String name, String startDate, String endDate,
            JSONArray habits) {
        JSONObject query = new JSONObject();
        putIfNotEmpty(query, "name", name);
        putIfNotEmpty(query, "start_date", startDate);
        putIfNotEmpty(query, "end_date", endDate);
        JSONObject summary = new JSONObject();
        putJson(summary, "habit_count", habits.length());
        JSONObject data = new JSONObject();
        putJson(data, "query", query);
        putJson(data, "summary", summary);
        putJson(data, "items", habits);
        return ActionResult.createSuccess("habit", "habit_search", uriString,
                habits.length() == 0 ? "未查询到习惯记录"
                : "已查询到 " + habits.length() + " 个习惯", "", data);
    }
}
