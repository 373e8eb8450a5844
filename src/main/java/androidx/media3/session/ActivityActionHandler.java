/*
 * Bundles a screen or dispatcher, one captured value and an integer kind into a single callback
 * object that pop-ups, loaders and lists call back into. Each interface method casts target and
 * value to the types its caller paired with that kind. Where several screens share one method, it
 * switches on kind, and the default branch takes every kind not listed. Handlers update views or
 * fields on the target, write to SQLite or preferences, and then ask the screen to reload or
 * redraw. The only state is the three final fields set in the constructor, so a kind must be
 * created with matching target and value types or the casts throw ClassCastException.
 */
package androidx.media3.session;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.data3.AppDatabaseQueries;
import app.bill.ui.BillCalendarFragment;
import app.cardnote.CardNoteTags;
import app.bill.cloud.TaskRunnable;
import app.contact.ContactFavorabilityFragment;
import function.ObjectConsumer;
import app.localdata.LocalDataUtils;
import app.sync.CloudRepository;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AIMessageActivity;
import com.quasavik.mylibrary.activity.AIMessageUpdater;
import com.quasavik.mylibrary.activity.BillActivity;
import com.quasavik.mylibrary.activity.BillAddActivity;
import com.quasavik.mylibrary.activity.BillClassAnalysisActivity;
import com.quasavik.mylibrary.activity.BillInvestItemDetailActivity;
import com.quasavik.mylibrary.activity.BillPriceCalcActivity;
import com.quasavik.mylibrary.activity.BillSettingMainActivity;
import com.quasavik.mylibrary.activity.BloggerManagerSettingActivity;
import com.quasavik.mylibrary.activity.CalendarTimelineActivity;
import com.quasavik.mylibrary.activity.CallbackDispatcher7;
import com.quasavik.mylibrary.activity.CardEditActivity;
import com.quasavik.mylibrary.activity.CategoryEditActivity;
import com.quasavik.mylibrary.activity.CategoryEditCallback4;
import com.quasavik.mylibrary.activity.AnchorAdapter;
import com.quasavik.mylibrary.activity.ChartAxisLabelFormatter;
import com.quasavik.mylibrary.activity.BillInvestPercentFormatter;
import com.quasavik.mylibrary.activity.ContactActivity;
import com.quasavik.mylibrary.activity.DataUsageDetailActivity;
import com.quasavik.mylibrary.activity.ThreadRunnable;
import com.quasavik.mylibrary.activity.ErrorActivity;
import com.quasavik.mylibrary.activity.FamilyActivity;
import com.quasavik.mylibrary.activity.FamilyMessageActivity;
import com.quasavik.mylibrary.activity.FamilyTodoSearchActivity;
import com.quasavik.mylibrary.activity.FileManagerActivity;
import com.quasavik.mylibrary.activity.IconCalendarIconEditActivity;
import com.quasavik.mylibrary.activity.LinkManagerAddActivity;
import com.quasavik.mylibrary.activity.ListResultCallback;
import com.quasavik.mylibrary.activity.LockSettingActivity;
import com.quasavik.mylibrary.activity.MultiActionCallback2;
import com.quasavik.mylibrary.bean.BillInvestDayPnlBean;
import com.quasavik.mylibrary.bean.BillTrackDailyBean;
import com.quasavik.mylibrary.bean.BillTrackSecurityBean;
import com.quasavik.mylibrary.bean.ContactGraphSettingBean;
import com.quasavik.mylibrary.bean.DataUsageBean;
import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.bean.FilterState;
import com.quasavik.mylibrary.bean.LinkManageBean;
import com.quasavik.mylibrary.bean.LoadState;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.bean.TagBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.BillInvestDao;
import com.quasavik.mylibrary.pop.BillInvestAnalysisPop;
import com.quasavik.mylibrary.pop.CancelCallback2;
import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.pop.ControlListener;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.OnIndexSelectedListener;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.TextConfirmListener;
import com.quasavik.mylibrary.pop.TextSelectCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.widget.CleanTimelineCanvasLayout;
import com.kyleduo.switchbutton.SwitchButton;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.reflect.w_2;


import razerdp.basepopup.BasePopupWindow;

/**
 * Every interface method is final and reads only the three fields. Calling a method whose switch
 * has no case for this kind falls to its default branch, which casts target to that branch's
 * screen type.
 */
public final class ActivityActionHandler implements Resettable, OnIndexSelectedListener, ContentSwitchListener, TextSelectCallback, TextConfirmListener, CancelCallback2, ListResultCallback, StringValidator, ObjectConsumer, ControlListener {
    /**
     * Picks the branch in validate, onText, onCancel, execute and select. onListLoaded,
     * onGraphSettingChanged, onIndexSelected and accept never read it.
     */
    public final int kind;
    /**
     * The object the action works on, usually an activity. In one select branch it is a dispatcher
     * whose own target is the activity.
     */
    public final Object target;
    /**
     * Extra data captured when the handler was built. Its type depends on kind: a pop-up, a list,
     * a bean, a string or an int array.
     */
    public final Object value;

    /**
     * Argument order differs from field order: the first argument becomes target, the second
     * becomes value, and the int becomes kind.
     */
    public ActivityActionHandler(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.value = obj2;
    }

