/*
 * Lists non-archived bloggers for one of three archive modes, chosen by the launching intent's
 * type extra, and lets the user pick which ones to archive. initPage sets the title and wires
 * throttled click handlers, plus the adapter's child-click handler, to BloggerArchiveAction
 * instances. It then runs one SQLite query for the mode and wraps each row in a BloggerSelection
 * with a short tag. Every row starts selected. updateSelectionUi recounts the enabled flags to
 * refresh the select-all label and the highlighted count, so items and both text views must be set
 * before it runs.
 */
package com.quasavik.mylibrary.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.data.BloggerSelection;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/// 三种归档模式：近期未访问 / 访问流失 / 从未访问
public class BloggerArchiveActivity extends AppCompatActivity {

    /**
     * Used when the intent carries no type extra, so the page opens in the not-recently-visited
     * mode.
     */
    public static final int DEFAULT_TYPE = 0;

    /**
     * Mode read from the intent: 0, 1 and 2 pick the query below, and any other value ends up with
     * an empty list.
     */
    public int type;
    public MultiItemAdapter adapter;
    /**
     * Raw list of BloggerSelection rows shared with the adapter; each row's enabled flag is its
     * selection state.
     */
    public ArrayList items;
    public TextView selectedCountText;
    public TextView selectAllText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(this.getApplicationContext()));
        immersionBar.init();
        setContentView(R.layout.activity_blogger_archive);
        initPage();
    }

    public boolean initialized = false;

    private void initPage() {
        type = getIntent().getIntExtra("type", DEFAULT_TYPE);
        String title;
        // An unknown type falls through default into case 0, so it gets that title even though the
        // data switch below gives it no rows.
        switch (type) {
            default:
            case 0: title = "近期未访问 - 归档"; break;
            case 1: title = "访问流失 - 归档"; break;
            case 2: title = "从未访问 - 归档"; break;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(title);

        /// 列表
        adapter = new MultiItemAdapter(25);

        RecyclerView rv = findViewById(R.id.rv_archive_list);
        UiHelper.setLinearLayout(1, rv);
        rv.setAdapter(adapter);

        /// 已选数
        selectedCountText = findViewById(R.id.tv_selected_count);
        selectAllText = findViewById(R.id.tv_select_all);

        /// 返回
        HabitUtils.clicks(findViewById(R.id.iv_back)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BloggerArchiveAction(this, 1));

        /// 全选/取消全选
        HabitUtils.clicks(selectAllText).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BloggerArchiveAction(this, 2));

        /// 确认归档
        HabitUtils.clicks(findViewById(R.id.tv_confirm_archive)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BloggerArchiveAction(this, 3));

        /// 列表项点击
        adapter.setOnItemChildClickListener(new BloggerArchiveAction(this, 0));

        /// 查询数据并设置文本
        switch (type) {
            // Any type other than 0, 1 or 2 ends here with no rows, which sends the page into the
            // empty-state branch below.
            default: {
                items = new ArrayList();
                break;
            }
            case 0: {
                AppDatabaseHelper dbHelper = new AppDatabaseHelper(this);
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // Picks bloggers whose last visit is more than 30 days before now, measured in
                // days by julianday. Null or empty visit times are left to case 2, archived rows
                // are skipped, and the longest-unvisited come first.
                Cursor cursor = db.rawQuery("SELECT id, name, avatar, category, tags, platform, link, update_frequency, create_time, update_time, last_visit_time FROM blogger_manager WHERE last_visit_time IS NOT NULL AND last_visit_time != '' AND julianday('now') - julianday(last_visit_time) > 30 AND (is_archived = 0 OR is_archived IS NULL) ORDER BY last_visit_time ASC", null);
                ArrayList list = new ArrayList();
                while (cursor.moveToNext()) {
                    BloggerBean b = new BloggerBean(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10));
                    BloggerSelection bs = new BloggerSelection();
                    bs.blogger = b;
                    String lastVisit = b.getLastVisitTime();
                    // Shows only the first ten characters, the yyyy-MM-dd part of a stored
                    // timestamp, and shorter values whole. A null last visit cannot reach here
                    // because the query excludes it.
                    bs.tagName = "上次访问: " + (lastVisit.length() >= 10 ? lastVisit.substring(0, 10) : lastVisit);
                    list.add(bs);
                }
                // Everything is closed as soon as the rows have been copied into beans, since
                // nothing reads the cursor afterwards.
                cursor.close(); db.close(); dbHelper.close();
                items = list;
                break;
            }
            case 1: {
                AppDatabaseHelper dbHelper = new AppDatabaseHelper(this);
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // Counts each blogger's visits in the last 30 days (recent) against the 31 days
                // before that (prev); the inner join drops bloggers with no visit in the 61-day
                // window. Only drops above 30% qualify: prev 10, recent 6 gives 0.4 and is kept,
                // while prev 10, recent 7 gives exactly 0.3 and is not. The 1.0 factor forces real
                // division, since integer (10 - 6) / 10 would be 0. prev > 0 guards the division,
                // and rising visits give a negative ratio and fall out. The steepest drop comes
                // first.
                Cursor cursor = db.rawQuery("SELECT b.id, b.name, b.avatar, b.category, b.tags, b.platform, b.link, b.update_frequency, b.create_time, b.update_time, b.last_visit_time, " +
                    "COUNT(CASE WHEN v.visit_time >= datetime('now', '-30 days') THEN 1 END) as recent_count, " +
                    "COUNT(CASE WHEN v.visit_time >= datetime('now', '-61 days') AND v.visit_time < datetime('now', '-30 days') THEN 1 END) as prev_count " +
                    "FROM blogger_manager b " +
                    "INNER JOIN blogger_visit_log v ON b.id = v.blogger_id " +
                    "WHERE v.visit_time >= datetime('now', '-61 days') AND (b.is_archived = 0 OR b.is_archived IS NULL) " +
                    "GROUP BY b.id " +
                    "HAVING prev_count > 0 AND (prev_count - recent_count) * 1.0 / prev_count > 0.3 " +
                    "ORDER BY (prev_count - recent_count) * 1.0 / prev_count DESC", null);
                ArrayList list = new ArrayList();
                while (cursor.moveToNext()) {
                    BloggerBean b = new BloggerBean(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10));
                    int recent = cursor.getInt(11);
                    int prev = cursor.getInt(12);
                    BloggerSelection bs = new BloggerSelection();
                    bs.blogger = b;
                    // The tag reads previous count then recent count, e.g. 10次→6次 for the kept
                    // example above.
                    bs.tagName = prev + "次→" + recent + "次";
                    list.add(bs);
                }
                cursor.close(); db.close(); dbHelper.close();
                items = list;
                break;
            }
            case 2: {
                AppDatabaseHelper dbHelper = new AppDatabaseHelper(this);
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // Never-visited means a null or empty last_visit_time; the newest-created bloggers
                // come first and every row gets the same fixed tag.
                Cursor cursor = db.rawQuery("SELECT id, name, avatar, category, tags, platform, link, update_frequency, create_time, update_time, last_visit_time FROM blogger_manager WHERE (last_visit_time IS NULL OR last_visit_time = '') AND (is_archived = 0 OR is_archived IS NULL) ORDER BY create_time DESC", null);
                ArrayList list = new ArrayList();
                while (cursor.moveToNext()) {
                    BloggerBean b = new BloggerBean(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10));
                    BloggerSelection bs = new BloggerSelection();
                    bs.blogger = b;
                    bs.tagName = "从未访问";
                    list.add(bs);
                }
                cursor.close(); db.close(); dbHelper.close();
                items = list;
                break;
            }
        }

        View tvEmpty = findViewById(R.id.tv_empty);
        // With no rows, the list, confirm button and count are hidden, and updateSelectionUi is
        // never run.
        if (items.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            findViewById(R.id.rv_archive_list).setVisibility(View.GONE);
            findViewById(R.id.tv_confirm_archive).setVisibility(View.GONE);
            selectedCountText.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            findViewById(R.id.rv_archive_list).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_confirm_archive).setVisibility(View.VISIBLE);
            selectedCountText.setVisibility(View.VISIBLE);
            // Every candidate starts selected, so the count begins at the full list size and the
            // toggle reads 取消全选.
            Iterator it = items.iterator();
            while (it.hasNext()) ((BloggerSelection) it.next()).enabled = true;
            adapter.setList(items);
            updateSelectionUi();
        }
    }

    /**
     * Recomputes the count from the enabled flags on every call instead of keeping a running
     * counter, so code that flips a flag only has to call this afterwards.
     */
    public final void updateSelectionUi() {
        Iterator it = items.iterator();
        int selectedCount = 0;
        while (it.hasNext()) { if (((BloggerSelection) it.next()).enabled) selectedCount++; }
        // The label offers to clear only when every row is selected; a single unselected row
        // switches it back to 全选.
        selectAllText.setText(selectedCount == items.size() ? "取消全选" : "全选");
        String text = "已选 " + selectedCount + " 位博主";
        SpannableString ss = new SpannableString(text);
        // The prefix 已选 holds no digits, so the first match is the count itself: for 12 the text
        // is 已选 12 位博主, start is 3 and end is 5.
        int start = text.indexOf(String.valueOf(selectedCount));
        int end = start + String.valueOf(selectedCount).length();
        // Both spans cover just the number, colouring and enlarging it relative to the rest of the
        // line.
        ss.setSpan(new ForegroundColorSpan(getColor(R.color.color_title_2)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(1.2857143f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        selectedCountText.setText(ss);
    }
}
