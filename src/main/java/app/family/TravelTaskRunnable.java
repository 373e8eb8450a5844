/*
 * Carries a task id, an owner and three untyped arguments, and on run casts them to the types that
 * id expects and performs one job. Cases 0, 2, 3 and 6 are join points: callers share one
 * AtomicInteger and each runs this task on completion, and only the call that takes the count to
 * exactly 2 merges or applies the lists; case 1 waits for 7. Cases 4 and 5 handle popups, case 7
 * imports a travel plan from a file and posts the result or an error code through a handler, and
 * every other id uploads bytes to cloud storage.
 */
package app.family;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.media3.session.TravelPlanData;

import com.quasavik.mylibrary.activity.BackgroundTask;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.pop.BillBuySuccessPop;
import com.quasavik.mylibrary.pop.BillDetailCenterPop;
import com.quasavik.mylibrary.pop.EditAndDelPop;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.ExportPlanEvent;
import com.quasavik.mylibrary.utils.ImportErrorReporter;
import com.quasavik.mylibrary.utils.ImportResult;
import com.quasavik.mylibrary.utils.MediaSessionData;
import com.quasavik.mylibrary.utils.PlanCallback;
import com.quasavik.mylibrary.utils.PlanLoadCallback;
import com.quasavik.mylibrary.utils.ScheduleItem;
import com.quasavik.mylibrary.utils.PlanArchiveReader;

import app.sync.CloudRepository;
import app.network.ResultCallback;
import app.travel.async.TravelCallback;
import calendar.DispatchRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs one of several deferred tasks, chosen by {@code taskId}.
 */