    /**
     * Receives the loaded events for one date key. It caches them on the timeline activity and
     * rebuilds that date's entry column in the canvas. value holds the date string the load was
     * started for.
     */
    @Override // com.quasavik.mylibrary.activity.ListResultCallback
    public final void onListLoaded(List list) {
        CalendarTimelineActivity calendarTimelineActivity = (CalendarTimelineActivity) this.target;
        String str = (String) this.value;
        // With no binding there is no canvas to draw into. The result is dropped without being
        // cached.
        if (calendarTimelineActivity.cleanBinding == null) {
            return;
        }
        // The list is cached before the visibility check below. The activity keeps the data even
        // when the date has no day view on screen.
        calendarTimelineActivity.dateEvents.put(str, list);
        CleanTimelineCanvasLayout cleanTimelineCanvasLayout = (CleanTimelineCanvasLayout) calendarTimelineActivity.cleanBinding.timelineCanvas;
        // Finds the date's position among the canvas dates. This gives -1 when the date is not
        // shown, and the next check returns early in that case.
        int indexOf = cleanTimelineCanvasLayout.dateStrings.indexOf(str);
        // The second bound covers a dayViews list shorter than dateStrings, which would otherwise
        // throw on get.
        if (indexOf < 0 || indexOf >= cleanTimelineCanvasLayout.dayViews.size()) {
            return;
        }
        ViewGroup viewGroup = (LinearLayout) cleanTimelineCanvasLayout.dayViews.get(indexOf).findViewById(R.id.ll_entries);
        // Old rows are cleared first, so a second load for the same date replaces the column
        // instead of appending to it.
        viewGroup.removeAllViews();
        if (list != null && !list.isEmpty()) {
            LayoutInflater from = LayoutInflater.from(cleanTimelineCanvasLayout.getContext());
            // the first week shows more entries per day
            int limit = indexOf < 7 ? 5 : 2;
            // Caps the rows drawn. With 8 events, a day at position 3 shows 5 rows and a day at
            // position 10 shows 2.
            int min = Math.min(list.size(), limit);
            for (int index = 0; index < min; index++) {
                OneDayBean oneDayBean = (OneDayBean) list.get(index);
                View inflate = from.inflate(R.layout.item_timeline_clean_entry, viewGroup, false);
                TextView timeView = (TextView) inflate.findViewById(R.id.tv_time);
                TextView textView = (TextView) inflate.findViewById(R.id.tv_text);
                String date = oneDayBean.getDate();
                String time = "";
                if (!TextUtils.isEmpty(date)) {
                    // Keeps the text after the last space, which is the character code 32. For
                    // example, a value ending in " 09:30:15" gives "09:30:15", and the cut below
                    // reduces it to "09:30".
                    int lastIndexOf = date.lastIndexOf(32);
                    if (lastIndexOf >= 0) {
                        time = date.substring(lastIndexOf + 1);
                    } else {
                        // With no space, the whole string is treated as the time part.
                        time = date;
                    }
                    // Shorter strings are shown as they are. A null or empty date leaves the time
                    // label blank.
                    if (time.length() >= 5) {
                        time = time.substring(0, 5);
                    }
                }
                timeView.setText(time);
                textView.setText(oneDayBean.getText());
                viewGroup.addView(inflate);
            }
            // Counts the events not drawn. 8 events with 5 shown adds a "+3" label below the rows.
            int size = list.size() - min;
            if (size > 0) {
                TextView moreView = new TextView(cleanTimelineCanvasLayout.getContext());
                moreView.setText("+" + size + " 更多");
                moreView.setTextSize(13.0f);
                Context context = cleanTimelineCanvasLayout.getContext();
                moreView.setTextColor(ContextCompat.getColor(context, R.color.color_title_4));
                moreView.setGravity(Gravity.CENTER);
                viewGroup.addView(moreView);
            }
            // Returning here keeps the empty-state text below from being added after real rows.
            return;
        }
        // Reached for a null or empty list, so the day shows a placeholder text instead of a blank
        // column.
        TextView emptyView = new TextView(cleanTimelineCanvasLayout.getContext());
        emptyView.setText("暂无内容");
        emptyView.setTextSize(13.0f);
        Context context = cleanTimelineCanvasLayout.getContext();
        emptyView.setTextColor(ContextCompat.getColor(context, R.color.color_title_4));
        viewGroup.addView(emptyView);
    }

