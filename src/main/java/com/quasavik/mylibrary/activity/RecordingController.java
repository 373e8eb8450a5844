/*
 * A single callback object serves many screens: the `kind` value fixed at construction picks which
 * branch of each callback method runs. `target`, `payload` and `value` carry that branch's
 * context, usually the activity plus the data or follow-up Runnable to use. Results arrive through
 * `onSuccess`, `onError`, `onText`, `validate`, `onItemClick` and the OkHttp
 * `onFailure`/`onResponse`. `onSuccess` routes list, note and tag results to `handleListResult`,
 * `handleNoteResult` and `handleTagResult`, which switch on the same `kind`. Each branch casts the
 * three fields to fixed types, so a caller must pair a `kind` with exactly the objects that branch
 * expects.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.ChoiceGroup;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.GoodsLocationBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.ProgressTaskBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TravelPlanAIInfoBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.UndoneEventBean;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.CalendarRolePop;
import com.quasavik.mylibrary.pop.GoodsLocationChoosePop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.CalendarItemUtils;
import com.quasavik.mylibrary.utils.WeekScheduleState;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecordingController implements com.quasavik.mylibrary.pop.TextSelectListener, com.quasavik.mylibrary.data.DataCallback,
        com.quasavik.mylibrary.pop.InputValidator, com.quasavik.mylibrary.pop.StringValidator, app.cloud2.ResultCallback, app.emotion.remote.EmotionCallback, app.data2.OperationCallback,
        app.habit.task.ResultListener, app.data2.WeekResultCallback, okhttp3.Callback,
        app.sync.dispatch.TagCallback, app.sync.dispatch.ActionHandler, app.travel.async.TravelCallback,
        com.chad.library.adapter.base.listener.OnItemClickListener, com.quasavik.mylibrary.data.ResultCallback2, app.tagsync.ResultCallback {
    /**
     * Selects the branch in every switch below; a kind with no case of its own falls to that
     * switch's default branch.
     */
    public final int kind;
    /**
     * Usually the activity, but for some kinds (17, 26, 28, and `onText`) another callback or
     * adapter whose own `target`/`payload`/`data` field holds the activity or popup.
     */
    public final Object target;
    /**
     * Mutable because some kinds store results or collections here, for example the recording file
     * path or the set of reused indexes in kind 24.
     */
    public Object value;
    public Object payload;

    /**
     * Argument order here is (target, kind, payload, value); the list constructor below takes
     * (target, value, payload, kind) but fills the same fields.
     */
    public RecordingController(Object target, int kind, Object payload, Object value) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.value = value;
    }

    @Override
    public final void onText(String type) {
        // `target` is a `CallbackDispatcher4`, and its `target` is the `DrinkAddActivity` that
        // owns the name field.
        CallbackDispatcher4 cd = (CallbackDispatcher4) target;
        ((DrinkAddActivity) cd.target).binding.etName.setText(type);
        ((DrinkAddActivity) cd.target).binding.etName.setSelection(type.length());
        // `payload` (`WaterBean`s) and `value` (their names) are parallel lists, so the index of
        // the chosen name selects the matching bean.
        List<WaterBean> list = (List) payload;
        List<String> names = (List) value;
        // `type` must be one of the names; otherwise `indexOf` gives -1 and `list.get(-1)` throws.
        int nIndex = names.indexOf(type);
        WaterBean bean = list.get(nIndex);
        ((DrinkAddActivity) cd.target).type = bean.getType();
        ((DrinkAddActivity) cd.target).applyTypeColors();
        // After the type and its colours are applied, the price for that type is loaded
        // asynchronously with the application context.
        Context applicationContext = ((DrinkAddActivity) cd.target).getApplicationContext();
        // The result reaches an `AdapterClickListener` that wraps this controller.
        AdapterClickListener priceCallback = new AdapterClickListener(this, 9);
        app.net.AppUtils.with(applicationContext).loadWaterPriceAsync(type, 30, app.localdata.LocalDataUtils.wrapCallback(priceCallback));
    }

    public RecordingController(Object target, Object value, List payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.payload = payload;
    }

    public RecordingController(QuickRecordingActivity activity) {
        this.kind = 18;
        this.target = activity;
        // The recording file lives in the app's private files dir under `audio`.
        File audioDir = new File(activity.getFilesDir(), "audio");
        // 目录不存在且创建失败时不生成录音路径
        if (audioDir.exists() || audioDir.mkdirs()) {
            // The name is the current epoch millis plus `.3gp`, for example `<millis>.3gp`, so two
            // recordings get different names unless they start in the same millisecond.
            String fileName = System.currentTimeMillis() + ".3gp";
            File audioFile = new File(audioDir, fileName);
            this.value = audioFile.getAbsolutePath();
        }
    }

    /**
     * Always returns false, so the caller never gets an immediate accept. A valid category is only
     * reported later through the `MultiActionCallback2` after the async pair lookup for `payload`
     * and the category.
     */
    @Override
    public final boolean validate(String category) {
        // A dash is refused, so "a-b" is rejected with a toast before any lookup starts.
        if (category.contains("-")) {
            AppDataUtils.showLongToast(((GoodsAddActivity) target).getApplicationContext(), "小类不能包含「-」");
            return false;
        }
        app.localdata.LocalDataUtils.loadPairAsync(((GoodsAddActivity) target).getApplicationContext(), (String) payload, category, new MultiActionCallback2(this, category, 21));
        return false;
    }

    public RecordingController(NoteBean payload, String value, String target) {
        this.kind = 11;
        this.payload = payload;
        this.value = value;
        this.target = target;
    }

    @Override
    public final void onError(String message) {
        switch (kind) {
            // Case 1 closes the database helper kept in `value` before the toast, because the
            // deduction flow will not go on after an error.
            case 1:
                ((AppDatabaseHelper) value).close();
                AppDataUtils.showLongToast(((DrinkAddActivity) target).getApplicationContext(), message);
                return;
            case 4:
                AppDataUtils.showLongToast((AlnoVoActivity) target, message);
                return;
            case 5:
                AppDataUtils.showLongToast(((EmotionTagEditActivity) target).getApplicationContext(), message);
                return;
            case 6: {
                FamilyMessageActivity activity = (FamilyMessageActivity) target;
                // Clears `requestPending` the same way the empty-week path in `handleListResult`
                // does.
                activity.requestPending = false;
                AppDataUtils.showLongToast(activity.getApplicationContext(), message);
                return;
            }
            // Counting down here lets a thread waiting on the latch go on even on failure. The
            // `AtomicReference` in `payload` then stays unset.
            case 9:
                ((CountDownLatch) value).countDown();
                return;
            case 10:
                AppDataUtils.showLongToast((MarkdownTestActivity) target, message);
                return;
            case 12:
                AppDataUtils.showLongToast((ModuleInfoActivity) target, message);
                return;
            case 13:
                AppDataUtils.showLongToast((PersonalNoteListActivity) target, message);
                return;
            // On failure the progress shows 0, and the optional completion Runnable still runs so
            // the caller can refresh.
            case 14: {
                ((ProgressTaskBean) payload).setNowValue(0.0);
                Runnable onDone = (Runnable) value;
                if (onDone != null) {
                    onDone.run();
                }
                return;
            }
            case 15: {
                ProgressVisualizationTaskAddActivity activity = (ProgressVisualizationTaskAddActivity) target;
                AppDataUtils.showLongToast(activity.getApplicationContext(), message);
                CalendarRolePop rolePop = (CalendarRolePop) payload;
                // On failure the role popup still opens, with an empty role list, exactly as the
                // success path in `handleListResult` case 15 does with real roles.
                ArrayList roles = new ArrayList<>();
                rolePop.setup(roles, (String) value, -1, -1.0);
                rolePop.refreshList();
                rolePop.enableChooseAll(new ProgressTaskCallback2(activity));
                rolePop.showPopupWindow();
                return;
            }
            // Resets the popup to an empty role list without showing it, then reports the message.
            case 16:
                ((CalendarRolePop) payload).setup(new ArrayList<>(), (String) value, -1, -1.0);
                AppDataUtils.showLongToast(((QuickActionCalendarRoleActivity) target).getApplicationContext(), message);
                return;
            case 17:
                // `target` is a `MultiActionCallback` wrapping the activity; a fixed text is shown
                // instead of `message`.
                AppDataUtils.showLongToast(((QuickActionCalendarRoleActivity) ((MultiActionCallback) target).target).getApplicationContext(), "角色获取失败");
                return;
            case 20:
                AppDataUtils.showLongToast((ReviewTodayActivity) target, message);
                return;
            case 21:
                AppDataUtils.showLongToast(((TodoAddActivity) target).getApplicationContext(), message);
                return;
            case 22:
                AppDataUtils.showLongToast(((TodoDayTagEditActivity) target).getApplicationContext(), message);
                return;
            case 23:
                // Case 23 also runs the completion Runnable in `value`, so the tag-edit flow
                // finishes after the toast.
                AppDataUtils.showLongToast(((TodoDayTagEditActivity) target).getApplicationContext(), message);
                ((Runnable) value).run();
                return;
            case 24:
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((TravelPlanAIActivity) target).getApplicationContext(), "读取失败: " + message);
                return;
            // Runs the same Runnable as `onSuccess` case 25 uses when no plan exists, so a failed
            // lookup goes on as if there were none.
            case 25:
                ((Runnable) value).run();
                return;
            case 26: {
                // On failure the undone-event list becomes empty with a count of 0 and is still
                // bound, so the page shows no calendar items rather than stale ones.
                CallbackDispatcher3 dispatcher = (CallbackDispatcher3) target;
                ((UndoneStats) dispatcher.data).calendarList = new ArrayList<>();
                UndoneStats stats = (UndoneStats) dispatcher.data;
                stats.calendarCount = 0;
                UndoneStatsActivity activity = (UndoneStatsActivity) dispatcher.target;
                activity.stats = stats;
                UndoneStatsActivity.bindStats(activity, stats);
                AppDataUtils.showLongToast(((UndoneStatsActivity) dispatcher.target).getApplicationContext(), message);
                return;
            }
            default:
                AppDataUtils.showLongToast(((WaterSettingActivity) target).getApplicationContext(), message);
                return;
        }
    }

    /**
     * Kinds 10 and 13 treat a found note as a name clash. The default (kind 20) appends `value` to
     * the found note, or to `payload` when nothing was found.
     */
    public final void handleNoteResult(NoteBean existingBean) {
        switch (kind) {
            case 10: {
                // The lookup is async, so the screen may already be closing; the method then
                // returns without touching the UI.
                if (((MarkdownTestActivity) target).isFinishing() || ((MarkdownTestActivity) target).isDestroyed()) return;

                // A null result means the name is free. A copy of the `payload` note is then saved
                // with `value` as the name just checked, keeping its id, content, category and
                // times.
                if (existingBean != null) {
                    // 已存在，提示
                    AppDataUtils.showLongToast((MarkdownTestActivity) target, "名称已存在");
                } else {
                    // 不存在，保存
                    NoteBean bean = new NoteBean(((NoteBean) payload).id, (String) value, ((NoteBean) payload).content, ((NoteBean) payload).categoryId, ((NoteBean) payload).createTime, ((NoteBean) payload).updateTime);
                    ((MarkdownTestActivity) target).repository.saveNoteBean(bean, new ActivityHolder(this, bean, 8));
                }
                return;
            }

            case 13: {
                if (((PersonalNoteListActivity) target).isFinishing() || ((PersonalNoteListActivity) target).isDestroyed()) return;

                // Same name check as case 10, but it saves through the list screen's
                // `calendarHelper` with a `ReadyCallback`.
                if (existingBean != null) {
                    // 已存在，提示
                    AppDataUtils.showLongToast((PersonalNoteListActivity) target, "名称已存在");
                } else {
                    // 不存在，保存
                    NoteBean bean = new NoteBean(((NoteBean) payload).id, (String) value, ((NoteBean) payload).content, ((NoteBean) payload).categoryId, ((NoteBean) payload).createTime, ((NoteBean) payload).updateTime);
                    ((PersonalNoteListActivity) target).calendarHelper.saveNoteBean(bean, new ReadyCallback(this, 0));
                }
                return;
            }

            default: {
                // 未查到时沿用传入的笔记，把新内容追加在原内容之后
                if (existingBean == null) {
                    // With no stored note found, the note passed in at construction is the base
                    // for appending.
                    existingBean = (NoteBean) payload;
                }
                // Content "A" and value "B" give "A\n\nB": one blank line separates the added
                // text.
                String updateContent = existingBean.content + "\n\n" + (String) value;
                ((ReviewTodayActivity) target).diaryManager.updateNoteContent(existingBean.id, updateContent, new CallbackHub(this, 4));
                return;
            }
        }
    }

    public final void handleTagResult(CodeLabel label) {
        switch (kind) {
            // Case 4: a found label saves `payload` text under `label.code`. Without one, a note
            // search runs for `value` with this controller as callback, so its result comes back
            // through `onSuccess` case 4 into this method.
            case 4: {
                if (label != null) {
                    AlnoVoActivity.saveNote((AlnoVoActivity) target, label.code, (String) payload);
                } else {
                    app.cloud2.NoteCloudService manager = ((AlnoVoActivity) target).repository;
                    manager.searchNotes(this, (String) value);
                }
                return;
            }
            // Kind 12: `payload` is the note service, and only a non-null label starts a folder
            // query; a null label ends the flow silently.
            default:
                if (label != null) {
                    app.cloud2.NoteCloudService manager = (app.cloud2.NoteCloudService) payload;
                    manager.queryFolder(label.code, new ActionDispatcher3(this, 7));
                }
                return;
        }
    }

    public final void handleListResult(List list) {
        switch (kind) {
            // Case 6 shares this week's schedule as a family chat message built from the week
            // beans in `payload` and the date in `value`.
            case 6: {
                // Maps role name to colour; null roles and empty names are skipped, and a repeated
                // name keeps the last colour.
                Map roleColors = new HashMap<>();
                if (list != null) {
                    for (CalendarRoleBean role : (List<CalendarRoleBean>) list) {
                        if (role != null && !TextUtils.isEmpty(role.getName())) {
                            roleColors.put(role.getName(), role.getColor());
                        }
                    }
                }

                // Each week bean takes its role's colour; a role missing from the map sets a null
                // colour.
                List weeks = (List) payload;
                if (weeks != null) {
                    for (CalendarWeekBean week : (List<CalendarWeekBean>) weeks) {
                        if (week != null) {
                            week.setColor((String) roleColors.get(week.getRole()));
                        }
                    }
                }

                ArrayList local = CalendarItemUtils.buildTimelineItems((List) payload);
                FamilyMessageActivity activity = (FamilyMessageActivity) target;
                // With nothing to share, the pending flag is cleared and no message is sent.
                if (local.isEmpty()) {
                    activity.requestPending = false;
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "本周暂无日程");
                    return;
                }
                String sunday = (String) value;
                // `pcl` is the week start derived from the passed date; the week end is that start
                // plus 6 days, for example day 10 gives day 16.
                String pcl = FamilyMessageActivity.toWeekStartDate(sunday);
                Calendar cal = Calendar.getInstance();
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // If parsing fails, `sunday` keeps the date passed in `value` as the week end.
                try {
                    cal.setTime(format.parse(FamilyMessageActivity.toWeekStartDate(sunday)));
                    // 周一加 6 天即周日
                    cal.add(Calendar.DAY_OF_MONTH, 6);
                    sunday = format.format(cal.getTime());
                } catch (Exception e) {
                    // 解析失败时保留传入的日期
                }

                Uri.Builder ub = new android.net.Uri.Builder().scheme("mylibrary").authority("share_week_schedule").appendQueryParameter("count", String.valueOf(Math.min(local.size(), 100)));
                if (!TextUtils.isEmpty(pcl)) {
                    ub.appendQueryParameter("weekStart", pcl);
                }
                if (!TextUtils.isEmpty(sunday)) {
                    ub.appendQueryParameter("weekEnd", sunday);
                }
                // Null items are skipped, so `items` can hold fewer entries than `count` says.
                JSONArray itemsArr = new JSONArray();
                int itemCount = Math.min(local.size(), 100);
                for (int i = 0; i < itemCount; i++) {
                    WeekScheduleState item = (WeekScheduleState) local.get(i);
                    if (item != null) {
                        itemsArr.put(CalendarItemUtils.toJson(item));
                    }
                }
                ub.appendQueryParameter("items", itemsArr.toString());
                String realLink = ub.build().toString();
                FamilyMessageBean msg = new FamilyMessageBean();
                // A random UUID with its four dashes removed gives a 32-character id.
                msg.setId(UUID.randomUUID().toString().replace("-", ""));
                msg.setType("text");
                // 内容：摘要与前几条日程
                JSONObject contentJson = new JSONObject();
                // The content holds a summary (count, week_start, week_end, with null dates as "")
                // and at most 4 preview items. A JSONException is ignored, so the content may be
                // partial.
                JSONObject summaryJson = new JSONObject();
                JSONArray previewArr = new JSONArray();
                try {
                    summaryJson.put("count", Math.min(local.size(), 100));
                    summaryJson.put("week_start", pcl == null ? "" : pcl);
                    summaryJson.put("week_end", sunday != null ? sunday : "");
                    contentJson.put("summary", summaryJson);
                    int previewCount = Math.min(local.size(), 4);
                    for (int i = 0; i < previewCount; i++) {
                        WeekScheduleState item = (WeekScheduleState) local.get(i);
                        if (item != null) {
                            previewArr.put(CalendarItemUtils.toJson(item));
                        }
                    }
                    contentJson.put("items", previewArr);
                } catch (JSONException ignored) {
                }
                msg.setContent(contentJson.toString());
                msg.setLink(realLink);
                // The sender is the local account, and the same account decides the message's item
                // type.
                msg.setUserId(activity.selfAccount);
                msg.resolveItemType(activity.selfAccount);
                activity.presenter.sendMessage(msg, new FamilyMessageCallback2(activity, 1));
                return;
            }

            // Case 9 stores the first image of the first emotion that has any image, then always
            // releases the latch. An empty list leaves the reference unset.
            case 9:
                for (EmotionBean bean : (List<EmotionBean>) list) {
                    if (!bean.getImages().isEmpty()) {
                        ((AtomicReference) payload).set(bean.getImages().get(0));
                        break;
                    }
                }
                ((CountDownLatch) value).countDown();
                return;

            case 14: {
                // Case 14 counts the recorded days that fall inside the task's inclusive start–end
                // range, over all months in the list.
                int totalValue = 0;

                for (HabitMonthBean month : (List<HabitMonthBean>) list) {
                    // Start and end are reparsed for every month; both must be in yyyy-MM-dd form
                    // or `LocalDate.parse` throws.
                    String startDateStr = ((ProgressTaskBean) payload).getStartDate();
                    String endDateStr = ((ProgressTaskBean) payload).getEndDate();
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                    LocalDate startDate = LocalDate.parse(startDateStr, formatter);
                    LocalDate endDate = LocalDate.parse(endDateStr, formatter);

                    // 统计同一个月中在区间内的天数
                    int monthValue = 0;
                    for (String day : month.getDates()) {
                        // Only the first two characters are read as the day of month, so entries
                        // shorter than 2 are skipped. A non-numeric prefix throws
                        // NumberFormatException.
                        if (day.length() >= 2) {
                            int dayInt = Integer.parseInt(day.substring(0, 2));
                            // For example, with a range of day 10 to day 20 of one month, entries
                            // "09", "10", "20", "21" count 2, because both ends are included.
                            LocalDate currentDate = LocalDate.parse(
                                    String.format("%04d-%02d-%02d", month.getYear(), month.getMonth(), dayInt),
                                    formatter
                            );
                            // 判断是否在 startDate 和 endDate 之间（包含首尾）
                            if ((currentDate.isEqual(startDate) || currentDate.isAfter(startDate)) &&
                                    (currentDate.isEqual(endDate) || currentDate.isBefore(endDate))) {
                                monthValue++;
                            }
                        }
                    }

                    // 累加到总数
                    totalValue += monthValue;
                }

                // 更新显示
                ((ProgressTaskBean) payload).setNowValue(totalValue);
                // The completion Runnable is optional here, as in `onError` case 14.
                Runnable onDone = (Runnable) value;
                if (onDone != null) {
                    onDone.run();
                }
                return;
            }

            case 15: {
                ProgressVisualizationTaskAddActivity activity = (ProgressVisualizationTaskAddActivity) target;
                CalendarRolePop rolePop = (CalendarRolePop) payload;
                // The role list is copied into a new ArrayList before it goes to the popup, which
                // is then refreshed, given the choose-all callback and shown.
                ArrayList roles = new ArrayList<>(list);
                rolePop.setup(roles, (String) value, -1, -1.0);
                rolePop.refreshList();
                rolePop.enableChooseAll(new ProgressTaskCallback2(activity));
                rolePop.showPopupWindow();
                return;
            }

            // Only refills the popup's roles; it is not shown from here.
            case 16:
                ((CalendarRolePop) payload).setup(new ArrayList<>(list), (String) value, -1, -1.0);
                return;

            case 23: {
                ArrayList updatedList = new ArrayList<>();
                // Case 23 removes tag `payload` from every to-do day. Only days that actually lost
                // the tag are rewritten with "|" joins, so "a|b|c" minus "b" becomes "a|c".
                for (TodoDayBean day : (List<TodoDayBean>) list) {
                    ArrayList tags = TodoDayTagEditActivity.splitTags(day.getTags());
                    // `ArrayList.remove(Object)` drops only the first match, so a tag listed twice
                    // on one day keeps one copy.
                    if (tags.remove((String) payload)) {
                        day.setTags(TextUtils.join("|", tags));
                        updatedList.add(day);
                    }
                }
                // Saving starts at index 0 of the changed days, and `value` runs when
                // `processNext` finishes.
                TodoDayTagEditActivity.processNext((TodoDayTagEditActivity) target, updatedList, 0, (Runnable) value);
                return;
            }

            case 24: {
                // Maps saved place names to ids; if a name repeats, the last id wins.
                Map existingNameToId = new HashMap<>();
                for (TravelPlanInfoBean place : (List<TravelPlanInfoBean>) list) {
                    existingNameToId.put(place.getName(), place.getId());
                }

                // `activity.cache` is cleared and rebuilt to map each event index to the place id
                // it will use.
                TravelPlanAIActivity activity = (TravelPlanAIActivity) target;
                // 建立 idx -> placeId 对应关系
                activity.cache.clear();
                ArrayList toUpload = new ArrayList<>();

                for (int idx = 0; idx < activity.events.size(); idx++) {
                    TravelPlanAIInfoBean aiInfo = activity.events.get(idx);
                    // An existing event reuses the saved id and its index goes into the `value`
                    // set. If its name is not found, it gets no id and is not uploaded.
                    if (aiInfo.isExisting()) {
                        String placeId = (String) existingNameToId.get(aiInfo.getName());
                        if (placeId != null) {
                            activity.cache.put(idx, placeId);
                            ((Set) value).add(idx); // 已存在的插入位置
                        }
                    } else if (aiInfo.isSelected()) {
                        // Only selected new events get a fresh dash-less id and are uploaded;
                        // unselected ones are left out of the cache.
                        String newId = CommonHelper.randomUuidReplace("-", "");
                        toUpload.add(new TravelPlanInfoBean(newId, activity.parentId, aiInfo.getName(), aiInfo.getType(), false, aiInfo.getRemark(), aiInfo.getLink(),
                                aiInfo.getAppPackageName(), aiInfo.getPlaceName(), aiInfo.getImage()));
                        activity.cache.put(idx, newId);
                    }
                }

                app.travel.async.TravelRepository database = activity.database;
                ArrayList failedUploads = new ArrayList<>();
                // Uploads all new places under `parentId`; failures are collected into
                // `failedUploads` for the `CallbackDispatcher6` result.
                database.uploadAll(new CallbackDispatcher6(this, 17), activity.parentId, toUpload, failedUploads);
                return;
            }

            default: {
                // 计算未完成事件
                CallbackDispatcher3 dispatcher = (CallbackDispatcher3) target;
                // The default (kind 26) builds today's not-yet-finished calendar events from the
                // week beans, using the week start date in `payload` and the role colours in
                // `value`.
                UndoneStats stats = (UndoneStats) dispatcher.data;
                UndoneStatsActivity activity = (UndoneStatsActivity) dispatcher.target;
                String weekStartDate = (String) payload;
                Map roleColors = (Map) value;
                // `DAY_OF_WEEK` runs Sunday=1 to Saturday=7. Subtracting 2 makes Monday 0 and
                // Saturday 5, and Sunday's -1 becomes 1+5 = 6.
                int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                // 周一为 0，周日为 6
                int weekIndex = dayOfWeek - 2;
                if (weekIndex < 0) {
                    weekIndex = dayOfWeek + 5;
                }
                Calendar now = Calendar.getInstance();
                // The time as fractional hours, so 14:30:00 gives 14.5.
                double nowHour = now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0 + now.get(Calendar.SECOND) / 3600.0;
                // Events are collected in loop order and then sorted by time ascending, earliest
                // first.
                ArrayList undoneList = new ArrayList<>();
                for (CalendarWeekBean week : (List<CalendarWeekBean>) list) {
                    for (CalendarWeekBean.PositionBean position : week.getPositions()) {
                        // Only positions on today's weekday index are kept.
                        if (position.getWeek() != weekIndex) {
                            continue;
                        }
                        // 只保留今天尚未结束的日程
                        if (position.getHour() + position.getHourPosition() <= nowHour) {
                            // Start is `getHourPosition()` (see the time build below), so start
                            // plus `getHour()` is the end; 13.5 + 2 = 15.5 > 14.5 keeps the event.
                            continue;
                        }
                        long timeMillis;
                        try {
                            // The event time is the week start plus the weekday index in days. If
                            // the date cannot be parsed, or parses to null, the current time is
                            // used instead.
                            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(weekStartDate);
                            if (date == null) {
                                timeMillis = System.currentTimeMillis();
                            } else {
                                Calendar eventCal = Calendar.getInstance();
                                eventCal.setTime(date);
                                eventCal.add(Calendar.DAY_OF_YEAR, position.getWeek());
                                int hour = (int) position.getHourPosition();
                                // Fractional hours become hour and minute, so 9.75 gives 9:45.
                                // Rounding 9.999 gives minute 60, which the next check turns into
                                // 10:00.
                                int minute = (int) Math.round((position.getHourPosition() - hour) * 60.0);
                                if (minute >= 60) {
                                    hour++;
                                    minute -= 60;
                                }
                                eventCal.set(Calendar.HOUR_OF_DAY, hour);
                                eventCal.set(Calendar.MINUTE, minute);
                                eventCal.set(Calendar.SECOND, 0);
                                eventCal.set(Calendar.MILLISECOND, 0);
                                timeMillis = eventCal.getTimeInMillis();
                            }
                        } catch (ParseException e) {
                            timeMillis = System.currentTimeMillis();
                        }
                        String timeText = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                                .format(new Date(timeMillis));
                        String role = week.getRole();
                        String name = week.getName();
                        // A non-empty role yields "role-name" when the name is non-empty and
                        // different, otherwise just the role; an empty role keeps the bare name.
                        if (!TextUtils.isEmpty(role)) {
                            if (!TextUtils.isEmpty(name) && !role.equals(name)) {
                                name = app.store.StringUtils.concat(role, "-", name);
                            } else {
                                name = role;
                            }
                        }
                        String colorText = (String) roleColors.get(role);
                        // Defaults to the title colour, which stays when the role has no colour or
                        // it fails to parse.
                        int color = activity.getColor(R.color.color_title_2);
                        if (!TextUtils.isEmpty(colorText)) {
                            // A colour stored without "#" is prefixed, so "FF0000" parses as
                            // "#FF0000".
                            if (!colorText.startsWith("#")) {
                                colorText = "#".concat(colorText);
                            }
                            try {
                                color = Color.parseColor(colorText);
                            } catch (Exception e) {
                            }
                        }
                        undoneList.add(new UndoneEventBean(timeText, timeMillis, name, color));
                    }
                }
                // Earliest event first.
                undoneList.sort((a, b) -> Long.compare(((UndoneEventBean) a).time, ((UndoneEventBean) b).time));

                // 更新数据
                stats.calendarList = undoneList;
                // `stats` was read from the same `dispatcher.data`, so the count always equals the
                // new list's size.
                UndoneStats current = (UndoneStats) dispatcher.data;
                current.calendarCount = current.calendarList.size();

                // 通知页面更新
                UndoneStatsActivity statsActivity = (UndoneStatsActivity) dispatcher.target;
                // The stored stats are set on the activity before binding, so the page and its
                // field hold the same object.
                statsActivity.stats = (UndoneStats) dispatcher.data;
                UndoneStatsActivity.bindStats(statsActivity, statsActivity.stats);
                return;
            }
        }
    }

    @Override
    public final void onFailure(okhttp3.Call call, IOException e) {
        // The failure is posted to the UI thread with the exception; `resetLoading` is called here
        // on the callback's thread, outside that task.
        RegisterActivity activity = (RegisterActivity) target;
        activity.runOnUiThread(new BackgroundTask2(this, e, 13));
        RegisterActivity.resetLoading(activity);
    }

    @Override
    public final void onResponse(okhttp3.Call call, okhttp3.Response response) {
        if (response.isSuccessful()) {
            // On success the response is closed before the UI task runs, so that task never reads
            // the body.
            response.close();
            ((RegisterActivity) target).runOnUiThread(new ActivityTaskRunnable(this, 18));
        } else {
            RegisterActivity activity = (RegisterActivity) target;
            // On a non-2xx reply the unclosed response is passed to `BackgroundTask2` with code
            // 14, and loading is reset here.
            activity.runOnUiThread(new BackgroundTask2(this, response, 14));
            RegisterActivity.resetLoading(activity);
        }
    }

    @Override
    public final void onSuccess(Object response) {
        switch (kind) {
            case 1: {
                // With a unit count above 0, the goods stock is reduced through the database in
                // `payload` first. Otherwise the deduction is reported as done right away, using
                // the helper in `value`.
                DrinkAddActivity activity = (DrinkAddActivity) target;
                if (activity.unit > 0) {
                    org.slf4j.helpers.g_2.consumeGoodsCount(activity.getApplicationContext(), (SQLiteDatabase) payload, activity.goodsBean.getGoodsId(), activity.unit, new ActivityCallback2(this, 12));
                } else {
                    DrinkAddActivity.onDeductResult(activity, (AppDatabaseHelper) value, true);
                }
                return;
            }

            case 4:
                handleTagResult((CodeLabel) response);
                return;

            case 5:
                // Posts a tag-edit event carrying `payload` and `value` and a flag state on the
                // default EventBus, then closes the editor.
                org.greenrobot.eventbus.EventBus.getDefault().post(new model.EmotionChangedEvent("editTag", (String) payload, (String) value));
                app.dispatch.UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
                ((EmotionTagEditActivity) target).finish();
                return;

            case 6:
                handleListResult((List) response);
                return;

            case 9:
                handleListResult((List) response);
                return;

            case 10:
                handleNoteResult((NoteBean) response);
                return;

            case 12:
                handleTagResult((CodeLabel) response);
                return;

            case 13:
                handleNoteResult((NoteBean) response);
                return;

            case 14:
                handleListResult((List) response);
                return;

            case 15:
                handleListResult((List) response);
                return;

            case 16:
                handleListResult((List) response);
                return;

            case 17: {
                // `target` is a `MultiActionCallback` around the activity; a null role only shows
                // the failure toast.
                CalendarRoleBean remote = (CalendarRoleBean) response;
                if (remote == null) {
                    AppDataUtils.showLongToast(((QuickActionCalendarRoleActivity) ((MultiActionCallback) target).target).getApplicationContext(), "角色获取失败");
                } else {
                    QuickActionCalendarRoleActivity activity = (QuickActionCalendarRoleActivity) ((MultiActionCallback) target).target;
                    // `isLoaded` is the role's autonomous-behaviour flag and decides below whether
                    // the task name can be edited.
                    activity.isLoaded = remote.isAutonomousBehavior();
                    // `value` always goes to the temp view; `payload` fills the name field only
                    // when non-empty, with the cursor moved to its end.
                    if (TextUtils.isEmpty((String) payload)) {
                        activity.binding.tempView.setText((String) value);
                    } else {
                        activity.binding.tempView.setText((String) value);
                        activity.binding.nameEdit.setText((String) payload);
                        app.dispatch.UiHelper.moveCursorToEnd(activity.binding.nameEdit);
                    }
                    // For such a role the field is disabled and cleared, which overrides any name
                    // set just above.
                    if (activity.isLoaded) {
                        activity.binding.nameEdit.setEnabled(false);
                        activity.binding.nameEdit.setHint("该角色为无子任务角色，无需填写任务");
                        activity.binding.nameEdit.setText("");
                    } else {
                        activity.binding.nameEdit.setEnabled(true);
                        activity.binding.nameEdit.setHint("输入");
                    }
                }
                return;
            }

            case 20:
                handleNoteResult((NoteBean) response);
                return;

            // Case 21 records the new tag name in the activity's list and then runs the follow-up
            // Runnable.
            case 21:
                ((TodoAddActivity) target).tagNames.add((String) payload);
                ((Runnable) value).run();
                return;

            case 22: {
                TodoDayTagEditActivity activity = (TodoDayTagEditActivity) target;
                // A changed tag name triggers the rename, while an unchanged name only reloads the
                // tags.
                if (!((String) payload).equals((String) value)) {
                    String oldTag = (String) payload;
                    String newTag = (String) value;
                    // The query starts from "0001-01-01" so every stored to-do day is loaded, and
                    // `ActionDispatcher` replaces the old tag with the new one.
                    DelayedRunnable renameCallback = new DelayedRunnable(this, 17);
                    // 从最早日期开始加载全部待办，逐条替换标签
                    app.data2.AppDataUtils.createDataSource(activity, false).queryTodoDayList(new ActionDispatcher(activity, oldTag, newTag, renameCallback, 11), "0001-01-01");
                } else {
                    activity.loadTags();
                }
                return;
            }

            case 23:
                handleListResult((List) response);
                return;

            case 24:
                handleListResult((List) response);
                return;

            case 25: {
                TravelPlanBean existingPlan = (TravelPlanBean) response;
                // With no stored plan, `value` goes on directly.
                if (existingPlan == null) {
                    ((Runnable) value).run();
                } else {
                    // Incoming place names not already stored are appended; existing [A] plus
                    // incoming [A, B] gives [A, B] and marks a change.
                    ArrayList mergedPlaceNames = com.quasavik.mylibrary.utils.AppUtils.splitToDistinctList(existingPlan.getPlaceNames());
                    List<String> incomingPlaceNames = (List<String>) payload;
                    boolean placeChanged = false;
                    for (String incomingPlaceName : incomingPlaceNames) {
                        if (!mergedPlaceNames.contains(incomingPlaceName)) {
                            mergedPlaceNames.add(incomingPlaceName);
                            placeChanged = true;
                        }
                    }

                    // A single place never needs the multi-place flag, so the flow just goes on.
                    if (mergedPlaceNames.size() <= 1) {
                        ((Runnable) value).run();
                    } else {
                        boolean multiPlaceDisabled = !existingPlan.isMultiPlaceEnabled();

                        // The plan is saved only when places were added or multi-place is still
                        // off. In that case the merged list is stored and multi-place turned on.
                        if (!placeChanged && !multiPlaceDisabled) {
                            ((Runnable) value).run();
                        } else {
                            existingPlan.setPlaceNames(com.quasavik.mylibrary.utils.AppUtils.joinUniqueStrings(mergedPlaceNames));
                            existingPlan.setMultiPlaceEnabled(true);
                            ((TravelPlanAIActivity) target).database.savePlan(existingPlan, new CallbackHub(this, 18));
                        }
                    }
                }
                return;
            }

            case 26:
                handleListResult((List) response);
                return;

            default: {
                // `response` is a Boolean for this branch; true means the category name already
                // exists.
                if ((Boolean) response) {
                    AppDataUtils.showLongToast(((WaterSettingActivity) target).getApplicationContext(), "该小类已经存在");
                } else {
                    // A new category is built from `payload` and `value` and added locally, with
                    // `CallbackDispatcher6` code 26 handling the result.
                    GoodsCategoryBean bean = new GoodsCategoryBean((String) payload, (String) value);
                    app.localdata.LocalDataUtils.addGoodsCategory(((WaterSettingActivity) target).getApplicationContext(), bean, new CallbackDispatcher6(this, 26));
                }
                return;
            }
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (kind) {
            case 28: {
                // Case 28 reads the popup from the adapter's `payload`; with no popup the click is
                // ignored.
                com.quasavik.mylibrary.pop.FlowLayoutPop pop = (com.quasavik.mylibrary.pop.FlowLayoutPop) ((app.adapter.HomeCardAdapter) target).payload;
                if (pop != null) {
                    // Saves the group's title together with the clicked item's title, taken from
                    // the adapter in `value` at the clicked position.
                    pop.onSave(((ChoiceGroup) payload).title,
                            ((SelectionState) ((app.adapter.MultiTypeItemAdapter) value).getData().get(position)).title);
                }
                return;
            }
            default: {
                // The adapter's `secondary` receives the choice, with its `primary` popup, the
                // location in `value` and the clicked string from the `payload` list.
                app.adapter.MultiItemAdapter3 itemAdapter = (app.adapter.MultiItemAdapter3) target;
                ((com.quasavik.mylibrary.pop.GoodsLocationChooseListener) itemAdapter.secondary)
                        .onGoodsLocationChosen((GoodsLocationChoosePop) itemAdapter.primary, (GoodsLocationBean) value, (String) ((List) payload).get(position));
                return;
            }
        }
    }

    @Override
    public final void onError3(String message) {
        // Gives the second error entry point the same per-kind handling as `onError`.
        onError(message);
    }
}
