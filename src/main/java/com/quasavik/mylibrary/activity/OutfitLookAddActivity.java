/*
 * Records a new look for a formula: a name, notes and a comma-separated list of item ids, which
 * come from the intent or are replaced by ClothingItemSelectActivity. onCreate binds the views and
 * shows how many ids are selected. chooseItems and onActivityResult exchange the list through
 * request code 1001 and keep the count text current. saveLook inserts an outfit_looks row only
 * when the formula exists and no non-archived look under it has the same name, and closes the
 * screen only after a row was written.
 */
package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SixViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.store.StringUtils;

public class OutfitLookAddActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public SixViewBinding binding;
    public String formulaId = "";
    /**
     * Null or empty means no items selected.
     */
    public String itemIds = "";
    /**
     * Used as the name when the name field is blank.
     */
    public String label = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_outfit_look_add, null, false);
        // missingId tracks the current lookup so the exception at the end names the first view not
        // found.
        int missingId = R.id.et_name;
        EditText etName = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_name);
        if (etName != null) {
            missingId = R.id.et_notes;
            EditText etNotes = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_notes);
            if (etNotes != null) {
                missingId = R.id.iv_back;
                ImageView ivBack = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_back);
                if (ivBack != null) {
                    missingId = R.id.iv_cover;
                    ImageView ivCover = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_cover);
                    if (ivCover != null) {
                        missingId = R.id.iv_save;
                        ImageView ivSave = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
                        if (ivSave != null) {
                            missingId = R.id.tv_selected_count;
                            TextView tvSelectedCount = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_selected_count);
                            if (tvSelectedCount != null) {
                                setContentView((binding = new SixViewBinding((LinearLayout) view, etName, etNotes,
                                        ivBack, ivCover, ivSave, tvSelectedCount, 20)).getRoot());
                                formulaId = getIntent().getStringExtra("extra_formula_id");
                                itemIds = getIntent().getStringExtra("extra_item_ids");
                                // Counts by splitting on commas: a,b,c gives 3; null or empty
                                // gives 0 and shows the no-selection text.
                                int count = TextUtils.isEmpty(itemIds)
                                        ? 0
                                        : itemIds.split(",").length;
                                ((TextView) binding.d).setText(count > 0 ? StringUtils.format("已选择 ", count, " 件衣物") : "未选择衣物");
                                // throttleFirst keeps the first click in each 300 ms window, so a
                                // double tap starts one action.
                                HabitUtils.clicks((ImageView) binding.f)
                                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                                        .subscribe(v -> finish());
                                HabitUtils.clicks((ImageView) binding.h)
                                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                                        .subscribe(v -> saveLook());
                                HabitUtils.clicks((ImageView) binding.g)
                                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                                        .subscribe(v -> chooseItems());
                                return;
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private void chooseItems() {
        Intent intent = new Intent(this, ClothingItemSelectActivity.class);
        intent.putExtra("extra_item_ids", itemIds);
        // Request code 1001 is the one onActivityResult accepts.
        startActivityForResult(intent, 1001);
    }

    /** The ids checked in ClothingItemSelectActivity become the look's items. */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled picker or a missing intent keep the previous selection.
        if (requestCode != 1001 || resultCode != RESULT_OK || data == null) return;
        // A missing extra sets null, which the count and the save check treat as no selection.
        itemIds = data.getStringExtra("extra_item_ids");
        int count = TextUtils.isEmpty(itemIds) ? 0 : itemIds.split(",").length;
        ((TextView) binding.d).setText(count > 0 ? StringUtils.format("已选择 ", count, " 件衣物") : "未选择衣物");
    }

    private void saveLook() {
        String name = ((EditText) binding.c).getText().toString().trim();
        // A blank name falls back to label; an empty result, or no item ids, shows the toast and
        // keeps the screen open.
        if (TextUtils.isEmpty(name)) name = label;
        if (TextUtils.isEmpty(itemIds) || TextUtils.isEmpty(name)) {
            Toast.makeText(this, "穿搭命名或选择衣服不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(this);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try {
            String id = UUID.randomUUID().toString();
            String now = String.valueOf(System.currentTimeMillis());
            // The FROM-less SELECT yields one row only when the formula id exists and no
            // non-archived look of it has this name; archived looks with the name do not block it.
            // Arguments bind seven column values, then the formula id twice and the name.
            db.execSQL(
                    "INSERT INTO outfit_looks (id, formula_id, name, notes, item_ids, look_image, created_at, updated_at, is_archived) SELECT ?, ?, ?, ?, ?, '', ?, ?, 0 WHERE EXISTS (SELECT 1 FROM outfit_formulas WHERE id = ?) AND NOT EXISTS (SELECT 1 FROM outfit_looks WHERE formula_id = ? AND name = ? AND IFNULL(is_archived, 0) = 0)",
                    new Object[]{
                            id,
                            formulaId,
                            name,
                            ((EditText) binding.e).getText().toString().trim(),
                            itemIds,
                            now,
                            now,
                            formulaId,
                            formulaId,
                            name
                    }
            );
            // changes() counts rows changed by the last statement on this connection, so 0 means
            // the WHERE filtered the row out: a duplicate active name or a missing formula.
            if (db.compileStatement("SELECT changes()").simpleQueryForLong() == 0) {
                Toast.makeText(this, "该公式下已有同名穿搭", Toast.LENGTH_SHORT).show();
                // The finally still closes the helper, and the screen stays open for another name.
                return;
            }
            setResult(RESULT_OK);
        } finally {
            databaseHelper.close();
        }
        // Reached only after a row was inserted.
        finish();
    }


}
