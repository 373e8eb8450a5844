/*
 * Serves many unrelated lookups and list taps through one class. Each callback method switches on
 * kind and casts pop and payload to the types that kind expects, so a kind paired with the wrong
 * objects throws ClassCastException. Some branches chain further work by building a new instance
 * with another kind: 0 leads to 2, and 14 leads to 13, passing itself as the owner. The
 * latch-based kinds (17, 18, 20) count their latch down on success and on failure, so the thread
 * that waits on it is always released.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.FlaggedText;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.SupplementRequirementBean;
import com.quasavik.mylibrary.bean.TagBean;
import com.quasavik.mylibrary.bean.ToggleRecord;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.ResultCallback2;
import com.quasavik.mylibrary.service.CalendarFloatingTimerService;
import com.quasavik.mylibrary.utils.ActionResult;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.CalendarRoleCheckCallback;
import com.quasavik.mylibrary.utils.CompletionListener;
import com.quasavik.mylibrary.utils.ListHolder;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;
import com.quasavik.mylibrary.utils.PlanArchiveReader;
import com.quasavik.mylibrary.utils.SearchUrlResolver;
import com.quasavik.mylibrary.widget.HabitDotViewsFactory;
import com.quasavik.mylibrary.widget.WidgetActionHandler;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.adapter.FamilyMessageAdapter;
import app.adapter.MultiItemAdapter3;
import app.adapter.SummaryCallback;
import app.bill.cloud.BillPayCallback;
import app.data2.OperationCallback;
import app.data2.WeekResultCallback;
import app.data2.WeekStore;
import app.dispatch.UiHelper;
import app.holder.MultiTaskCallback;
import app.localdata.LocalDataUtils;
import app.supplement.SupplementCallback;
import app.supplement.SupplementNavigator;
import app.travel.async.TravelCallback;
import app.travel.async.TravelRepository;
import travel.plan.CallbackAdapter;

/**
 * One callback class for several lookups and list clicks; kind picks the branch, and the branch
 * decides what pop (the owner) and payload are:
 * 0/2 GoodsSubclassPop's new subclass (check, then save), 1 LinkSelectPop's links, 3/6/7 the
 * progress chips of ProjectTaskDetailPop / TodoDetailBottomPop / TodoDetailPop, 4/5 the supplement
 * requirements of SupplementNutrientSelectPop / SupplementRequirementImportPop, 9 the tags of
 * TodoStatusFilterPop, 10 a place of TravelDayPlaceBottomPop, 11/15 an image of the travel event /
 * info pops, 14/13 the events and day places of a shared plan, 16 the running role's colour of
 * the floating timer, 17 the end of the previous calendar task, 18 the week that calendar_week_add
 * adds to, 19 a picked picture, 20 a contact looked up by id, 21 the bill search, 22 the month
 * records of the habit dot widget.
 */
