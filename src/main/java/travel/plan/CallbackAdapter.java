/*
 * Dispatches results from several asynchronous sources to the object in sink, using kind to pick
 * the cast and the action. Kinds 0 and 1 cover travel-event results: onSuccess routes to refresh,
 * which reloads the timeline fragment's events, and onError3 shows a toast. Kind 2 rebuilds a
 * WorkTaskCenterFragment's task list. The default kind fills the first result slot of a
 * calendar-role request and counts down its latch. onResponse and onFailure ignore kind and handle
 * an OkHttp update-check reply.
 */
package travel.plan;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;


import app.data2.WeekResultCallback;
import app.travel.async.TravelCallback;
import app.travel.async.TravelRepository;
import app.ui.callbacks.TaskRunner;
import app.work.ResultListener;
import app.work.ui.WorkTaskCenterFragment;

import callback.IntCallback;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.tododay.TodoDayCallback;
import com.quasavik.mylibrary.pop.ContactLookupCallback;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.CalendarRoleCheckCallback;
import com.quasavik.mylibrary.utils.UriCommandHandlers;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.utils.UpdateListener;


import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;


public final class CallbackAdapter implements TravelCallback, ResultListener, app.habit.task.ResultListener, WeekResultCallback, Callback {
    /**
     * Selects the branch in onError3, refresh and onSuccess; 0 to 3 have explicit cases, and any
     * other value takes the default calendar-week branch.
     */
    public int kind;
    public final Object sink;

    public CallbackAdapter(Object obj, int kind) {
        this.kind = kind;
        this.sink = obj;
    }

