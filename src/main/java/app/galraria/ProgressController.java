/*
 * Shows one life rule and keeps the page current. onViewCreated reads the rule id, binds the
 * views, hands this fragment to the handler objects behind the two lists and four buttons, and
 * calls refresh. refresh is the only loader: it reads the rule, its action templates and all of
 * its logs, then sums log scores per day to colour the last seven days. onResume, reload and
 * reloadData all end in refresh. The log form and the rule menu are popups whose buttons are
 * throttled click streams.
 */
package app.galraria;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.media3.session.PopupPickCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GalraRia;
import com.quasavik.mylibrary.bean.ScoreRecordBean;
import com.quasavik.mylibrary.pop.GalraRiaLogInputPop;
import com.quasavik.mylibrary.pop.GalraRiaMenuClickHandler;
import com.quasavik.mylibrary.pop.GalraRiaMenuPop;
import com.quasavik.mylibrary.pop.PopActionListener3;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.adapter.ItemTypeAdapter;
import app.contact.CallbackDispatcher;
import app.data3.AppDatabaseQueries;
import app.disposal.HabitUtils;
import app.family.TaskRunnable;
import app.localdata.LocalDataUtils;
import app.net.AppUtils;
import callback.TaggedCallback;

/**
 * The detail page of one life rule (the "rule_id" argument), shown inside GrowthActivity and
 * GalraRiaActivity: its score, the last seven days, its action templates (a tap logs that action)
 * and its action logs (a tap edits the log). The handlers that act on it reach it as their target.
 */
public class ProgressController extends Fragment {
    /** What parseScore returns for text that is not a whole number, after a toast. */
    public static final Integer INVALID_SCORE = Integer.MIN_VALUE;
    public static final Integer DEFAULT_VALUE = 0;
    /** The colour of a day without any log. */
    public static final Integer GOAL_GRAY = Color.parseColor("#D9DCE1");

