/*
 * Shows one day's diary note, lets the user edit it as Markdown text and saves it to SQLite under
 * a "日记" category. Two date fields move together: selectedDate (yyyy-MM-dd) drives data lookups
 * and the heat map, and displayDate (yyyy年MM月dd日) is the note title used for querying and
 * inserting. Opening, changing the date or receiving an OneDayYearEventBean calls refreshNote to
 * load the note, and refreshDateMarks redraws the month's marked days. Edit mode shows the
 * EditText and hides the rendered list; commitEdit reverses this, re-renders the Markdown and
 * calls saveNote. insertReflection builds Markdown summaries from other app data and inserts them
 * at the cursor.
 */
package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.FoodEatBean;
import com.quasavik.mylibrary.bean.FoodTypeBean;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.WaterBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.adapter.MarkdownAdapter;
import app.data2.AppDataUtils;
import databinding.ActivityReflectionBinding;
import com.quasavik.mylibrary.bean.message.OneDayYearEventBean;
import app.data3.AppDatabaseQueries;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

public class ReflectionActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    public ActivityReflectionBinding binding;
    public MarkdownAdapter adapter;
    /**
     * Kept in ISO form so it can be passed to isIsoDate, toYearMonth and the per-date data
     * queries.
     */
    public String selectedDate;       // 真实日期 2026-05-01
    /**
     * Used as the note title, both when querying in refreshNote and when inserting in saveNote, so
     * both must use this same format.
     */
    public String displayDate;        // UI日期 2026年05月01日
    /**
     * Null when no row exists for displayDate; saveNote uses this to choose between insert and
     * update, then caches the new row so the next save updates it.
     */
    public NoteBean note;
    /**
     * Set by showEditMode and cleared by commitEdit; onBackPressed and applyTemplate branch on it.
     */
    public boolean editing = false;
    /**
     * Mirrors the last transition requested through setPanelExpanded.
     */
    public boolean panelExpanded = false;
    public float touchX = 0;
    public float touchY = 0;
    public boolean dirty = false;
    public int touchSlop = 0;

    /**
     * Only exact yyyy-MM-dd input is converted, e.g. "2026-05-01" becomes "2026年05月01日"; anything
     * else, including null, is returned unchanged.
     */
    public static String toChineseDate(String date) {
        if (date != null && date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            String[] arr = date.split("-");
            return arr[0] + "年" + arr[1] + "月" + arr[2] + "日";
        }
        return date;
    }

    /**
     * 🔥 判断是否为标准日期
     */
    public static boolean isIsoDate(String date) {
        return !TextUtils.isEmpty(date) && date.matches("\\d{4}-\\d{2}-\\d{2}");
    }

    /**
     * 统一转为 yyyy-MM-dd，无法识别时返回空串
     */
    public static String normalizeDate(String input) {

        // Null or empty input gives "" at once, so the regex checks below never see null.
        if (TextUtils.isEmpty(input)) return "";

        // 中文 -> 转 ISO
        if (input.matches("\\d{4}年\\d{2}月\\d{2}日")) {
            // Replacing the three markers in turn: "2026年05月01日" → "2026-05月01日" → "2026-05-01日" →
            // "2026-05-01". Unpadded input such as "2026年5月1日" fails the regex and falls through
            // to "".
            return input
                    .replace("年", "-")
                    .replace("月", "-")
                    .replace("日", "");
        }

        // 已经是 ISO -> 直接用
        if (input.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return input;
        }

        // Callers test the result with isIsoDate, which rejects "", so unrecognised input is
        // simply ignored.
        return "";
    }

    // 2026-05-01 → 2026-05
    public static String toYearMonth(String date) {
        // Non-ISO input falls back to the current month, so a missing selectedDate still yields a
        // usable month key.
        if (isIsoDate(date)) {
            return date.substring(0, 7);
        } else {
            return AppUtils.todayDate().substring(0, 7);
        }
    }

    /**
     * Recurses depth-first so every descendant, not just the root, loses both enabled and
     * clickable state; onCreate uses it to keep the collapsed tool panel from receiving taps.
     */
    public static void setViewTreeEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setClickable(enabled);

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewTreeEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    public final void changeDate(String newIsoDate) {

        // Invalid input is dropped without touching any state.
        if (!isIsoDate(newIsoDate)) return;

        // The old month is captured before selectedDate is overwritten, because the comparison
        // below needs both values.
        String oldMonth = toYearMonth(selectedDate);

        selectedDate = newIsoDate;
        displayDate = toChineseDate(newIsoDate);

        binding.tvDate.setText(newIsoDate); // 显示 yyyy-MM-dd

        refreshNote();

        String newMonth = toYearMonth(newIsoDate);
        // Heat-map marks are per month, so they are rebuilt only when the month changes; moving
        // from 2026-05-01 to 2026-05-20 skips the rebuild, while moving to 2026-06-01 runs it.
        if (!newMonth.equals(oldMonth)) {
            refreshDateMarks();
        }
    }

    /**
     * Leaves edit mode: hides the keyboard, shows the rendered list, parses the text into list
     * items and then persists it.
     */
    public final void commitEdit() {

        editing = false;

        // 隐藏输入法
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // getSystemService can return null, so the keyboard is hidden only when the service
        // exists.
        if (imm != null) {
            imm.hideSoftInputFromWindow(binding.etContent.getWindowToken(), 0);
        }

        binding.llEdit.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.flEditHeader.setVisibility(View.VISIBLE);

        // 刷新列表
        String text = binding.etContent.getText().toString().trim();
        // The list is rendered from the trimmed editor text; saveNote reads the editor again
        // itself, so both see the same content.
        ArrayList list = com.quasavik.mylibrary.utils.MarkdownUtils.parseMarkdown(text);
        adapter.setList(list);

        // 保存数据
        saveNote();
    }

    /**
     * Loads the note titled displayDate and fills both the rendered list and the editor; an absent
     * note or one with empty content opens edit mode so the user can start writing.
     */
    public final void refreshNote() {

        binding.tvTitle.setText(displayDate); // 中文显示

        // 查询数据库
        note = AppDataUtils.queryNotesByContent(getApplicationContext(), displayDate);

        if (note != null) {

            // An empty stored note is treated like a missing one: nothing to render, so the editor
            // is shown instead.
            if (TextUtils.isEmpty(note.content)) {
                adapter.setList(new ArrayList<>());
                showEditMode();
            } else {
                ArrayList list = com.quasavik.mylibrary.utils.MarkdownUtils.parseMarkdown(note.content);
                adapter.setList(list);
            }

            // The editor always gets the stored content, even when the list was rendered, so a
            // later edit starts from the saved text.
            binding.etContent.setText(note.content);
            CommonHelper.moveCursorToEnd(binding.etContent);

        } else {
            // Clearing the editor here stops the previous date's text from being saved under the
            // new date.
            adapter.setList(new ArrayList<>());
            binding.etContent.setText("");
            showEditMode();
        }
    }

    public final void refreshDateMarks() {

        // All later filtering uses this yyyy-MM prefix.
        String month = toYearMonth(selectedDate); // 2026-05

        // The query key is the Chinese month prefix: "2026-05" + "-01" → "2026年05月01日", and
        // substring(0, 8) keeps "2026年05月".
        ArrayList<NoteBean> noteList =
                AppDataUtils.addNoteFolder(getApplicationContext(), toChineseDate(month + "-01").substring(0, 8));

        ArrayList<String> dates = new ArrayList<>();

        for (NoteBean noteItem : noteList) {
            // Titles may be stored in either date format, so each is normalised first; titles
            // matching neither become "" and are skipped.
            String iso = normalizeDate(noteItem.title); // 统一转 ISO

            if (isIsoDate(iso) && iso.startsWith(month)) {
                // Only the two-digit day is kept, e.g. "2026-05-07" adds "07".
                dates.add(iso.substring(8));
            }
        }

        // Falls back to today so the substring and parse below always receive a valid yyyy-MM-dd
        // string.
        String today = isIsoDate(selectedDate) ? selectedDate : AppUtils.todayDate();

        // substring(8) is the day part, e.g. "2026-05-07" → 7, used to highlight the selected day.
        binding.heatMap.setSelectedDay(Integer.parseInt(today.substring(8))); binding.heatMap.setDatesWithData(dates);
    }

    /**
     * type is a flag string read by position: index 0 to-dos, 1 schedule, 2 bills, 3 food, 4
     * water, each included only when that character is '1'. Shorter strings are rejected so every
     * charAt below is in range.
     */
    public final void insertReflection(String type) {
        if (TextUtils.isEmpty(type) || type.length() < 5) return;

        int start = binding.etContent.getSelectionStart();
        Editable editable = binding.etContent.getText();

        String before = editable.toString();
        String separator;

        // The separator is chosen from the text before the cursor so the inserted block starts on
        // its own paragraph without piling up blank lines.
        boolean isEmpty = TextUtils.isEmpty(before);

        // Example with cursor at the end: "abc" gets "\n\n", "abc\n" gets "\n", "abc\n\n" gets "".
        // Empty text needs no separator.
        if (isEmpty) {
            separator = ""; // 内容为空，不要分隔符
        } else if (start > 1 && before.substring(start - 2, start).equals("\n\n")) {
            separator = ""; // 已经有空行
        } else if (start > 0 && before.charAt(start - 1) == '\n') {
            separator = "\n"; // 当前在行首
        } else {
            separator = "\n\n"; // 普通换段
        }

        StringBuilder builder = new StringBuilder();

        // ==============================
        // 日待办 Markdown
        // ==============================
        if (type.charAt(0) == '1') {
            // To-dos come from selectedDate; each becomes a Markdown checkbox, checked when status
            // is 1.
            ArrayList<TodoDayBean> list =
                    app.localdata.LocalDataUtils.getTodoDaysByDate(getApplicationContext(), selectedDate);

            if (!list.isEmpty()) {
                builder.append("# 日待办：\n\n");

                for (TodoDayBean bean : list) {
                    String check = (bean.getStatus() == 1) ? "- [x]" : "- [ ]";
                    builder.append(check)
                            .append(bean.getName())
                            .append("\n\n");
                }
            }
        }

        // ==============================
        // 日程 Markdown
        // ==============================
        if (type.charAt(1) == '1') {
            ArrayList<CalendarWeekBean> list =
                    AppDatabaseQueries.queryCalendarWeeksByDate(getApplicationContext(), com.quasavik.mylibrary.utils.ScheduleUtils.getWeekStartDate(AppUtils.todayDate()));

            if (!list.isEmpty()) {

                Calendar calendar = Calendar.getInstance();
                // Maps Calendar.DAY_OF_WEEK to a Monday-based index: Monday (2) → 0, Saturday (7)
                // → 5, Sunday (1) → 6. Positions are matched against this index.
                int weekIndex = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;

                ArrayList<CalendarWeekBean.PositionBean> schedules =
                        new ArrayList<>();

                for (CalendarWeekBean bean : list) {
                    for (CalendarWeekBean.PositionBean pos : bean.getPositions()) {
                        if (pos.getWeek() == weekIndex) {
                            // The owning entry's name is copied onto each position so the sorted
                            // list can still print it after positions from different entries are
                            // mixed.
                            pos.setTask(bean.getName());
                            schedules.add(pos);
                        }
                    }
                }

                if (!schedules.isEmpty()) {

                    // Positions are put in order before being written, so the listed entries
                    // follow the comparator's ordering.
                    schedules.sort(
                            Comparator.comparingDouble(
                                    new PositionComparator(5)
                            )
                    );

                    builder.append("# 日程：\n\n");

                    for (CalendarWeekBean.PositionBean pos : schedules) {

                        // Each entry prints as "- name：start-end", with the end computed as
                        // hourPosition + hour before formatting.
                        builder.append("- ")
                                .append(pos.getTask()).append("：")
                                .append(CalendarTimelineActivity.formatHour(pos.getHourPosition()))
                                .append("-")
                                .append(CalendarTimelineActivity.formatHour(pos.getHourPosition() + pos.getHour()))
                                .append("\n\n");
                    }
                }
            }
        }

        // ==============================
        // 账单 Markdown
        // ==============================
        if (type.charAt(2) == '1') {
            ArrayList<BillPayBean> list =
                    app.localdata.LocalDataUtils.queryBillPaysByDatePrefix(getApplicationContext(), selectedDate);

            if (!list.isEmpty()) {

                builder.append("# 账单：\n\n");

                for (BillPayBean bean : list) {
                    builder.append("- [「")
                            .append(bean.getMyClass())
                            .append("-")
                            .append(bean.getSubclass())
                            .append("」 ")
                            .append(bean.getType().equals("0") ? "-" : "+")
                            .append(bean.getPrice())
                            .append(bean.getRemark())
                            .append("](mylibrary://bill?")
                            .append("id=").append(bean.getId())
                            .append(")\n\n");
                }
            }
        }

        // ==============================
        // 饮食 Markdown
        // ==============================
        if (type.charAt(3) == '1') {
            ArrayList<FoodEatBean> list =
                    AppDatabaseQueries.queryFoodEatsByDate(getApplicationContext(), selectedDate);

            if (!list.isEmpty()) {

                // Food types are loaded once and searched linearly for each record; an id with no
                // match prints "未知".
                ArrayList<FoodTypeBean> foodItems =
                        AppDataUtils.getFoodTypes(getApplicationContext());

                builder.append("# 饮食：\n\n");

                for (FoodEatBean bean : list) {

                    String foodName = null;

                    for (FoodTypeBean item : foodItems) {
                        if (item.id.equals(bean.getFoodId())) {
                            foodName = item.name;
                            break;
                        }
                    }

                    builder.append("- ")
                            .append(bean.getHour()).append("：")
                            .append((foodName == null ? "未知" : foodName))
                            .append("（")
                            .append(bean.getGrams()).append("g")
                            .append("）")
                            .append("\n\n");
                }
            }
        }

        // ==============================
        // 饮水 Markdown
        // ==============================
        if (type.charAt(4) == '1') {
            ArrayList<WaterBean> list =
                    kotlin.reflect.w_2.getWaterRecordsByYear(getApplicationContext(), selectedDate);

            if (!list.isEmpty()) {

                // The running sum of every listed value is written after the entries as
                // "总计：<sum>ml".
                int total = 0;

                builder.append("# 饮水：\n\n");

                for (WaterBean bean : list) {
                    total += bean.getValue();

                    builder.append("- ")
                            .append(bean.getHour()).append("：")
                            .append(bean.getName())
                            .append("（")
                            .append(bean.getValue())
                            .append("）")
                            .append("\n\n");
                }

                builder.append("总计：")
                        .append(total)
                        .append("ml")
                        .append("\n\n");
            }
        }

        // Separator and sections are inserted as one edit at the cursor captured earlier; if every
        // section was empty, only the separator is inserted.
        editable.insert(start, separator + builder);

        focusEditor();
    }

    /**
     * Edit mode is entered first so the editor is visible and focused before text goes in; the
     * panel is then collapsed.
     */
    public final void applyTemplate(String text) {
        if (!editing) {
            showEditMode();
        }

        insertReflection(text);
        setPanelExpanded(false);
    }

    @Override
    public final void onBackPressed() {
        // Back while editing commits and saves instead of closing the screen; a second press then
        // leaves.
        if (editing) {
            commitEdit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // EventBus registration happens before any view exists; onDestroy undoes it.
        super.onCreate(savedInstanceState);

        // 注册EventBus
        EventBus.getDefault().register(this);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        // The status bar uses dark icons only when night mode is off.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.statusBarColor(R.color.color_gray);
        immersionBar.init();

        binding = ActivityReflectionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.llReflectionTopTools.setVisibility(View.VISIBLE);
        binding.leftDrawer.setVisibility(View.GONE);

        // 禁用侧滑
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        // 面板收起
        binding.llReflectionTopTools.setProgress(0f);
        panelExpanded = false;
        setViewTreeEnabled(binding.llReflectionToolPanel, false);
        binding.llReflectionTopTools.setTransitionListener(new ReflectionTransitionListener(this));
        // 52dp is converted to pixels and passed to the drag-area touch listener along with this
        // activity.
        float threshold = com.quasavik.mylibrary.widget.DraggableImageCanvas.dpToPx(getApplicationContext(), 52.0F);
        binding.llReflectionDragArea.setOnTouchListener(new DragAreaTouchListener(this, threshold));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MarkdownAdapter();
        // Child clicks are delivered only for the ids registered here.
        adapter.addChildClickViewIds(R.id.iv_select, R.id.iv_cover);
        adapter.setOnItemClickListener(new ItemClickListener(this, 10));
        adapter.setOnItemChildClickListener(new ItemChildClickListener(this, 13));

        // 列表页添加footerview
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_markdown_test, binding.recyclerView, false);
        adapter.addFooterView(footerView);

        binding.recyclerView.setAdapter(adapter);

        // default load today and dates
        selectedDate = AppUtils.todayDate();
        binding.tvDate.setText(selectedDate);
        displayDate = toChineseDate(selectedDate);

        // 刷新笔记内容
        refreshNote();
        // 刷新热力图上的日期标记
        refreshDateMarks();

        // Each button goes through throttleFirst(300 ms): the first tap in a window is handled and
        // repeats within 300 ms are dropped. The integer tells the shared ClickListener which
        // action to run.
        HabitUtils.clicks(binding.ivClose)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickListener(this, 0));
        HabitUtils.clicks(binding.tvReflectionTodoDay)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickListener(this, 9));
        HabitUtils.clicks(binding.tvReflectionSchedule)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickListener(this, 10));
        HabitUtils.clicks(binding.tvReflectionBill)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickListener(this, 11));
        HabitUtils.clicks(binding.tvReflectionFood)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickListener(this, 12));
        HabitUtils.clicks(binding.tvReflectionWater)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickListener(this, 13));
        HabitUtils.clicks(binding.tvDate)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickListener(this, 14));
        HabitUtils.clicks(binding.ivEdit)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickListener(this, 15));
        HabitUtils.clicks(binding.ivBack)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickListener(this, 16));
        HabitUtils.clicks(binding.ivText)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickListener(this, 17));

        HabitUtils.clicks(binding.ivImage)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickListener(this, 1));
        HabitUtils.clicks(binding.ivTodo)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickListener(this, 2));
        HabitUtils.clicks(binding.ivDividingLine)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickListener(this, 3));
        HabitUtils.clicks(binding.ivBlockQuote)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickListener(this, 4));
        HabitUtils.clicks(binding.ivBulletList)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickListener(this, 5));
        HabitUtils.clicks(binding.ivOrderedList)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickListener(this, 6));
        HabitUtils.clicks(binding.ivDay)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickListener(this, 7));
        HabitUtils.clicks(binding.ivFormat)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickListener(this, 8));
    }

    @Override
    public final void onDestroy() {
        // Checked first so destruction does not attempt to unregister a subscriber that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            // 注销事件总线
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    // 根据事件中的日期切换笔记
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OneDayYearEventBean event) {
        // Runs on the main thread because it touches views. displayDate is taken from the event as
        // given before normalising.
        displayDate = event.getDate();
        String iso = normalizeDate(displayDate);

        // 判断 event.date 能否转成标准日期
        if (isIsoDate(iso)) {
            changeDate(iso);
        } else {
            selectedDate = displayDate.replace("年", "-").replace("月", "-").replace("日", "");
            refreshNote();
        }

        // Every event ends in edit mode, whatever the branch.
        showEditMode();
    }

    public final void saveNote() {
        String text = CommonHelper.getTrimmedText(binding.etContent);

        // With no existing note and empty text nothing is written, so visiting an empty day
        // creates no row. An existing note is still updated even when cleared.
        if (note == null && TextUtils.isEmpty(text)) return;

        String now = AppUtils.now();

        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // The "日记" category is looked up; when absent it is inserted here and the new row id is
        // used. db.insert returns -1 on failure, and that value would then be cast and stored.
        CodeLabel category = AppDataUtils.createNoteCategory(
                getApplicationContext(),
                "日记"
        );

        int categoryId;

        if (category == null) {
            ContentValues categoryValues = new ContentValues();
            categoryValues.put("name", "日记");
            categoryId = (int) db.insert("personal_note_category", null, categoryValues);
        } else {
            categoryId = category.code;
        }

        ContentValues values = kotlin.reflect.w_2.contentValuesOf(
                "content",
                text
        );

        // A first save inserts with title, create time and category, then caches a NoteBean with
        // the new id so later saves take the update path.
        if (note == null) {
            values.put("title", displayDate);
            values.put("create_time", now);
            values.put("category_id", categoryId);
            long id = db.insert("personal_note", null, values);
            note = new NoteBean(id, displayDate, text, categoryId, now, now);
        } else {
            values.put("update_time", now);
            // Updates change only content and update_time, matched by the cached note id.
            db.update("personal_note", values, "id = ?",
                    new String[]{String.valueOf(note.id)});
        }

        // The helper is opened and closed within each save; the NoteBean cache is the only state
        // kept between saves.
        dbHelper.close();
    }

    /**
     * The flag is set before the transition starts, so listeners reading it during the animation
     * see the target state.
     */
    public final void setPanelExpanded(boolean expand) {
        panelExpanded = expand;
        if (expand) binding.llReflectionTopTools.transitionToEnd();
        else binding.llReflectionTopTools.transitionToStart();
    }

    public final void focusEditor() {
        binding.etContent.requestFocus();
        // The posted runnable runs after work already queued for the editor, once focus has been
        // requested.
        binding.etContent.post(new FocusRunnable(this, 0));
    }

    /**
     * Hides the rendered list and header together so only the editor shows, then focuses it.
     */
    public final void showEditMode() {
        editing = true;
        binding.recyclerView.setVisibility(View.GONE);
        binding.llEdit.setVisibility(View.VISIBLE);
        binding.flEditHeader.setVisibility(View.GONE);
        focusEditor();
    }
}
