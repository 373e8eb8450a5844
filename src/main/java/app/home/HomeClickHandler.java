/*
 * Routes the home screen's events to their actions: plain callbacks, list item clicks and long
 * clicks, an activity result and a travel-plan day result. The int kind fixed at construction
 * picks the branch inside each callback. Most branches start an activity from the fragment's
 * MainActivity or show a popup, reading the adapters and fields HomeFragment holds. bindHomeCards
 * is the one data path: it reads active diseases and today's medicine records from SQLite, writes
 * the first disease, the count and the travel plan back onto the fragment, then sets the
 * visibility and text of the travel, medicine and unlock cards. Each instance keeps only its kind
 * and the fragment, so all shared state lives on HomeFragment.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AppSearchActivity;
import com.quasavik.mylibrary.activity.ArticleLinkManageActivity;
import com.quasavik.mylibrary.activity.BillActivity;
import com.quasavik.mylibrary.activity.BloggerManagerActivity;
import com.quasavik.mylibrary.activity.CalcActivity;
import com.quasavik.mylibrary.activity.CalendarActivity;
import com.quasavik.mylibrary.activity.CalendarTimelineActivity;
import com.quasavik.mylibrary.activity.CardActivity;
import com.quasavik.mylibrary.activity.CardNoteActivity;
import com.quasavik.mylibrary.activity.ContactActivity;
import com.quasavik.mylibrary.activity.CookBookActivity;
import com.quasavik.mylibrary.activity.CountdownDayActivity;
import com.quasavik.mylibrary.activity.DataViewActivity;
import com.quasavik.mylibrary.activity.EmotionActivity;
import com.quasavik.mylibrary.activity.EvaluateActivity;
import com.quasavik.mylibrary.activity.FileManagerActivity;
import com.quasavik.mylibrary.activity.GoodsActivity;
import com.quasavik.mylibrary.activity.GoodsPricePkToolActivity;
import com.quasavik.mylibrary.activity.HabitActivity2;
import com.quasavik.mylibrary.activity.HealthActivity;
import com.quasavik.mylibrary.activity.HomeSettingConfigActivity;
import com.quasavik.mylibrary.activity.IconCalendarActivity;
import com.quasavik.mylibrary.activity.LinkManageActivity;
import com.quasavik.mylibrary.activity.MainActivity;
import com.quasavik.mylibrary.activity.MainActivityRunnable;
import com.quasavik.mylibrary.activity.MedActivity;
import com.quasavik.mylibrary.activity.MenstrualRecordActivity;
import com.quasavik.mylibrary.activity.MoodActivity;
import com.quasavik.mylibrary.activity.MovieActivity;
import com.quasavik.mylibrary.activity.NotificationListActivity;
import com.quasavik.mylibrary.activity.OutfitActivity;
import com.quasavik.mylibrary.activity.PhoneSettingActivity;
import com.quasavik.mylibrary.activity.QrCodeScanActivity;
import com.quasavik.mylibrary.activity.QuickActionAppActivity;
import com.quasavik.mylibrary.activity.QuickActionBillSearchActivity;
import com.quasavik.mylibrary.activity.QuickActionBillTempActivity;
import com.quasavik.mylibrary.activity.QuickActionCalendarRoleActivity;
import com.quasavik.mylibrary.activity.QuickActionComboActivity;
import com.quasavik.mylibrary.activity.QuickActionCommonPhrasesActivity;
import com.quasavik.mylibrary.activity.QuickActionHabitActivity;
import com.quasavik.mylibrary.activity.QuickActionLinkActivity;
import com.quasavik.mylibrary.activity.QuickActionNotificationActivity;
import com.quasavik.mylibrary.activity.QuickActionSupplementActivity;
import com.quasavik.mylibrary.activity.QuickActionWaterActivity;
import com.quasavik.mylibrary.activity.SearchActivity;
import com.quasavik.mylibrary.activity.SelfCognitionActivity;
import com.quasavik.mylibrary.activity.TextTemplateListActivity;
import com.quasavik.mylibrary.activity.TodayOverviewActivity;
import com.quasavik.mylibrary.activity.TodoActivity;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.activity.WorkActivity;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.LabelEntry;
import com.quasavik.mylibrary.bean.MedUserDiseaseBean;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BoundAppListBottomPop;
import com.quasavik.mylibrary.pop.HomeOpenScreenPop;
import com.quasavik.mylibrary.pop.HomeOpenScreenSelectListener;
import com.quasavik.mylibrary.pop.NotificationBottomPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.QuickActionAddPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.WidgetRefreshMarker;
import com.quasavik.mylibrary.widget.WidgetStateMarker;
import com.lxj.xpopup.core.BasePopupView;

import calendar.DispatchRunnable;
import androidx.core.content.ContextCompat;
import databinding.ActivityMainBinding;
import app.family.CallbackDispatcher2;
import app.family.TaskRunnable;
import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.localdata.LocalDataUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import travel.IntCallback;
import app.dispatch.UiHelper;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Handles the home screen's clicks, long clicks and callbacks; {@code kind} selects the action.
 */
public final class HomeClickHandler implements ObjectConsumer, WidgetStateMarker, WidgetRefreshMarker, OnItemLongClickListener, OnItemClickListener, ActivityResultCallback, DayResultCallback {
    /**
     * Read by the switch in accept, onItemLongClick and onItemClick. accept branches on 0–4 and
     * 15–21, onItemLongClick on 7 and 10, and onItemClick on 8 and 11. Every other value falls to
     * each method's default branch, so a handler built for one callback still does something if
     * wired to another.
     */
    public final int kind;
    /**
     * The fragment whose binding, adapters and pending fields every branch reads and writes; this
     * handler owns no state of its own.
     */
    public final HomeFragment home;

