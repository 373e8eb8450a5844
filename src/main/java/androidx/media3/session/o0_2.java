package androidx.media3.session;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.media3.ui.PlayerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BillTrackScenarioEditActivity;
import com.quasavik.mylibrary.activity.CloudDataExportActivity;
import com.quasavik.mylibrary.activity.CloudLoginActivity;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.DataUsageDetailActivity;
import com.quasavik.mylibrary.activity.ThreadRunnable;
import com.quasavik.mylibrary.activity.FamilyMovieSearchActivity;
import com.quasavik.mylibrary.activity.IconCalendarIconEditActivity;
import com.quasavik.mylibrary.activity.LinkManagerAddActivity;
import com.quasavik.mylibrary.activity.MarkdownTestActivity;
import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;
import com.quasavik.mylibrary.activity.PersonalNoteListActivity;
import com.quasavik.mylibrary.activity.PopupCallbackHandler;
import com.quasavik.mylibrary.activity.ReviewTodayActivity;
import com.quasavik.mylibrary.activity.SortComparator;
import com.quasavik.mylibrary.activity.TimelineYearActivity;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.activity.VideoPlayActivity;
import com.quasavik.mylibrary.activity.ActivityHolder;
import com.quasavik.mylibrary.activity.RecordingController;
import com.quasavik.mylibrary.activity.BillTrackScenarioEditListener;
import com.quasavik.mylibrary.activity.BillSearchCallback;
import com.quasavik.mylibrary.activity.PersonalNoteCallback;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.DataUsageBean;
import com.quasavik.mylibrary.bean.DataViewBean;
import com.quasavik.mylibrary.bean.AlnoVoData;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.IconCalendarIconBean;
import com.quasavik.mylibrary.bean.LinkManageBean;
import com.quasavik.mylibrary.bean.MedMedicineBean;
import com.quasavik.mylibrary.bean.MedicineEntry;
import com.quasavik.mylibrary.bean.MedicineExecutionRecord;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.RecordBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.BloggerTagRepository;
import com.quasavik.mylibrary.data.CloudCallback;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import com.quasavik.mylibrary.fragment.health.SupplementDetailFragment;
import com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener;
import com.quasavik.mylibrary.pop.BillClassAddPop;
import com.quasavik.mylibrary.pop.BillSearchSortPop;
import com.quasavik.mylibrary.pop.BillTrackStockEditPop;
import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.pop.DataViewLinePop;
import com.quasavik.mylibrary.pop.DataViewListPop;
import com.quasavik.mylibrary.pop.DataViewPiePop;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.MedRecordEditPop;
import com.quasavik.mylibrary.pop.MedRecordSaveHolder;
import com.quasavik.mylibrary.pop.MoodSelectEmotionPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.ResultCallback;
import com.quasavik.mylibrary.pop.SaveListener;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.SyncSqlUtils;
import com.quasavik.mylibrary.widget.TicketCardView;

import java.text.DateFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.adapter.GeoPoint;
import app.adapter.MultiItemAdapter;
import app.adapter.SummaryState;
import app.family.DispatchTask;
import callback.TaggedCallback;
import app.localdata.LocalDataUtils;
import app.medication.MedDetailFragment;
import app.sync.CloudRepository;
import app.task2.SwitchRunnable;
import io.reactivex.rxjava3.functions.Consumer;
import app.dispatch.MultiTaskHandler;
import calendar.CalendarMainFragment;
import calendar.RoleSuggestCallback;
import cloud.melsatia.AuthSession;
import cloud.melsatia.CloudCallbackResult;
import alnovo.AlnoVoStep1Fragment;
import function.ObjectConsumer;
import travel.plan.PlanInfoListFragment;
import travel.plan.TravelPlanHomeFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

import razerdp.basepopup.BasePopupWindow;

// Shared callback holder: field a selects which action runs, b/c/d hold the captured values.
public final class o0_2 implements Consumer<Object>, function.ObjectConsumer,  Resettable,  ContentSwitchListener,  StringValidator, OnItemClickListener, CloudCallback, calendar.ResultCallback, MedRecordSaveHolder, ResultCallback {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    public o0_2(Object owner, int caseId, Object firstArg, Object secondArg) {
        this.a = caseId;
        this.b = owner;
        this.c = firstArg;
        this.d = secondArg;
    }