    @Override
    public final void onError3(String s) {
        int i = this.kind;
        Object receiver = this.sink;
        switch (i) {
            case 0:
                AppDataUtils.showLongToast(((TravelTimelineFragment) ((androidx.appcompat.widget.StepValues) ((TodoDayCallback) receiver).target).g).requireContext(), "删除失败");
                return;
            case 1:
                AppDataUtils.showLongToast(((TravelTimelineFragment) ((IntCallback) receiver).fragment).requireContext(), "交换失败");
                return;
            case 2: {
                MultiCallback getStringHolder = (MultiCallback) receiver;
                // The toast is shown only while the fragment is attached, since getContext returns
                // null once it is detached.
                if (((WorkTaskCenterFragment) getStringHolder.target).isAdded()) {
                    com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((WorkTaskCenterFragment) getStringHolder.target).getContext(), "读取任务失败: " + s);
                }
                return;
            }
            case 3:
                break;
            default: {
                ContactLookupCallback holder = (ContactLookupCallback) receiver;
                CalendarRoleCheckCallback request = (CalendarRoleCheckCallback) holder.pop;
                // The failure result goes into slot 0 of the shared results array before the latch
                // is released, so whichever thread resumes after countDown can read it.
                request.results[0] = com.quasavik.mylibrary.utils.ActionResult.createFailure("calendar", "calendar_week_add", request.userId, "添加日程失败：" + s);
                ((CalendarRoleCheckCallback) holder.pop).latch.countDown();
                break;
            }
        }
    }

    public final void refresh(Void result) {
        int i = this.kind;
        Object receiver = this.sink;
        switch (i) {
            case 0:
                Pattern pattern = TravelTimelineFragment.TIME_PATTERN;
                ((TravelTimelineFragment) ((androidx.appcompat.widget.StepValues) ((TodoDayCallback) receiver).target).g).reloadEvents(false);
                return;
            default:
                TravelTimelineFragment fragment = (TravelTimelineFragment) ((IntCallback) receiver).fragment;
                TravelRepository travelRepository = fragment.repository;
                String id = fragment.plan.getId();
                fragment.reloadEvents(false);
                return;
        }
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        // A network failure is only logged; no toast is shown and no listener is notified.
        Log.e("UpdateManager", "Error checking for updates: " + iOException.getMessage());
    }

    @Override
    public final void onResponse(Call call, Response response) {
        String string;
        Object receiver = this.sink;
        // A non-2xx reply logs the status code and closes the response; on the success path,
        // reading the body with string() consumes and closes it.
        if (response.isSuccessful()) {
            try {
                string = response.body().string();
            } catch (IOException unused) {
                // A failed body read shows a toast and returns early, so the stored updateTime is
                // left unchanged.
                AppDataUtils.showLongToast((Context) ((androidx.media3.exoplayer.b_2) receiver).c, "获取更新信息失败");
                return;
            }
            try {
                // Expects an int versionCode and string versionName, updateMessage and
                // downloadUrl; any missing key throws JSONException, which is printed and skips
                // both the prompt and the timestamp write.
                JSONObject jSONObject = new JSONObject(string);
                int latestVersionCode = jSONObject.getInt("versionCode");
                String versionName = jSONObject.getString("versionName");
                String updateMessage = jSONObject.getString("updateMessage");
                String downloadUrl = jSONObject.getString("downloadUrl");
                androidx.media3.exoplayer.b_2 checker = (androidx.media3.exoplayer.b_2) receiver;
                Context context = (Context) checker.c;
                checker.getClass();
                PackageManager packageManager = context.getPackageManager();
                String packageName = context.getPackageName();
                // Stays -1 if the package lookup fails, so any latestVersionCode of 0 or more then
                // counts as newer and triggers the prompt.
                int currentVersionCode = -1;
                try {
                    currentVersionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (latestVersionCode > currentVersionCode) {
                    androidx.media3.exoplayer.b_2 updateChecker = (androidx.media3.exoplayer.b_2) receiver;
                    updateChecker.getClass();
                    // OkHttp delivers onResponse on a background thread, so the prompt is posted
                    // to the main looper where UI work must run.
                    new Handler(Looper.getMainLooper()).post(new TaskRunner(updateChecker, versionName, updateMessage, downloadUrl, 2));
                } else if (!((androidx.media3.exoplayer.b_2) receiver).b && ((UpdateListener) ((androidx.media3.exoplayer.b_2) receiver).d) != null) {
                    ((UpdateListener) ((androidx.media3.exoplayer.b_2) receiver).d).onComplete();
                }
                Context prefsContext = (Context) ((androidx.media3.exoplayer.b_2) receiver).c;
                // The check time is saved whether or not an update was found, as long as the JSON
                // parsed.
                long currentTimeMillis = System.currentTimeMillis();
                SharedPreferences.Editor editor = PrefsStore.getInstance(prefsContext).prefs.edit();
                editor.putLong("updateTime", currentTimeMillis);
                editor.apply();
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        } else {
            Log.e("UpdateManager", "Error checking for updates: " + response.code());
            response.close();
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        int i = this.kind;
        Object receiver = this.sink;
        switch (i) {
            case 0:
                // Kinds 0 and 1 both delegate to refresh, which switches on kind again to find the
                // fragment.
                refresh((Void) obj);
                return;
            case 1:
                refresh((Void) obj);
                return;
            case 2: {
                List list = (List) obj;
                MultiCallback getStringHolder = (MultiCallback) receiver;
                if (((WorkTaskCenterFragment) getStringHolder.target).isAdded()) {
                    WorkTaskCenterFragment d = (WorkTaskCenterFragment) getStringHolder.target;
                    // The list is cleared before anything is added, so a null result leaves it
                    // empty instead of keeping stale tasks.
                    d.tasks.clear();
                    if (list != null) {
                        d.tasks.addAll(list);
                    }
                    // A project filter naming a group absent from groupNames is reset, e.g. filter
                    // "A" with only group "B" becomes ""; an empty filter is left alone.
                    if (!d.projectFilterValue.isEmpty() && !d.groupNames.containsKey(d.projectFilterValue)) {
                        d.projectFilterValue = "";
                    }
                    // Labels and the filtered view are recomputed after the filter value may have
                    // been reset.
                    d.updateFilterLabels();
                    d.applyFilters();
                    return;
                }
                return;
            }
            case 3: {
                HabitMonthBean habitMonthBean = (HabitMonthBean) obj;
                return;
            }
            default: {
                CalendarWeekBean calendarWeekBean = (CalendarWeekBean) obj;
                ContactLookupCallback holder = (ContactLookupCallback) receiver;
                CalendarRoleCheckCallback request = (CalendarRoleCheckCallback) holder.pop;
                // Builds the success result from the fields stored on the request and puts it in
                // slot 0 before counting down, mirroring the failure path in onError3.
                request.results[0] = UriCommandHandlers.buildCalendarWeekAddResult(request.calendarId, request.roleName, request.startTime, request.hour, request.endTime, request.remark, request.userId);
                ((CalendarRoleCheckCallback) holder.pop).latch.countDown();
                return;
            }
        }
    }
}
