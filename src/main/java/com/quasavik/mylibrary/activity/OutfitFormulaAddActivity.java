/*
 * Lets the user create or edit an outfit formula made of a title, a remark, an optional cover and
 * rows that each hold a group of item ids with their labels. onCreate builds the binding and
 * chooses add or edit mode from the formula id in the intent. In edit mode it rebuilds the rows
 * from the stored combo JSON and the item labels in the database. Buttons, footer views and
 * adapter callbacks change the adapter's GroupedSelection list in place, and the cover picker
 * writes coverImage. onSaveClickListener reads that state back and upserts one outfit_formulas
 * row.
 */
package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GroupedSelection;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.dispatch.UiHelper;

public class OutfitFormulaAddActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public com.bumptech.glide.NineViewBinding binding;
    /**
     * Null or empty means add mode; onCreate can store null here because getStringExtra returns
     * null for an absent extra, and TextUtils.isEmpty treats both alike. A non-empty id loads the
     * existing row and is reused as the primary key on save.
     */
    public String formulaId = "";
    /**
     * Empty means no cover, which loadCover shows as the placeholder icon; the value is written
     * unchanged into cover_image.
     */
    public String coverImage = "";
    public MultiTypeItemAdapter adapter;

    /**
     * Appends a blank row, redraws the list, re-checks the empty text and scrolls to the last
     * adapter position so the new row is visible.
     */
    private void onTagAddClickListener(Object v) {
        adapter.getData().add(new GroupedSelection());
        adapter.notifyDataSetChanged();
        updateEmptyView();
        ((RecyclerView) binding.i).smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * The chosen cover arrives in coverLauncher's callback, not here.
     */
    private void onCoverClickListener(Object v) {
        Intent intent = new Intent(this, CoverSelectActivity.class);
        coverLauncher.launch(intent);
    }

    /**
     * Uses the placeholder resource when no cover is set; otherwise Glide loads the source from
     * AppUtils.getImageSource, center-cropped with 8 dp corners converted to pixels.
     */
    public final void loadCover() {
        if (TextUtils.isEmpty(coverImage)) {
            ((ImageView) binding.g).setImageResource(R.mipmap.icon_no_cover);
        } else {
            Glide.with(getApplicationContext())
                    .load(AppUtils.getImageSource(getApplicationContext(), coverImage))
                    .apply(new RequestOptions().transform(new CenterCrop(),
                            new RoundedCorners(app.net.AppUtils.dpToPx(getApplicationContext(), 8f))))
                    .into((ImageView) binding.g);
        }
    }

    /**
     * Keeps at least one row. With 3 rows, removing position 1 leaves 2; with a single row the row
     * stays, its ids and labels are cleared and only that position is redrawn. So the list never
     * empties here and the empty text stays hidden.
     */
    public final void removeItem(GroupedSelection item, int position) {
        if (adapter.getData().size() > 1) {
            adapter.removeAt(position);
        } else {
            // items and selected are cleared together because onCreate fills them in step: an id
            // and its label share an index.
            item.items.clear();
            item.selected.clear();
            adapter.notifyItemChanged(position);
        }
        updateEmptyView();
    }

    /**
     * Registered in a field initializer so registration happens before the activity reaches
     * STARTED, as the Activity Result API requires; registering later throws.
     */
    private final ActivityResultLauncher<Intent> coverLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        coverImage = data.getStringExtra("coverImage");
                        // A missing extra becomes an empty string, which loadCover treats as no
                        // cover.
                        coverImage = (coverImage != null) ? coverImage : "";
                        loadCover();
                    }
                }
            });

    private void onBackClickListener(Object v) {
        finish();
    }

    /**
     * Only the row's close button removes a row; other child clicks are ignored.
     */
    private void onItemClickAdapterListener(View view, int position) {
        int id = view.getId();
        if (id == R.id.btn_close) {
            removeItem((GroupedSelection) adapter.getItemOrNull(position), position);
        }
    }

    /**
     * Keeps the typed text as the row title in memory; the save handler serializes only each row's
     * items, so the title is not stored.
     */
    private void onItemChangedAdapterListener(View view, int position, String text) {
        GroupedSelection item = (GroupedSelection) adapter.getItemOrNull(position);
        if (item != null) {
            item.title = text;
        }

    }

    private void onSaveClickListener(Object view) {
        String name = ((EditText) binding.c).getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入公式标题", Toast.LENGTH_SHORT).show();
            return;
        }
        // Rows without items are skipped: rows [a, b], [], [c] become [["a","b"],["c"]] once
        // wrapped below.
        List<List<String>> groups = new ArrayList<>();
        for (Object o : adapter.getData()) {
            GroupedSelection item = (GroupedSelection) o;
            if (!item.items.isEmpty()) {
                groups.add(item.items);
            }
        }
        String combo = new JSONArray(groups).toString();
        // An empty groups list serializes to exactly [], meaning every row was empty.
        if ("[]".equals(combo)) {
            Toast.makeText(this, "请至少保存一个标签", Toast.LENGTH_SHORT).show();
            return;
        }
        // The helper is closed in finally; if execSQL throws, the exception propagates and the
        // screen stays open with no result set.
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(this);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try {
            String id;
            // Epoch milliseconds as text; used for updated_at, and for created_at only when no row
            // with this id exists yet.
            String now = String.valueOf(System.currentTimeMillis());
            // Edit mode keeps the existing key so the REPLACE overwrites that row; add mode uses a
            // fresh random UUID.
            if (TextUtils.isEmpty(formulaId)) {
                id = UUID.randomUUID().toString();
            } else {
                id = formulaId;
            }
            // REPLACE rewrites every column of an existing row with the values below; created_at
            // and usage_count keep their stored values when the row already exists.
            db.execSQL(
                    "INSERT OR REPLACE INTO outfit_formulas"
                            + " (id, name, combo_string, description, cover_image, created_at, updated_at, usage_count)"
                            + " VALUES (?, ?, ?, ?, ?,"
                            + " COALESCE((SELECT created_at FROM outfit_formulas WHERE id = ?), ?), ?,"
                            + " COALESCE((SELECT usage_count FROM outfit_formulas WHERE id = ?), 0))",
                    new Object[]{
                            id,
                            name,
                            combo,
                            ((EditText) binding.d).getText().toString().trim(),
                            coverImage,
                            id,
                            now,
                            now,
                            id
                    }
            );
            // The caller gets the id under extra_saved_formula_id for both new and edited
            // formulas.
            setResult(RESULT_OK, new Intent().putExtra("extra_saved_formula_id", id));
            finish();
        } finally {
            databaseHelper.close();
        }
    }

    public final void updateEmptyView() {
        ((TextView) binding.j).setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_outfit_formula_add, null, false);
        // missingId is advanced before each lookup, so a null result falls through with the id of
        // the first missing view, which the exception at the end names.
        int missingId = R.id.et_name;
        EditText etName = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_name);
        if (etName != null) {
            missingId = R.id.et_remark;
            EditText etRemark = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_remark);
            if (etRemark != null) {
                missingId = R.id.iv_add_clothing;
                ImageView ivAddClothing = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add_clothing);
                if (ivAddClothing != null) {
                    missingId = R.id.iv_close;
                    ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
                    if (ivClose != null) {
                        missingId = R.id.iv_cover;
                        ImageView ivCover = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_cover);
                        if (ivCover != null) {
                            missingId = R.id.iv_save;
                            ImageView ivSave = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
                            if (ivSave != null) {
                                missingId = R.id.recycler_view;
                                RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                                if (recyclerView != null) {
                                    missingId = R.id.tv_empty;
                                    TextView tvEmpty = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_empty);
                                    if (tvEmpty != null) {
                                        missingId = R.id.tv_title;
                                        TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                                        if (tvTitle != null) {
                                            setContentView((binding = new com.bumptech.glide.NineViewBinding((LinearLayout) view, etName,
                                                    etRemark, ivAddClothing, ivClose, ivCover, ivSave, recyclerView, tvEmpty,
                                                    tvTitle, 16)).getRoot());

                                            // May be null; every later check uses
                                            // TextUtils.isEmpty, so null behaves like an empty id.
                                            formulaId = getIntent().getStringExtra("extra_formula_id");
                                            ((TextView) binding.k).setText(TextUtils.isEmpty(formulaId) ? "新增公式" : "编辑公式");
                                            adapter = new MultiTypeItemAdapter(9);
                                            UiHelper.setLinearLayout(LinearLayout.VERTICAL, (RecyclerView) binding.i);
                                            ((RecyclerView) binding.i).setAdapter(adapter);
                                            // Inflated with the RecyclerView as parent only for
                                            // layout params; addFooterView below attaches it after
                                            // the rows.
                                            View footer = LayoutInflater.from(this)
                                                    .inflate(R.layout.footer_outfit_formula_add, (RecyclerView) binding.i, false);
                                            // Both footer views append a blank row just like
                                            // onTagAddClickListener; throttleFirst keeps only the
                                            // first click in any 300 ms window, so a double tap
                                            // adds one row.
                                            HabitUtils.clicks(footer.findViewById(R.id.tv_add_row))
                                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                    .subscribe(d -> {
                                                        adapter.getData().add(new GroupedSelection());
                                                        adapter.notifyDataSetChanged();
                                                        updateEmptyView();
                                                        ((RecyclerView) binding.i).smoothScrollToPosition(adapter.getItemCount() - 1);
                                                    });
                                            HabitUtils.clicks(footer.findViewById(R.id.tv_add_tag))
                                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                    .subscribe(d -> {
                                                        adapter.getData().add(new GroupedSelection());
                                                        adapter.notifyDataSetChanged();
                                                        updateEmptyView();
                                                        ((RecyclerView) binding.i).smoothScrollToPosition(adapter.getItemCount() - 1);
                                                    });
                                            adapter.addFooterView(footer);
                                            // Add mode starts with one blank row to pick items
                                            // into.
                                            if (TextUtils.isEmpty(formulaId)) {
                                                java.util.List<GroupedSelection> list = new ArrayList<>();
                                                list.add(new GroupedSelection());
                                                adapter.setList(list);
                                            } else {
                                                // The same connection also serves the label query
                                                // below; the helper is closed in the finally only
                                                // after both.
                                                AppDatabaseHelper databaseHelper = new AppDatabaseHelper(this);
                                                SQLiteDatabase db = databaseHelper.getReadableDatabase();
                                                java.util.List<GroupedSelection> list = new ArrayList<>();
                                                try {
                                                    String combo = "";
                                                    try (Cursor cursor = db.rawQuery(
                                                            "SELECT name, combo_string, description, cover_image FROM outfit_formulas WHERE id = ? LIMIT 1",
                                                            new String[]{formulaId}
                                                    )) {
                                                        // Columns by SELECT index: 0 name, 1 combo_string, 2
                                                        // description, 3 cover_image.
                                                        if (cursor.moveToFirst()) {
                                                            ((EditText) binding.c).setText(cursor.getString(0));
                                                            ((EditText) binding.d).setText(cursor.getString(2));
                                                            coverImage = cursor.getString(3);
                                                            loadCover();
                                                            combo = cursor.getString(1);
                                                        } else {
                                                            // A missing row leaves combo empty, so the screen
                                                            // shows one blank row like add mode, yet saving
                                                            // reuses this id.
                                                            list.add(new GroupedSelection());
                                                        }
                                                    }
                                                    if (!TextUtils.isEmpty(combo)) {
                                                        list.clear();
                                                        ArrayList<List<String>> groups = AppUtils.parseCombo(combo);
                                                        // The LinkedHashSet removes ids repeated across
                                                        // groups, so labels for every row come from one
                                                        // query.
                                                        LinkedHashSet<String> idList = new LinkedHashSet<>();
                                                        for (java.util.List<String> group : groups) {
                                                            idList.addAll(group);
                                                        }
                                                        HashMap<String, String> labels =
                                                                AppUtils.queryItemLabels(db, idList);
                                                        // Ids without a non-empty label drop out of their
                                                        // row: groups [[a, x], [b]] with labels for a and b
                                                        // give rows [a] and [b]. A group whose ids all lack
                                                        // labels still becomes a blank row.
                                                        for (java.util.List<String> group : groups) {
                                                            GroupedSelection item = new GroupedSelection();
                                                            for (String id : group) {
                                                                String label = labels.get(id);
                                                                if (TextUtils.isEmpty(label)) continue;
                                                                item.items.add(id);
                                                                item.selected.add(label);
                                                            }
                                                            list.add(item);
                                                        }
                                                    }
                                                    // Guarantees at least one row, e.g. when the combo
                                                    // parsed to no groups.
                                                    if (list.isEmpty()) list.add(new GroupedSelection());
                                                } finally {
                                                    databaseHelper.close();
                                                }
                                                // Runs after the helper is closed because it only
                                                // touches the in-memory list.
                                                adapter.setList(list);
                                                updateEmptyView();
                                            }
                                            HabitUtils.clicks((ImageView) binding.f)
                                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                    .subscribe(this::onBackClickListener);
                                            HabitUtils.clicks((ImageView) binding.h)
                                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                    .subscribe(this::onSaveClickListener);
                                            HabitUtils.clicks((ImageView) binding.g)
                                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                    .subscribe(this::onCoverClickListener);
                                            HabitUtils.clicks((ImageView) binding.e)
                                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                    .subscribe(this::onTagAddClickListener);

                                            // Assigned last; the casts adapt the adapter's untyped
                                            // callback arguments to the handlers.
                                            adapter.clickListener = (v, p) -> onItemClickAdapterListener((View) v, p);
                                            adapter.textListener = (v, p, s) -> onItemChangedAdapterListener((View) v, p, (String) s);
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
        // getResourceName gives the package:type/entry name used in the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