    @Override
    public final void run(CloudCallbackResult result) {
        AuthSession session = (AuthSession) b;
        String name = (String) c;
        String password = (String) d;
        ExecutorService executor = BloggerTagRepository.EXECUTOR;
        session.checkTagExists(name, password, result);
    }

    @Override
    public final void accept(Object value) {
        int caseId = this.a;
        int index = 0;
        Object secondArg = this.d;
        Object firstArg = this.c;
        Object owner = this.b;
        switch (caseId) {
            case 6:
                {
                    CloudLoginActivity activity = (CloudLoginActivity) owner;
                    String name = (String) firstArg;
                    String[] names = (String[]) secondArg;
                    kotlin.Unit detail = (kotlin.Unit) value;
                    int initialState = CloudLoginActivity.initialState;
                    UserSession session = AppPreferences.getCloudSupabaseConfig(activity.getApplicationContext());
                    ArrayList tables = LocalDataUtils.queryTableNames(activity.getApplicationContext());
                    AbstractCollection collection = new LinkedHashSet();
                    int length = names.length;
                    for (; index < length; index += 1) {
                        String item = names[index];
                        if (tables.contains(item) && SyncSqlUtils.queries.containsKey(item)) {
                            collection.add(item);
                        }
                    }
                    ArrayList list1 = new ArrayList(collection);
                    Intent intent = new Intent(activity, CloudDataExportActivity.class);
                    intent.putExtra("extra_module_name", name);
                    intent.putStringArrayListExtra("extra_table_names", list1);
                    intent.putExtra("extra_sender_user_id", session.userId);
                    intent.putExtra("extra_sender_account", session.account);
                    activity.startActivity(intent);
                    return;
                }
            case 18:
                {
                    AlnoVoStep1Fragment fragment = (AlnoVoStep1Fragment) owner;
                    ArrayList list = (ArrayList) firstArg;
                    AlnoVoData data = (AlnoVoData) secondArg;
                    kotlin.Unit detail = (kotlin.Unit) value;
                    int unsetCode = AlnoVoStep1Fragment.UNSET_CODE;
                    fragment.getClass();
                    new MoodSelectEmotionPop(fragment.requireContext(), list, new ActionDispatcher(fragment, data, 12)).showPopupWindow(fragment.tvEmotion);
                    return;
                }
            case 23:
                {
                    TravelPlanHomeFragment home = (TravelPlanHomeFragment) owner;
                    View view = (View) firstArg;
                    TicketCardView ticketView = (TicketCardView) secondArg;
                    kotlin.Unit detail = (kotlin.Unit) value;
                    if (home.currentTicket != null) {
                        int childFlag = ((ViewGroup) view).getChildCount() > 0 ? 1 : 0;
                        // Flip the flag and use the new value
                        boolean z = home.ticketDirty ^= true;
                        AppDataUtils.setTicketDetailVisible(ticketView, childFlag != 0 && z ? true : index != 0);
                        AppDataUtils.updateTicketDateVisibility(ticketView, home.currentTicket, home.ticketDirty);
                    }
                    return;
                }
            case 25:
                {
                    BillClassAddPop pop = (BillClassAddPop) owner;
                    String name = (String) firstArg;
                    SaveListener listener = (SaveListener) secondArg;
                    kotlin.Unit detail = (kotlin.Unit) value;
                    EditText classInput = pop.classInput;
                    String className = classInput.getText().toString();
                    EditText subclassInput = pop.subclassInput;
                    String subclassName = subclassInput.getText().toString();
                    if (TextUtils.isEmpty(className)) {
                        classInput.requestFocus();
                    } else if (className.contains("-")) {
                        AppDataUtils.showToast(pop.getContext(), "大类不能包含「-」");
                    } else if (TextUtils.isEmpty(subclassName)) {
                        subclassInput.requestFocus();
                    } else if (subclassName.contains("-")) {
                        AppDataUtils.showToast(pop.getContext(), "小类不能包含「-」");
                    } else if (kotlin.reflect.w_2.hasBillClass(pop.getContext(), className, subclassName, name)) {
                        AppDataUtils.showToast(pop.getContext(), "已存在相同的分类");
                    } else {
                        SQLiteOpenHelper helper = new AppDatabaseHelper(pop.getContext());
                        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                        ContentValues values = CommonHelper.newContentValues("class", className, "subclass", subclassName);
                        values.put("type", "" + name);
                        writableDatabase.insert("bill_class", null, values);
                        helper.close();
                        listener.onSave(className, subclassName);
                        pop.dismiss(true);
                    }
                    return;
                }
            case 26:
                {
                    BasePopupWindow window = (BillSearchSortPop) owner;
                    BillSearchCallback callback = (BillSearchCallback) firstArg;
                    int[] is = (int[]) secondArg;
                    kotlin.Unit detail = (kotlin.Unit) value;
                    int defaultInt = BillSearchSortPop.DEFAULT_TYPE;
                    window.getClass();
                    callback.onOptionSelected(is[1]);
                    window.dismiss(true);
                    return;
                }
            case 27:
                {
                    BillTrackStockEditPop pop = (BillTrackStockEditPop) owner;
                    TextView view = (TextView) firstArg;
                    BillTrackScenarioEditListener listener = (BillTrackScenarioEditListener) secondArg;
                    kotlin.Unit detail = (kotlin.Unit) value;
                    if (pop.keepOpen) {
                        pop.keepOpen = false;
                        view.setBackgroundColor(pop.getContext().getColor(R.color.color_red));
                        view.setText("确认删除");
                        view.setTextColor(pop.getContext().getColor(R.color.color_title_2));
                    } else {
                        BillTrackScenarioEditActivity activity = listener.activity;
                        int position = listener.kind;
                        if (position >= 0) {
                            ArrayList stockList = activity.stockList;
                            if (position < stockList.size()) {
                                stockList.remove(position);
                                activity.adapter.removeAt(position);
                            }
                        } else {
                            int none = BillTrackScenarioEditActivity.DEFAULT_VALUE;
                            activity.getClass();
                        }
                        pop.dismiss(true);
                    }
                    return;
                }
            case 28:
                {
                    BasePopupWindow window = (DataViewLinePop) owner;
                    Context context = (Context) firstArg;
                    DataViewBean bean = (DataViewBean) secondArg;
                    kotlin.Unit detail = (kotlin.Unit) value;
                    int defaultFlag = DataViewLinePop.DEFAULT_FLAG;
                    window.getClass();
                    new DataViewListPop(context, bean).showPopupWindow();
                    window.dismiss(true);
                    return;
                }
            default:
                {
                    BasePopupWindow window = (DataViewListPop) owner;
                    DataViewBean bean = (DataViewBean) firstArg;
                    Context context = (Context) secondArg;
                    kotlin.Unit detail = (kotlin.Unit) value;
                    int defaultFlag = DataViewListPop.DEFAULT_FLAG;
                    window.getClass();
                    if (bean.getType().equals("line")) {
                        new DataViewLinePop(context, bean).showPopupWindow();
                    } else if (bean.getType().equals("pie")) {
                        new DataViewPiePop(context, bean).showPopupWindow();
                    }
                    window.dismiss(true);
                    return;
                }
        }
    }

