/*
 * Serves as one callback object for many unrelated call sites. The constructor stores an integer
 * kind and three untyped slots, and each interface method switches on kind to decide how to cast
 * owner, payload and extra. Successes fan out to processList to filter lists, updateRecord to send
 * a cloud update for a returned id, or runAction for follow-up work. Failures go through onError3
 * to the matching owner or repository notifier, while onDayClick and onItemChildClick handle
 * adapter clicks. Each kind must be paired with objects of the types its branches cast to, or a
 * ClassCastException is thrown when the callback fires.
 */
package app.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.GoodsMonthActivity;
import com.quasavik.mylibrary.activity.HabitComparator;
import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.bean.DayCell;
import com.quasavik.mylibrary.bean.CountedList;
import com.quasavik.mylibrary.bean.MonthCalendar;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.GoodsMonthItemBean;
import com.quasavik.mylibrary.bean.HabitBean;
import com.quasavik.mylibrary.bean.MessageEvent;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.QuizQuestionBean;
import com.quasavik.mylibrary.bean.SelectableOption;
import com.quasavik.mylibrary.bean.YearPage;
import com.quasavik.mylibrary.bean.message.OneDayYearEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.ResultCallback2;
import com.quasavik.mylibrary.data.SwitchFunction;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.DayClickListener;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import app.task3.TaskCallback;
import app.localdata.LocalDataUtils;
import app.network.SupabaseClients;
import app.sync.CloudRepository;
import app.countdown.CloudOperationCallback;
import app.cloud2.NoteCloudService;
import app.emotion.remote.CloudEmotionRepository;
import app.emotion.remote.EmotionCallback;
import app.bill.cloud.BillClassCallback;
import app.bill.cloud.BillPayCallback;
import app.bill.cloud.BillWalletCallback;
import app.bill.cloud.CloudCallback;
import cloud.melsatia.CloudCallbackResult;
import app.data2.WeekResultCallback;
import goods.count.CloudResponseCallback;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Shared callback whose behaviour is selected by {@code kind}.
 */