public final class ContactLookupCallback implements ResultCallback2, linkmanage.ResultCallback, OnItemClickListener,
        SupplementCallback, app.tagsync.ResultCallback, TravelCallback, OperationCallback, CompletionListener,
        WeekResultCallback, OnResultCallbackListener<LocalMedia>, app.sync2.ResultCallback, BillPayCallback,
        app.habit.task.ResultListener {
    /**
     * This selects the branch in each callback method. An unlisted kind does nothing on success or
     * onError3, shows a toast in onError, and opens the image viewer on a tap.
     */
    public final int kind;
    /**
     * The owner. Its type depends on kind and is cast inside each branch.
     */
    public final Object pop;
    public final Object payload;

    /**
     * The argument order differs from the field order: the owner comes first and kind comes last.
     */
    public ContactLookupCallback(Object pop, Object payload, int kind) {
        this.kind = kind;
        this.pop = pop;
        this.payload = payload;
    }

    /**
     * The trailing int is not read; the lookups of a worker thread (17, 19, 20, 21) use this form.
     */
    public ContactLookupCallback(Object pop, Object payload, int kind, int unused) {
        this(pop, payload, kind);
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 0: {
                GoodsSubclassPop subclassPop = (GoodsSubclassPop) pop;
                // The result tells whether a subclass with the same name exists. Only when it does
                // not is the category saved, and the save's reply comes back to this class as kind
                // 2 with the same pop and payload.
                if ((Boolean) result) {
                    AppDataUtils.showLongToast(subclassPop.getContext(), "已存在相同的分类");
                } else {
                    LocalDataUtils.addGoodsCategory(subclassPop.getContext(), (GoodsCategoryBean) payload,
                            new ContactLookupCallback(subclassPop, payload, 2));
                }
                return;
            }
            case 2: {
                // The saved subclass is picked as if it had been tapped in the list.
                GoodsSubclassPop subclassPop = (GoodsSubclassPop) pop;
                // The dispatcher may be unset. The pop is dismissed either way.
                if (subclassPop.dispatcher != null) {
                    subclassPop.dispatcher.onCategorySelected((GoodsCategoryBean) payload);
                }
                subclassPop.dismiss(true);
                return;
            }
            case 1: {
                LinkSelectPop linkPop = (LinkSelectPop) pop;
                // The old links are dropped first, so a null result leaves the list empty rather
                // than stale.
                linkPop.allLinks.clear();
                if (result != null) {
                    linkPop.allLinks.addAll((List) result);
                }
                linkPop.loading = true;
                linkPop.searching = false;
                linkPop.filterLinks((String) payload);
                // A query that was typed while this load ran is loaded next, once this reply has
                // been applied.
                if (linkPop.pendingQuery != null) linkPop.loadLinks(linkPop.pendingQuery);
                return;
            }
            case 4: {
                SupplementNutrientSelectPop selectPop = (SupplementNutrientSelectPop) pop;
                // A new adapter is built for each reply. Its taps come back as PopActionListener4
                // kind 21, wrapping this callback.
                MultiItemAdapter3 adapter = new MultiItemAdapter3(7);
                // primary holds the names the supplement has already, which show as existing.
                adapter.primary = selectPop.existingNames;
                adapter.setList(result == null ? new ArrayList<>() : (List) result);
                adapter.setOnItemClickListener(new PopActionListener4(this, 21));
                selectPop.adapter = adapter;
                ((RecyclerView) payload).setAdapter(adapter);
                return;
            }
            case 5: {
                // Existing requirements are matched by nutrient name while importing.
                HashMap<String, SupplementRequirementBean> requirementMap = new HashMap<>();
                if (result != null) {
                    for (SupplementRequirementBean bean : (List<SupplementRequirementBean>) result) {
                        // With duplicate nutrient names, the later requirement replaces the
                        // earlier one in the map.
                        requirementMap.put(bean.getNutrientName(), bean);
                    }
                }
                ((SupplementRequirementImportPop) pop).importNextNutrient((SupplementNavigator) payload, requirementMap, 0);
                return;
            }
            case 9: {
                TodoStatusFilterPop filterPop = (TodoStatusFilterPop) pop;
                ArrayList<ToggleRecord> records = new ArrayList<>();
                if (result != null) {
                    for (TagBean tag : (List<TagBean>) result) {
                        String name = tag.getName();
                        // Each tag becomes one row that shows its to-do count. The row is checked
                        // only when its name equals the pop's selected tag.
                        records.add(new ToggleRecord(name, filterPop.countTodosForTag(name), name.equals(filterPop.selectedTag)));
                    }
                }
                filterPop.tagAdapter.setList(records);
                return;
            }
            case 13: {
                // The owner here is the kind-14 callback that built this one. Its pop is the share
                // task, and its payload is the list it was created with. This callback's own
                // payload is what kind 14 received as its result.
                MultiTaskCallback share = (MultiTaskCallback) ((ContactLookupCallback) pop).pop;
                List infos = (List) ((ContactLookupCallback) pop).payload;
                // A day's places come as a list (local store) or as the stored comma-joined text.
                HashMap<Integer, String> dayPlaces = new HashMap<>();
                if (result != null) {
                    for (Map.Entry<Integer, Object> entry : ((Map<Integer, Object>) result).entrySet()) {
                        Object places = entry.getValue();
                        // Example: places given as the list [A, B] become "A,B", while text that
                        // is already stored passes through unchanged.
                        dayPlaces.put(entry.getKey(), places instanceof List ? TextUtils.join(",", (List) places) : (String) places);
                    }
                }
                PlanArchiveReader.exportPlan((Activity) share.third, (TravelPlanBean) share.second, infos, (List) payload, dayPlaces, true);
                return;
            }
            case 14: {
                MultiTaskCallback share = (MultiTaskCallback) pop;
                TravelRepository repository = (TravelRepository) share.first;
                // The plan id goes to the repository, and its reply arrives as kind 13, carrying
                // this callback and this result.
                repository.deleteEvents(new ContactLookupCallback(this, result, 13), ((TravelPlanBean) share.second).getId());
                return;
            }
            case 16: {
                CalendarFloatingTimerService service = (CalendarFloatingTimerService) pop;
                // A reply for a role that is no longer running is dropped.
                if (result == null || !TextUtils.equals(service.lastTaskId, (String) payload)) {
                    return;
                }
                for (CalendarRoleBean role : (List<CalendarRoleBean>) result) {
                    // A role with the same name but an empty colour is skipped, and the search
                    // goes on. The first role that has a colour ends the loop whether or not it
                    // parses; for example, "#FF8800" parses.
                    if (TextUtils.equals(role.getName(), (String) payload) && !TextUtils.isEmpty(role.getColor())) {
                        try {
                            service.setIndicatorColor(Color.parseColor(role.getColor()));
                        } catch (IllegalArgumentException ignored) {
                            // A colour that does not parse keeps the base colour.
                        }
                        return;
                    }
                }
                return;
            }
            case 18: {
                CalendarRoleCheckCallback request = (CalendarRoleCheckCallback) pop;
                WeekStore weekStore = (WeekStore) payload;
                CalendarWeekBean added = request.weekBean;
                CalendarWeekBean existing = (CalendarWeekBean) result;
                // With no stored row for that week, the new week is inserted as it is.
                if (existing == null) {
                    weekStore.insertWeek(added, new CallbackAdapter(this, 4));
                    return;
                }
                // The new slots join the week's row; the hours are the sum of its slots.
                existing.getPositions().addAll(added.getPositions());
                // Duplicate slots from the merge are removed before the hours are summed.
                existing.removeDuplicatePositions();
                double hours = 0;
                for (CalendarWeekBean.PositionBean position : existing.getPositions()) {
                    hours += position.getHour();
                }
                // Example: slots of 1.5 and 2 hours give "3.5", and whole sums keep the ".0" of
                // String.valueOf, as in "3.0".
                existing.setHour(String.valueOf(hours));
                // An empty new description keeps the stored one.
                if (!TextUtils.isEmpty(added.getDescription())) {
                    existing.setDescription(added.getDescription());
                }
                weekStore.updateWeek(existing, null, new CallbackAdapter(this, 4));
                return;
            }
            // The one-element array carries the contact to the thread waiting on the latch. It is
            // written before countDown, so the waiter sees it once await returns.
            case 20: {
                ((ContactBean[]) pop)[0] = (ContactBean) result;
                ((CountDownLatch) payload).countDown();
                return;
            }
            case 21: {
                // Example: 130 entries keep all 130 in entries, while count is capped at 100.
                ListHolder holder = new ListHolder();
                if (result != null) {
                    holder.entries.addAll((List) result);
                }
                // As the to-do search: at most 100 entries count.
                holder.count = Math.min(holder.entries.size(), 100);
                // The holder is cached under the query in pop before the listener gets it.
                SearchUrlResolver.cache.put((String) pop, holder);
                ((SummaryCallback) payload).onData(holder);
                return;
            }
            case 22: {
                WidgetActionHandler handler = (WidgetActionHandler) pop;
                List<HabitV2Bean> habits = (List<HabitV2Bean>) payload;
                if (result != null) {
                    // Each month is appended to every habit with the same id. Months that match no
                    // habit are dropped, and the habits' existing months are kept.
                    for (HabitMonthBean month : (List<HabitMonthBean>) result) {
                        for (HabitV2Bean habit : habits) {
                            if (TextUtils.equals(habit.getId(), month.getHabitId())) {
                                habit.getMonths().add(month);
                            }
                        }
                    }
                }
                HabitDotViewsFactory.replaceHabits((HabitDotViewsFactory) handler.target, habits);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onError3(String message) {
        switch (kind) {
            case 0:
            case 2:
                // Kinds 0 and 2 both show the error on the subclass pop.
                AppDataUtils.showLongToast(((GoodsSubclassPop) pop).getContext(), message);
                return;
            case 9:
                // For kind 9 the payload is the Context used for the toast.
                AppDataUtils.showLongToast((Context) payload, message);
                return;
            case 13:
                // Kind 13 reaches the activity through the kind-14 callback that owns it.
                AppDataUtils.showLongToast((Activity) ((MultiTaskCallback) ((ContactLookupCallback) pop).pop).third, message);
                return;
            case 14:
                AppDataUtils.showLongToast((Activity) ((MultiTaskCallback) pop).third, message);
                return;
            case 18: {
                CalendarRoleCheckCallback request = (CalendarRoleCheckCallback) pop;
                // The failure is stored before the latch is released, so the waiting thread reads
                // it.
                request.results[0] = ActionResult.createFailure("calendar", "calendar_week_add", request.userId,
                        "查询日程失败：" + message);
                request.latch.countDown();
                return;
            }
            case 20:
                // The contact stays null; the waiting thread goes on without it.
                ((CountDownLatch) payload).countDown();
                return;
            case 22:
                // On error the widget still redraws, with the habits as they were and no new
                // months.
                HabitDotViewsFactory.replaceHabits((HabitDotViewsFactory) ((WidgetActionHandler) pop).target, (List<HabitV2Bean>) payload);
                return;
            default:
                // 16 keeps the base colour; 21 drops the error, as the other searches do.
                return;
        }
    }

    /** linkmanage.ResultCallback and SupplementCallback report errors here. */
    @Override
    public final void onError(String message) {
        switch (kind) {
            case 1: {
                LinkSelectPop linkPop = (LinkSelectPop) pop;
                // The search flag is cleared as on success, so a pending query can still load
                // after a failure.
                linkPop.searching = false;
                AppDataUtils.showLongToast(linkPop.getContext(), message);
                if (linkPop.pendingQuery != null) linkPop.loadLinks(linkPop.pendingQuery);
                return;
            }
            case 17:
                ((CountDownLatch) payload).countDown();
                return;
            default:
                // 4 and 5: the supplement pops.
                AppDataUtils.showLongToast(((View) pop).getContext(), message);
                return;
        }
    }

    /** Kind 17: the previous task's slots are saved. */
    @Override
    public final void onComplete() {
        ((CountDownLatch) payload).countDown();
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (kind) {
            case 3:
            case 6:
            case 7:
                updateProgress(adapter, position);
                return;
            case 10: {
                TravelDayPlaceBottomPop placePop = (TravelDayPlaceBottomPop) pop;
                FlaggedText item = (FlaggedText) adapter.getData().get(position);
                // The tap flips the row and adds its text to the pop's selected places or removes
                // it from them. The listener then gets a new list copied from those places.
                item.checked = !item.checked;
                if (item.checked) {
                    placePop.selectedPlaces.add(item.text);
                } else {
                    placePop.selectedPlaces.remove(item.text);
                }
                adapter.notifyItemChanged(position);
                ((ListResultCallback) payload).onResult(new ArrayList(placePop.selectedPlaces));
                return;
            }
            default:
                // 11 and 15: the adapter holds the images' resolved paths.
                FamilyMessageAdapter.openImageViewer(position, view.getContext(), (List<String>) adapter.getData());
                return;
        }
    }

    /**
     * A tapped chip sets the progress to its number: chips up to it are checked, and "n/total" is
     * stored on the to-do or project task.
     */
    public final void updateProgress(BaseQuickAdapter adapter, int position) {
        // Example: with six chips and a tap on position 2, chips 0 to 2 are checked, and "2/5" is
        // stored, since the first chip stands for zero.
        List items = adapter.getData();
        for (int i = 0; i < items.size(); i++) {
            ((SelectionState) items.get(i)).checked = i <= position;
        }
        adapter.notifyDataSetChanged();
        String table;
        String id;
        Context context;
        if (kind == 3) {
            ProjectTaskDetailPop taskPop = (ProjectTaskDetailPop) pop;
            table = "project_task";
            id = taskPop.task.getId();
            context = taskPop.getContext();
        } else if (kind == 6) {
            TodoDetailBottomPop todoPop = (TodoDetailBottomPop) pop;
            table = "todo";
            id = todoPop.todo.getId();
            context = todoPop.getContext();
        } else {
            TodoDetailPop todoPop = (TodoDetailPop) pop;
            table = "todo";
            id = todoPop.todo.getId();
            context = todoPop.getContext();
        }
        // The row is written straight to the local database and stamped with the current time.
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("progress", position + "/" + (items.size() - 1));
        values.put("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        db.update(table, values, "id = ?", new String[]{id});
        dbHelper.close();
        // The owning pop's change action runs only after the row is written, so it reads the new
        // progress.
        if (kind == 6) {
            ((TodoDetailBottomPop) pop).onStatusChanged.run();
        } else if (kind == 7) {
            ((TodoDetailPop) pop).onChanged.run();
        } else {
            // Kind 3: the project list redraws the task's row.
            ((ProjectTaskDetailPop) pop).callback.run();
        }
        UiHelper.postFlagState(EventBus.getDefault());
    }

    /** Kind 19: the first picked picture goes to the listener. */
    @Override
    public final void onResult(ArrayList<LocalMedia> result) {
        // A null or empty pick does nothing, and only the first picture is passed on.
        if (result == null || result.isEmpty()) {
            return;
        }
        LocalMedia media = result.get(0);
        ((OptionSelectListener) payload).onItemSelected(
                new OptionItem(media.getCompressPath(), media.getPath(), media.isCompressed(), media.getAvailablePath()));
    }

    /**
     * A cancelled pick leaves the listener uncalled.
     */
    @Override
    public final void onCancel() {
    }
}