    @Override
    public final boolean validate(String input) {
        IconCalendarIconEditActivity activity = (IconCalendarIconEditActivity) b;
        IconCalendarIconBean bean = (IconCalendarIconBean) c;
        String name = (String) d;
        int noValue = IconCalendarIconEditActivity.NO_VALUE;
        activity.getClass();
        String trimmed;
        if (input == null) {
            trimmed = "";
        } else {
            trimmed = input.trim();
        }
        boolean valid;
        if (trimmed.isEmpty()) {
            AppDataUtils.showToast(activity.getApplicationContext(), "请输入二级名称");
            valid = false;
        } else {
            activity.saveIcon(bean, name, trimmed);
            valid = true;
        }
        return valid;
    }

    @Override
    public final void execute() {
        int caseId = this.a;
        Object secondArg = this.d;
        Object firstArg = this.c;
        Object owner = this.b;
        switch (caseId) {
            case 7:
                {
                    DataUsageDetailActivity activity = (DataUsageDetailActivity) owner;
                    BasePopupWindow window = (OkOrCancelPop) firstArg;
                    List list = (List) secondArg;
                    int defaultType = DataUsageDetailActivity.DEFAULT_TYPE;
                    activity.getClass();
                    window.dismiss(true);
                    String absolutePath = activity.getApplicationContext().getDatabasePath("mydatabase.db").getAbsolutePath();
                    ArrayList list1 = new ArrayList();
                    // Files of the open database are skipped
                    for (DataUsageBean usage : (List<DataUsageBean>) list) {
                        String path = usage.path;
                        if (path != null && path.startsWith(absolutePath)) {
                            continue;
                        }
                        list1.add(usage);
                    }
                    if (list1.isEmpty()) {
                        AppDataUtils.showToast(activity.getApplicationContext(), "数据库文件使用中，不能删除");
                    } else {
                        if (list1.size() < list.size()) {
                            AppDataUtils.showToast(activity.getApplicationContext(), "数据库文件使用中，已跳过");
                        }
                        new Thread(new ThreadRunnable(2, activity, list1)).start();
                    }
                    return;
                }
            case 10:
                {
                    LinkManagerAddActivity activity = (LinkManagerAddActivity) owner;
                    LinkManageBean bean = (LinkManageBean) firstArg;
                    String link = (String) secondArg;
                    int defaultValue = LinkManagerAddActivity.DEFAULT_VALUE;
                    activity.getClass();
                    bean.setLink(link.replace("｛", "{").replace("｝", "}"));
                    activity.saveLink(bean);
                    return;
                }
            case 12:
                {
                    MultiTaskHandler handler = (MultiTaskHandler) owner;
                    NoteBean note = (NoteBean) firstArg;
                    String text = (String) secondArg;
                    ReviewTodayActivity holder = (ReviewTodayActivity) handler.holder;
                    holder.diaryManager.queryNotesByContent(new RecordingController(holder, 20, note, text), note.content);
                    return;
                }
            default:
                {
                com.quasavik.mylibrary.fragment.health.SupplementDetailFragment fragment = (SupplementDetailFragment) owner;
                Context context = (Context) firstArg;
                HabitV2Bean bean = (HabitV2Bean) secondArg;
                int zero = SupplementDetailFragment.ZERO;
                fragment.getClass();
                CloudRepository repository = com.bumptech.glide.c_2.t(context.getApplicationContext());
                String id = bean.getId();
                repository.deleteHabit(new TaggedCallback(fragment, 9), id);
                    return;
                }
        }
    }