    /**
     * onItemLongClick's default branch builds one of these with kind 23 and hands it to the
     * open-screen popup as its settings.
     */
    public HomeClickHandler(HomeFragment homeFragment, int n2) {
        this.kind = n2;
        this.home = homeFragment;
    }

    /**
     * A null callback means there is no travel plan, which hides the travel card and clears
     * home.travelPlan in bindHomeCards.
     */
    @Override
    public final void onResult(IntCallback travelPlan) {
        bindHomeCards(travelPlan);
    }

    /**
     * Does two synchronous database passes: first the diseases active today, then, if any exist,
     * today's dose records for their medicines. It then rebuilds all three home cards from the
     * result. The travel argument may be null; the fragment's binding must be non-null or nothing
     * at all happens, not even the field updates.
     */
    public final void bindHomeCards(final IntCallback travelPlan) {
        final HomeFragment home = this.home;
        // Returning here leaves travelPlan, medUserDisease and diseaseCount on the fragment
        // unchanged.
        if (home.binding == null) {
            return;
        }
        final ArrayList<MedUserDiseaseBean> list = new ArrayList<MedUserDiseaseBean>();
        // With no context the disease list stays empty, so the medicine card is hidden, but the
        // travel and unlock cards are still set below.
        final Context context = home.getContext();
        if (context != null) {
            final SQLiteOpenHelper appDatabaseHelper = new AppDatabaseHelper(context);
            final SQLiteDatabase readableDatabase = appDatabaseHelper.getReadableDatabase();
            // Checked once before the loop so getColumnIndexOrThrow is only asked for columns that
            // exist. Without medicine_id the bean gets 0, and without medicine_ids it gets an
            // empty string.
            final boolean hasMedicineId = LocalDataUtils.columnExists(readableDatabase, "med_user_diseases", "medicine_id");
            final boolean hasMedicineIds = LocalDataUtils.columnExists(readableDatabase, "med_user_diseases", "medicine_ids");
            // Descending start_date puts the newest disease first, which is what list.get(0) and
            // the two-entry summary rely on. LocalDate.parse below only accepts yyyy-MM-dd text,
            // and dates in that form also sort correctly as strings.
            final Cursor query = readableDatabase.query("med_user_diseases", null, null, null, null, null, "start_date DESC");
            try {
                while (query.moveToNext()) {
                    final String string = query.getString(query.getColumnIndexOrThrow("start_date"));
                    final String string2 = query.getString(query.getColumnIndexOrThrow("end_date"));
                    // A disease with no start date can never count as active, so it is dropped
                    // before any parsing.
                    if (TextUtils.isEmpty(string)) {
                        continue;
                    }
                    // only diseases that have started and not yet ended today
                    try {
                        // Worked case: a start of yesterday and an end of tomorrow keeps the row.
                        // An end date equal to today drops it, because today is not before the
                        // end. An empty end date means still ongoing.
                        final LocalDate now = LocalDate.now();
                        if (now.isBefore(LocalDate.parse(string))) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(string2) && !now.isBefore(LocalDate.parse(string2))) {
                            continue;
                        }
                    }
                    catch (Exception ex) {
                        // One unparseable date skips only that row instead of aborting the whole
                        // load.
                        continue;
                    }
                    // Every column except the two optional medicine columns is read with
                    // getColumnIndexOrThrow, so a table missing any of them throws out of this
                    // method. The finally block still closes the cursor and database.
                    final MedUserDiseaseBean medUserDiseaseBean = new MedUserDiseaseBean(query.getInt(query.getColumnIndexOrThrow("id")), query.getString(query.getColumnIndexOrThrow("user_id")), query.getString(query.getColumnIndexOrThrow("disease_name")), hasMedicineId ? query.getInt(query.getColumnIndexOrThrow("medicine_id")) : 0, string, string2, query.getString(query.getColumnIndexOrThrow("severity")), query.getString(query.getColumnIndexOrThrow("remark")));
                    String string3;
                    if (hasMedicineIds) {
                        string3 = query.getString(query.getColumnIndexOrThrow("medicine_ids"));
                    }
                    else {
                        string3 = "";
                    }
                    medUserDiseaseBean.setMedicineIds(string3);
                    // One contact lookup per active row. When no contact is found the name stays
                    // empty, and the summary later shows "病人" in its place.
                    final ContactBean findContactById = AppDataUtils.findContactById(context, medUserDiseaseBean.getUserId());
                    String name;
                    if (findContactById == null) {
                        name = "";
                    }
                    else {
                        name = findContactById.getName();
                    }
                    medUserDiseaseBean.setUserName(name);
                    list.add(medUserDiseaseBean);
                }
            }
            finally {
                // Cursor, database and helper are closed even when a row read throws; the second
                // query further down opens its own helper.
                query.close();
                readableDatabase.close();
                appDatabaseHelper.close();
            }
        }
        // The callback's plan is stored as a TravelPlanBean, so any other object type there would
        // throw ClassCastException.
        home.travelPlan = (travelPlan == null) ? null : (TravelPlanBean) travelPlan.plan;
        // Because of the descending sort this is the most recently started active disease;
        // diseaseCount keeps the full count.
        home.medUserDisease = list.isEmpty() ? null : list.get(0);
        home.diseaseCount = list.size();
        final boolean hasTravel = travelPlan != null;
        final boolean hasDiseases = !list.isEmpty();
        // The unlock card shows only when this string is non-empty.
        final String unlockTime = AppUtils.getUnlockTime(home.getAppContext());
        final boolean hasUnlockTime = !TextUtils.isEmpty(unlockTime);
        home.binding.linearTravel.setVisibility(hasTravel ? View.VISIBLE : View.GONE);
        home.binding.linearMedicine.setVisibility(hasDiseases ? View.VISIBLE : View.GONE);
        home.binding.linearAnniversary.setVisibility(hasUnlockTime ? View.VISIBLE : View.GONE);
        // divider1 separates travel from whatever follows it, divider2 separates medicine from
        // unlock, and div3 appears when any card is shown. Example: travel and unlock only gives
        // divider1 visible, divider2 gone and div3 visible.
        home.binding.viewDivider1.setVisibility(hasTravel && (hasDiseases || hasUnlockTime) ? View.VISIBLE : View.GONE);
        home.binding.viewDivider2.setVisibility(hasDiseases && hasUnlockTime ? View.VISIBLE : View.GONE);
        home.binding.div3.setVisibility(hasTravel || hasDiseases || hasUnlockTime ? View.VISIBLE : View.GONE);
        if (hasUnlockTime) {
            home.binding.tvTime.setText("将于 " + unlockTime + " 自动解锁");
        }
        if (hasTravel) {
            // Falls back to the literal "旅游" title when the plan has no name.
            String name2 = "旅游";
            if (!TextUtils.isEmpty(((TravelPlanBean) travelPlan.plan).getName())) {
                name2 = ((TravelPlanBean) travelPlan.plan).getName();
            }
            home.binding.tvTravelTitle.setText(name2);
            final TextView tvToday = home.binding.tvToday;
            // Builds "第<dayIndex>天 · 今日", e.g. "第3天 · 今日" for day 3. UiHelper then appends the
            // item count and "项安排" and sets the result on tvToday.
            final StringBuilder sb = new StringBuilder("第");
            sb.append(travelPlan.dayIndex);
            sb.append("天 · 今日");
            UiHelper.appendAndSetText(sb, travelPlan.itemCount, "项安排", tvToday);
        }
        if (hasDiseases) {
            String medicineTitle;
            // The title shows the count only for two or more, e.g. "病情（3）"; a single disease shows
            // just "病情".
            if (list.size() > 1) {
                medicineTitle = "病情（" + list.size() + "）";
            }
            else {
                medicineTitle = "病情";
            }
            home.binding.tvMedicineTitle.setText(medicineTitle);
            final TextView tvSummary = home.binding.tvSummary;
            final ArrayList<String> list2 = new ArrayList<String>();
            // At most two diseases are spelled out. Example with three: two entries, then "等3项",
            // all joined by "；".
            final int min = Math.min(2, list.size());
            for (int i = 0; i < min; ++i) {
                final MedUserDiseaseBean medUserDiseaseBean2 = list.get(i);
                String userName;
                if (TextUtils.isEmpty(medUserDiseaseBean2.getUserName())) {
                    userName = "病人";
                }
                else {
                    userName = medUserDiseaseBean2.getUserName();
                }
                String diseaseName;
                if (TextUtils.isEmpty(medUserDiseaseBean2.getDiseaseName())) {
                    diseaseName = "病情";
                }
                else {
                    diseaseName = medUserDiseaseBean2.getDiseaseName();
                }
                // Counting is inclusive: a disease started today is day 1, and one started two
                // days ago is day 3. A parse failure leaves it at 1.
                long dayCount = 1L;
                if (!TextUtils.isEmpty(medUserDiseaseBean2.getStartDate())) {
                    try {
                        dayCount = 1L + ChronoUnit.DAYS.between(LocalDate.parse(medUserDiseaseBean2.getStartDate()), LocalDate.now());
                    }
                    catch (Exception ex2) {
                    }
                }
                list2.add(userName + diseaseName + "，第" + dayCount + "天");
            }
            if (list.size() > min) {
                list2.add("等" + list.size() + "项");
            }
            tvSummary.setText(TextUtils.join("；", list2));
            final Context context2 = home.getContext();
            // counts[0] is doses taken today and counts[1] is doses planned today. A null context
            // shows 0/0.
            int[] counts;
            if (context2 == null) {
                counts = new int[] { 0, 0 };
            }
            else {
                // Today as yyyy-MM-dd, used below with LIKE "<date>%" so it matches every
                // record_time stamped today regardless of the time part.
                final String format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                final SQLiteOpenHelper appDatabaseHelper2 = new AppDatabaseHelper(context2);
                final SQLiteDatabase readableDatabase2 = appDatabaseHelper2.getReadableDatabase();
                int takenCount = 0;
                int plannedCount = 0;
                try {
                    final Iterator<MedUserDiseaseBean> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        final MedUserDiseaseBean medUserDiseaseBean3 = iterator.next();
                        // Each disease contributes every medicine id in its list, and each id gets
                        // its own two queries.
                        for (Integer medicineId : medUserDiseaseBean3.getMedicineIdList()) {
                            final int intValue = medicineId;
                            final Cursor query2 = readableDatabase2.query("med_medicines", null, "id = ?", new String[] { String.valueOf(intValue) }, null, null, null);
                            int dailyTimes;
                            int frequencyMinutes;
                            // A missing medicine row or a missing column both leave the counts at
                            // 0, which the next step turns into a fallback.
                            if (query2.moveToFirst()) {
                                final int columnIndex = query2.getColumnIndex("daily_times");
                                final int columnIndex2 = query2.getColumnIndex("frequency_minutes");
                                if (columnIndex >= 0) {
                                    dailyTimes = query2.getInt(columnIndex);
                                }
                                else {
                                    dailyTimes = 0;
                                }
                                if (columnIndex2 >= 0) {
                                    frequencyMinutes = query2.getInt(columnIndex2);
                                }
                                else {
                                    frequencyMinutes = 0;
                                }
                            }
                            else {
                                dailyTimes = 0;
                                frequencyMinutes = 0;
                            }
                            query2.close();
                            // without daily times, derive them from the dosing interval
                            if (dailyTimes <= 0) {
                                if (frequencyMinutes > 0) {
                                    // Example: an interval of 480 minutes gives 1440/480 = 3
                                    // doses. An interval of 500 gives ceil(2.88) = 3. An interval
                                    // of 2000 gives ceil(0.72) = 1, and max keeps it at least 1.
                                    // With no interval either, one dose a day is assumed.
                                    dailyTimes = Math.max(1, (int) Math.ceil(1440.0 / frequencyMinutes));
                                }
                                else {
                                    dailyTimes = 1;
                                }
                            }
                            // Without a take_count column every record counts as 0 and gets the
                            // next unused dose number.
                            final boolean columnExists = LocalDataUtils.columnExists(readableDatabase2, "med_records", "take_count");
                            final Cursor query3 = readableDatabase2.query("med_records", null, "medicine_id = ? AND user_id = ? AND record_time LIKE ?", new String[] { String.valueOf(intValue), medUserDiseaseBean3.getUserId(), format + "%" }, null, null, "record_time ASC");
                            final HashSet<Integer> set = new HashSet<Integer>();
                            // The set holds distinct dose numbers. A positive take_count names its
                            // dose directly, and any other record adds size+1. Example in time
                            // order with take_count 1, 1, 0: {1}, still {1}, then {1,2}, so 2
                            // doses are counted as taken.
                            while (query3.moveToNext()) {
                                int takeCount;
                                if (columnExists) {
                                    takeCount = query3.getInt(query3.getColumnIndexOrThrow("take_count"));
                                }
                                else {
                                    takeCount = 0;
                                }
                                if (takeCount > 0) {
                                    set.add(takeCount);
                                    continue;
                                }
                                set.add(set.size() + 1);
                            }
                            query3.close();
                            // Planned is the largest of 1, the daily times and the highest dose
                            // number recorded. Example: 2 daily times and set {1,3} gives 3
                            // planned and 2 taken.
                            plannedCount += Math.max(1, Math.max(dailyTimes, set.isEmpty() ? 0 : Collections.max(set)));
                            takenCount += set.size();
                        }
                    }
                }
                finally {
                    readableDatabase2.close();
                    appDatabaseHelper2.close();
                }
                counts = new int[] { takenCount, plannedCount };
            }
            // Shown as e.g. "，已吃 2/3"; the leading comma is the one character coloured separately
            // below.
            final String string4 = "，已吃 " + counts[0] + "/" + counts[1];
            // Field 11 is Calendar.HOUR_OF_DAY, so this holds from 21:00 until midnight in the
            // device's time zone.
            final boolean lateEvening = Calendar.getInstance().get(11) >= 21;
            final boolean notAllTaken = counts[0] < counts[1];
            // late in the evening, highlight doses not yet taken
            if (lateEvening && notAllTaken) {
                final SpannableString text = new SpannableString(string4);
                final Context context3 = home.getContext();
                int titleColor;
                if (context3 != null) {
                    titleColor = ContextCompat.getColor(context3, R.color.color_title_2);
                }
                else {
                    titleColor = 0;
                }
                final ForegroundColorSpan span = new ForegroundColorSpan(titleColor);
                int redColor = 0;
                // The first character (the comma) gets the title colour and the rest gets red.
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. A null context leaves colour 0,
                // which is fully transparent.
                text.setSpan(span, 0, 1, 33);
                final Context context4 = home.getContext();
                if (context4 != null) {
                    redColor = ContextCompat.getColor(context4, R.color.color_red);
                }
                text.setSpan(new ForegroundColorSpan(redColor), 1, string4.length(), 33);
                home.binding.tvMedicineCount.setText(text);
            }
            else {
                home.binding.tvMedicineCount.setText(string4);
            }
        }
    }

    /**
     * The argument is never read; only kind decides which screen opens.
     */
    @Override
    public final void accept(final Object o) {
        final int kind = this.kind;
        final HomeFragment home = this.home;
        switch (kind) {
            case 0: {
                UiHelper.startActivity(home.getMainActivity(), CalendarTimelineActivity.class);
                return;
            }
            case 1: {
                final MainActivity activity = home.getMainActivity();
                if (activity != null) {
                    final ActivityMainBinding binding = activity.binding;
                    // Acts only while the content layout is not visible; otherwise
                    // the call does nothing.
                    if (binding != null && binding.contentLayout.getVisibility() != View.VISIBLE) {
                        activity.hideSearchPanel();
                        activity.hideMenuPanel();
                        activity.hideDrawerPanel();
                        activity.hideToolPanel();
                        activity.hideKeyboard();
                        activity.binding.overlayLayout.animate().cancel();
                        activity.binding.contentLayout.animate().cancel();
                        activity.binding.overlayLayout.setVisibility(View.VISIBLE);
                        activity.binding.overlayLayout.setAlpha(0.0F);
                        // INVISIBLE keeps the content's layout size while hidden. The
                        // posted runnable runs on a later pass of the main thread's message queue.
                        activity.binding.contentLayout.setVisibility(View.INVISIBLE);
                        activity.binding.contentLayout.post(new MainActivityRunnable(activity, 5));
                    }
                }
                return;
            }
            case 2: {
                UiHelper.startActivity(home.getMainActivity(), SearchActivity.class);
                return;
            }
            case 3: {
                UiHelper.startActivity(home.getMainActivity(), TodayOverviewActivity.class);
                return;
            }
            case 4: {
                // Starts the settings screen with a plain Intent rather than UiHelper; a null
                // MainActivity here throws on startActivity.
                final Context context = home.getMainActivity();
                context.startActivity(new Intent(context, HomeSettingConfigActivity.class));
                return;
            }
            case 15: {
                UiHelper.startActivity(home.getMainActivity(), CalcActivity.class);
                return;
            }
            case 16: {
                UiHelper.startActivity(home.getMainActivity(), NotificationListActivity.class);
                return;
            }
            case 17: {
                UiHelper.startActivity(home.getMainActivity(), GoodsPricePkToolActivity.class);
                return;
            }
            case 18: {
                UiHelper.startActivity(home.getMainActivity(), TextTemplateListActivity.class);
                return;
            }
            case 19: {
                UiHelper.startActivity(home.getMainActivity(), QrCodeScanActivity.class);
                return;
            }
            case 20: {
                UiHelper.startActivity(home.getMainActivity(), AppSearchActivity.class);
                return;
            }
            case 21: {
                UiHelper.startActivity(home.getMainActivity(), PhoneSettingActivity.class);
                return;
            }
            // Any kind without its own case, including kinds meant for the other callbacks, opens
            // CardActivity.
            default: {
                UiHelper.startActivity(home.getMainActivity(), CardActivity.class);
                return;
            }
        }
    }

    /**
     * The result must be a non-null Boolean, since unboxing null throws. On true the stored
     * message is scheduled at pendingTime and then cleared so a later result cannot schedule it
     * twice. On false it stays pending.
     */
    @Override
    public final void onActivityResult(final Object o) {
        final Boolean granted = (Boolean) o;
        final HomeFragment home = this.home;
        if (granted && home.pendingMessage != null) {
            NotificationBottomPop.scheduleNotification(home.getMainActivity(), home.pendingMessage, home.pendingTime, new TaskRunnable(home, 10));
            home.pendingMessage = null;
        }
    }

    @Override
    public final boolean onItemLongClick(final BaseQuickAdapter adapter, final View view, final int i) {
        final int kind = this.kind;
        boolean handled = false;
        final HomeFragment home = this.home;
        switch (kind) {
            case 7: {
                // The long-pressed entry's key looks up its app group, first in groupedApps and
                // then in the bound-app map.
                final String key = (String) ((Map.Entry) home.appRecommendAdapter.getData().get(i)).getKey();
                List list = (List) home.groupedApps.get(key);
                boundApps: {
                    if (list == null) {
                        // Fallback: collects every key in the bound-app map whose group value
                        // equals the pressed key's group, which includes the pressed key itself.
                        final HashMap map = LocalDataUtils.getBoundAppMap(home.getAppContext());
                        final String group = (String) map.get(key);
                        // With no group the list becomes null, no popup is shown and the method
                        // returns false.
                        if (TextUtils.isEmpty(group)) {
                            list = null;
                            break boundApps;
                        }
                        final ArrayList<String> sameGroup = new ArrayList<String>();
                        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                            if (group.equals(entry.getValue())) {
                                sameGroup.add((String) entry.getKey());
                            }
                        }
                        list = sameGroup;
                    }
                    if (list.size() > 1) {
                        // recently used apps first, then the remaining bound apps
                        final HashSet set = new HashSet<>(list);
                        // Example: group [A, B, C] and top-opened apps [C, X, A] give [C, A, B].
                        // Recent members come first in recency order, and the rest keep their
                        // original order. Only the top 20 opened apps are consulted.
                        final ArrayList recentApps = new ArrayList(app.data2.AppDataUtils.getTopOpenedApps(home.getAppContext(), 20, Calendar.getInstance(), false));
                        final ArrayList<String> ordered = new ArrayList<String>();
                        for (Map.Entry entry : (ArrayList<Map.Entry>) recentApps) {
                            if (set.contains(entry.getKey())) {
                                ordered.add((String) entry.getKey());
                            }
                        }
                        for (String s : (List<String>) list) {
                            if (!ordered.contains(s)) {
                                ordered.add(s);
                            }
                        }
                        list = ordered;
                    }
                }
                // A popup is only worth showing for two or more apps; a one-app group is reported
                // as not handled.
                if (list != null && list.size() > 1) {
                    home.getMainActivity();
                    final XPopup.Builder popupBuilder = new XPopup.Builder();
                    final Boolean value = Boolean.TRUE;
                    // The popup gets a shadowed background, is destroyed when dismissed and closes
                    // on Back.
                    final PopupInfo options = popupBuilder.popupInfo;
                    options.hasShadowBg = value;
                    options.isDestroyOnDismiss = true;
                    options.isDismissOnBackPressed = value;
                    final MainActivity mainActivity = home.getMainActivity();
                    // The popup receives the package list as one comma-joined string, in the order
                    // built above.
                    final String apps = TextUtils.join(",", list);
                    final BasePopupView boundAppListBottomPop = new BoundAppListBottomPop(mainActivity, apps);
                    boundAppListBottomPop.popupInfo = options;
                    boundAppListBottomPop.show();
                    handled = true;
                }
                return handled;
            }
            // Long-pressing a quick action opens the editor that matches its link's host, passing
            // the tapped QuickActionBean as the "quickBean" extra.
            case 10: {
                final String actionLink = home.quickActionAdapter.getData().get(i).getActionLink();
                // The today-only filter tile, empty links and links without the app's own scheme
                // get no editor, yet the long click is still consumed.
                if (!"mylibrary://home_today_only_filter".equals(actionLink) && !TextUtils.isEmpty(actionLink)
                        && actionLink.startsWith("mylibrary://")) {
                    final Uri uri = Uri.parse(actionLink);
                    final String host = uri.getHost();
                    if (!TextUtils.isEmpty(host)) {
                        HomeFragment.getMapFromUri(uri);
                        // Order matters because the tests are prefixes. A "bill" host only acts
                        // for bill_add and bill_search, and a "calendar" host only for
                        // calendar_role; other hosts under those prefixes do nothing. Hosts
                        // starting with "app" skip this whole chain and go to
                        // QuickActionAppActivity in the final else.
                        if (host.startsWith("bill")) {
                            if (host.equals("bill_add")) {
                                final Activity activity = home.getMainActivity();
                                final QuickActionBean bean = home.quickActionAdapter.getData().get(i);
                                final Intent intent = new Intent(activity, QuickActionBillTempActivity.class);
                                intent.putExtra("quickBean", bean);
                                activity.startActivity(intent);
                            }
                            else if (host.equals("bill_search")) {
                                final Activity activity = home.getMainActivity();
                                final QuickActionBean bean = home.quickActionAdapter.getData().get(i);
                                final Intent intent = new Intent(activity, QuickActionBillSearchActivity.class);
                                intent.putExtra("quickBean", bean);
                                activity.startActivity(intent);
                            }
                        }
                        else if (host.startsWith("calendar")) {
                            if (host.equals("calendar_role")) {
                                final Activity activity = home.getMainActivity();
                                final QuickActionBean bean = home.quickActionAdapter.getData().get(i);
                                final Intent intent = new Intent(activity, QuickActionCalendarRoleActivity.class);
                                intent.putExtra("quickBean", bean);
                                activity.startActivity(intent);
                            }
                        }
                        else if (host.startsWith("common_phrases")) {
                            final Activity activity = home.getMainActivity();
                            final QuickActionBean bean = home.quickActionAdapter.getData().get(i);
                            final Intent intent = new Intent(activity, QuickActionCommonPhrasesActivity.class);
                            intent.putExtra("quickBean", bean);
                            activity.startActivity(intent);
                        }
                        else if (host.startsWith("link")) {
                            final Activity activity = home.getMainActivity();
                            final QuickActionBean bean = home.quickActionAdapter.getData().get(i);
                            final Intent intent = new Intent(activity, QuickActionLinkActivity.class);
                            intent.putExtra("quickBean", bean);
                            activity.startActivity(intent);
                        }
                        else if (!host.startsWith("app") && !host.equals("apps")) {
                            if (host.startsWith("quick_combo")) {
                                final Activity activity = home.getMainActivity();
                                final QuickActionBean bean = home.quickActionAdapter.getData().get(i);
                                final Intent intent = new Intent(activity, QuickActionComboActivity.class);
                                intent.putExtra("quickBean", bean);
                                activity.startActivity(intent);
                            }
                            else if (host.startsWith("water_add")) {
                                final Activity activity = home.getMainActivity();
                                final QuickActionBean bean = home.quickActionAdapter.getData().get(i);
                                final Intent intent = new Intent(activity, QuickActionWaterActivity.class);
                                intent.putExtra("quickBean", bean);
                                activity.startActivity(intent);
                            }
                            else if (host.startsWith("notification")) {
                                final Activity activity = home.getMainActivity();
                                final QuickActionBean bean = home.quickActionAdapter.getData().get(i);
                                final Intent intent = new Intent(activity, QuickActionNotificationActivity.class);
                                intent.putExtra("quickBean", bean);
                                activity.startActivity(intent);
                            }
                            else if (host.startsWith("card_note")) {
                                final MainActivity activity = home.getMainActivity();
                                // For card_note and blogger actions a long press asks whether to
                                // delete the action instead of opening an editor.
                                // QuickActionRemover receives the position and either 0 or 1.
                                final OkOrCancelPop pop = new OkOrCancelPop(activity, "是否删除该快捷操作？");
                                pop.setOkCallback(new QuickActionRemover(home, i, 0));
                                pop.showPopupWindow();
                            }
                            else if (host.startsWith("blogger")) {
                                final MainActivity activity = home.getMainActivity();
                                final OkOrCancelPop pop = new OkOrCancelPop(activity, "是否删除该快捷操作？");
                                pop.setOkCallback(new QuickActionRemover(home, i, 1));
                                pop.showPopupWindow();
                            }
                            else if (host.startsWith("habit_record")) {
                                final Activity activity = home.getMainActivity();
                                final QuickActionBean bean = home.quickActionAdapter.getData().get(i);
                                final Intent intent = new Intent(activity, QuickActionHabitActivity.class);
                                intent.putExtra("quickBean", bean);
                                activity.startActivity(intent);
                            }
                            else if (host.startsWith("supplement_record")) {
                                final Activity activity = home.getMainActivity();
                                final QuickActionBean bean = home.quickActionAdapter.getData().get(i);
                                final Intent intent = new Intent(activity, QuickActionSupplementActivity.class);
                                intent.putExtra("quickBean", bean);
                                activity.startActivity(intent);
                            }
                        }
                        else {
                            final Activity activity = home.getMainActivity();
                            final QuickActionBean bean = home.quickActionAdapter.getData().get(i);
                            final Intent intent = new Intent(activity, QuickActionAppActivity.class);
                            intent.putExtra("quickBean", bean);
                            activity.startActivity(intent);
                        }
                    }
                }
                // Always consumed, whether or not any host matched.
                return true;
            }
            default: {
                // Long-pressing a tool opens the open-screen popup with that tool's label
                // preselected. Its settings callback is a fresh handler of kind 23.
                final String label = ((LabelEntry) home.toolAdapter.getData().get(i)).label;
                final MainActivity mainActivity = home.getMainActivity();
                final HomeClickHandler homeClickHandler = new HomeClickHandler(home, 23);
                final HomeOpenScreenPop homeOpenScreenPop = new HomeOpenScreenPop(mainActivity);
                homeOpenScreenPop.setLayout(R.layout.pop_home_open_screen);
                homeOpenScreenPop.selectedTab = label;
                homeOpenScreenPop.settings = homeClickHandler;
                homeOpenScreenPop.showSetting = true;
                homeOpenScreenPop.initRecyclerViews();
                final List tabList = homeOpenScreenPop.getTabList();
                // An empty saved tab list falls back to the popup's default tabs.
                final List defaultTabs = tabList.isEmpty() ? HomeOpenScreenPop.getDefaultTabs() : tabList;
                final ArrayList<LabelEntry> list = new ArrayList<LabelEntry>();
                final HashSet<String> set = new HashSet<String>();
                for (String value : (List<String>) defaultTabs) {
                    // diet and water are shown under health
                    if ("饮食".equals(value) || "饮水".equals(value)) {
                        value = "健康";
                    }
                    // The set drops repeats, so "饮食" and "饮水" collapse with an existing "健康" into
                    // a single entry. Example: [饮食, 饮水, 习惯] gives [健康, 习惯].
                    if (!set.add(value)) {
                        continue;
                    }
                    // "健康" and "菜谱" keep this starting food icon, and any label not listed gets
                    // icon_home.
                    int icon = R.drawable.icon_food;
                    switch (value) {
                        case "习惯":
                            icon = R.drawable.icon_habit_small;
                            break;
                        case "健康":
                        case "菜谱":
                            break;
                        case "动态":
                            icon = R.drawable.icon_emotion;
                            break;
                        case "图表":
                            icon = R.drawable.icon_chart;
                            break;
                        case "待办":
                            icon = R.drawable.icon_todo;
                            break;
                        case "情绪":
                            icon = R.drawable.icon_mood;
                            break;
                        case "日程":
                        case "图标日历":
                            icon = R.drawable.icon_calendar;
                            break;
                        case "物品":
                            icon = R.drawable.icon_goods;
                            break;
                        case "经期":
                            icon = R.drawable.icon_menstrual;
                            break;
                        case "观影":
                            icon = R.drawable.icon_movie;
                            break;
                        case "评价":
                            icon = R.drawable.icon_evaluate;
                            break;
                        case "账本":
                            icon = R.drawable.icon_pay;
                            break;
                        case "链接":
                        case "文章链接":
                            icon = R.drawable.icon_link;
                            break;
                        case "项目":
                            icon = R.drawable.icon_project;
                            break;
                        case "倒数日":
                            icon = R.drawable.icon_date;
                            break;
                        case "日待办":
                            icon = R.drawable.icon_todo_day;
                            break;
                        case "联系人":
                            icon = R.drawable.icon_contact;
                            break;
                        case "博主管理":
                            icon = R.mipmap.bg_default_avatar;
                            break;
                        case "卡片笔记":
                            icon = R.drawable.icon_card_note;
                            break;
                        case "文件管理":
                            icon = R.drawable.icon_file_manager;
                            break;
                        case "旅游计划":
                            icon = R.drawable.icon_travel;
                            break;
                        case "用药记录":
                            icon = R.drawable.icon_med;
                            break;
                        case "穿搭公式":
                            icon = R.drawable.icon_clothing_matching;
                            break;
                        case "自我认知":
                            icon = R.drawable.icon_self;
                            break;
                        default:
                            icon = R.drawable.icon_home;
                            break;
                    }
                    // The selected flag compares against the original label. After a long press on
                    // "饮食" or "饮水" no entry is marked, because that value was renamed to "健康"
                    // above.
                    list.add(new LabelEntry(value, icon, value.equals(homeOpenScreenPop.selectedTab)));
                }
                homeOpenScreenPop.topAdapter.setList(list);
                // The top tab list gets its own select listener, built with code 0, before the
                // popup is shown.
                homeOpenScreenPop.topAdapter.setOnItemClickListener(new HomeOpenScreenSelectListener(homeOpenScreenPop, 0));
                homeOpenScreenPop.showPopup();
                return true;
            }
        }
    }

    /**
     * View and adapter are unused; the position indexes the adapter that kind picks.
     */
    @Override
    public final void onItemClick(final BaseQuickAdapter adapter, final View view, final int i) {
        final int kind = this.kind;
        final HomeFragment home = this.home;
        switch (kind) {
            case 8: {
                // Unlike the long click, a tap uses both the entry's key and its value, passing
                // them together with home and 6 into a DispatchRunnable.
                final Map.Entry entry = (Map.Entry) home.appRecommendAdapter.getData().get(i);
                final String key = (String) entry.getKey();
                final String value = (String) entry.getValue();
                com.bumptech.glide.c_2.S(home.getActivity(), key, new DispatchRunnable(home, 6, key, value));
                return;
            }
            case 11: {
                final String status = home.quickActionAdapter.getData().get(i).getActionLink();
                // The filter tile flips todayOnly and rebuilds the quick-action list. An empty
                // link is the add tile and opens the add popup. Other links with the app's scheme
                // go to linkHandler with their host, query map and full text. Links without that
                // scheme are ignored.
                if ("mylibrary://home_today_only_filter".equals(status)) {
                    home.todayOnly = !home.todayOnly;
                    home.refreshQuickActions();
                }
                else if (TextUtils.isEmpty(status)) {
                    new QuickActionAddPop(home.getMainActivity(), true).showPopupWindow();
                }
                else if (status.startsWith("mylibrary://")) {
                    final Uri uri = Uri.parse(status);
                    final String host = uri.getHost();
                    final HashMap params = HomeFragment.getMapFromUri(uri);
                    home.linkHandler.handleLink(host, params, status);
                }
                return;
            }
            default: {
                // Unknown labels fall through to default and do nothing. Unlike the long-press
                // popup, "饮水" and "饮食" keep their own entry points here.
                final String label = ((LabelEntry) home.toolAdapter.getData().get(i)).label;
                switch (label) {
                    case "习惯":
                        HabitActivity2.start(home.getMainActivity());
                        break;
                    case "健康": {
                        final Activity activity = home.getMainActivity();
                        final Intent intent = new Intent(activity, HealthActivity.class);
                        intent.putExtra("from", "home");
                        activity.startActivity(intent);
                        break;
                    }
                    case "动态":
                        EmotionActivity.start(home.getMainActivity());
                        break;
                    case "图表":
                        UiHelper.startActivity(home.getMainActivity(), DataViewActivity.class);
                        break;
                    case "待办":
                        TodoActivity.start(home.getMainActivity());
                        break;
                    case "情绪":
                        UiHelper.startActivity(home.getMainActivity(), MoodActivity.class);
                        break;
                    case "日程":
                        CalendarActivity.start(home.getMainActivity());
                        break;
                    case "物品":
                        GoodsActivity.start(home.getMainActivity());
                        break;
                    case "经期":
                        MenstrualRecordActivity.start(home.getMainActivity());
                        break;
                    case "菜谱":
                        UiHelper.startActivity(home.getMainActivity(), CookBookActivity.class);
                        break;
                    case "观影":
                        UiHelper.startActivity(home.getMainActivity(), MovieActivity.class);
                        break;
                    case "评价":
                        EvaluateActivity.start(home.getMainActivity());
                        break;
                    case "账本":
                        BillActivity.start(home.getMainActivity());
                        break;
                    case "链接":
                        UiHelper.startActivity(home.getMainActivity(), LinkManageActivity.class);
                        break;
                    case "项目":
                        UiHelper.startActivity(home.getMainActivity(), WorkActivity.class);
                        break;
                    case "饮水":
                        HealthActivity.startWater(home.getMainActivity());
                        break;
                    case "饮食":
                        HealthActivity.startDiet(home.getMainActivity());
                        break;
                    case "倒数日":
                        CountdownDayActivity.start(home.getMainActivity());
                        break;
                    case "日待办":
                        TodoDayActivity.start(home.getMainActivity());
                        break;
                    case "联系人":
                        ContactActivity.start(home.getMainActivity());
                        break;
                    case "博主管理":
                        BloggerManagerActivity.start(home.getMainActivity());
                        break;
                    case "卡片笔记":
                        CardNoteActivity.start(home.getMainActivity());
                        break;
                    case "图标日历":
                        UiHelper.startActivity(home.getMainActivity(), IconCalendarActivity.class);
                        break;
                    case "文件管理":
                        FileManagerActivity.start(home.getMainActivity());
                        break;
                    case "旅游计划":
                        // The travel tool first fetches every travel plan and hands the result to
                        // a CallbackDispatcher2 built with home and 13, instead of opening a
                        // screen directly.
                        app.disposal.HabitUtils.createTravelPlanService(home.getAppContext()).fetchAll(new CallbackDispatcher2(home, 13));
                        break;
                    case "文章链接":
                        UiHelper.startActivity(home.getMainActivity(), ArticleLinkManageActivity.class);
                        break;
                    case "用药记录":
                        MedActivity.start(home.getMainActivity());
                        break;
                    case "穿搭公式":
                        UiHelper.startActivity(home.getMainActivity(), OutfitActivity.class);
                        break;
                    case "自我认知":
                        UiHelper.startActivity(home.getMainActivity(), SelfCognitionActivity.class);
                        break;
                    default:
                        break;
                }
                return;
            }
        }
    }
}