public final class TravelTaskRunnable implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 7 takes the upload branch.
     */
    public final int taskId;

    public final Object owner;

    /**
     * The meaning and type of these three depend on taskId; a wrong type fails with a
     * ClassCastException when run, not when built.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public TravelTaskRunnable(Object owner, Object first, Object second, Object third, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Shortcut for the merge-and-report job: it fixes taskId to 6 and stores the callback as
     * owner.
     */
    public TravelTaskRunnable(AtomicInteger first, ArrayList second, ArrayList third, PlanCallback owner) {
        taskId = 6;
        this.first = first;
        this.second = second;
        this.third = third;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
        case 0:
            HabitCalendarFragment habitFragment = (HabitCalendarFragment) owner;
            AtomicInteger counter = (AtomicInteger) first;
            List habits = (List) second;
            List calendarRoles = (List) third;

            // Each finished load calls run, but the count reaches 2 only once, so the habits are
            // applied a single time; earlier and later calls return without effect.
            if (counter.incrementAndGet() != 2) return;

            habitFragment.allHabits = habits;
            habitFragment.applyHabits(calendarRoles);
            break;
        case 1:
            FamilyHomeFragment roleFragment = (FamilyHomeFragment) owner;
            AtomicInteger count = (AtomicInteger) first;
            List savedRoles = (List) second;
            List profiles = (List) third;

            // Seven completions are expected here; only the seventh posts the follow-up to the
            // fragment's mainHandler, so it runs on that handler's thread.
            if (count.incrementAndGet() != 7) return;

            roleFragment.mainHandler.post(new DispatchRunnable(
                roleFragment, 4, savedRoles, profiles));
            break;
        case 2: {
            FamilyScheduleFragment scheduleFragment = (FamilyScheduleFragment) owner;
            AtomicInteger receivedCount = (AtomicInteger) first;
            List<CalendarRoleBean> users = (List<CalendarRoleBean>) second;
            List<CalendarRoleBean> schedules = (List<CalendarRoleBean>) third;

            // Same two-way join as case 0.
            if (receivedCount.incrementAndGet() != 2) return;

            // A detached fragment skips the merge but still gets postRefresh.
            if (!scheduleFragment.isAdded()) {
                scheduleFragment.postRefresh();
                return;
            }

            // Merges by name: a schedule entry replaces a user with the same name yet keeps the
            // user's first position, since a LinkedHashMap keeps insertion order on overwrite. For
            // example, users [A, B] and schedules [B', C] give [A, B', C].
            LinkedHashMap<String, CalendarRoleBean> merged = new LinkedHashMap<>();
            for (CalendarRoleBean user : users) {
                merged.put(user.getName(), user);
            }
            for (CalendarRoleBean schedule : schedules) {
                merged.put(schedule.getName(), schedule);
            }

            scheduleFragment.savedRoles = new ArrayList<>(merged.values());
            scheduleFragment.renderSchedule();
            scheduleFragment.postRefresh();
            break;
        }
        case 3: {
            FamilyScheduleMonthFragment monthFragment = (FamilyScheduleMonthFragment) owner;
            AtomicInteger doneCount = (AtomicInteger) first;
            List<CalendarRoleBean> roleList = (List<CalendarRoleBean>) second;
            List<CalendarRoleBean> contactList = (List<CalendarRoleBean>) third;

            if (doneCount.incrementAndGet() != 2) return;

            // Unlike case 2, a detached fragment gets nothing here.
            if (!monthFragment.isAdded()) return;

            // Same name-keyed merge as case 2: contacts override roles with equal names.
            LinkedHashMap<String, CalendarRoleBean> combinedMap = new LinkedHashMap<>();

            for (CalendarRoleBean role : roleList) {
                combinedMap.put(role.getName(), role);
            }
            for (CalendarRoleBean contact : contactList) {
                combinedMap.put(contact.getName(), contact);
            }

            monthFragment.selectedUsers = new ArrayList<>(combinedMap.values());
            monthFragment.refreshUserViews();
            break;
        }
        case 4: {
            BillBuySuccessPop successPop = (BillBuySuccessPop) owner;
            BillPayBean billPayBean = (BillPayBean) first;
            Runnable confirmAction = (Runnable) second;
            Runnable cancelAction = (Runnable) third;

            BillDetailCenterPop detailPop = new BillDetailCenterPop(successPop.getContext(), billPayBean, confirmAction, cancelAction);
            // The success popup's dismiss task is handed to the detail popup as its pending action
            // before the detail popup is shown.
            detailPop.pendingAction = successPop.dismissTask;
            detailPop.showPopupWindow();
            break;
        }
        case 5: {
            EditAndDelPop pop = (EditAndDelPop) owner;
            View anchor = (View) first;
            ImageView topArrow = (ImageView) second;
            ImageView bottomArrow = (ImageView) third;

            View popupView = pop.getContentView();
            // This can run after the popup has closed or before it has a view; in either case
            // there is nothing to position.
            if (popupView == null || !pop.isShowing()) return;

            int popItemWidth = popupView.getWidth();
            int[] popLoc = new int[2];
            popupView.getLocationOnScreen(popLoc);
            int popLeft = popLoc[0];

            int[] anchorLoc = new int[2];
            anchor.getLocationOnScreen(anchorLoc);
            // Horizontal center of the anchor on screen; an anchor at x = 100 with width 40 gives
            // 120.
            int arrowCenter = anchorLoc[0] + anchor.getWidth() / 2;

            // Both arrows are adjusted with the same popup width, left edge and center.
            pop.clampArrowMargin(topArrow, popItemWidth, popLeft, arrowCenter);
            pop.clampArrowMargin(bottomArrow, popItemWidth, popLeft, arrowCenter);
            break;
        }
        case 6: {
            AtomicInteger firstCounter = (AtomicInteger) first;
            List<CalendarRoleBean> firstList = (List<CalendarRoleBean>) second;
            List<CalendarRoleBean> secondList = (List<CalendarRoleBean>) third;
            PlanLoadCallback callback = (PlanLoadCallback) owner;

            if (firstCounter.incrementAndGet() != 2) return;

            LinkedHashMap<String, CalendarRoleBean> merged = new LinkedHashMap<>();

            for (CalendarRoleBean calendar : firstList) {
                merged.put(calendar.getName(), calendar);
            }
            for (CalendarRoleBean phone : secondList) {
                merged.put(phone.getName(), phone);
            }

            // Second-list entries win on equal names, and the callback gets the merged list once.
            callback.onSuccess(new ArrayList<>(merged.values()));
            break;
        }
        case 7: {
            Context ctx = (Context) owner;
            Uri uri = (Uri) first;
            Handler handler = (Handler) second;
            TravelCallback callback = (TravelCallback) third;

            MediaSessionData parsed;
            try {
                // The file is read on the thread that runs this task; every outcome is reported by
                // posting to the handler, never by calling the callback directly.
                parsed = PlanArchiveReader.readPlan(ctx, uri, true);
            } catch (Exception e) {
                // Error code 0 means reading threw, 1 means no plan data, and 2 means an
                // unexpected format tag.
                handler.post(new ImportErrorReporter(callback, 0));
                return;
            }

            if (parsed == null || parsed.controller == null) {
                handler.post(new ImportErrorReporter(callback, 1));
                return;
            }

            if (!TextUtils.equals("travel_plan_v1", parsed.format)) {
                handler.post(new ImportErrorReporter(callback, 2));
                return;
            }
            TravelPlanData data = parsed.controller;

            TravelPlanBean plan = new TravelPlanBean();
            // The imported plan always gets a fresh id, so importing the same file twice yields
            // two separate plans.
            plan.setId(UUID.randomUUID().toString().replace("-", ""));
            plan.setName(TextUtils.isEmpty(data.name) ? "导入行程" : data.name);
            // A missing start falls back to today and a missing end to the start. Dates are
            // compared as strings, so if the end sorts before the start it is raised to the start;
            // this matches calendar order only for equally formatted, zero-padded dates.
            String baseDate = TextUtils.isEmpty(data.startDate) ? AppUtils.todayDate() : data.startDate;
            String endDate = TextUtils.isEmpty(data.endDate) ? baseDate : data.endDate;
            if (baseDate.compareTo(endDate) > 0) endDate = baseDate;
            plan.setStartDate(baseDate);
            plan.setEndDate(endDate);
            plan.setRemark(data.remark == null ? "" : data.remark);
            plan.setCount(data.count);
            plan.setContactId(data.contactId == null ? "" : data.contactId);

            List<Long> rawNoteIds = data.personalNoteIdList;
            // Note ids are filtered to non-null, positive values and de-duplicated in first-seen
            // order; for example, [3, null, -1, 3, 7] becomes "3,7".
            Set<Long> cleanIds = new LinkedHashSet<>();
            if (rawNoteIds != null) {
                for (Long nid : rawNoteIds) {
                    if (nid != null && nid > 0) cleanIds.add(nid);
                }
            }

            StringBuilder noteIdStr = new StringBuilder();
            for (Long nid : cleanIds) {
                if (noteIdStr.length() > 0) noteIdStr.append(",");
                noteIdStr.append(nid);
            }
            plan.setPersonalNoteIds(noteIdStr.toString());
            plan.setMultiPlaceEnabled(data.multiPlaceEnabled);
            plan.setPlaceNames(data.placeNames == null ? "" : data.placeNames);

            List<TravelPlanInfoBean> infoList = new ArrayList<>();
            // Maps each schedule item's title (null as empty) to its new info id so events can be
            // linked to it below; when titles repeat, the last item wins.
            Map<String, String> titleToId = new HashMap<>();
            List<ScheduleItem> scheduleItems = parsed.queue;
            String planId = plan.getId();
            if (scheduleItems != null) {
                for (ScheduleItem si : scheduleItems) {
                    if (si == null) continue;
                    // Each info row gets a new id and is tied to the plan id.
                    String infoId = CommonHelper.randomUuidReplace("-", "");
                    titleToId.put(si.title == null ? "" : si.title, infoId);
                    infoList.add(new TravelPlanInfoBean(
                        infoId, planId,
                        si.subtitle == null ? "" : si.subtitle,
                        si.count, si.enabled,
                        si.category == null ? "" : si.category,
                        si.description == null ? "" : si.description,
                        si.location == null ? "" : si.location,
                        si.time == null ? "" : si.time,
                        si.note == null ? "" : si.note
                    ));
                }
            }

            List<ExportPlanEvent> rawEvents = parsed.items;
            String epId = plan.getId();
            List<TravelEventBean> eventList = new ArrayList<>();
            if (rawEvents != null) {
                for (ExportPlanEvent ev : rawEvents) {
                    if (ev == null) continue;
                    // An event whose title matches no item gets an empty info id rather than being
                    // dropped.
                    String infoId = titleToId.get(ev.infoTitle == null ? "" : ev.infoTitle);
                    // A day index below 1 becomes 1, the fifth argument is always 0, and null
                    // strings become empty.
                    TravelEventBean bean = new TravelEventBean(
                        CommonHelper.randomUuidReplace("-", ""),
                        infoId == null ? "" : infoId,
                        ev.dayIndex <= 0 ? 1 : ev.dayIndex,
                        ev.title == null ? "" : ev.title,
                        0,
                        ev.category == null ? "" : ev.category,
                        ev.description == null ? "" : ev.description,
                        ev.status,
                        ev.time == null ? "" : ev.time,
                        ev.note == null ? "" : ev.note
                    );
                    bean.setParentId(epId);
                    eventList.add(bean);
                }
            }

            List<ImportResult> rawTracks = parsed.tracks;
            Map<Integer, String> trackNames = new HashMap<>();
            if (rawTracks != null) {
                for (ImportResult track : rawTracks) {
                    // Tracks with non-positive codes are skipped, and a repeated code keeps the
                    // last message.
                    if (track == null || track.code <= 0) continue;
                    trackNames.put(track.code, track.message == null ? "" : track.message);
                }
            }

            // The plan, info rows, events and track names are handed together, with the callback,
            // to a BackgroundTask in mode 9, which is posted on the handler.
            handler.post(new BackgroundTask(
               ctx, plan, infoList, eventList, trackNames, callback,
                9));
        }
            break;
        default:
            CloudRepository repo = (CloudRepository) owner;
            String storagePath = (String) first;
            byte[] data = (byte[]) second;
            ResultCallback callback8 = (ResultCallback) third;

            // The content type is derived only from the storage path, not from the bytes.
            String mimeType = CloudRepository.guessMimeType(storagePath);
            okhttp3.RequestBody body = okhttp3.RequestBody.create(
                data, okhttp3.MediaType.parse(mimeType));
            // The upload result goes to the given callback; this branch reports nothing itself.
            repo.uploadStorageFile(storagePath, body, callback8);
            break;
        }
    }
}