    @Override
    public final void select(int position) {
        int caseId = this.a;
        boolean z = false;
        Object secondArg = this.d;
        Object firstArg = this.c;
        Object owner = this.b;
        switch (caseId) {
            case 8:
                {
                    ArrayList list = (ArrayList) owner;
                    TextView view = (TextView) firstArg;
                    String current = (String) secondArg;
                    int defaultMode = FamilyMovieSearchActivity.DEFAULT_MODE;
                    String item = (String) list.get(position);
                    view.setText(item.equals(current) ? "" : item);
                    return;
                }
            case 11:
                {
                    ActivityHolder callback = (ActivityHolder) owner;
                    List list = (List) firstArg;
                    String current = (String) secondArg;
                    callback.getClass();
                    String item = (String) list.get(position);
                    boolean equals = "今天".equals(item);
                    Object target = callback.target;
                    if (equals) {
                        Activity activity = ((PersonalNoteCallback) target).activity;
                        int zero = MarkdownTestActivity.ZERO;
                        activity.startActivity(new Intent(activity, MarkdownTestActivity.class));
                    } else if ("昨天".equals(item)) {
                        MarkdownTestActivity.start(((PersonalNoteCallback) target).activity, current, false);
                    } else {
                        PersonalNoteListActivity activity = ((PersonalNoteCallback) target).activity;
                        activity.awaitingDateJump = true;
                        TimelineYearActivity.startWithType(5, activity, AppUtils.todayDate());
                    }
                    return;
                }
            case 13:
                {
                    VideoPlayActivity activity = (VideoPlayActivity) owner;
                    List list = (List) firstArg;
                    View view = (View) secondArg;
                    activity.gestureAxis = position;
                    String item = (String) list.get(position);
                    if (position == 0) {
                        activity.binding.playerView.setResizeMode(0);
                    } else if (position == 1) {
                        activity.binding.playerView.setResizeMode(3);
                    } else {
                        activity.binding.playerView.setResizeMode(4);
                    }
                    ((TextView) view).setText(item);
                    return;
                }
            default:
                {
                    Fragment fragment = (PlanInfoListFragment) owner;
                    BasePopupWindow window = (TextChoosePop) firstArg;
                    List list = (List) secondArg;
                    int defaultFlag = PlanInfoListFragment.ACTION_NONE;
                    fragment.getClass();
                    window.dismiss(true);
                    String item = (String) list.get(position);
                    boolean z1 = position == 0 ? true : z;
                    OkOrCancelPop pop = new OkOrCancelPop(fragment.requireContext(), CommonHelper.concatThree("确认将所选信息的预约状态设为「", item, "」？"), "确定");
                    pop.setOkCallback(new PickResultHandler(6, fragment, z1));
                    pop.showPopupWindow();
                    return;
                }
        }
    }