    /**
     * The rule shown; 0 when there are no arguments or no "rule_id" key. Every query in refresh
     * filters on it.
     */
    public int ruleId;
    /**
     * The rule from the last refresh; null when no rule has this id.
     */
    public GalraRia galraRia;
    /** The last seven days, oldest first; a posted TaskRunnable (kind 9) squares them. */
    public View[] dayViews = new View[7];
    /**
     * The template list; set in onViewCreated, so a non-null value also means the views exist.
     */
    public ItemTypeAdapter adapter;
    public ItemTypeAdapter recordAdapter;
    public TextView titleView;
    public TextView descView;
    public TextView scoreView;
    public TextView targetView;
    public TextView countView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_life_rule_progress, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ruleId = getArguments() != null ? getArguments().getInt("rule_id", 0) : 0;
        titleView = view.findViewById(R.id.tv_title);
        descView = view.findViewById(R.id.tv_desc);
        scoreView = view.findViewById(R.id.tv_score);
        targetView = view.findViewById(R.id.tv_target);
        countView = view.findViewById(R.id.tv_count);
        // The first seven children of ll_days become the cells in order. refresh casts each one to
        // TextView, so the layout needs seven TextView children there.
        ViewGroup days = view.findViewById(R.id.ll_days);
        for (int i = 0; i < 7; i++) {
            dayViews[i] = days.getChildAt(i);
        }
        RecyclerView templateList = view.findViewById(R.id.recycler_view_template);
        templateList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ItemTypeAdapter(ItemTypeAdapter.TYPE_LIFE_RULE_TEMPLATE);
        adapter.setOnItemClickListener(new TaggedCallback(this, 10));
        templateList.setAdapter(adapter);
        RecyclerView logList = view.findViewById(R.id.recycler_view_log);
        logList.setLayoutManager(new LinearLayoutManager(getContext()));
        recordAdapter = new ItemTypeAdapter(ItemTypeAdapter.TYPE_LIFE_RULE_LOG);
        // Written out in full because the imported CallbackDispatcher is the app.contact one,
        // which showMoreMenu uses.
        recordAdapter.setOnItemClickListener(new app.family.CallbackDispatcher(this, 12));
        logList.setAdapter(recordAdapter);
        // All four buttons use one listener class and are told apart only by the index 0 to 3.
        view.findViewById(R.id.tv_template_category).setOnClickListener(new GalraRiaClickListener(this, 0));
        view.findViewById(R.id.tv_add_log).setOnClickListener(new GalraRiaClickListener(this, 1));
        view.findViewById(R.id.tv_add_template).setOnClickListener(new GalraRiaClickListener(this, 2));
        view.findViewById(R.id.tv_year).setOnClickListener(new GalraRiaClickListener(this, 3));
        // Posted, so it runs from the view's queue after this method returns rather than during
        // setup.
        days.post(new TaskRunnable(this, 9));
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null until onViewCreated has run. On first display this repeats the load that
        // onViewCreated just did.
        if (adapter != null) refresh();
    }

    /** Reads the rule, its templates, its logs and the last seven days' totals again. */
    public final void refresh() {
        Context context = getContext();
        // Null once the fragment is detached, so a late call does nothing.
        if (context == null) return;
        galraRia = LocalDataUtils.getGalraRia(context, ruleId);
        // Unknown rule: the views and lists keep what they showed before.
        if (galraRia == null) return;
        titleView.setText(galraRia.name != null ? galraRia.name : "");
        descView.setText(TextUtils.isEmpty(galraRia.getDescription()) ? "暂无描述" : galraRia.getDescription());
        // 5 shows "+5", 0 shows "0", and -3 shows "-3".
        scoreView.setText(galraRia.currentScore > 0 ? "+" + galraRia.currentScore : String.valueOf(galraRia.currentScore));
        targetView.setText(galraRia.targetScore == null ? "--" : String.valueOf(galraRia.targetScore));
        adapter.setList(kotlin.reflect.w_2.getGalraRiaActions(context, ruleId));

        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<ScoreRecordBean> logs = new ArrayList<>();
        // Newest first; logs with equal happened_at values fall back to the higher id first.
        Cursor cursor = db.query("life_rule_action_logs", new String[]{"id", "rule_id", "template_id", "action_name", "score", "note", "happened_at"},
                "rule_id = ?", new String[]{String.valueOf(ruleId)}, null, null, "happened_at DESC, id DESC");
        HashMap<String, Integer> dayTotals = new HashMap<>();
        while (cursor.moveToNext()) {
            ScoreRecordBean log = AppDatabaseQueries.readScoreRecord(cursor);
            logs.add(log);
            // The first ten characters of time are the day key and must match the yyyy-MM-dd text
            // built below. A null or shorter time is still listed but counts toward no day.
            // Example: scores 3 and -5 on one day total -2.
            if (log.time != null && log.time.length() >= 10) {
                String day = log.time.substring(0, 10);
                Integer total = dayTotals.get(day);
                dayTotals.put(day, (total == null ? 0 : total) + log.score);
            }
        }
        cursor.close();
        helper.close();
        recordAdapter.setList(logs);
        countView.setText(String.valueOf(logs.size()));

        // A day with logs is green when its total is positive and red when negative.
        Calendar calendar = Calendar.getInstance();
        // Start six days back, so cell 0 is the oldest and cell 6 is today.
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        for (int i = 0; i < 7; i++) {
            // Calendar.MONTH is zero-based, hence the + 1.
            String day = String.format(Locale.getDefault(), "%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            Integer total = dayTotals.get(day);
            TextView dayView = (TextView) dayViews[i];
            dayView.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            // A day with no logs gets GOAL_GRAY. Otherwise the test is total >= 0, so a day whose
            // logs sum to 0 is green and the -2 day above is red.
            dayView.setBackgroundColor(total == null ? GOAL_GRAY
                    : context.getColor(total >= 0 ? R.color.color_green : R.color.color_red));
            // Calendar rolls over month and year ends, so the cells stay consecutive days.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Same as reloadData: a plain refresh.
     */
    public final void reload() {
        refresh();
    }

    public final void reloadData() {
        refresh();
    }

    /** Empty or non-integer text shows a toast and gives INVALID_SCORE. */
    public final Integer parseScore(String text) {
        if (TextUtils.isEmpty(text)) {
            AppUtils.showToast(getContext(), "请输入分值");
            return INVALID_SCORE;
        }
        try {
            // parseInt accepts a sign, so "-7" gives -7. "3.5", " 7" or a value beyond int range
            // throws and goes to the catch.
            return Integer.parseInt(text);
        } catch (NumberFormatException unused) {
            AppUtils.showToast(getContext(), "分值格式不正确");
            return INVALID_SCORE;
        }
    }

    /** A tapped log opens the log form filled with it. */
    public final void showRecord(ScoreRecordBean record) {
        openRuleEditor(record);
    }

    /** The log form: empty for a new log (record null), filled for an edit; PopActionListener3 kind 1 saves it. */
    public final void openRuleEditor(ScoreRecordBean record) {
        GalraRiaLogInputPop pop = new GalraRiaLogInputPop(getContext());
        // Only an edit fills the inputs; a new log opens empty.
        if (record != null) {
            pop.nameInput.setText(record.name != null ? record.name : "");
            pop.noteInput.setText(record.note != null ? record.note : "");
            pop.scoreInput.setText(String.valueOf(record.score));
        }
        // throttleFirst passes the first OK click and drops the others for 300 ms, so a double tap
        // submits once.
        HabitUtils.clicksOf(pop.findViewById(R.id.tv_ok)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener3(pop, new PopupPickCallback(this, record != null, record, 0), 1));
        pop.showPopupWindow();
    }

    public final void onAddEditClicked() {
        openRuleEditor(null);
    }

    public final void onMoreActionsClicked() {
        showMoreMenu(getView());
    }

    /** The rule's menu: edit the rule, or delete it after a confirmation. */
    public final void showMoreMenu(View anchor) {
        GalraRiaMenuPop pop = new GalraRiaMenuPop(getContext());
        // One dispatcher serves both buttons; the trailing 0 or 1 tells edit from delete.
        CallbackDispatcher dispatcher = new CallbackDispatcher(this, 0);
        HabitUtils.clicksOf(pop.findViewById(R.id.tv_edit)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new GalraRiaMenuClickHandler(pop, dispatcher, 0));
        HabitUtils.clicksOf(pop.findViewById(R.id.tv_delete)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new GalraRiaMenuClickHandler(pop, dispatcher, 1));
        pop.showPopupWindow(anchor);
    }

    /** Shows this page in the given container of the host activity. */
    public final void attach(View container) {
        // The container needs an id. replace removes any fragment already there, and commit only
        // schedules the change, so onCreateView has not run when this returns.
        getParentFragmentManager().beginTransaction().replace(container.getId(), this).commit();
    }
}
