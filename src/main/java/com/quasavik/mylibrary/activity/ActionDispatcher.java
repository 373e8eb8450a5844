/*
 * Routes many screens' callbacks through one object: actionType picks the branch, host is cast to
 * that branch's activity type, and extra, payload and secondaryPayload hold values whose types
 * depend on the branch. onSuccess sends list results to onSuccess2 and save completions to
 * onSaveDone, while onError forwards to onError3. The travel-plan menu methods read host as
 * TravelPlanBrowseActivity and payload as TravelEventBean. The OkHttp methods handle the
 * RegisterActivity username check. Types 4, 6, 8 and 9 fill a shared holder and then count down a
 * CountDownLatch, so a thread waiting on it can go on.
 */
package com.quasavik.mylibrary.activity;

import org.greenrobot.eventbus.EventBus;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.XPopup;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.cloud2.NoteCloudService;
import app.cloud2.ResultCallback;
import model.WorkQuery;
import event.TodoDayRefreshEvent;
import app.localdata.LocalDataUtils;
import app.cloud.MovieResultCallback;
import app.data2.OperationCallback;
import app.data2.WeekResultCallback;
import todo.data.DataCallback;
import app.sync.dispatch.ActionHandler;
import app.work.ResultListener;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.bean.message.TodoDayActivityEventBean;
import com.quasavik.mylibrary.bean.message.TodoDayFragmentEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.pop.BoundAppListBottomPop;
import com.quasavik.mylibrary.pop.ChoicePop;
import com.quasavik.mylibrary.pop.GetListPop;
import com.quasavik.mylibrary.pop.NotificationBottomPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.TravelPlanInfoBottomPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.lxj.xpopup.core.BasePopupView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按 {@link #actionType} 分发多个页面共用的回调。
 */
public final class ActionDispatcher implements
    WeekResultCallback,
    ResultCallback,
    DataCallback,
    QueryListener,
    MovieResultCallback,
    Callback,
    ActionHandler,
    ChoicePop,
    ResultListener, app.network.ResultCallback {

    /**
     * Chooses the branch in onError3, onSuccess, onSuccess2 and onSaveDone. Any value without its
     * own case, such as 7, falls to the default branches. The travel-plan and OkHttp methods
     * ignore it.
     */
    public final int actionType;
    /**
     * Cast to a different activity class in each branch, so an actionType that does not match the
     * real host throws ClassCastException.
     */
    public final AppCompatActivity host;
    /**
     * The meaning depends on the branch. In types 4 and 8, for example, payload is the ring's
     * click Runnable, extra is a one-slot RingData array and secondaryPayload is a CountDownLatch.
     */
    public final Object payload;
    public final Serializable extra;
    public final Object secondaryPayload;

    /**
     * The two constructors differ only in parameter order and in the declared types of extra and
     * secondaryPayload, so callers must pass arguments in the order of the overload they mean.
     */
    public ActionDispatcher(AppCompatActivity host, Serializable extra, Object payload, Object secondaryPayload, int actionType) {
        this.host = host;
        this.extra = extra;
        this.payload = payload;
        this.secondaryPayload = secondaryPayload;
        this.actionType = actionType;
    }

    /**
     * Here extra must be a String and secondaryPayload a Serializable, and payload comes before
     * extra.
     */
    public ActionDispatcher(AppCompatActivity host, Object payload, String extra, Serializable secondaryPayload, int actionType) {
        this.host = host;
        this.payload = payload;
        this.extra = extra;
        this.secondaryPayload = secondaryPayload;
        this.actionType = actionType;
    }

    @Override
    public final void onError(String p) {
        // Both error interfaces share one switch, so a new error branch only needs adding in
        // onError3.
        onError3(p);
    }

    @Override
    public final void onError3(String p) {
        switch (actionType) {
        case 0:
            AppDataUtils.showLongToast(((CalendarRoleAddActivity) host).getApplicationContext(), p);
            return;
        case 1:
            AppDataUtils.showLongToast(((CookBookEditActivity) host).getApplicationContext(), p);
            return;
        case 2:
            {
                FamilyTodoSearchActivity act = (FamilyTodoSearchActivity) host;
                // The pending flag is cleared before the toast, as the noteMode branch of
                // onSuccess2 does on success.
                act.pendingRefresh = false;
                AppDataUtils.showLongToast(act.getApplicationContext(), p);
                break;
            }
        case 3:
            {
                // Type 3 uploads several files. A failure still bumps counter[0] and calls
                // uploadRemaining with the same slot list, note id and counter, so one failed file
                // does not stop the rest. On success, onSaveDone's default branch calls
                // uploadRemaining without bumping the counter here.
                final int[] counter = (int[]) secondaryPayload;
                counter[0]++;
                FileManagerActivity act = (FileManagerActivity) host;
                AppDataUtils.showLongToast(act.getApplicationContext(), p);
                final List slots = (List) payload;
                final String nId = (String) extra;
                act.uploadRemaining(slots, nId, counter);
                return;
            }
        case 4:
            {
                MainActivity act = (MainActivity) host;
                RingData[] rings = (RingData[]) extra;
                // On failure the ring still gets a slot, showing "0/0" with zero progress but the
                // usual blue colours and click action. This way the waiting side finds rings[0]
                // filled in both outcomes.
                rings[0] = new RingData("0/0", 0f, act.getColor(R.color.color_blue_50),
                    act.getColor(R.color.color_blue), (Runnable) payload);
                ((CountDownLatch) secondaryPayload).countDown();
                return;
            }
        case 5:
            AppDataUtils.showLongToast((MainActivity) host, p);
            return;
        case 6:
            ((CountDownLatch) secondaryPayload).countDown();
            return;
        case 8:
            {
                TodayOverviewActivity act = (TodayOverviewActivity) host;
                RingData[] rings = (RingData[]) extra;
                rings[0] = new RingData("0/0", 0f, act.getColor(R.color.color_blue_50),
                    act.getColor(R.color.color_blue), (Runnable) payload);
                ((CountDownLatch) secondaryPayload).countDown();
                return;
            }
        case 9:
            ((CountDownLatch) secondaryPayload).countDown();
            return;
        case 10:
            {
                AppDataUtils.showLongToast(((TodoDayActivity) host).getApplicationContext(), p);
                String eventKey = (String) extra;
                // The day list for extra is refreshed first. A second key, read here from
                // secondaryPayload (in onSuccess it comes from payload), is refreshed only when it
                // differs, so the same fragment is not refreshed twice.
                EventBus.getDefault().post(new TodoDayFragmentEventBean(eventKey));
                String otherKey = (String) secondaryPayload;
                if (!otherKey.equals(eventKey)) {
                    EventBus.getDefault().post(new TodoDayFragmentEventBean(otherKey));
                }
                return;
            }
        case 11:
            {
                TodoDayTagEditActivity act = (TodoDayTagEditActivity) host;
                final Runnable finalizeAndHide = (Runnable) secondaryPayload;
                AppDataUtils.showLongToast(act.getApplicationContext(), p);
                // The finishing Runnable runs after the toast, so the tag edit flow ends on
                // failure too. On success the same Runnable goes to processNext through
                // onSuccess2.
                finalizeAndHide.run();
                return;
            }
        default:
            // Any other actionType is treated as a work-task save and gets the failure prefix
            // before the message.
            com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((WorkTaskDetailActivity) host).getApplicationContext(), "保存失败: " + p);
            return;
        }
    }

    @Override
    public final void onShareClick() {
        // extra holds the link string passed to the opener.
        LocalDataUtils.openDianpingLink((TravelPlanBrowseActivity) host, (String) extra);
    }

    /** 设置提醒 */
    @Override
    public final void onRemindClick() {
        TravelPlanBrowseActivity browseAct = ((TravelPlanBrowseActivity) host);
        TravelEventBean event = (TravelEventBean) payload;
        String title = event.getName();
        int day = event.getDay();
        String time = event.getHour();
        // A null result takes the time-format message. A false result from the second check takes
        // the "within one day and not yet started" message. Only a time that passes both gets a
        // reminder popup.
        Long targetMillis = com.bumptech.glide.c_2.D(day, browseAct.plan.getStartDate(), time);
        if (targetMillis == null) {
            AppDataUtils.showLongToast(browseAct.getApplicationContext(), "时间格式不正确，无法设置提醒");
        } else if (!com.bumptech.glide.c_2.P(targetMillis)) {
            AppDataUtils.showLongToast(browseAct.getApplicationContext(), "仅支持一天内未开始的时间");
        } else {
            // 向上取整到分钟，至少 1 分钟
            int minutesLater = (int) Math.max(1L, (targetMillis.longValue() - System.currentTimeMillis() + 59999L) / 60000L);
            XPopup.Builder builder = new XPopup.Builder();
            Boolean enabled = Boolean.TRUE;
            // The builder is used only to get a PopupInfo. It is set on the popup directly, with a
            // shadow, back-press dismissal and the view destroyed once dismissed.
            PopupInfo info = builder.popupInfo;
            info.hasShadowBg = enabled;
            info.isDestroyOnDismiss = true;
            info.isDismissOnBackPressed = enabled;
            BasePopupView view = new NotificationBottomPop(browseAct, title, minutesLater);
            view.popupInfo = info;
            view.show();
        }
    }

    /** 删除确认 */
    @Override
    public final void onDeleteClick() {
        OkOrCancelPop okOrCancel = new OkOrCancelPop((TravelPlanBrowseActivity) host, "是否删除：" + ((TravelEventBean) payload).getName());
        // The OK action goes to CallbackDispatcher2 with code 26 and this dispatcher, whose fields
        // still hold the browse host and the event.
        okOrCancel.setOkCallback(new CallbackDispatcher2(this, 26));
        okOrCancel.showPopupWindow();
    }

    /** 应用链接 */
    @Override
    public final void onAppLinkClick() {
        TravelPlanBrowseActivity act = (TravelPlanBrowseActivity) host;
        String appLink = (String) secondaryPayload;
        // A null or empty link does nothing, with no message.
        if (TextUtils.isEmpty(appLink)) return;
        // A link of the form "#scene" (e.g. "#map" gives scene "map") lists the installed apps for
        // that category. It joins their package names with commas, the same comma form the popup
        // gets in the plain branch below.
        if (appLink.startsWith("#")) {
            String scene = appLink.substring(1);
            ArrayList<AppInfo> apps = LocalDataUtils.queryAppScenesByCategory(act, act.getPackageManager(), scene);
            if (apps.isEmpty()) {
                AppDataUtils.showLongToast(act.getApplicationContext(), "该场景下暂无应用");
            } else {
                StringBuilder linksBuilder = new StringBuilder();
                for (AppInfo appInfo : apps) {
                    if (linksBuilder.length() > 0) linksBuilder.append(",");
                    linksBuilder.append(appInfo.packageName);
                }
                XPopup.Builder builder = new XPopup.Builder();
                Boolean enabled = Boolean.TRUE;
                PopupInfo info = builder.popupInfo;
                info.hasShadowBg = enabled;
                info.isDestroyOnDismiss = true;
                info.isDismissOnBackPressed = enabled;
                BasePopupView view = new BoundAppListBottomPop(act, linksBuilder.toString());
                view.popupInfo = info;
                view.show();
            }
        } else {
            // A plain link is a comma-separated list of package names. Blank entries are dropped,
            // so " a, ,b " becomes [a, b]. If nothing is left, it returns quietly.
            String[] apps = appLink.split(",");
            ArrayList<String> validApps = new ArrayList<>();
            for (String app : apps) {
                String trimmed = app.trim();
                if (!TextUtils.isEmpty(trimmed)) validApps.add(trimmed);
            }
            if (validApps.isEmpty()) return;
            if (validApps.size() == 1) {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher entry, which leads to the not-installed toast.
                Intent launchIntent = act.getPackageManager()
                        .getLaunchIntentForPackage(validApps.get(0));
                if (launchIntent != null) {
                    act.startActivity(launchIntent);
                } else {
                    AppDataUtils.showLongToast(act.getApplicationContext(), "未安装关联应用");
                }
            } else {
                XPopup.Builder builder = new XPopup.Builder();
                Boolean enabled = Boolean.TRUE;
                PopupInfo info = builder.popupInfo;
                info.hasShadowBg = enabled;
                info.isDestroyOnDismiss = true;
                info.isDismissOnBackPressed = enabled;
                // With two or more names the popup gets the raw link string, not the trimmed list.
                BasePopupView view = new BoundAppListBottomPop(act, appLink);
                view.popupInfo = info;
                view.show();
            }
        }
    }

    /** 编辑事件 */
    @Override
    public final void onEditClick() {
        TravelPlanEventAddActivity.startEdit((TravelPlanBrowseActivity) host, (TravelEventBean) payload);
    }

    /** 标记完成切换 */
    @Override
    public final void onToggleToggleComplete() {
        TravelEventBean event = (TravelEventBean) payload;
        // The flag is flipped in memory before saving. loadPlan is called right after saveEvent
        // returns, not from its callback. Save failures are reported through CallbackDispatcher3
        // with the given message.
        event.setCompleted(!event.isCompleted());
        ((TravelPlanBrowseActivity) host).presenter.saveEvent(
            event,
            new com.quasavik.mylibrary.activity.CallbackDispatcher3(((TravelPlanBrowseActivity) host), "保存失败", 12));
        ((TravelPlanBrowseActivity) host).loadPlan();
    }

    public final void onSaveDone(Void v) {
        // Type 1 ends a cookbook edit, and any other type continues the type 3 upload sequence.
        switch (actionType) {
        case 1:
            {
                CookBookEditActivity act = (CookBookEditActivity) host;
                String id = act.cookBook.getId();
                String name = (String) extra;
                String content = (String) payload;
                String cover = act.cover;
                // The WorkQuery fields carry cookbook data: stageId is the id, groupId the name,
                // taskId the content, keyword the cover and statusFilter the secondaryPayload, all
                // with reason "edit". Subscribers must read the event with this mapping.
                WorkQuery event = new WorkQuery(0);
                event.stageId = id;
                event.groupId = name;
                event.taskId = content;
                event.keyword = cover;
                event.reason = "edit";
                event.statusFilter = (String) secondaryPayload;
                EventBus.getDefault().post(event);
                // The toast uses the application context, so showing it after finish still has a
                // valid context.
                act.finish();
                AppDataUtils.showLongToast(act.getApplicationContext(), "保存成功");
                return;
            }
        default:
            {
                FileManagerActivity act = (FileManagerActivity) host;
                act.uploadRemaining((List) payload, (String) extra, (int[]) secondaryPayload);
                return;
            }
        }
    }

    @Override
    public final void onViewClick() {
        LocalDataUtils.openSearch((TravelPlanBrowseActivity) host, ((TravelEventBean) payload).getName());
    }

    /** 按所在天查看行程信息 */
    @Override
    public final void onAddInfoClick() {
        TravelEventBean event = (TravelEventBean) payload;
        int day = event.getDay();
        TravelPlanBrowseActivity act = (TravelPlanBrowseActivity) host;
        // The cached list for this day comes from cacheMap and is null when the day has no entry.
        // The CallbackDispatcher gets this dispatcher and the day with code 17.
        TravelPlanInfoBottomPop pop = new TravelPlanInfoBottomPop(act, act.infoList,
            new CallbackDispatcher(this, day, 17), act.plan.getId(), event.getType(),
            (List) act.cacheMap.get(Integer.valueOf(day)));
        String id = event.getId();
        String hour = event.getHour();
        // The event's id, day and hour go onto the popup's hint, pendingCount and note fields
        // after construction, before show.
        pop.hint = id;
        pop.pendingCount = day;
        pop.note = hour;
        XPopup.Builder builder = new XPopup.Builder();
        Boolean enabled = Boolean.TRUE;
        PopupInfo info = builder.popupInfo;
        info.hasShadowBg = enabled;
        info.isDestroyOnDismiss = true;
        info.isDismissOnBackPressed = enabled;
        pop.popupInfo = info;
        pop.show();
    }

    @Override
    public final void onLookupClick() {
        LocalDataUtils.openByName((TravelPlanBrowseActivity) host, ((TravelEventBean) payload).getName());
    }

    /** 添加记账 */
    @Override
    public final void onAddToBillClick() {
        AppCompatActivity act = host;
        Context context = ((TravelPlanBrowseActivity) act).getApplicationContext();
        TravelEventBean current = (TravelEventBean) payload;
        // The bill class and subclass come from the preference mapping for the event's type. The
        // remark is the event name and the account is the saved default, so BillAddActivity opens
        // prefilled.
        BillClassBean billClassBean = AppPreferences.getBillClassBean(context, current.getType());
        BillPayBean item = new BillPayBean();
        item.setMyClass(billClassBean.getMyClass());
        item.setSubclass(billClassBean.getSubclass());
        item.setRemark(current.getName());
        item.setAccount(AppPreferences.getBillDefaultAccount(((TravelPlanBrowseActivity) act).getApplicationContext()));
        com.quasavik.mylibrary.activity.BillAddActivity.start((TravelPlanBrowseActivity) act, item);
    }

    /** 查看/编辑关联信息 */
    @Override
    public final void onShowInfoClick() {
        TravelPlanInfoBean info = ((TravelPlanBrowseActivity) host).findInfoBean((TravelEventBean) payload);
        // When no info record matches the event, a toast is shown instead of opening the editor.
        if (info == null) {
            AppDataUtils.showLongToast(
                ((TravelPlanBrowseActivity) host).getApplicationContext(), "未找到关联的信息");
            return;
        }
        TravelPlanInfoAddActivity.startWithBean((TravelPlanBrowseActivity) host, info);
    }

    public final void onSuccess2(List p) {
        switch (actionType) {
        // Type 0 renames a calendar role. The old name is read from editingRole before any change,
        // and each week bean with that role is copied with the new name from extra. Originals and
        // copies share list positions.
        case 0:
            {
                List<CalendarWeekBean> original = new ArrayList<>();
                List<CalendarWeekBean> copy = new ArrayList<>();
                CalendarRoleAddActivity act = (CalendarRoleAddActivity) host;
                String os = act.editingRole.getName();
                for (CalendarWeekBean bean : (List<CalendarWeekBean>) p) {
                    if (os.equals(bean.getRole())) {
                        CalendarWeekBean nb = CalendarRoleAddActivity.copyWeekBean(act, bean);
                        nb.setRole((String) extra);
                        original.add(bean);
                        copy.add(nb);
                    }
                }
                // With no matching week beans the role is updated at once with the callback in
                // secondaryPayload. Otherwise the beans are saved one by one from index 0, and
                // completion goes to androidx.activity.d_2 with code 24.
                if (original.isEmpty()) {
                    CalendarRoleBean role = (CalendarRoleBean) payload;
                    act.repository.updateRole(role, act.editingRole.getName(), (OperationCallback) secondaryPayload);
                } else {
                    act.saveBeansRecursively(0, new androidx.activity.d_2(this, 24), original, copy);
                }
                return;
            }
        case 2:
            {
                String status = (String) extra;
                String tag = (String) payload;
                String name = (String) secondaryPayload;
                ArrayList<TodoBean> filtered = com.bumptech.glide.d_2.filterTodos(status, tag, name, p);
                int count = Math.min(filtered.size(), 100);
                Uri.Builder um = new android.net.Uri.Builder().scheme("mylibrary").authority("todo_search");
                if (!TextUtils.isEmpty(status)) um.appendQueryParameter("status", status);
                if (!TextUtils.isEmpty(tag)) um.appendQueryParameter("tag", tag);
                if (!TextUtils.isEmpty(name)) um.appendQueryParameter("name", name);
                um.appendQueryParameter("count", String.valueOf(count));
                String link = um.build().toString();
                String summary;
                JSONObject root = new JSONObject();
                JSONObject summaryJson = new JSONObject();
                JSONArray todos = new JSONArray();
                try {
                    summaryJson.put("count", Math.max(count, 0));
                    root.put("summary", summaryJson);
                    int limit = Math.min(filtered.size(), 4);
                    for (int i = 0; i < limit; i++) {
                        TodoBean item = filtered.get(i);
                        if (item == null) continue;
                        JSONObject obj = new JSONObject();
                        obj.put("title", item.getTitle() != null ? item.getTitle() : "");
                        obj.put("label", item.getLabel() != null ? item.getLabel() : "");
                        obj.put("status", item.getStatus());
                        todos.put(obj);
                    }
                    root.put("items", todos);
                } catch (JSONException ignored) {
                }
                summary = root.toString();
                FamilyTodoSearchActivity act = (FamilyTodoSearchActivity) host;
                // In note mode the link goes back to the caller as the note_link result and the
                // screen closes. Otherwise it is sent as a text message with a 32-character id (a
                // random UUID without its four dashes).
                if (act.noteMode) {
                    act.pendingRefresh = false;
                    act.setResult(Activity.RESULT_OK,
                        new Intent().putExtra("note_link", link));
                    act.finish();
                } else {
                    FamilyMessageBean note = new FamilyMessageBean();
                    note.setId(UUID.randomUUID().toString().replace("-", ""));
                    note.setType("text");
                    note.setContent(summary);
                    note.setLink(link);
                    note.setUserId(act.userId);
                    note.resolveItemType(act.userId);
                    act.repository.sendMessage(note, new AdapterClickListener(act, 20));
                }
                return;
            }
        case 4:
            {
                int total = 0;
                // Types 4 and 8 sum the day's water values. A target of zero or less falls back to
                // 2100, and progress is clamped to [0, 1]. Example: 1500 of 2000 gives "1500/2000"
                // and 0.75, while 2500 of 2000 gives 1.0 but keeps the label "2500/2000".
                for (WaterBean b : (List<WaterBean>) p) total += b.getValue();
                MainActivity act = (MainActivity) host;
                int cap = AppPreferences.getWaterTarget(act.getApplicationContext());
                if (cap <= 0) cap = 2100;
                float progress = Math.max(0f, Math.min(total / (float) cap, 1.0f));
                RingData[] rings = (RingData[]) extra;
                rings[0] = new RingData(total + "/" + cap, progress,
                    act.getColor(R.color.color_blue_50), act.getColor(R.color.color_blue),
                    (Runnable) payload);
                ((CountDownLatch) secondaryPayload).countDown();
                return;
            }
        case 5:
            {
                // The labels keep the order of p, so a position picked in the list popup points to
                // the same entry in p, which PopupCallbackHandler receives whole.
                ArrayList<String> names = new ArrayList<>();
                for (CodeLabel code : (List<CodeLabel>) p) {
                    names.add(code.label);
                }
                if (names.isEmpty()) {
                    AppDataUtils.showLongToast((MainActivity) host, "暂无分类，请先创建");
                } else {
                    GetListPop pop = new GetListPop((MainActivity) host, "选择导入目录", names);
                    pop.itemListener = new PopupCallbackHandler(this, p,
                        (String) extra, (NoteCloudService) payload, (String) secondaryPayload);
                    pop.showPopupWindow();
                }
                return;
            }
        case 6:
            // Types 6 and 9 take the first movie whose lastTime starts with the prefix in extra
            // and that has an image, preferring the poster over the backdrop. The loop stops at
            // that first hit, and the latch is counted down whether or not one was found.
            for (MovieBean movie : (List<MovieBean>) p) {
                String time = movie.getLastTime();
                if (time == null || !time.startsWith((String) extra)) {
                    continue;
                }
                String imgUrl = movie.getPosterPath();
                if (imgUrl == null || imgUrl.isEmpty()) {
                    imgUrl = movie.getBackdropPath();
                }
                if (imgUrl != null && !imgUrl.isEmpty()) {
                    ((AtomicReference) payload).set(imgUrl);
                    break;
                }
            }
            ((CountDownLatch) secondaryPayload).countDown();
            return;
        case 8:
            {
                int total = 0;
                for (WaterBean wb : (List<WaterBean>) p) {
                    total += wb.getValue();
                }
                TodayOverviewActivity act = (TodayOverviewActivity) host;
                int cap = AppPreferences.getWaterTarget(act.getApplicationContext());
                if (cap <= 0) {
                    cap = 2100;
                }
                float progress = Math.max(0f, Math.min(total / (float) cap, 1.0f));
                RingData[] rings = (RingData[]) extra;
                rings[0] = new RingData(
                    total + "/" + cap,
                    progress,
                    act.getColor(R.color.color_blue_50),
                    act.getColor(R.color.color_blue),
                    (Runnable) payload);
                ((CountDownLatch) secondaryPayload).countDown();
                return;
            }
        case 9:
            for (MovieBean movie : (List<MovieBean>) p) {
                String time = movie.getLastTime();
                if (time == null || !time.startsWith((String) extra)) {
                    continue;
                }
                String imgUrl = movie.getPosterPath();
                if (imgUrl == null || imgUrl.isEmpty()) {
                    imgUrl = movie.getBackdropPath();
                }
                if (imgUrl != null && !imgUrl.isEmpty()) {
                    ((AtomicReference) payload).set(imgUrl);
                    break;
                }
            }
            ((CountDownLatch) secondaryPayload).countDown();
            return;
        default:
            {
                // The default branch renames a tag. Every place in a bean's tag list that equals
                // extra is replaced by payload, so [a, b, a] with "a" renamed to "c" is joined as
                // "c|b|c". Beans with no hit are left out of the save.
                ArrayList<TodoDayBean> changed = new ArrayList<>();
                for (TodoDayBean bean : (List<TodoDayBean>) p) {
                    ArrayList<String> tags = TodoDayTagEditActivity.splitTags(bean.getTags());
                    boolean replaced = false;
                    for (int i = 0; i < tags.size(); i++) {
                        if (((String) extra).equals(tags.get(i))) {
                            tags.set(i, (String) payload);
                            replaced = true;
                        }
                    }
                    if (replaced) {
                        bean.setTags(TextUtils.join("|", tags));
                        changed.add(bean);
                    }
                }
                // The changed beans are saved in order from index 0. The finishing Runnable goes
                // along with them to processNext.
                TodoDayTagEditActivity.processNext((TodoDayTagEditActivity) host, changed, 0, (Runnable) secondaryPayload);
                return;
            }
        }
    }

    @Override
    public final void onFailure(Call p0, IOException p1) {
        RegisterActivity act = (RegisterActivity) host;
        // The error message goes to the UI thread through runOnUiThread with code 10, while
        // resetLoading is called on the thread running this callback.
        act.runOnUiThread(new BackgroundTask2(this, p1, 10));
        RegisterActivity.resetLoading(act);
    }

    @Override
    public final void onResponse(Call p0, Response p1) throws IOException {
        if (p1.isSuccessful()) {
            // The body can be read only once, so the string is kept for parsing.
            String responseData = p1.body().string(); // [{"is_used":false}]
            try {
                JSONArray array = new JSONArray(responseData);
                // 检查用户名是否可用
                if (array.length() == 1 && !array.getJSONObject(0).getBoolean("is_used")) {
                    RegisterActivity.signUp((RegisterActivity) host, (String) extra, (String) payload,
                        (String) secondaryPayload);
                } else {
                    // 用户名被占用，主线程提示
                    ((RegisterActivity) host).runOnUiThread(new ActivityTaskRunnable(this, 17));
                    RegisterActivity.resetLoading((RegisterActivity) host);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                RegisterActivity act = (RegisterActivity) host;
                act.runOnUiThread(new BackgroundTask2(this, e, 11));
                RegisterActivity.resetLoading(act);
            }
        } else {
            RegisterActivity act = (RegisterActivity) host;
            // A response outside 2xx passes the Response itself to the UI task with code 12.
            act.runOnUiThread(new BackgroundTask2(this, p1, 12));
            RegisterActivity.resetLoading(act);
        }
    }

    @Override
    public final void onSuccess(Object o) {
        // Types 1 and 3 carry a Void save result to onSaveDone. Types 0, 2, 4, 5, 6, 8, 9 and 11
        // carry a list to onSuccess2.
        switch (actionType) {
        case 0:
            onSuccess2((List) o);
            return;
        case 1:
            onSaveDone((Void) o);
            return;
        case 2:
            onSuccess2((List) o);
            return;
        case 3:
            onSaveDone((Void) o);
            return;
        case 4:
            onSuccess2((List) o);
            return;
        case 5:
            onSuccess2((List) o);
            return;
        case 6:
            onSuccess2((List) o);
            return;
        case 8:
            onSuccess2((List) o);
            return;
        case 9:
            onSuccess2((List) o);
            return;
        case 10:
            {
                TodoDayActivity act = (TodoDayActivity) host;
                act.binding.ivEdit.setVisibility(View.GONE);
                String eventKey = (String) extra;
                EventBus.getDefault().post(new TodoDayFragmentEventBean(eventKey));
                String otherKey = (String) payload;
                if (!otherKey.equals(eventKey)) {
                    EventBus.getDefault().post(new TodoDayFragmentEventBean(otherKey));
                }
                EventBus.getDefault().post(new TodoDayActivityEventBean("activity"));
                EventBus.getDefault().post(new TodoDayRefreshEvent());
                TodoDayActivity.updateWidgets(act.getApplicationContext());
                act.editingTodo = null;
                return;
            }
        case 11:
            onSuccess2((List) o);
            return;
        default:
            {
                final String originalStatus = (String) extra;
                // With no original status the task is only reloaded. Otherwise updateTaskStatus
                // gets the task id, the old status, the new status from payload and
                // secondaryPayload, with CardNoteCallbackHub code 0 receiving the result.
                if (originalStatus == null) {
                    WorkTaskDetailActivity.refreshTask((WorkTaskDetailActivity) host);
                } else {
                    WorkTaskDetailActivity act = (WorkTaskDetailActivity) host;
                    act.getTaskRepository().updateTaskStatus(act.taskId, originalStatus, (String) payload,
                        (String) secondaryPayload, new CardNoteCallbackHub(this, 0));
                }
                return;
            }
        }
    }
}