    @Override
    public final void onLoaded(List roles, List weeks) {
        CalendarMainFragment fragment = (CalendarMainFragment) b;
        String weekStart = (String) c;
        Context context = (Context) d;
        int defaultIndex = CalendarMainFragment.DEFAULT_INDEX;
        if (fragment.isViewAttached()) {
            int weekday = CalendarMainFragment.weekdayIndex(weekStart);
            ArrayList positions = new ArrayList();
            Iterator iterator = weeks.iterator();
            while (iterator.hasNext()) {
                for (CalendarWeekBean.PositionBean bean : ((CalendarWeekBean) iterator.next()).getPositions()) {
                    if (bean.getWeek() != weekday) {
                        continue;
                    }
                    double hourPosition = bean.getHourPosition();
                    double hour = bean.getHour();
                    if (!(hour <= 0.0) && !(hourPosition < 0.0) && !(hourPosition >= 24.0)) {
                        positions.add(new double[]{hourPosition, Math.min(hourPosition + hour, 24.0)});
                    }
                }
            }
            // Free time ranges between today's tasks, rounded to quarter hours
            ArrayList freeRanges = new ArrayList();
            if (positions.isEmpty()) {
                Calendar instance = Calendar.getInstance();
                double d1 = instance.get(Calendar.HOUR_OF_DAY);
                double d2 = Math.round((instance.get(Calendar.MINUTE) / 60.0 + d1) * 4.0) / 4.0;
                if (d2 > 0.0) {
                    freeRanges.add(new GeoPoint(0.0, d2));
                }
            } else {
                positions.sort(new SortComparator(26));
                double d1 = -1.0;
                for (double[] ds : (ArrayList<double[]>) positions) {
                    if (d1 >= 0.0) {
                        double d2 = ds[0];
                        if (d2 > d1 + 1e-06) {
                            freeRanges.add(new GeoPoint(d1, d2));
                        }
                    }
                    d1 = Math.max(d1, ds[1]);
                }
                Calendar instance = Calendar.getInstance();
                double d2 = instance.get(Calendar.HOUR_OF_DAY);
                double d3 = instance.get(Calendar.MINUTE) / 60.0 + d2;
                if (d1 >= 0.0 && d3 - d1 > 0.125) {
                    double d4 = Math.round(d3 * 4.0) / 4.0;
                    GeoPoint tail = new GeoPoint(d1, d4);
                    tail.enabled = false;
                    freeRanges.add(tail);
                }
            }
            if (freeRanges.isEmpty()) {
                AppDataUtils.showToast(context, "今天任务之间没有可填充的空隙");
            } else {
                ArrayList summaries = new ArrayList();
                for (CalendarRoleBean bean : (List<CalendarRoleBean>) roles) {
                    int color = fragment.parseColorOrDefault(bean.getColor());
                    ArrayList matching = new ArrayList();
                    for (CalendarWeekBean bean1 : (List<CalendarWeekBean>) weeks) {
                        if (bean.getName().equals(bean1.getRole()) && !TextUtils.equals(bean.getName(), bean1.getName())) {
                            matching.add(bean1);
                        }
                    }
                    if (matching.isEmpty()) {
                        summaries.add(new SummaryState(bean.getName(), color, bean.getName(), true));
                        continue;
                    }
                    for (CalendarWeekBean bean1 : (ArrayList<CalendarWeekBean>) matching) {
                        summaries.add(new SummaryState(bean.getName(), color, bean1.getName(), false));
                    }
                }
                if (summaries.isEmpty()) {
                    AppDataUtils.showToast(context, "暂无角色或任务");
                } else {
                    PopupCallbackHandler handler = new PopupCallbackHandler(fragment, freeRanges, summaries, weekStart, weeks);
                    ArrayList selected = new ArrayList();
                    if (AppPreferences.getCalendarSetting(fragment.requireContext().getApplicationContext()).enabled && !roles.isEmpty()) {
                        HashSet set = new HashSet();
                        for (SummaryState summary : (ArrayList<SummaryState>) summaries) {
                            set.add(new StringBuilder().append(summary.title).append("\u0001").append(summary.subtitle).toString());
                        }
                        int[] counter = {roles.size()};
                        for (CalendarRoleBean bean : (List<CalendarRoleBean>) roles) {
                            String name = bean.getName();
                            RoleSuggestCallback callback;
                            fragment.dataStore.getWeeksByRole(callback = new RoleSuggestCallback(fragment, name, set, selected, bean, counter, handler), name);
                        }
                    } else {
                        handler.showCalendarFillPopup(selected);
                    }
                }
            }
        }
    }

