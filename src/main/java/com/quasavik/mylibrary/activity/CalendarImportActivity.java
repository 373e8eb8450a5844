/*
 * Edits a schedule template made of a name and free text, where each line reads
 * "content,description,n,start,end" with n from 1 to 7 and times as hour.minute. The static
 * helpers turn that text into NoteDetail or CalendarImportItem lists, flooring times to quarter
 * hours and forcing the end after the start. When the intent carries a "bean" extra, the screen
 * fills its fields from it and saveTemplate updates that calendar_temp row; without it,
 * saveTemplate inserts a new enabled row under a random id. After a save, EventBus refresh
 * messages are posted and the screen finishes.
 */
package com.quasavik.mylibrary.activity;

import org.greenrobot.eventbus.EventBus;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarTempBean;
import com.quasavik.mylibrary.bean.CalendarImportItem;
import com.quasavik.mylibrary.bean.NoteDetail;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.disposal.HabitUtils;
import app.holder.DashboardHolder;
import app.store.StringUtils;
import model.FlagState;
import model.ListRefreshMessage;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class CalendarImportActivity extends AppCompatActivity {

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Generic fields reached by cast: field holds the template name, body the template text, title
     * and panel change in edit mode, and subtitle is shown only when editing.
     */
    public DashboardHolder binding;
    public MultiTypeItemAdapter lineAdapter;
    public boolean saving = false;
    /**
     * Read from the "nowDate" intent extra; null when the caller passes none.
     */
    public String nowDate = "";
    public boolean autoSelect = true;
    /**
     * Null when creating a new template; non-null selects the edit branch in both onCreate and
     * saveTemplate.
     */
    public CalendarTempBean template; // 点击模板要编辑的模板

    public CalendarImportActivity() {
        new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View rootView = getLayoutInflater().inflate(R.layout.activity_calendar_import, null, false);
        int id;

        EditText etData = (EditText) g_2.findDescendantById(rootView, (id = R.id.et_data));
        if (etData == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        EditText etTempName = (EditText) g_2.findDescendantById(rootView, (id = R.id.et_temp_name));
        if (etTempName == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        ImageView ivClose = (ImageView) g_2.findDescendantById(rootView, (id = R.id.iv_close));
        if (ivClose == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        ImageView ivImport = (ImageView) g_2.findDescendantById(rootView, (id = R.id.iv_import));
        if (ivImport == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        LinearLayout llEdit = (LinearLayout) g_2.findDescendantById(rootView, (id = R.id.ll_edit));
        if (llEdit == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        LinearLayout llView = (LinearLayout) g_2.findDescendantById(rootView, (id = R.id.ll_view));
        if (llView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        RecyclerView recyclerRole = (RecyclerView) g_2.findDescendantById(rootView, (id = R.id.recycler_role));
        if (recyclerRole == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        TextView tvActivityTitle = (TextView) g_2.findDescendantById(rootView, (id = R.id.tv_activity_title));
        if (tvActivityTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        TextView tvDelete = (TextView) g_2.findDescendantById(rootView, (id = R.id.tv_delete));
        if (tvDelete == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        TextView tvEdit = (TextView) g_2.findDescendantById(rootView, (id = R.id.tv_edit));
        if (tvEdit == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        TextView tvSaveTemp = (TextView) g_2.findDescendantById(rootView, (id = R.id.tv_save_temp));
        if (tvSaveTemp == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        TextView tvView = (TextView) g_2.findDescendantById(rootView, (id = R.id.tv_view));
        if (tvView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        binding = new DashboardHolder((FrameLayout) rootView, etData, etTempName, ivClose, ivImport, llEdit, llView, recyclerRole, tvActivityTitle, tvDelete, tvEdit, tvSaveTemp, tvView, 3);

        // Right after this, the subtitle's paint gets the underline flag OR-ed in, which keeps its
        // existing flags and only adds the underline.
        setContentView(binding.getRoot());

        ((TextView) binding.subtitle).getPaint().setFlags(((TextView) binding.subtitle).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        ((RecyclerView) binding.item).setLayoutManager(layoutManager);

        // No list is given to the adapter here.
        lineAdapter = new MultiTypeItemAdapter(5);
        ((RecyclerView) binding.item).setAdapter(lineAdapter);

        nowDate = getIntent().getStringExtra("nowDate");

        if (getIntent().hasExtra("bean")) {
            // In edit mode each prefilled field gets its cursor placed after the last character.
            template = (CalendarTempBean) getIntent().getSerializableExtra("bean"); // 获取模板
            // 说明是模板编辑
            ((TextView) binding.title).setText("编辑日程模板");
            ((ImageView) binding.panel).setImageResource(R.drawable.icon_save);

            ((EditText) binding.field).setText(template.getName()); // 赋值名称
            ((EditText) binding.field).setSelection(template.getName().length());
            ((EditText) binding.body).setText(template.getContent()); // 赋值内容
            ((EditText) binding.body).setSelection(template.getContent().length());

            ((TextView) binding.subtitle).setVisibility(View.VISIBLE);
        }

        HabitUtils.clicks((ImageView) binding.image).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarImportClickListener(CalendarImportActivity.this, 0));
        HabitUtils.clicks((ImageView) binding.panel).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarImportClickListener(CalendarImportActivity.this, 1));

        HabitUtils.clicks((TextView) binding.entry).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarImportClickListener(CalendarImportActivity.this, 2));
        HabitUtils.clicks((TextView) binding.footer).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarImportClickListener(CalendarImportActivity.this, 3));
        HabitUtils.clicks((TextView) binding.detail).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarImportClickListener(CalendarImportActivity.this, 4));
        HabitUtils.clicks((TextView) binding.subtitle).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarImportClickListener(CalendarImportActivity.this, 5));
    }

    /**
     * Expects "hour.minute" and floors the minute to a multiple of 15: "9.07" gives "9.00",
     * "13.59" gives "13.45". Hour 24 becomes "0.00" whatever the minute. A string without a dot or
     * with non-digits throws, which parseImportLines catches to skip the line. Minutes are not
     * range-checked, so "9.75" stays "9.75".
     */
    public static String floorToQuarter(String timeStr) {
        String[] parts = timeStr.split("\\.");
        int hour = Integer.parseInt(parts[0]);
        int minute = Integer.parseInt(parts[1]);

        int roundedMinute = (minute / 15) * 15;
        if (hour == 24) {
            roundedMinute = 0;
            hour = 0;
        }

        return StringUtils.appendIntWithSeparator(hour, ".").append(String.format("%02d", roundedMinute)).toString();
    }

    /**
     * The same lines as CalendarImportItems (weekday, role, title, start, end), as
     * CalendarMainActivity's temp column reads them.
     */
    public static ArrayList<CalendarImportItem> parseItems(String importText) {
        ArrayList<CalendarImportItem> items = new ArrayList<>();
        for (NoteDetail line : parseImportLines(importText)) {
            items.add(new CalendarImportItem(line.priority, line.title, line.content, line.tag, line.color));
        }
        return items;
    }

    public static ArrayList<NoteDetail> parseImportLines(String importText) {
        ArrayList<NoteDetail> list = new ArrayList<>();
        // Full-width commas become ',' and both ':' and full-width colons become '.', so "9:07"
        // reaches floorToQuarter as "9.07"; the replacement covers the whole line, descriptions
        // included.
        String[] rawLines = importText.replace('，', ',')
                .replace(':', '.')
                .replace('\uff1a', '.')
                .split("\\r?\\n");
        for (String raw : rawLines) {
            // A line needs exactly five fields, so a comma inside the content or description makes
            // it skip; String.split drops trailing empty fields, so "a,b,2,9.00," yields four
            // parts and is skipped too.
            String[] parts = raw.split(",");
            if (parts.length != 5) {
                continue;
            }
            // Any exception inside, such as a bad number or a time without a dot, drops only this
            // line; parsing continues with the next.
            try {
                String content = parts[0];
                String description = parts[1];
                int priority = Integer.parseInt(parts[2]);
                // A third field outside 1..7 drops the line.
                if (priority < 1 || priority > 7) {
                    continue;
                }
                String start = floorToQuarter(parts[3]);
                String end = floorToQuarter(parts[4]);

                // Both times become minutes after midnight. Example: start "10.15" (615) and end
                // "9.30" (570) gives end = plus15Minutes("10.15") = "10.30"; equal times are
                // handled the same way.
                int endTime = Integer.parseInt(end.split("\\.")[0]) * 60 + Integer.parseInt(end.split("\\.")[1]);
                int startTime = Integer.parseInt(start.split("\\.")[0]) * 60 + Integer.parseInt(start.split("\\.")[1]);
                if (endTime <= startTime) {
                    end = plus15Minutes(start);
                }

                NoteDetail item = new NoteDetail();
                // The description is stored as title, the start in tag and the end in color, which
                // parseItems hands to CalendarImportItem in that order.
                item.content = content;
                item.title = description;
                item.priority = priority;
                item.tag = start;
                item.color = end;
                list.add(item);
            } catch (Exception ignored) {
            }
        }
        return list;
    }

    /**
     * Adds a quarter hour with a single carry into the hour: "9.50" gives "10.05", and "23.45"
     * gives hour 24, which wraps to "0.00".
     */
    public static String plus15Minutes(String timeStr) {
        String[] parts = timeStr.split("\\.");
        int hour = Integer.parseInt(parts[0]);
        int minute = Integer.parseInt(parts[1]);

        minute += 15;
        if (minute >= 60) {
            minute -= 60;
            hour += 1;
        }

        if (hour == 24) {
            hour = 0;
        }

        return StringUtils.appendIntWithSeparator(hour, ".").append(String.format("%02d", minute)).toString();
    }

    /**
     * Checks run in order (name present, name unused, content present, at least one line that
     * parseImportLines accepts), and each failure shows a toast and returns without writing. The
     * stored content is the text as typed, not the parsed lines.
     */
    public final void saveTemplate() {
        String name = ((EditText) binding.field).getText().toString();
        if (TextUtils.isEmpty(name)) {
            AppDataUtils.showLongToast(getApplicationContext(), "请输入模板名称");
            ((EditText) binding.field).requestFocus();
            return;
        }

        // New templates always check the name; when editing, only a changed name is checked, so
        // saving under the template's own name is allowed.
        if (template == null) {
            if (com.quasavik.mylibrary.data.AppDataUtils.isTemplateNameExists(getApplicationContext(), name)) {
                AppDataUtils.showLongToast(getApplicationContext(), "已有该名称数据");
                return;
            }
        } else {
            if (!name.equals(template.getName())) {
                if (com.quasavik.mylibrary.data.AppDataUtils.isTemplateNameExists(getApplicationContext(), name)) {
                    AppDataUtils.showLongToast(getApplicationContext(), "已有该名称数据");
                    return;
                }
            }
        }

        String content = ((EditText) binding.body).getText().toString();
        if (TextUtils.isEmpty(content)) {
            AppDataUtils.showLongToast(getApplicationContext(), "没有任何内容");
            ((EditText) binding.body).requestFocus();
            return;
        }

        // Text that has lines but none in valid form is refused with the same message as empty
        // text.
        ArrayList<NoteDetail> parsed = parseImportLines(content);
        if (parsed.isEmpty()) {
            AppDataUtils.showLongToast(getApplicationContext(), "没有任何内容");
            return;
        }

        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ContentValues values = CommonHelper.newContentValues("name", name, "content", content);
        if (template == null) {
            values.put("enabled", 1);
            // A random UUID without dashes, a 32-character hex id; the update branch instead
            // matches the template's existing id and leaves id and enabled unchanged.
            values.put("id", UUID.randomUUID().toString().replace("-", ""));
            db.insert("calendar_temp", null, values);
        } else {
            db.update("calendar_temp", values, "id = ?", new String[]{template.getId()});
        }
        databaseHelper.close();
        AppDataUtils.showLongToast(getApplicationContext(), "保存模板成功");
        // Posted after the helper is closed, so receivers see the saved row; then the screen
        // closes.
        EventBus.getDefault().post(new ListRefreshMessage());
        EventBus.getDefault().post(new FlagState());

        finish();
    }
}
