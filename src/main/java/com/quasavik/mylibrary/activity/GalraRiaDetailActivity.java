/*
 * Shows one rule's details and edits its records: name, description, score, target, log count, its
 * action templates and its action logs, all read from the local SQLite database by rule id.
 * onCreate builds the binding from eleven required views and reads rule_id, leaving at once when
 * it is 0. It then wires a template list and a log list, four throttled buttons and an initial
 * loadData. onResume calls loadData again, so the screen refreshes each time it returns to the
 * foreground. showLogDialog and showTemplateDialog share one form layout, hide the fields that do
 * not apply and hand the entered text to save listeners. parseIntOrToast turns that text into
 * numbers and returns INVALID_VALUE when it fails.
 */
package com.quasavik.mylibrary.activity;
import app.disposal.HabitUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.adapter.ItemTypeAdapter;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.localdata.LocalDataUtils;
import layouts.LifeRuleDetailBinding;

public class GalraRiaDetailActivity extends AppCompatActivity {

    /**
     * Sentinel returned by parseIntOrToast when the input is empty or not an integer. It is an
     * Integer, so callers compare by value, not with ==.
     */
    public static final Integer INVALID_VALUE = Integer.MIN_VALUE;

    public LifeRuleDetailBinding binding;
    /**
     * From the extra "rule_id"; 0 means none was given. Every query in loadData uses it as its
     * only selection argument.
     */
    public int ruleId;
    /**
     * Replaced on each loadData; if no row matches, it becomes null and the activity finishes.
     */
    public com.quasavik.mylibrary.bean.GalraRia rule;
    public ItemTypeAdapter templateAdapter;
    public ItemTypeAdapter logAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        Context context = getApplicationContext();
        boolean darkMode = HabitUtils.isNightMode(context);
        immersionBar.statusBarDarkFont(!darkMode);
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_life_rule_detail, null, false);
        // missingId always names the lookup about to happen, so a null result reports exactly that
        // view.
        int missingId = R.id.iv_add_log;
        ImageView ivAddLog = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add_log);
        if (ivAddLog != null) {
            missingId = R.id.iv_add_template;
            ImageView ivAddTemplate = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add_template);
            if (ivAddTemplate != null) {
                missingId = R.id.iv_close;
                ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
                if (ivClose != null) {
                    missingId = R.id.iv_more;
                    ImageView ivMore = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_more);
                    if (ivMore != null) {
                        missingId = R.id.recycler_view_log;
                        RecyclerView recyclerViewLog = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view_log);
                        if (recyclerViewLog != null) {
                            missingId = R.id.recycler_view_template;
                            RecyclerView recyclerViewTemplate = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view,
                                    R.id.recycler_view_template);
                            if (recyclerViewTemplate != null) {
                                missingId = R.id.tv_count;
                                TextView tvCount = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_count);
                                if (tvCount != null) {
                                    missingId = R.id.tv_desc;
                                    TextView tvDesc = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_desc);
                                    if (tvDesc != null) {
                                        missingId = R.id.tv_score;
                                        TextView tvScore = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_score);
                                        if (tvScore != null) {
                                            missingId = R.id.tv_target;
                                            TextView tvTarget = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_target);
                                            if (tvTarget != null) {
                                                missingId = R.id.tv_title;
                                                TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                                                if (tvTitle != null) {
                                                    // The layout's root view must be a LinearLayout for
                                                    // this cast to succeed.
                                                    binding = new LifeRuleDetailBinding((LinearLayout) view, ivAddLog,
                                                            ivAddTemplate, ivClose, ivMore, recyclerViewLog,
                                                            recyclerViewTemplate, tvCount, tvDesc, tvScore, tvTarget,
                                                            tvTitle, 8);
                                                    setContentView(binding.getRoot());

                                                    ruleId = getIntent().getIntExtra("rule_id", 0);
                                                    // Calling finish() inside onCreate sends the
                                                    // activity straight to onDestroy, so onResume and
                                                    // its loadData never run against the adapters that
                                                    // are still unset.
                                                    if (ruleId == 0) {
                                                        finish();
                                                        return;
                                                    }

                                                    binding.recyclerViewTemplate.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                                    templateAdapter = new ItemTypeAdapter(ItemTypeAdapter.TYPE_LIFE_RULE_TEMPLATE);
                                                    // The handler's int selects the action: 12 for a
                                                    // template click, 17 for a template long click, 19
                                                    // for a log click below.
                                                    templateAdapter.setOnItemClickListener(new ListItemClickHandler(this, 12));
                                                    templateAdapter.setOnItemLongClickListener(new ListItemClickHandler(this, 17));
                                                    binding.recyclerViewTemplate.setAdapter(templateAdapter);

                                                    binding.recyclerViewLog.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                                    logAdapter = new ItemTypeAdapter(ItemTypeAdapter.TYPE_LIFE_RULE_LOG);
                                                    logAdapter.setOnItemClickListener(new ListItemClickHandler(this, 19));
                                                    binding.recyclerViewLog.setAdapter(logAdapter);

                                                    // Each button passes one click per 300 ms window;
                                                    // codes 0 to 3 pick the close, more, add-template
                                                    // and add-log actions in the consumer.
                                                    HabitUtils.clicks(binding.ivClose).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GalraRiaDetailClickConsumer(this, 0));
                                                    HabitUtils.clicks(binding.ivMore).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GalraRiaDetailClickConsumer(this, 1));
                                                    HabitUtils.clicks(binding.ivAddTemplate).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GalraRiaDetailClickConsumer(this, 2));
                                                    HabitUtils.clicks(binding.ivAddLog).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new GalraRiaDetailClickConsumer(this, 3));

                                                    // On a first launch onResume follows onCreate, so
                                                    // the data is loaded twice when the screen opens.
                                                    loadData();
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Runs four reads in order, each with its own helper that is closed afterwards. The rule row
     * is read first; if it is missing, the method finishes the activity and returns before
     * touching any other view or list.
     */
    public final void loadData() {
        SQLiteOpenHelper ruleHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase ruleDb = ruleHelper.getReadableDatabase();
        String[] ruleColumns = {"id", "name", "description", "current_score", "target_score", "is_active", "updated_at"};
        // Matches by primary key, so at most the first row is used; an empty cursor leaves
        // loadedRule null.
        Cursor ruleCursor = ruleDb.query("life_rule_rules", ruleColumns, "id = ?", new String[]{String.valueOf(ruleId)},
                null, null, null);
        com.quasavik.mylibrary.bean.GalraRia loadedRule;
        if (ruleCursor.moveToFirst()) {
            loadedRule = LocalDataUtils.readGalraRia(ruleCursor);
        } else {
            loadedRule = null;
        }
        ruleCursor.close();
        ruleHelper.close();
        rule = loadedRule;
        if (rule == null) {
            finish();
            return;
        }
        // Formatting rules: a null name shows as empty, an empty description shows a placeholder
        // text, and a positive score gets a plus sign (5 shows "+5", 0 shows "0", -3 shows "-3").
        // A null target shows "--".
        binding.tvTitle.setText(rule.name != null ? rule.name : "");
        binding.tvDesc.setText(TextUtils.isEmpty(rule.getDescription()) ? "暂无描述" : rule.getDescription());
        binding.tvScore.setText(rule.currentScore > 0 ? "+" + rule.currentScore : String.valueOf(rule.currentScore));
        binding.tvTarget.setText(rule.targetScore == null ? "--" : String.valueOf(rule.targetScore));

        SQLiteOpenHelper countHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase countDb = countHelper.getReadableDatabase();
        // COUNT(*) always returns one row; the 0 fallback applies only if the cursor is
        // unexpectedly empty.
        Cursor countCursor = countDb.rawQuery("SELECT COUNT(*) FROM life_rule_action_logs WHERE rule_id = ?",
                new String[]{String.valueOf(ruleId)});
        int logCount = countCursor.moveToFirst() ? countCursor.getInt(0) : 0;
        countCursor.close();
        countHelper.close();
        binding.tvCount.setText(String.valueOf(logCount));

        SQLiteOpenHelper templateHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase templateDb = templateHelper.getReadableDatabase();
        String[] templateColumns = {"id", "rule_id", "action_name", "score", "note", "is_active"};
        Cursor templateCursor = templateDb.query("life_rule_action_templates", templateColumns, "rule_id = ?",
                new String[]{String.valueOf(ruleId)}, null, null, "is_active DESC, id DESC");
        ArrayList<com.quasavik.mylibrary.bean.LabelPair> templates = new ArrayList<>();
        while (templateCursor.moveToNext()) {
            int id = templateCursor.getInt(templateCursor.getColumnIndexOrThrow("id"));
            // rule_id is read and discarded; it always equals ruleId because of the filter.
            templateCursor.getInt(templateCursor.getColumnIndexOrThrow("rule_id"));
            String actionName = templateCursor.getString(templateCursor.getColumnIndexOrThrow("action_name"));
            int score = templateCursor.getInt(templateCursor.getColumnIndexOrThrow("score"));
            String note = templateCursor.getString(templateCursor.getColumnIndexOrThrow("note"));
            int isActive = templateCursor.getInt(templateCursor.getColumnIndexOrThrow("is_active"));
            templates.add(new com.quasavik.mylibrary.bean.LabelPair(actionName, id, note, score, isActive));
        }
        templateCursor.close();
        templateHelper.close();
        templateAdapter.setList(templates);

        SQLiteOpenHelper logHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase logDb = logHelper.getReadableDatabase();
        String[] logColumns = {"id", "rule_id", "template_id", "action_name", "score", "note", "happened_at"};
        // Newest happened_at first, with ties broken by the higher id.
        Cursor logCursor = logDb.query("life_rule_action_logs", logColumns, "rule_id = ?",
                new String[]{String.valueOf(ruleId)}, null, null, "happened_at DESC, id DESC");
        ArrayList<com.quasavik.mylibrary.bean.ScoreRecordBean> logs = new ArrayList<>();
        while (logCursor.moveToNext()) {
            int id = logCursor.getInt(logCursor.getColumnIndexOrThrow("id"));
            logCursor.getInt(logCursor.getColumnIndexOrThrow("rule_id"));
            // template_id may be NULL for logs not made from a template, so it is read only when
            // present, and even then the value is not kept.
            if (!logCursor.isNull(logCursor.getColumnIndexOrThrow("template_id"))) {
                logCursor.getInt(logCursor.getColumnIndexOrThrow("template_id"));
            }
            String actionName = logCursor.getString(logCursor.getColumnIndexOrThrow("action_name"));
            int score = logCursor.getInt(logCursor.getColumnIndexOrThrow("score"));
            String note = logCursor.getString(logCursor.getColumnIndexOrThrow("note"));
            String happenedAt = logCursor.getString(logCursor.getColumnIndexOrThrow("happened_at"));
            // Constructor order is (id, actionName, score, note, happenedAt).
            logs.add(new com.quasavik.mylibrary.bean.ScoreRecordBean(id, actionName, score, note, happenedAt));
        }
        logCursor.close();
        logHelper.close();
        logAdapter.setList(logs);
    }

    /**
     * A null oldLog opens an empty form to create a log; otherwise the form is prefilled for
     * editing. The target field and active switch are hidden because logs carry neither.
     */
    public final void showLogDialog(com.quasavik.mylibrary.bean.ScoreRecordBean oldLog) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_life_rule_form, null, false);
        TextView tvLabelName = view.findViewById(R.id.tv_label_name);
        TextView tvLabelDesc = view.findViewById(R.id.tv_label_desc);
        TextView tvLabelScore = view.findViewById(R.id.tv_label_score);
        EditText etName = view.findViewById(R.id.et_name);
        EditText etDesc = view.findViewById(R.id.et_desc);
        EditText etScore = view.findViewById(R.id.et_score);
        tvLabelName.setText("行为名称");
        tvLabelDesc.setText("备注");
        tvLabelScore.setText("分值");
        view.findViewById(R.id.tv_label_target).setVisibility(android.view.View.GONE);
        view.findViewById(R.id.et_target).setVisibility(android.view.View.GONE);
        view.findViewById(R.id.switch_active).setVisibility(android.view.View.GONE);
        if (oldLog != null) {
            etName.setText(oldLog.name != null ? oldLog.name : "");
            etDesc.setText(oldLog.note != null ? oldLog.note : "");
            // The score is put back as plain digits, e.g. -2 becomes "-2", so parseIntOrToast can
            // read it unchanged.
            etScore.setText(String.valueOf(oldLog.score));
        }

        // The positive button is given a null listener here and wired after show(), once the
        // button exists. That listener does not dismiss the dialog by itself, so
        // SaveLogClickListener receives the dialog and decides when to close it.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(oldLog == null ? "新增日志" : "编辑日志")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", null)
                .create();
        dialog.show();

        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(new SaveLogClickListener(this, etName, etScore, etDesc, oldLog, dialog, 0));
    }

    /**
     * Same form as showLogDialog, but the active switch stays visible. A new template starts
     * switched on.
     */
    public final void showTemplateDialog(com.quasavik.mylibrary.bean.LabelPair oldTemplate) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_life_rule_form, null, false);
        TextView tvLabelName = view.findViewById(R.id.tv_label_name);
        TextView tvLabelDesc = view.findViewById(R.id.tv_label_desc);
        TextView tvLabelScore = view.findViewById(R.id.tv_label_score);
        EditText etName = view.findViewById(R.id.et_name);
        EditText etDesc = view.findViewById(R.id.et_desc);
        EditText etScore = view.findViewById(R.id.et_score);
        SwitchCompat switchActive = view.findViewById(R.id.switch_active);
        tvLabelName.setText("行为名称");
        tvLabelDesc.setText("默认备注");
        tvLabelScore.setText("分值");
        view.findViewById(R.id.tv_label_target).setVisibility(android.view.View.GONE);
        view.findViewById(R.id.et_target).setVisibility(android.view.View.GONE);
        // The form is filled from unit as the default note, from count as the score, and from
        // sortOrder as the active flag, where only 1 turns the switch on.
        if (oldTemplate != null) {
            etName.setText(oldTemplate.name != null ? oldTemplate.name : "");
            etDesc.setText(oldTemplate.unit != null ? oldTemplate.unit : "");
            etScore.setText(String.valueOf(oldTemplate.count));
            switchActive.setChecked(oldTemplate.sortOrder == 1);
        } else {
            switchActive.setChecked(true);
        }

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(oldTemplate == null ? "新增模板" : "编辑模板")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", null)
                .create();
        dialog.show();

        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The listener receives the inputs, the switch, the old template (null when creating) and
        // the dialog, so it can save and then close it.
        button.setOnClickListener(new SaveTemplateClickListener(this, etName, etScore, oldTemplate, etDesc, switchActive, dialog));
    }

    /**
     * Returns the parsed integer, or shows a toast built from msg and returns INVALID_VALUE.
     * Examples: "12" gives 12; "" or null gives the "please enter" toast; "1.5", "abc" and " 7"
     * with a space give the format toast, because Integer.parseInt neither trims nor accepts
     * decimals.
     */
    public final Integer parseIntOrToast(String str, String msg) {
        if (TextUtils.isEmpty(str)) {
            app.net.AppUtils.showToast(getApplicationContext(), "请输入" + msg);
            return INVALID_VALUE;
        }

        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException unused) {
            app.net.AppUtils.showToast(getApplicationContext(), msg + "格式不正确");
            return INVALID_VALUE;
        }
    }
}