public final class MultiCallback implements OnItemChildClickListener, DayClickListener,
        app.cloud2.ResultCallback,
        ResultCallback2,
        goods.data.ResultCallback,
        app.sync.ResultCallback,
        CloudCallback,
        BillClassCallback,
        BillPayCallback,
        BillWalletCallback,
        CloudCallbackResult,
        app.data2.OperationCallback,
        WeekResultCallback, app.sync2.ResultCallback,
        app.countdown.OperationCallback, EmotionCallback,
        app.sync3.ResultListener,
        app.goods2.ResultCallback,
        goods.count.ResultCallback,
        app.disposal.ResultCallback, app.habit.task.ResultListener {

    /**
     * Selects the branch in every dispatching method; any kind a switch does not list falls into
     * that switch's default branch, so a new kind must be checked against all of them.
     */
    public final int kind;
    /**
     * The meaning depends on kind: kind 9, for example, keeps a CloudRepository here, a Runnable
     * in payload and the caller's callback in extra.
     */
    public final Object owner;
    public final Object payload;
    public final Object extra;

    public MultiCallback(Object owner, int kind, Object payload, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Holds the same fields as the other constructor but takes payload first and kind last; mixing
     * up the two orders swaps slots and only fails at a later cast.
     */
    public MultiCallback(Object payload, Object extra, Object owner, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
        this.owner = owner;
    }

    /** The ResultCallback's error: the same as onError3. */
    @Override
    public final void onError(String error) {
        onError3(error);
    }

    @Override
    public final void onError3(String error) {
        // Kinds 4 and 8 show the error through AppDataUtils, using owner as the Context, and then
        // forward it to the callback in payload. Kinds 5 to 7 pass it to owner. Kinds 9 to 28 hand
        // it to the repository in owner together with the caller's callback in extra.
        switch (kind) {
            case 4: {
                AppDataUtils.handleError((Context) owner, error);
                ((app.cloud2.ResultCallback) payload).onError(error);
                break;
            }
            case 5: {
                ((ResultCallback2) owner).onError3(error);
                break;
            }
            case 6: {
                ((ResultCallback2) owner).onError3(error);
                break;
            }
            case 7: {
                ((com.quasavik.mylibrary.data.ResultListener) owner).onError3(error);
                break;
            }
            case 8: {
                AppDataUtils.handleError((Context) owner, error);
                ((app.cloud2.ResultCallback) payload).onError(error);
                break;
            }
            case 9: {
                ((CloudRepository) owner).notifyError((app.sync.ResultCallback) extra, error);
                break;
            }
            case 10: {
                ((CloudRepository) owner).notifyNetworkError((CloudCallback) extra, error);
                break;
            }
            case 11: {
                ((CloudRepository) owner).notifyServerError((BillClassCallback) extra, error);
                break;
            }
            case 12: {
                ((CloudRepository) owner).notifyPaymentError((BillPayCallback) extra, error);
                break;
            }
            case 13: {
                ((CloudRepository) owner).notifyTempError((BillWalletCallback) extra, error);
                break;
            }
            case 14: {
                ((CloudRepository) owner).notifyError((CloudCallbackResult) extra, error);
                break;
            }
            case 15: {
                ((CloudRepository) owner).notifyRefreshError((app.data2.OperationCallback) extra, error);
                break;
            }
            case 16: {
                ((CloudRepository) owner).notifyFailure((WeekResultCallback) extra, error);
                break;
            }
            case 17: {
                ((CloudRepository) owner).notifyFailure((WeekResultCallback) extra, error);
                break;
            }
            case 18: {
                ((CloudRepository) owner).notifyContactError((app.sync2.ResultCallback) extra, error);
                break;
            }
            case 19: {
                ((CloudRepository) owner).notifyDayError((app.countdown.OperationCallback) extra, error);
                break;
            }
            case 20: {
                ((CloudRepository) owner).notifyDayError((app.countdown.OperationCallback) extra, error);
                break;
            }
            case 21: {
                ((CloudEmotionRepository) owner).notifyError((EmotionCallback) extra, error);
                break;
            }
            case 22: {
                ((CloudRepository) owner).postValidatedEvent((app.sync3.ResultListener) extra, error);
                break;
            }
            // Kinds 23 and 24, and likewise 26 and 27 below, share one error path but take
            // different success paths: runAction for the first of each pair, updateRecord for the
            // second.
            case 23:
            case 24: {
                ((CloudRepository) owner).notifyGoodsError((goods.data.ResultCallback) extra, error);
                break;
            }
            case 25: {
                ((CloudRepository) owner).postValidatedEvent2((app.goods2.ResultCallback) extra, error);
                break;
            }
            case 26:
            case 27: {
                ((CloudRepository) owner).postValidatedEvent3((goods.count.ResultCallback) extra, error);
                break;
            }
            case 28: {
                ((CloudRepository) owner).postMessage((app.disposal.ResultCallback) extra, error);
                break;
            }
            // Every kind not listed above lands here, so it needs a CloudRepository owner and a
            // habit task listener in extra, or the casts fail.
            default: {
                ((CloudRepository) owner).postValidatedEvent4((app.habit.task.ResultListener) extra, error);
                break;
            }
        }
    }

    /**
     * Toggles the tapped date in the habit held in payload and writes the whole date list back to
     * the habit table. owner must be a GoodsHabitAdapter and extra the row's BaseViewHolder. The
     * database write runs on the calling thread.
     */
    @Override
    public final void onDayClick(String date) {
        HabitBean habit = (HabitBean) payload;
        // A date already present is removed (only its first occurrence); otherwise it is appended
        // at the end.
        if (habit.getDate().contains(date)) {
            habit.getDate().remove(date);
        } else {
            habit.getDate().add(date);
        }
        GoodsHabitAdapter adapter = (GoodsHabitAdapter) owner;
        SQLiteOpenHelper helper = new AppDatabaseHelper(adapter.getContext());
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The column stores the list as one comma-separated string, so dates a and b become a,b;
        // removing the last date writes no dates at all.
        StringJoiner joiner = new StringJoiner(",");
        for (String day : habit.getDate()) {
            joiner.add(day);
        }
        values.put("date", joiner.toString());
        // Only the row whose id equals the habit's id is changed; when none matches, nothing is
        // written and no error is raised.
        db.update("habit", values, "id = ?", new String[]{habit.getId()});
        helper.close();
        BaseViewHolder holder = (BaseViewHolder) extra;
        // The row is redrawn both before and after the refresh event is posted.
        adapter.notifyItemChanged(holder.getLayoutPosition());
        EventBus.getDefault().post(new MessageEvent("refresh"));
        adapter.notifyItemChanged(holder.getLayoutPosition());
    }

    /**
     * Consumes list results for kinds 5, 7, 8 and 17, with kind 17 taking the default branch; the
     * element type of the list is assumed per kind through unchecked casts.
     */
    public final void processList(List<?> list) {
        switch (kind) {
            case 5: {
                // Reports true on the first category whose class equals payload and whose subclass
                // equals extra, and false when none does, including for an empty list.
                for (GoodsCategoryBean category : (List<GoodsCategoryBean>) list) {
                    if (category.getMyClass().equals((String) payload) && category.getSubclass().equals((String) extra)) {
                        ((ResultCallback2) owner).onSuccess(true);
                        return;
                    }
                }
                ((ResultCallback2) owner).onSuccess(false);
                break;
            }
            case 7: {
                // Delivers every goods item in that class and subclass; no match delivers an empty
                // list, not null.
                List<GoodsBean> filtered = new ArrayList<>();
                for (GoodsBean goods : (List<GoodsBean>) list) {
                    if (goods.getMyClass().equals((String) payload) && goods.getSubclass().equals((String) extra)) {
                        filtered.add(goods);
                    }
                }
                ((com.quasavik.mylibrary.data.ResultListener) owner).onSuccess(filtered);
                break;
            }
            case 8: {
                app.cloud2.ResultCallback callback = (app.cloud2.ResultCallback) payload;
                String targetDate = (String) extra;
                NoteBean selected = null;
                List<NoteBean> filtered = new ArrayList<>();
                for (NoteBean note : (List<NoteBean>) list) {
                    // Keeps non-null notes whose title equals the target string held in extra.
                    if (note != null && targetDate.equals(note.title)) {
                        filtered.add(note);
                    }
                }
                if (!filtered.isEmpty()) {
                    // Sorts ascending by the key SwitchFunction(1) extracts, with null keys last,
                    // and delivers the first note; when no note matches, the callback receives
                    // null.
                    filtered.sort(Comparator.comparing(new SwitchFunction(1), Comparator.nullsLast(Comparator.naturalOrder())));
                    selected = filtered.get(0);
                }
                callback.onSuccess(selected);
                break;
            }
            default: {
                // Counts each name among entries whose role equals payload and records each name's
                // greatest date. It then orders the names with HabitComparator and delivers at
                // most 20 of them through the repository.
                Map<String, Integer> nameCounts = new HashMap<>();
                Map<String, String> nameDates = new HashMap<>();
                for (CalendarWeekBean weekItem : (List<CalendarWeekBean>) list) {
                    if (!weekItem.getRole().equals((String) payload)) continue;
                    String name = weekItem.getName();
                    // Matching entries named A, A and B give counts A=2 and B=1.
                    nameCounts.put(name, nameCounts.getOrDefault(name, 0) + 1);
                    String lastDate = nameDates.get(name);
                    // Dates compare as strings, so the greatest is the latest only when all dates
                    // share one zero-padded format.
                    if (lastDate == null || weekItem.getDate().compareTo(lastDate) > 0) {
                        nameDates.put(name, weekItem.getDate());
                    }
                }
                List<String> sortedNames = new ArrayList<>(nameCounts.keySet());
                sortedNames.sort(new HabitComparator((HashMap) nameCounts, (HashMap) nameDates, 2));
                // Keeps the first 20 names; subList returns a view backed by the sorted list.
                if (sortedNames.size() > 20) {
                    sortedNames = sortedNames.subList(0, 20);
                }
                CloudRepository.deliverNames((CloudRepository) owner, (WeekResultCallback) extra, sortedNames);
                break;
            }
        }
    }

    /**
     * Sends a cloud update for the record whose id the previous step returned. Kind 20 updates a
     * countdown day, kind 24 a goods item, and the default branch, reached from onSuccess by kind
     * 27, a goods count. Each body is built by the repository, and each answer arrives
     * asynchronously through a callback created with mode 2.
     */
    public final void updateRecord(String id) {
        switch (kind) {
            case 20: {
                CloudRepository repo = (CloudRepository) owner;
                CountdownDayBean day = (CountdownDayBean) payload;
                app.countdown.OperationCallback callback = (app.countdown.OperationCallback) extra;
                Map<String, String> params = CommonHelper.newHashMap(repo);
                // The filter value for id 42 is eq.42, which in PostgREST syntax matches only that
                // row.
                params.put("id", "eq." + id);
                SupabaseClients.getApi(repo.currentAccountToken())
                        .updateCountdownDay(repo.getUserId2(), repo.getAuthHeader(), params, repo.buildCountdownJson(day))
                        .enqueue(new CloudOperationCallback(repo, callback, 2));
                break;
            }
            case 24: {
                CloudRepository repo = (CloudRepository) owner;
                GoodsBean goods = (GoodsBean) payload;
                goods.data.ResultCallback callback = (goods.data.ResultCallback) extra;
                Map<String, String> params = CommonHelper.newHashMap(repo);
                params.put("id", "eq." + id);
                SupabaseClients.getApi(repo.currentAccountToken())
                        .updateGoods(repo.getUserId2(), repo.getAuthHeader(), params, repo.buildGoodsJson(goods))
                        .enqueue(new goods.data.CloudCallback(repo, callback, 2));
                break;
            }
            default: {
                CloudRepository repo = (CloudRepository) owner;
                GoodsCountBean goods = (GoodsCountBean) payload;
                goods.count.ResultCallback callback = (goods.count.ResultCallback) extra;
                Map<String, String> params = CommonHelper.newHashMap(repo);
                params.put("id", "eq." + id);
                SupabaseClients.getApi(repo.currentAccountToken())
                        .updateGoodsCount(repo.getUserId2(), repo.getAuthHeader(), params, repo.buildGoodsCountJson(goods))
                        .enqueue(new CloudResponseCallback(repo, callback, 2));
                break;
            }
        }
    }

    /**
     * Continues after a void success. Kind 6 starts storing the categories held in extra, and
     * every other kind runs the Runnable in payload, so those kinds must be built with a Runnable
     * there.
     */
    public final void runAction(Void result) {
        switch (kind) {
            case 6: {
                Context context = (Context) payload;
                List<GoodsCategoryBean> items = (List<GoodsCategoryBean>) extra;
                ResultCallback2 callback = (ResultCallback2) owner;
                // An empty list finishes at once with a null success and never calls into storage.
                if (items.size() <= 0) {
                    callback.onSuccess(null);
                } else {
                    // This call stores only the first category; the TaskCallback receives the
                    // whole list, index 0 and the final callback.
                    LocalDataUtils.addGoodsCategory(context, items.get(0), new TaskCallback(context, items, 0, callback));
                }
                break;
            }
            case 9: {
                ((Runnable) payload).run();
                break;
            }
            case 10: {
                ((Runnable) payload).run();
                break;
            }
            default: {
                ((Runnable) payload).run();
            }
        }
    }

    /**
     * Shared success entry for every result interface. List results go to processList (kinds 5, 7,
     * 8, 17) and returned ids to updateRecord (20, 24, 27), kind 4 is handled inline, and every
     * other kind goes to runAction. result must have the type its branch casts to.
     */
    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 4: {
                CodeLabel code = (CodeLabel) result;
                // A null CodeLabel means no code came back. Instead of reporting it, this searches
                // notes through the NoteCloudService in extra with a fixed query, wrapping this
                // callback in TravelPlanCallback2 with mode 15.
                if (code != null) {
                    ((app.cloud2.ResultCallback) payload).onSuccess(code.code);
                } else {
                    ((NoteCloudService) extra).searchNotes(new TravelPlanCallback2(this, 15), "菜谱");
                }
                break;
            }
            case 5: {
                processList((List<?>) result);
                break;
            }
            case 6: {
                runAction((Void) result);
                break;
            }
            case 7: {
                processList((List<?>) result);
                break;
            }
            case 8: {
                processList((List<?>) result);
                break;
            }
            case 9: {
                runAction((Void) result);
                break;
            }
            case 10: {
                runAction((Void) result);
                break;
            }
            case 11: {
                runAction((Void) result);
                break;
            }
            case 12: {
                runAction((Void) result);
                break;
            }
            case 13: {
                runAction((Void) result);
                break;
            }
            case 14: {
                runAction((Void) result);
                break;
            }
            case 15: {
                runAction((Void) result);
                break;
            }
            case 16: {
                runAction((Void) result);
                break;
            }
            case 17: {
                processList((List<?>) result);
                break;
            }
            case 18: {
                runAction((Void) result);
                break;
            }
            case 19: {
                runAction((Void) result);
                break;
            }
            case 20: {
                updateRecord((String) result);
                break;
            }
            case 21: {
                runAction((Void) result);
                break;
            }
            case 22: {
                runAction((Void) result);
                break;
            }
            case 23: {
                runAction((Void) result);
                break;
            }
            case 24: {
                updateRecord((String) result);
                break;
            }
            case 25: {
                runAction((Void) result);
                break;
            }
            case 26: {
                runAction((Void) result);
                break;
            }
            case 27: {
                updateRecord((String) result);
                break;
            }
            case 28: {
                runAction((Void) result);
                break;
            }
            default: {
                runAction((Void) result);
            }
        }
    }

    /**
     * Handles child-view clicks for three row shapes: kind 0 is a month-grid cell, kind 2 a quiz
     * option, and any other kind a year-view day cell.
     */
    @Override
    public final void onItemChildClick(BaseQuickAdapter gridAdapter, View view, int position) {
        switch (kind) {
            case 0: {
                ItemTypeAdapter grid = (ItemTypeAdapter) payload;
                // Acts only on cells that have a date label and a non-zero count; blank or zero
                // cells ignore the click.
                if (!TextUtils.isEmpty(((GoodsMonthItemBean) grid.getData().get(position)).getDate()) &&
                        ((GoodsMonthItemBean) grid.getData().get(position)).getCount() != 0) {
                    StringBuilder date = new StringBuilder();
                    MonthCalendarAdapter monthAdapter = (MonthCalendarAdapter) owner;
                    date.append(monthAdapter.year);
                    Integer day = (Integer) extra;
                    // Builds a compact key from the year followed by extra and the cell's date,
                    // each padded to two digits; extra 3 and cell date 7 append 03 and then 07.
                    date.append(day < 10 ? "0" + day : day + "");
                    date.append((((GoodsMonthItemBean) grid.getData().get(position)).getDate().length() < 2 ? "0" + ((GoodsMonthItemBean) grid.getData().get(position)).getDate() : ((GoodsMonthItemBean) grid.getData().get(position)).getDate()));
                    List<GoodsCountBean> filtered = new ArrayList<>();
                    // Keeps goods whose expiration text equals the key exactly, so stored
                    // expiration values must use the same unseparated, padded format.
                    for (GoodsCountBean goods : (List<GoodsCountBean>) monthAdapter.multiActionCallback2.arg) {
                        if (goods.getExpirationTime().equals(date.toString())) {
                            filtered.add(goods);
                        }
                    }
                    GoodsMonthActivity activity = (GoodsMonthActivity) monthAdapter.multiActionCallback2.target;
                    activity.adapter.setList(filtered);
                    // State 3 is BottomSheetBehavior.STATE_EXPANDED, which opens the sheet showing
                    // the filtered goods.
                    activity.bottomSheetBehavior.setState(3);
                }
                break;
            }
            case 2: {
                // Option clicks are ignored while the question adapter is in edit mode.
                if (((MultiItemAdapter2) owner).editMode) {
                    return;
                }
                QuizQuestionBean question = (QuizQuestionBean) payload;
                // Types 0 and 2 behave as single choice: tapping an unchecked option checks it,
                // clears any other checked one and stores its index as the answer. Tapping the
                // already checked option changes nothing.
                if (question.getType() == 0 || question.getType() == 2) {
                    MultiItemAdapter optionAdapter = (MultiItemAdapter) extra;
                    if (!((SelectableOption) optionAdapter.getData().get(position)).checked) {
                        for (int i = 0; i < optionAdapter.getItemCount(); i++) {
                            if (i == position) {
                                ((SelectableOption) optionAdapter.getData().get(i)).checked = true;
                                optionAdapter.notifyItemChanged(i);
                            } else if (((SelectableOption) optionAdapter.getData().get(i)).checked) {
                                ((SelectableOption) optionAdapter.getData().get(i)).checked = false;
                                // Only rows whose state actually changes are redrawn.
                                optionAdapter.notifyItemChanged(i);
                            }
                        }
                        question.setUserAnswer("" + position);
                    }
                } else if (question.getType() == 1) {
                    // Type 1 toggles the tapped option and rebuilds the answer from every checked
                    // index in order, so options 0 and 2 give 02. Types other than 0, 1 and 2
                    // ignore the click.
                    MultiItemAdapter optionAdapter = (MultiItemAdapter) extra;
                    ((SelectableOption) optionAdapter.getData().get(position)).checked = !((SelectableOption) optionAdapter.getData().get(position)).checked;
                    optionAdapter.notifyItemChanged(position);
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < optionAdapter.getItemCount(); i++) {
                        if (((SelectableOption) optionAdapter.getData().get(i)).checked) {
                            builder.append("" + i);
                        }
                    }
                    question.setUserAnswer(builder.toString());
                }
                break;
            }
            default: {
                BaseQuickAdapter scrollAdapter = (BaseQuickAdapter) payload;
                CountedList cell = (CountedList) scrollAdapter.getData().get(position);
                // Cells whose count is -1 ignore the click. Others post an event built from
                // selectedValue, the page month and the count, both padded to two digits; month 3
                // and count 5 give -03-05 after selectedValue.
                if (cell.count != -1) {
                    MonthCalendar page = (MonthCalendar) extra;
                    EventBus.getDefault().post(new OneDayYearEventBean(
                            ((HomeMultiTypeAdapter) owner).selectedValue + "-" +
                                    (page.month < 10 ? "0" + page.month : page.month + "") +
                                    "-" + (cell.count < 10 ? "0" + cell.count : Integer.valueOf(cell.count))));
                }
            }
        }
    }
}
