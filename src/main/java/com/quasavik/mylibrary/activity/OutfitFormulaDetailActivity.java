/*
 * Shows one outfit formula read-only: title, remark, cover, groups of labelled items and the count
 * of its non-archived looks. onCreate only binds views and wires clicks. onResume reloads
 * everything on each return to the front, so edits made in OutfitFormulaAddActivity appear, and
 * finishes the screen when the id is missing or the row is gone. loadLookCount refills the shared
 * looks list, which decides what showOptions offers and whether openLookBook asks which kind of
 * look to record. The menu edits, deletes, lists the chosen clothes, copies the formula or records
 * a look, by starting activities or writing outfit_formulas and outfit_looks.
 */
package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.EmotionItemBean;
import com.quasavik.mylibrary.bean.GroupedSelection;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiItemAdapter;
import app.dispatch.UiHelper;

public class OutfitFormulaDetailActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public com.bumptech.glide.NineViewBinding binding;
    /**
     * Rows are GroupedSelection objects set in onResume; joinRemarks and firstGroupItemIds read
     * them back.
     */
    public MultiItemAdapter adapter;
    public String formulaId = "";
    /**
     * Filled by loadLookCount and refilled in place; its emptiness switches the menu in
     * showOptions and the flow in openLookBook.
     */
    public final ArrayList<EmotionItemBean> looks = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_outfit_formula_detail, null, false);
        // missingId is advanced before each lookup so the exception at the end names the first
        // view not found.
        int missingId = R.id.iv_back;
        ImageView ivBack = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_back);
        if (ivBack != null) {
            missingId = R.id.iv_cover;
            ImageView ivCover = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_cover);
            if (ivCover != null) {
                missingId = R.id.iv_more;
                ImageView ivMore = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_more);
                if (ivMore != null) {
                    missingId = R.id.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                    if (recyclerView != null) {
                        missingId = R.id.tv_empty;
                        TextView tvEmpty = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_empty);
                        if (tvEmpty != null) {
                            missingId = R.id.tv_look_count;
                            TextView tvLookCount = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_look_count);
                            if (tvLookCount != null) {
                                missingId = R.id.tv_remark;
                                TextView tvRemark = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_remark);
                                if (tvRemark != null) {
                                    missingId = R.id.tv_save;
                                    TextView tvSave = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_save);
                                    if (tvSave != null) {
                                        missingId = R.id.tv_title;
                                        TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                                        if (tvTitle != null) {
                                            setContentView((binding = new com.bumptech.glide.NineViewBinding((LinearLayout) view, ivBack,
                                                    ivCover, ivMore, recyclerView, tvEmpty, tvLookCount, tvRemark, tvSave,
                                                    tvTitle, 17)).getRoot());
                                            formulaId = getIntent().getStringExtra("extra_formula_id");
                                            adapter = new MultiItemAdapter(16);
                                            UiHelper.setLinearLayout(LinearLayout.HORIZONTAL, (RecyclerView) binding.f);
                                            ((RecyclerView) binding.f).setAdapter(adapter);
                                            adapter.itemListener = (l, s) -> {
                                                UiHelper.clothingMultiClickHandling(l, s, this);
                                            };
                                            // throttleFirst keeps only the first click in each 300
                                            // ms window, so a double tap opens one dialog or
                                            // activity.
                                            HabitUtils.clicks((ImageView) binding.c)
                                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                    .subscribe(v -> finish());
                                            HabitUtils.clicks((ImageView) binding.e)
                                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                    .subscribe(v -> showOptions());
                                            HabitUtils.clicks((TextView) binding.h)
                                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                    .subscribe(v -> openLookBook());
                                            // Same intent as the third menu option: MainActivity
                                            // with the formula id under the extra key 1.
                                            HabitUtils.clicks((TextView) binding.j)
                                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                    .subscribe(v -> startActivity(
                                                            new Intent(this, MainActivity.class)
                                                                    .putExtra("1", formulaId)
                                                    ));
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
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The guard covers a missing id and a call before the binding exists.
     */
    public final void loadLookCount() {
        if (TextUtils.isEmpty(formulaId) || binding == null) return;
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(this);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        java.util.List<EmotionItemBean> list = new ArrayList<>();
        // IFNULL counts a null is_archived as not archived; rows come newest-updated first, with
        // created_at breaking ties.
        try (Cursor cursor = db.rawQuery(
                "SELECT id, name, look_image, item_ids, created_at, notes FROM outfit_looks WHERE formula_id = ? AND IFNULL(is_archived, 0) = 0 ORDER BY updated_at DESC, created_at DESC",
                new String[]{formulaId}
        )) {
            while (cursor.moveToNext()) {
                cursor.getString(5);
                // The bean receives columns 0 to 4 in SELECT order.
                list.add(new EmotionItemBean(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4)
                ));
            }
        } finally {
            databaseHelper.close();
        }
        // The cache and the shown count are replaced only after the query finished, so a failing
        // query keeps the old values.
        looks.clear();
        looks.addAll(list);
        ((TextView) binding.h).setText(String.valueOf(list.size()));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // An empty id finishes the screen before any query.
        if (TextUtils.isEmpty(formulaId)) {
            finish();
            return;
        }
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(this);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        java.util.List<GroupedSelection> list = new ArrayList<>();
        // Columns by SELECT index: 0 name, 1 combo_string, 2 cover_image, 3 description, an order
        // different from the edit screen's query.
        try (Cursor cursor = db.rawQuery(
                "SELECT name, combo_string, cover_image, description FROM outfit_formulas WHERE id = ? LIMIT 1",
                new String[]{formulaId}
        )) {
            if (cursor.moveToFirst()) {
                ((TextView) binding.k).setText(cursor.getString(0));
                ((TextView) binding.i).setText(cursor.getString(3));
                ((TextView) binding.i).setVisibility(TextUtils.isEmpty(cursor.getString(3)) ? View.GONE : View.VISIBLE);
                String combo = cursor.getString(1);
                // Called while the database is still open because it may query it for a fallback
                // cover.
                loadCover(db, cursor.getString(2), combo);
                if (!TextUtils.isEmpty(combo)) {
                    ArrayList<List<String>> groups = AppUtils.parseCombo(combo);
                    // Unique ids across all groups, in first-seen order, resolved to labels with
                    // one query.
                    LinkedHashSet<String> idList = new LinkedHashSet<>();
                    for (java.util.List<String> group : groups) {
                        idList.addAll(group);
                    }
                    HashMap<String, String> labels =
                            AppUtils.queryItemLabels(db, idList);
                    // Ids without a non-empty label are skipped and a group left empty is dropped:
                    // groups [[a], [x]] with only a labelled give one row, and a formula whose ids
                    // all lack labels shows the empty text.
                    for (java.util.List<String> group : groups) {
                        GroupedSelection item = new GroupedSelection();
                        for (String id : group) {
                            String label = labels.get(id);
                            if (!TextUtils.isEmpty(label)) {
                                item.items.add(id);
                                item.selected.add(label);
                            }
                        }
                        if (!item.items.isEmpty()) list.add(item);
                    }
                }
            } else {
                // The return still runs the finally, so the helper is closed before the screen
                // finishes.
                finish();
                return;
            }
        } finally {
            databaseHelper.close();
        }
        // The empty text and the list swap visibility on whether any group survived the label
        // filter.
        adapter.setList(list);
        ((TextView) binding.g).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        ((RecyclerView) binding.f).setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        ((TextView) binding.j).setVisibility(TextUtils.isEmpty(joinRemarks()) ? View.GONE : View.VISIBLE);
        // Runs after the helper above is closed; it opens its own.
        loadLookCount();
    }

    /**
     * Titles A, empty and B give A,B; with no titles the result is empty. onResume uses it only
     * for a visibility check.
     */
    public final String joinRemarks() 
    {
        java.util.List<String> list = new ArrayList<>();
        for (Object o : adapter.getData()) {
            GroupedSelection item = (GroupedSelection) o;
            if (!TextUtils.isEmpty(item.title)) list.add(item.title);
        }
        return TextUtils.join(",", list);
    }

    /**
     * Picks, in order, the stored cover, a cover AppUtils.findComboCover finds from the combo, or
     * the placeholder resource. The same placeholder shows while loading and on error, so a broken
     * path also shows it; corners are 12 dp converted to pixels.
     */
    public final void loadCover(SQLiteDatabase db, String cover, String combo) {
        Object data = R.mipmap.icon_no_cover;
        if (TextUtils.isEmpty(cover) && !TextUtils.isEmpty(combo)) {
            cover = AppUtils.findComboCover(db, combo);
        }
        if (!TextUtils.isEmpty(cover)) data = AppUtils.getImageSource(getApplicationContext(), cover);
        Glide.with(getApplicationContext())
                .load(data)
                .apply(new RequestOptions().transform(new CenterCrop(),
                        new RoundedCorners(app.net.AppUtils.dpToPx(getApplicationContext(), 12f)))
                        .placeholder(R.mipmap.icon_no_cover)
                        .error(R.mipmap.icon_no_cover))
                .into((ImageView) binding.d);
    }

    // Item ids of the first group, or an empty string when the formula has no groups
    private String firstGroupItemIds() {
        // Only the first group's ids are passed on, even with several groups: items [a, b] give
        // a,b.
        return adapter.getData().isEmpty() ? "" : TextUtils.join(",", ((GroupedSelection) adapter.getData().get(0)).items);
    }

    /**
     * The fifth entry for recording a look exists only while no looks exist; the first four keep
     * the same indexes in both arrays, so the index checks below hold for either.
     */
    private void showOptions() {
        boolean hasLooks = !looks.isEmpty();
        new MaterialAlertDialogBuilder(this)
                .setTitle("公式操作")
                .setItems(hasLooks ? new CharSequence[]{"编辑公式", "删除公式", "查看已选衣服", "复制为新公式"}
                        : new CharSequence[]{"编辑公式", "删除公式", "查看已选衣服", "复制为新公式", "录入穿搭"}, (d, w) -> {
                    if (w == 0) {
                        // Changes made there show up when onResume reloads on return.
                        startActivity(new Intent(this, OutfitFormulaAddActivity.class)
                                .putExtra("extra_formula_id", formulaId));
                    } else if (w == 1) {
                        new MaterialAlertDialogBuilder(this)
                                .setTitle("删除公式")
                                .setMessage("删除公式也会删除关联穿搭？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("删除", (d2, id) -> {
                                    // Looks are deleted before the formula through one helper
                                    // closed in finally; setResult and finish run only after both
                                    // deletes return.
                                    SQLiteOpenHelper databaseHelper = new AppDatabaseHelper(this);
                                    SQLiteDatabase db = databaseHelper.getWritableDatabase();
                                    try {
                                        db.delete("outfit_looks", "formula_id = ?", new String[]{formulaId});
                                        db.delete("outfit_formulas", "id = ?", new String[]{formulaId});
                                        setResult(RESULT_OK);
                                    } finally {
                                        databaseHelper.close();
                                    }
                                    finish();
                                })
                                .show();
                    } else if (w == 2) {
                        startActivity(new Intent(this, MainActivity.class)
                                .putExtra("1", formulaId));
                    } else if (w == 3) {
                        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(this);
                        SQLiteDatabase db = databaseHelper.getWritableDatabase();
                        String newId;
                        try {
                            // Copies name, combo, description and cover from the current row with
                            // fresh timestamps and usage_count 0; if the source row is gone the
                            // SELECT yields nothing and no row is inserted.
                            try (SQLiteStatement statement = db.compileStatement(
                                    "INSERT INTO outfit_formulas (id, name, combo_string, description, cover_image, created_at, updated_at, usage_count) SELECT ?, name, combo_string, description, cover_image, ?, ?, 0 FROM outfit_formulas WHERE id = ?"
                            )) {
                            newId = UUID.randomUUID().toString();
                            String createdAt = String.valueOf(System.currentTimeMillis());
                            statement.bindString(1, newId);
                            statement.bindString(2, createdAt);
                            statement.bindString(3, createdAt);
                            statement.bindString(4, formulaId);
                            statement.executeInsert();
                            }
                        } finally {
                            databaseHelper.close();
                        }
                        // Opens the editor on the copy, so edits go to the new formula rather than
                        // the source.
                        startActivity(new Intent(this, OutfitFormulaAddActivity.class)
                                .putExtra("extra_formula_id", newId));
                    } else if (w == 4) {
                        startActivity(new Intent(this, OutfitLookAddActivity.class)
                                .putExtra("extra_formula_id", formulaId)
                                .putExtra("extra_item_ids", firstGroupItemIds()));
                    }
                })
                .show();
    }

    /**
     * With no looks it opens the look screen directly with the first group's ids. Otherwise it
     * asks: the first choice passes those ids, the second omits the extra, so the look screen
     * starts with nothing selected and its save check refuses until items are chosen.
     */
    private void openLookBook() {
        if (looks.isEmpty()) {
            startActivity(new Intent(this, OutfitLookAddActivity.class)
                    .putExtra("extra_formula_id", formulaId)
                    .putExtra("extra_item_ids", firstGroupItemIds()));
            return;
        }
        new MaterialAlertDialogBuilder(this)
                .setTitle("录入穿搭")
                .setItems(new CharSequence[]{"带商品录入", "轻量体验录入"}, (d, w) -> {
                    if (w == 0) {
                        startActivity(new Intent(this, OutfitLookAddActivity.class)
                                .putExtra("extra_formula_id", formulaId)
                                .putExtra("extra_item_ids", firstGroupItemIds()));
                    } else {
                        startActivity(new Intent(this, OutfitLookAddActivity.class)
                                .putExtra("extra_formula_id", formulaId));
                    }
                })
                .show();
    }

}