    /**
     * Checks text typed into a pop-up and stores it. It returns true only when the item was added
     * or renamed before returning. Kind 17 adds an entry to the category editor's current category
     * type. Every other kind renames a first-level name on the icon calendar editor.
     */
    @Override // com.quasavik.mylibrary.pop.StringValidator
    public final boolean validate(String str) {
        int i = this.kind;
        Object target = this.target;
        boolean result = false;
        Object value = this.value;
        switch (i) {
            case 17:
                CategoryEditActivity categoryEditActivity = (CategoryEditActivity) target;
                GetTextPop getTextPop = (GetTextPop) value;
                int defaultIndex = CategoryEditActivity.DEFAULT_INDEX;
                categoryEditActivity.getClass();
                // Null input is treated as empty. Surrounding whitespace is removed before every
                // check and before the value is stored.
                String trim = str == null ? "" : str.trim();
                if (TextUtils.isEmpty(trim)) {
                    AppDataUtils.showLongToast(categoryEditActivity.getApplicationContext(), "请输入内容");
                    return result;
                }
                // Movie lookups are asynchronous. The adapter gets the screen, the trimmed text
                // and the pop-up, and any follow-up happens in its callback. validate itself
                // returns false at once for these types.
                if (categoryEditActivity.isMovieType()) {
                    categoryEditActivity.repository.fetchCategoryMovies(new AnchorAdapter(categoryEditActivity, trim, getTextPop, 0), trim);
                    return false;
                } else if ("movie_media_type".equals(categoryEditActivity.categoryType)) {
                    categoryEditActivity.requestLoader.loadCategories(new AnchorAdapter(categoryEditActivity, trim, getTextPop, 1), trim);
                    return false;
                } else if ("blogger_category".equals(categoryEditActivity.categoryType)) {
                    // addCategory does the duplicate check and the insert. It is given the field
                    // name and the message to show when the entry already exists, and its result
                    // is returned unchanged.
                    result = categoryEditActivity.addCategory(trim, "category", "该类别已存在");
                    return result;
                } else if ("blogger_tag".equals(categoryEditActivity.categoryType)) {
                    result = categoryEditActivity.addCategory(trim, "tag", "该Tag已存在");
                    return result;
                } else if ("blogger_platform".equals(categoryEditActivity.categoryType)) {
                    result = categoryEditActivity.addCategory(trim, "platform", "该平台已存在");
                    return result;
                } else if ("evaluate_category".equals(categoryEditActivity.categoryType)) {
                    // The duplicate check runs before any database work, so an existing name never
                    // opens a helper.
                    if (LocalDataUtils.evaluateCategoryExists(categoryEditActivity.getApplicationContext(), trim)) {
                        AppDataUtils.showLongToast(categoryEditActivity.getApplicationContext(), "该分类已存在");
                        return result;
                    }
                    // Each insert opens its own helper and closes it in finally. The connection is
                    // released even if insert throws.
                    SQLiteOpenHelper appDatabaseHelper = new AppDatabaseHelper(categoryEditActivity.getApplicationContext());
                    SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                    try {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("name", trim);
                        writableDatabase.insert("evaluate_category", null, contentValues);
                    } finally {
                        appDatabaseHelper.close();
                    }
                    // The screen's list is extended only after the insert call returns. It mirrors
                    // the database.
                    categoryEditActivity.appendItem(trim);
                } else if ("evaluate_class".equals(categoryEditActivity.categoryType)) {
                    // The existence check uses its own helper. That helper is closed before a
                    // second helper is opened for the insert.
                    SQLiteOpenHelper classCheckHelper = new AppDatabaseHelper(categoryEditActivity.getApplicationContext());
                    boolean classExists;
                    try {
                        // classFilter is passed along with the text. It is the category the new
                        // class row will be stored under.
                        classExists = LocalDataUtils.evaluateClassExists(classCheckHelper.getWritableDatabase(), trim, categoryEditActivity.classFilter);
                    } finally {
                        classCheckHelper.close();
                    }
                    if (classExists) {
                        AppDataUtils.showLongToast(categoryEditActivity.getApplicationContext(), "该大类已存在");
                        return result;
                    }
                    SQLiteOpenHelper appDatabaseHelper2 = new AppDatabaseHelper(categoryEditActivity.getApplicationContext());
                    SQLiteDatabase writableDatabase2 = appDatabaseHelper2.getWritableDatabase();
                    try {
                        ContentValues contentValues2 = new ContentValues();
                        // A class row pairs the current category, from classFilter, with the typed
                        // class name.
                        contentValues2.put("category", categoryEditActivity.classFilter);
                        contentValues2.put("class", trim);
                        writableDatabase2.insert("evaluate_class", null, contentValues2);
                    } finally {
                        appDatabaseHelper2.close();
                    }
                    categoryEditActivity.appendItem(trim);
                } else if ("evaluate_subclass".equals(categoryEditActivity.categoryType)) {
                    // Here the check and the insert share one helper. The duplicate path closes it
                    // explicitly because that return sits outside the try/finally.
                    SQLiteOpenHelper appDatabaseHelper3 = new AppDatabaseHelper(categoryEditActivity.getApplicationContext());
                    SQLiteDatabase writableDatabase3 = appDatabaseHelper3.getWritableDatabase();
                    if (LocalDataUtils.evaluateSubclassExists(writableDatabase3, categoryEditActivity.subclassFilter, trim, categoryEditActivity.classFilter)) {
                        AppDataUtils.showLongToast(categoryEditActivity.getApplicationContext(), "该小类已存在");
                        appDatabaseHelper3.close();
                        return result;
                    }
                    try {
                        ContentValues contentValues3 = new ContentValues();
                        // Subclass rows go into the same evaluate_class table as class rows. They
                        // carry category from classFilter, class from subclassFilter and the typed
                        // text as subclass.
                        contentValues3.put("category", categoryEditActivity.classFilter);
                        contentValues3.put("class", categoryEditActivity.subclassFilter);
                        contentValues3.put("subclass", trim);
                        writableDatabase3.insert("evaluate_class", null, contentValues3);
                    } finally {
                        appDatabaseHelper3.close();
                    }
                    categoryEditActivity.appendItem(trim);
                } else if ("life_rule_template".equals(categoryEditActivity.categoryType)) {
                    // For this type classFilter holds a number. A non-numeric value makes parseInt
                    // throw NumberFormatException out of validate.
                    int parseInt = Integer.parseInt(categoryEditActivity.classFilter);
                    if (w_2.hasGalraRiaAction(categoryEditActivity.getApplicationContext(), parseInt, trim)) {
                        AppDataUtils.showLongToast(categoryEditActivity.getApplicationContext(), "该模板已存在");
                        return result;
                    }
                    w_2.insertGalraRiaAction(parseInt, 0, categoryEditActivity.getApplicationContext(), trim, "", true);
                    categoryEditActivity.appendItem(trim);
                } else if ("card_note_tag".equals(categoryEditActivity.categoryType)) {
                    // First rejects an existing tag. Then saveTag's boolean result decides between
                    // a failure toast and adding the item.
                    if (CardNoteTags.hasTag(categoryEditActivity.getApplicationContext(), trim)) {
                        AppDataUtils.showLongToast(categoryEditActivity.getApplicationContext(), "该标签已存在");
                        return result;
                    } else if (!CardNoteTags.saveTag(categoryEditActivity.getApplicationContext(), trim)) {
                        AppDataUtils.showLongToast(categoryEditActivity.getApplicationContext(), "添加失败");
                        return result;
                    } else {
                        categoryEditActivity.appendItem(trim);
                    }
                } else if ("todo_tag".equals(categoryEditActivity.categoryType)) {
                    if (AppDatabaseQueries.isTodoTagExists(categoryEditActivity.getApplicationContext(), trim)) {
                        AppDataUtils.showLongToast(categoryEditActivity.getApplicationContext(), "该标签已存在");
                        return result;
                    }
                    SQLiteOpenHelper appDatabaseHelper4 = new AppDatabaseHelper(categoryEditActivity.getApplicationContext());
                    SQLiteDatabase writableDatabase4 = appDatabaseHelper4.getWritableDatabase();
                    try {
                        ContentValues contentValues4 = new ContentValues();
                        contentValues4.put("function", "Todo");
                        contentValues4.put("name", trim);
                        contentValues4.put("attr", "");
                        writableDatabase4.insert("tag", null, contentValues4);
                    } finally {
                        appDatabaseHelper4.close();
                    }
                    categoryEditActivity.glideManager.insertTag(new TagBean("Todo", trim, ""), new CategoryEditCallback4(categoryEditActivity, 0));
                    categoryEditActivity.appendItem(trim);
                } else {
                    // An unrecognised categoryType is rejected with a toast and nothing is stored.
                    AppDataUtils.showLongToast(categoryEditActivity.getApplicationContext(), "暂不支持该类型");
                    return result;
                }
                // Reached only by the branches that inserted and appended the item, so they all
                // report success.
                result = true;
                return result;
            default:
                // Default kind: renames a first-level name. value holds the name before editing.
                IconCalendarIconEditActivity iconCalendarIconEditActivity = (IconCalendarIconEditActivity) target;
                String originalName = (String) value;
                int noValue = IconCalendarIconEditActivity.NO_VALUE;
                iconCalendarIconEditActivity.getClass();
                String newName = str == null ? "" : str.trim();
                // The old name is trimmed too, so the comparisons below line up with the trimmed
                // new name.
                String oldName = originalName == null ? "" : originalName.trim();
                // An empty new name skips to the toast at the end and returns false.
                if (!newName.isEmpty()) {
                    // An unchanged name returns true without touching the list or the database.
                    if (!newName.equals(oldName)) {
                        Iterator it = iconCalendarIconEditActivity.getFirstLevelNames().iterator();
                        while (it.hasNext()) {
                            String existingName = (String) it.next();
                            // The duplicate check ignores case. It skips entries that match the
                            // old name, so a case-only rename such as "food" to "Food" is allowed,
                            // while renaming to another existing name in any case is refused.
                            if (!existingName.equalsIgnoreCase(oldName) && existingName.equalsIgnoreCase(newName)) {
                                AppDataUtils.showLongToast(iconCalendarIconEditActivity.getApplicationContext(), "一级分类已存在");
                                return result;
                            }
                        }
                        // Set to 1 when at least one in-memory entry was renamed. Below, it
                        // decides how the screen refreshes.
                        int replaced = 0;
                        int index = 0;
                        while (true) {
                            ArrayList arrayList = iconCalendarIconEditActivity.firstLevelNames;
                            if (index >= arrayList.size()) {
                                break;
                            }
                            // Every in-memory entry equal to the old name, ignoring case, is
                            // replaced. The list is changed before the database update runs.
                            if (oldName.equalsIgnoreCase((String) arrayList.get(index))) {
                                arrayList.set(index, newName);
                                replaced = 1;
                            }
                            index++;
                        }
                        SQLiteOpenHelper appDatabaseHelper5 = new AppDatabaseHelper(iconCalendarIconEditActivity.getApplicationContext());
                        SQLiteDatabase writableDatabase5 = appDatabaseHelper5.getWritableDatabase();
                        // Updates rows of this calendar whose first_level_name equals oldName.
                        // SQLite's default text comparison is case-sensitive, so rows stored with
                        // different casing are not matched and update can return 0.
                        int update = writableDatabase5.update("icon_calendar_icons", androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("first_level_name", newName)), "icon_calendar_id = ? AND first_level_name = ?", new String[]{iconCalendarIconEditActivity.calendar.getId(), oldName});
                        appDatabaseHelper5.close();
                        // When the database changed nothing but the in-memory list did, the
                        // adapter is rebuilt from the cached icons. Otherwise the icons are
                        // reloaded from storage. For example, update 0 with replaced 1 takes the
                        // rebuild path.
                        if (update == 0 && replaced != 0) {
                            iconCalendarIconEditActivity.iconAdapter.setList(iconCalendarIconEditActivity.buildItems(iconCalendarIconEditActivity.icons));
                        } else {
                            iconCalendarIconEditActivity.reloadIcons();
                        }
                    }
                    result = true;
                    return result;
                }
                AppDataUtils.showLongToast(iconCalendarIconEditActivity.getApplicationContext(), "请输入一级名称");
                return result;
        }
    }

    /**
     * Receives a text picked or typed in a pop-up. Kind 9 treats it as a security name and shows a
     * chart comparing the investment item with that security. The default kind treats it as a
     * number for the price calculator.
     */
    @Override // com.quasavik.mylibrary.pop.TextSelectCallback
    public final void onText(String str) {
        Double defaultValue = 0.0;
        int i = this.kind;
        Object target = this.target;
        Object value = this.value;
        switch (i) {
            case 9:
                BillInvestItemDetailActivity billInvestItemDetailActivity = (BillInvestItemDetailActivity) target;
                List list = (List) value;
                billInvestItemDetailActivity.getClass();
                // Takes the first security whose name equals the picked text exactly. If none
                // matches, nothing is shown.
                Iterator it = list.iterator();
                BillTrackSecurityBean securityBean;
                while (true) {
                    if (!it.hasNext()) {
                        securityBean = null;
                        break;
                    }
                    securityBean = (BillTrackSecurityBean) it.next();
                    if (securityBean.getName().equals(str)) {
                        break;
                    }
                }
                if (securityBean == null) {
                    return;
                }
                LocalDate now = LocalDate.now();
                // Subtracting 59 days makes a 60-day window that includes both today and the start
                // date.
                LocalDate startDate = now.minusDays(59L);
                ArrayList pnlList = BillInvestDao.buildDailyPnl(billInvestItemDetailActivity.getApplicationContext(), billInvestItemDetailActivity.itemId, startDate, now);
                // daily change of the investment item in percent, by date
                HashMap itemPercents = new HashMap<>();
                for (BillInvestDayPnlBean pnlBean : (ArrayList<BillInvestDayPnlBean>) pnlList) {
                    // base is the asset value before the day's profit. For example, a total of
                    // 10500 with pnl 500 gives base 10000 and 5%. Days whose base is within 1e-6
                    // of zero are skipped so the division cannot blow up.
                    double base = pnlBean.getTotalAsset() - pnlBean.getPnl();
                    if (Math.abs(base) < 1e-06) {
                        continue;
                    }
                    double percent = pnlBean.getPnl() / base * 100.0;
                    itemPercents.put(pnlBean.getDate(), percent);
                }
                // The list order defines the previous day: each entry is compared with the one
                // just before it.
                ArrayList trendList = AppDatabaseQueries.loadBillTrackDailyList(billInvestItemDetailActivity.getApplicationContext(), securityBean.getRefCode());
                // daily change of the sector in percent, by trade date
                HashMap sectorPercents = new HashMap<>();
                for (int index = 1; index < trendList.size(); index++) {
                    BillTrackDailyBean previousDay = (BillTrackDailyBean) trendList.get(index - 1);
                    BillTrackDailyBean currentDay = (BillTrackDailyBean) trendList.get(index);
                    // A zero previous close would divide by zero, so that day gets no sector
                    // value.
                    if (previousDay.getClosePrice() != 0.0) {
                        String tradeDate = currentDay.getTradeDate();
                        if (tradeDate != null && !tradeDate.isEmpty()) {
                            // Parsed with the activity's formatter, so a malformed trade date
                            // throws DateTimeParseException out of onText.
                            LocalDate tradeDay = LocalDate.parse(tradeDate, billInvestItemDetailActivity.dateFormatter);
                            // Only days inside the same 60-day window are kept. The key stays the
                            // original string, so it joins with the investment dates only if both
                            // use the same text format.
                            if (!tradeDay.isBefore(startDate) && !tradeDay.isAfter(now)) {
                                // For example, a previous close of 20 and a current close of 21
                                // give (21 - 20) / 20 * 100 = 5%.
                                sectorPercents.put(tradeDate,
                                        (currentDay.getClosePrice() - previousDay.getClosePrice()) / previousDay.getClosePrice()
                                        * 100.0);
                            }
                        }
                    }
                }
                ArrayList arrayList = new ArrayList<>();
                List dates = arrayList;
                // Keeps only dates that have both an investment value and a sector value.
                for (String date : (Set<String>) itemPercents.keySet()) {
                    if (sectorPercents.containsKey(date)) {
                        arrayList.add(date);
                    }
                }
                // dates and arrayList are the same list here, so this sorts both. The order is by
                // string, which is chronological for zero-padded year-first dates.
                Collections.sort(dates);
                // Keeps the latest 30 dates. For example, 45 shared dates keep positions 15 to 44.
                // subList is a view of arrayList.
                if (arrayList.size() > 30) {
                    dates = arrayList.subList(arrayList.size() - 30, arrayList.size());
                }
                ArrayList itemValues = new ArrayList<>();
                ArrayList sectorValues = new ArrayList<>();
                for (String date : (List<String>) dates) {
                    // Every date in the list is present in both maps, so the 0.0 default is a
                    // fallback only.
                    itemValues.add((Double) itemPercents.getOrDefault(date, defaultValue));
                    sectorValues.add((Double) sectorPercents.getOrDefault(date, defaultValue));
                }
                String name = billInvestItemDetailActivity.item.getName();
                String name2 = securityBean.getName();
                BasePopupWindow basePopupWindow = new BillInvestAnalysisPop(billInvestItemDetailActivity);
                basePopupWindow.setContentView(R.layout.pop_bill_invest_analysis);
                ((TextView) basePopupWindow.findViewById(R.id.tv_title)).setText(name + " vs " + name2);
                ((TextView) basePopupWindow.findViewById(R.id.tv_summary)).setText("对比投资品与板块的每日涨跌幅率");
                ((TextView) basePopupWindow.findViewById(R.id.tv_legend_item)).setText(name);
                ((TextView) basePopupWindow.findViewById(R.id.tv_legend_sector)).setText(name2);
                ((TextView) basePopupWindow.findViewById(R.id.tv_range_title)).setText("最近 " + dates.size() + " 天");
                // The range labels are set from dates, so the title reads "最近 0 天" and a
                // placeholder subtitle is shown when nothing matched.
                if (dates.isEmpty()) {
                    ((TextView) basePopupWindow.findViewById(R.id.tv_range_subtitle)).setText("暂无匹配数据");
                } else {
                    ((TextView) basePopupWindow.findViewById(R.id.tv_range_subtitle)).setText(((String) dates.get(0)).substring(5) + " 至 " + ((String) dates.get(dates.size() - 1)).substring(5));
                }
                LineChart lineChart = (LineChart) basePopupWindow.findViewById(R.id.line_chart);
                lineChart.setNoDataText("暂无数据");
                // Clearing leaves the chart with no data, so it shows the no-data text set just
                // above.
                if (dates.isEmpty()) {
                    lineChart.clear();
                } else {
                    ArrayList itemEntries = new ArrayList<>();
                    ArrayList sectorEntries = new ArrayList<>();
                    // The running minimum and maximum start at the float extremes; -3.4028235E38f
                    // is -Float.MAX_VALUE. Any real value replaces them on the first pass.
                    float f = Float.MAX_VALUE;
                    float f2 = -3.4028235E38f;
                    for (int index = 0; index < dates.size(); index++) {
                        float itemValue = ((Double) itemValues.get(index)).floatValue();
                        float sectorValue = ((Double) sectorValues.get(index)).floatValue();
                        // x is the position in dates, not a date value. The axis formatter is
                        // handed the dates list to map positions back to labels.
                        float x = index;
                        itemEntries.add(new Entry(x, itemValue));
                        sectorEntries.add(new Entry(x, sectorValue));
                        f = Math.min(f, Math.min(itemValue, sectorValue));
                        f2 = Math.max(f2, Math.max(itemValue, sectorValue));
                    }
                    LineDataSet lineDataSet = new LineDataSet(itemEntries, "");
                    LineDataSet.Mode lineDataSet$Mode = LineDataSet.Mode.LINEAR;
                    lineDataSet.setMode(lineDataSet$Mode);
                    lineDataSet.setLineWidth(1.8f);
                    Activity activity = basePopupWindow.getContext();
                    lineDataSet.setColor(ContextCompat.getColor(activity, R.color.color_blue));
                    lineDataSet.setDrawValues(false);
                    lineDataSet.setDrawCircles(false);
                    lineDataSet.setDrawFilled(false);
                    lineDataSet.setDrawVerticalHighlightIndicator(false);
                    lineDataSet.setDrawHorizontalHighlightIndicator(false);
                    LineDataSet lineDataSet2 = new LineDataSet(sectorEntries, "");
                    lineDataSet2.setMode(lineDataSet$Mode);
                    lineDataSet2.setLineWidth(1.8f);
                    lineDataSet2.setColor(ContextCompat.getColor(basePopupWindow.getContext(), R.color.color_red));
                    lineDataSet2.setDrawValues(false);
                    lineDataSet2.setDrawCircles(false);
                    lineDataSet2.setDrawFilled(false);
                    lineDataSet2.setDrawVerticalHighlightIndicator(false);
                    lineDataSet2.setDrawHorizontalHighlightIndicator(false);
                    // The investment line is blue and the sector line is red, and both are drawn
                    // over the same x positions.
                    LineDataSet[] lineDataSets = {lineDataSet, lineDataSet2};
                    lineChart.setData(new LineData(lineDataSets));
                    // The chart is a static picture: touch, drag and zoom are all off.
                    lineChart.setTouchEnabled(false);
                    lineChart.setDragEnabled(false);
                    lineChart.setScaleEnabled(false);
                    lineChart.setPinchZoom(false);
                    lineChart.setDrawGridBackground(false);
                    lineChart.setExtraTopOffset(8.0f);
                    lineChart.setExtraBottomOffset(8.0f);
                    lineChart.getLegend().setEnabled(false);
                    lineChart.getDescription().setEnabled(false);
                    XAxis xAxis = lineChart.getXAxis();
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setDrawGridLines(false);
                    // Clamps the label count to between 2 and 4. One date gives 2 and thirty dates
                    // give 4. The final true forces evenly spaced labels.
                    xAxis.setLabelCount(Math.min(Math.max(dates.size(), 2), 4), true);
                    xAxis.setTextSize(10.0f);
                    xAxis.setTextColor(ContextCompat.getColor(basePopupWindow.getContext(), R.color.color_title_3));
                    xAxis.setDrawLabels(false);
                    xAxis.setAxisLineColor(ContextCompat.getColor(basePopupWindow.getContext(), R.color.color_button_border_2));
                    xAxis.setAxisMinimum(0.0f);
                    // The x range is 0 to n - 1. A single date gives a maximum of 0, and the clamp
                    // keeps it from going negative.
                    xAxis.setAxisMaximum(Math.max(dates.size() - 1.0f, 0.0f));
                    xAxis.setValueFormatter(new ChartAxisLabelFormatter(basePopupWindow, dates, 6));
                    // Vertical padding is the larger of 10% of |max| and 15% of the spread, with a
                    // floor of 0.01. For example, min -2 and max 3 give max(0.3, 0.75) = 0.75, so
                    // the axis runs from -2.75 to 3.75. All-zero data pads by 0.01.
                    float max = Math.max(Math.abs(f2) * 0.1f, (f2 - f) * 0.15f);
                    if (max < 0.01f) {
                        max = 0.01f;
                    }
                    YAxis axisLeft = lineChart.getAxisLeft();
                    axisLeft.setTextSize(10.0f);
                    axisLeft.setTextColor(ContextCompat.getColor(basePopupWindow.getContext(), R.color.color_title_3));
                    axisLeft.setGridColor(ContextCompat.getColor(basePopupWindow.getContext(), R.color.color_button_border_2));
                    axisLeft.setAxisLineColor(ContextCompat.getColor(basePopupWindow.getContext(), R.color.color_button_border_2));
                    axisLeft.setLabelCount(5, true);
                    axisLeft.setDrawZeroLine(true);
                    axisLeft.setZeroLineWidth(0.5f);
                    axisLeft.setZeroLineColor(ContextCompat.getColor(basePopupWindow.getContext(), R.color.color_title_3));
                    axisLeft.setValueFormatter(new BillInvestPercentFormatter(basePopupWindow, 6));
                    axisLeft.setAxisMinimum(f - max);
                    axisLeft.setAxisMaximum(f2 + max);
                    lineChart.getAxisRight().setEnabled(false);
                    lineChart.invalidate();
                }
                // The ARGB value gives a partly transparent black backdrop behind the pop-up.
                basePopupWindow.setBackgroundColor(Color.parseColor("#66000000"));
                basePopupWindow.showPopupWindow();
                return;
            default:
                // Default kind: value is the text view that shows the entered price. recalculate
                // runs only after a successful parse.
                BillPriceCalcActivity billPriceCalcActivity = (BillPriceCalcActivity) target;
                TextView textView = (TextView) value;
                int defaultInt = BillPriceCalcActivity.DEFAULT_INT;
                billPriceCalcActivity.getClass();
                try {
                    double parseDouble = Double.parseDouble(str);
                    // Whole numbers drop the fraction, so "12.0" shows as "12". A value such as
                    // "12.5" keeps the text as typed.
                    if (parseDouble % 1.0d == 0.0d) {
                        textView.setText(String.valueOf((long) parseDouble));
                    } else {
                        textView.setText(str);
                    }
                    billPriceCalcActivity.recalculate();
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }

    /**
     * Copies the three chosen options into the setting bean, stores sort as 1 or 0, and saves the
     * bean to preferences. It then reloads the detail fragment. The bean passed in is changed in
     * place.
     */
    public final void onGraphSettingChanged(int type, boolean sort, boolean hideNoAvatar) {
        ContactActivity contactActivity = (ContactActivity) this.target;
        ContactGraphSettingBean settingBean = (ContactGraphSettingBean) this.value;
        int defaultIndex = ContactActivity.DEFAULT_VALUE;
        contactActivity.getClass();
        settingBean.setType(type);
        settingBean.setSort(sort ? 1 : 0);
        settingBean.setHideNoAvatar(hideNoAvatar);
        AppPreferences.saveContactGraphSetting(contactActivity.getApplicationContext(), settingBean);
        ContactFavorabilityFragment graphFragment = contactActivity.detailFragment;
        if (graphFragment != null) {
            // The focus index is reset to -1 before the reload. When the fragment is null, only
            // the saved setting changes.
            graphFragment.focusIndex = -1;
            graphFragment.loadFavorability();
        }
    }

    @Override // com.quasavik.mylibrary.pop.OnIndexSelectedListener
    public final void onIndexSelected(int i) {
        BillActivity billActivity = (BillActivity) this.target;
        Fragment fragment = (Fragment) this.value;
        billActivity.selectedYear = i;
        ArrayList arrayList = billActivity.tabs;
        // The tab update is skipped when there are fewer than three tabs. The fragment still gets
        // the new year.
        if (arrayList.size() > 2) {
            ((StringPair) arrayList.get(2)).second = String.valueOf(i);
            billActivity.topTabsAdapter.setList(arrayList);
        }
        BillCalendarFragment billCalendarFragment = (BillCalendarFragment) fragment;
        billCalendarFragment.year = i;
        billCalendarFragment.reloadData();
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        Object target = this.target;
        Object value = this.value;
        switch (i) {
            default:
                Context context = (ErrorActivity) target;
                String str = (String) value;
                kotlin.Unit unit = (kotlin.Unit) obj;
                int defaultCode = ErrorActivity.defaultCode;
                ((ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("MyLibrary_Error", str));
                AppDataUtils.showLongToast(context, "已复制到剪切板");
                return;
        }
    }

    @Override // com.quasavik.mylibrary.pop.CancelCallback2
    public final void onCancel() {
        int i = this.kind;
        Object target = this.target;
        Object value = this.value;
        switch (i) {
            case 11:
                BillSettingMainActivity billSettingMainActivity = (BillSettingMainActivity) target;
                BasePopupWindow basePopupWindow = (OkOrCancelPop) value;
                int defaultSavings = BillSettingMainActivity.DEFAULT_SAVINGS;
                billSettingMainActivity.getClass();
                basePopupWindow.dismiss(true);
                ((SwitchButton) billSettingMainActivity.binding.viewFive).setChecked(false);
                return;
            default:
                LinkManagerAddActivity linkManagerAddActivity = (LinkManagerAddActivity) target;
                LinkManageBean linkManageBean = (LinkManageBean) value;
                int defaultValue = LinkManagerAddActivity.DEFAULT_VALUE;
                linkManagerAddActivity.saveLink(linkManageBean);
                return;
        }
    }

    @Override // com.quasavik.mylibrary.pop.ControlListener
    public final void execute() {
        int i = this.kind;
        Object target = this.target;
        Object value = this.value;
        switch (i) {
            case 5:
                AIMessageActivity aIMessageActivity = (AIMessageActivity) target;
                Runnable runnable = (Runnable) value;
                int defaultFlag = AIMessageActivity.DEFAULT_FLAG;
                aIMessageActivity.getClass();
                aIMessageActivity.runOnUiThread(new AIMessageUpdater(aIMessageActivity, 1));
                runnable.run();
                return;
            // Kind 19 dismisses the confirmation pop-up before leaving selection mode on the
            // data-usage screen.
            case 19:
                DataUsageDetailActivity dataUsageDetailActivity = (DataUsageDetailActivity) target;
                BasePopupWindow okOrCancelPop = (OkOrCancelPop) value;
                int defaultType = DataUsageDetailActivity.DEFAULT_TYPE;
                dataUsageDetailActivity.getClass();
                okOrCancelPop.dismiss(true);
                dataUsageDetailActivity.exitSelectionMode();
                return;
            case 23:
                FamilyMessageActivity familyMessageActivity = (FamilyMessageActivity) target;
                FamilyMessageBean familyMessageBean = (FamilyMessageBean) value;
                int noValue = FamilyMessageActivity.NO_VALUE;
                familyMessageActivity.getClass();
                // A null message or empty id skips the cloud call entirely. The cloud session is
                // checked first, and the task carrying the id is handed over to run through that
                // check.
                if (familyMessageBean != null && !TextUtils.isEmpty(familyMessageBean.getId())) {
                    CloudRepository cloudRepository = familyMessageActivity.presenter;
                    String id = familyMessageBean.getId();
                    MultiActionCallback2 multiActionCallback2 = new MultiActionCallback2(familyMessageActivity, familyMessageBean, 17);
                    cloudRepository.getClass();
                    cloudRepository.ensureCloudSessionForWallet(multiActionCallback2, new TaskRunnable(cloudRepository, 8, id, multiActionCallback2));
                }
                return;
            default:
                // Default kind: processes the captured files. It then refreshes whichever view is
                // active, search results in search mode and the folder listing otherwise.
                FileManagerActivity fileManagerActivity = (FileManagerActivity) target;
                List list = (List) value;
                int defaultMode = FileManagerActivity.DEFAULT_FLAG;
                fileManagerActivity.processFiles(list);
                if (fileManagerActivity.inSearchMode) {
                    fileManagerActivity.reloadSearch();
                } else {
                    fileManagerActivity.reloadFiles();
                }
                return;
        }
    }

    @Override // com.quasavik.mylibrary.pop.ContentSwitchListener
    public final void select(int i) {
        int i2 = this.kind;
        Object target = this.target;
        Object value = this.value;
        switch (i2) {
            case 8:
                BillAddActivity billAddActivity = (BillAddActivity) target;
                List list = (List) value;
                int initialValue = BillAddActivity.DEFAULT_TYPE;
                billAddActivity.getClass();
                // the last entry opens the class analysis screen
                if (i == list.size() - 1) {
                    billAddActivity.startActivity(new Intent(billAddActivity, BillClassAnalysisActivity.class));
                    return;
                }
                String str = (String) list.get(i);
                // Entries must have the form "class-subclass". For example, "Food-Lunch" sets
                // class "Food" and subclass "Lunch". An entry with no dash, or with more than one
                // dash, shows an error toast and changes nothing.
                if (str.contains("-")) {
                    String[] split = str.split("-");
                    if (split.length == 2) {
                        billAddActivity.myClass = split[0];
                        billAddActivity.subclass = split[1];
                        ((TextView) billAddActivity.binding.viewZ).setText(split[0]);
                        ((TextView) billAddActivity.binding.extraN).setText(billAddActivity.subclass);
                        return;
                    }
                    AppDataUtils.showLongToast(billAddActivity.getApplicationContext(), "数据异常");
                    return;
                }
                AppDataUtils.showLongToast(billAddActivity.getApplicationContext(), "数据异常");
                return;
            case 12:
                BloggerManagerSettingActivity bloggerManagerSettingActivity = (BloggerManagerSettingActivity) target;
                List list2 = (List) value;
                int defaultIndex = BloggerManagerSettingActivity.DEFAULT_INDEX;
                bloggerManagerSettingActivity.getClass();
                String str2 = (String) list2.get(i);
                FilterState bloggerManagerSetting = AppPreferences.getBloggerManagerSetting(bloggerManagerSettingActivity);
                String str3 = "";
                // The "无" entry means no keyword and is saved as an empty string.
                if (!"无".equals(str2)) {
                    str3 = str2;
                }
                bloggerManagerSetting.keyword = str3;
                AppPreferences.saveBloggerManagerSetting(bloggerManagerSettingActivity, bloggerManagerSetting);
                // The label is filled from a fresh read of preferences, not from the local value.
                // A null or empty keyword is shown as "无".
                String str4 = AppPreferences.getBloggerManagerSetting(bloggerManagerSettingActivity).keyword;
                if (str4 == null) {
                    str4 = "";
                }
                TextView textView = bloggerManagerSettingActivity.binding.tvKeyword;
                if (TextUtils.isEmpty(str4)) {
                    str4 = "无";
                }
                textView.setText(str4);
                return;
            case 16:
                CallbackDispatcher7 callbackDispatcher7 = (CallbackDispatcher7) target;
                List list3 = (List) value;
                ((CardEditActivity) callbackDispatcher7.target).binding.tvSelection.setText((CharSequence) list3.get(i));
                return;
            case 20:
                DataUsageDetailActivity dataUsageDetailActivity = (DataUsageDetailActivity) target;
                DataUsageBean dataUsageBean = (DataUsageBean) value;
                int defaultType = DataUsageDetailActivity.DEFAULT_TYPE;
                dataUsageDetailActivity.getClass();
                // Position 0 starts a background thread with a one-item list. Any other position
                // goes through the delete confirmation with the same single item.
                if (i == 0) {
                    List singletonList = Collections.singletonList(dataUsageBean);
                    new Thread(new ThreadRunnable(1, dataUsageDetailActivity, singletonList)).start();
                    return;
                } else {
                    dataUsageDetailActivity.confirmDelete(Collections.singletonList(dataUsageBean));
                    return;
                }
            case 22:
                FamilyActivity familyActivity = (FamilyActivity) target;
                List list4 = (List) value;
                int requestNone = FamilyActivity.ZERO_INT;
                familyActivity.getClass();
                String str5 = (String) list4.get(i);
                String str6 = "todo_day";
                if (!"日待办".equals(str5)) {
                    if ("待办".equals(str5)) {
                        str6 = "todo";
                    } else if ("日程".equals(str5)) {
                        str6 = "schedule";
                    } else if ("倒数日".equals(str5)) {
                        str6 = "countdown_day";
                    } else if ("联系人".equals(str5)) {
                        str6 = "contact";
                    } else if ("账本".equals(str5)) {
                        str6 = "bill";
                    } else if ("物品".equals(str5)) {
                        str6 = "goods";
                    } else if ("习惯".equals(str5)) {
                        str6 = "habit";
                    } else if ("链接".equals(str5)) {
                        str6 = "link";
                    } else if ("博主管理".equals(str5)) {
                        str6 = "blogger";
                    } else if ("饮水".equals(str5)) {
                        str6 = "water";
                    } else if ("观影".equals(str5)) {
                        str6 = "movie";
                    } else if ("保健品".equals(str5)) {
                        str6 = "supplement";
                    } else if ("动态".equals(str5)) {
                        str6 = "emotion";
                    } else {
                        str6 = "home";
                    }
                }
                // Choosing the current section again does nothing. A new section resets the filter
                // to "全部" and clears the content before showing that section.
                if (!str6.equals(familyActivity.currentType)) {
                    familyActivity.currentType = str6;
                    familyActivity.currentFilter = "全部";
                    familyActivity.resetContent();
                    if ("todo_day".equals(familyActivity.currentType)) {
                        familyActivity.showTodoDay();
                        return;
                    }
                    if ("todo".equals(familyActivity.currentType)) {
                        familyActivity.showTodo();
                        return;
                    }
                    if ("schedule".equals(familyActivity.currentType)) {
                        familyActivity.showSchedule();
                        return;
                    }
                    if ("countdown_day".equals(familyActivity.currentType)) {
                        familyActivity.showCountdownDay();
                        return;
                    }
                    if ("contact".equals(familyActivity.currentType)) {
                        familyActivity.showContacts();
                        return;
                    }
                    if ("bill".equals(familyActivity.currentType)) {
                        familyActivity.showBill();
                        return;
                    }
                    if ("goods".equals(familyActivity.currentType)) {
                        familyActivity.showGoods();
                        return;
                    }
                    if ("habit".equals(familyActivity.currentType)) {
                        familyActivity.showHabits();
                        return;
                    }
                    if ("link".equals(familyActivity.currentType)) {
                        familyActivity.showLinks();
                        return;
                    }
                    if ("blogger".equals(familyActivity.currentType)) {
                        familyActivity.showBloggers();
                        return;
                    }
                    if ("water".equals(familyActivity.currentType)) {
                        familyActivity.showWater();
                        return;
                    }
                    if ("movie".equals(familyActivity.currentType)) {
                        familyActivity.showMovies();
                        return;
                    }
                    if ("supplement".equals(familyActivity.currentType)) {
                        familyActivity.showSupplements();
                        return;
                    }
                    if ("emotion".equals(familyActivity.currentType)) {
                        familyActivity.showEmotions();
                        return;
                    } else {
                        familyActivity.showHome();
                        return;
                    }
                }
                return;
            case 24:
                FamilyTodoSearchActivity familyTodoSearchActivity = (FamilyTodoSearchActivity) target;
                String str7 = (String) value;
                String str8 = (String) familyTodoSearchActivity.tagNames.get(i);
                TextView textView2 = familyTodoSearchActivity.tagView;
                // selecting the current tag again clears it
                if (str8.equals(str7)) {
                    str8 = "";
                }
                textView2.setText(str8);
                return;
            default:
                LockSettingActivity lockSettingActivity = (LockSettingActivity) target;
                // The int array maps pop-up positions to lock modes. A position outside the array
                // is ignored.
                int[] iArr = (int[]) value;
                int defaultInt = LockSettingActivity.DEFAULT_INT;
                lockSettingActivity.getClass();
                if (i < 0 || i >= iArr.length) {
                    return;
                }
                int mode = iArr[i];
                LoadState appLock = AppPreferences.getAppLock(lockSettingActivity.getApplicationContext());
                // Choosing the mode already saved does nothing.
                if (appLock.index == mode) {
                    return;
                }
                // Any mode other than 0 needs a saved password first. Without one, a toast is
                // shown and the setting stays unchanged.
                if (mode != 0 && TextUtils.isEmpty(appLock.text)) {
                    AppDataUtils.showLongToast(lockSettingActivity.getApplicationContext(), "请先设置密码");
                    return;
                } else {
                    // The mode is saved to preferences before the label is updated, so the screen
                    // shows what is stored.
                    appLock.index = mode;
                    AppPreferences.saveAppLock(lockSettingActivity.getApplicationContext(), appLock);
                    lockSettingActivity.updateModeText(mode);
                    return;
                }
        }
    }
}