    @Override
    public final void onItemPicked(int index, String value) {
        TodoDayClickListener listener = (TodoDayClickListener) b;
        String current = (String) c;
        TodoDayBean bean = (TodoDayBean) d;
        listener.getClass();
        boolean equals = value.equals(current);
        Fragment fragment = listener.fragment;
        if (equals) {
            AppDataUtils.showToast(fragment.getContext(), "移动的是同一天");
        } else {
            int target;
            if (index != 0) {
                target = 1;
                if (index != 1) {
                    target = 2;
                    if (index != 2) {
                        target = 3;
                    }
                }
            } else {
                target = 0;
            }
            if (fragment.getActivity() instanceof TodoDayActivity) {
                TodoDayActivity activity = (TodoDayActivity) fragment.getActivity();
                activity.getClass();
                ArrayList list = new ArrayList();
                list.add(bean);
                activity.todoRepository.queryTodoDaysByDate(new androidx.appcompat.widget.StepValues(activity, value, list, target, current, null), current);
            }
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiTypeItemAdapter owner = (MultiTypeItemAdapter) this.b;
        com.quasavik.mylibrary.bean.MedicineEntry entry = (MedicineEntry) c;
        BaseQuickAdapter data = (MultiItemAdapter) d;
        MultiCallback callback = (MultiCallback) owner.payload;
        if (callback != null) {
            RecordBean record = (RecordBean) data.getData().get(position);
            MedDetailFragment detail = (MedDetailFragment) callback.target;
            int defaultSlot = MedDetailFragment.DEFAULT_SLOT;
            detail.getClass();
            MedMedicineBean medicine = entry.medicine;
            String s;
            int doseNumber;
            Date date;
            // Suggest the next dose time when the medicine has a frequency
            if (medicine.getFrequencyMinutes() > 0 && (doseNumber = record.doseIndex + 1) <= Math.max(MedDetailFragment.dailyDoseCount(medicine), record.doseIndex) && (date = detail.parseTodayTime(MedDetailFragment.normalizeTime(record.timeText))) != null) {
                DateFormat format = detail.timeFormat;
                int frequencyMinutes = medicine.getFrequencyMinutes();
                Calendar instance = Calendar.getInstance();
                instance.setTime(date);
                instance.add(Calendar.MINUTE, frequencyMinutes);
                s = "保存后建议下次：" + format.format(instance.getTime()) + " 第" + doseNumber + "次";
            } else {
                s = "";
            }
            Context context = detail.requireContext();
            String name = medicine.getName();
            int doseIndex = record.doseIndex;
            String timeText = MedDetailFragment.normalizeTime(record.timeText);
            String remark = medicine.getRemark();
            String noteValue = record.note;
            String noteText = noteValue == null ? "" : noteValue;
            String extraValue = record.reminder;
            String reminderText = extraValue == null ? "" : extraValue;
            boolean taken = record.taken;
            MedRecordEditPop pop = new MedRecordEditPop(context, name, doseIndex, timeText, s, remark, noteText, reminderText, taken);
            pop.setOnSaveListener(new o0_2(detail, 21, medicine, new MedicineExecutionRecord(record.id, record.doseIndex)));
            pop.setOnDeleteListener(new DispatchTask(detail, record, 9));
            detail.requireContext();
            PopupInfo options = new XPopup.Builder().popupInfo;
            options.isDismissOnTouchOutside = true;
            pop.popupInfo = options;
            pop.show();
        }
    }
}
