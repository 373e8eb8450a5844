/*
 * Shows a form for adding or editing a clothing item, with name and remark fields, a cover image
 * and a three-column grid of tags that can be selected. onCreate binds the views, sets the title
 * by whether an "extra_item_id" extra is present, and loads the tags. In edit mode it reads the
 * matching outfit_items row, fills the fields and cover, and reloads the tags so the stored ids
 * appear selected. tagIds holds the selection as a comma-separated string that parseTagIds splits.
 * Button and tag clicks go to ClothingAddClickHandler instances told apart by index.
 */
package com.quasavik.mylibrary.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TagItem;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.adapter.TagChipAdapter;
import app.disposal.HabitUtils;
import app.holder.RowHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ClothingAddActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public RowHolder binding;
    public TagChipAdapter adapter;
    /**
     * Empty for a new item; in edit mode it is set from the stored row and is null when that
     * column is NULL.
     */
    public String imageUrl = "";
    /**
     * Null or empty means add mode; getStringExtra gives null when the extra is absent.
     */
    public String itemId = "";
    /**
     * Comma-separated ids of the selected tags; a NULL stored column is turned into an empty
     * string before it is kept here.
     */
    public String tagIds = "";

    /**
     * Splits on commas and drops empty pieces, so "3,,7," gives [3, 7] and an empty string gives
     * an empty list.
     */
    public final ArrayList<String> parseTagIds() {
        ArrayList<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(tagIds)) return result;
        for (String id : tagIds.split(",")) if (!TextUtils.isEmpty(id)) result.add(id);
        return result;
    }

    /** 加载所有 outfit_tags，并在末尾追加"添加新标签"占位项。 */
    public final void loadTags() {
        SQLiteOpenHelper db = new AppDatabaseHelper(this);
        SQLiteDatabase rdb = db.getReadableDatabase();
        List<TagItem> items = new ArrayList<>();
        // Selection is matched on the exact id string, so an id stored with spaces around it will
        // not match.
        ArrayList<String> selectedIds = parseTagIds();
        try {
            // 按更新时间、创建时间倒序，再按名称排序
            Cursor c = rdb.rawQuery("SELECT id, name FROM outfit_tags ORDER BY updated_at DESC, created_at DESC, name ASC", null);
            // Closing the cursor in a finally block, and the helper in an outer one, releases both
            // even when reading a row throws.
            try {
                while (c.moveToNext()) {
                    String id = c.getString(0);
                    // The third argument marks the tag as selected; the fourth is false for every
                    // real tag.
                    items.add(new TagItem(id, c.getString(1), selectedIds.contains(id), false));
                }
            } finally { c.close(); }
        } finally { db.close(); }
        // The placeholder has the id "footer" and its last flag set, and is added after all real
        // tags, even when there are none.
        items.add(new TagItem("footer", "添加新标签", false, true));
        adapter.setList(items);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_clothing_add, null, false);
        // missingId tracks the view being looked up, so the exception at the end names the first
        // required view that is absent.
        int missingId = R.id.et_name;
        EditText nameInput = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_name);
        if (nameInput != null) {
            missingId = R.id.et_remark;
            EditText remarkInput = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_remark);
            if (remarkInput != null) {
                missingId = R.id.iv_add;
                ImageView addButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add);
                if (addButton != null) {
                    missingId = R.id.iv_close;
                    ImageView closeButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
                    if (closeButton != null) {
                        missingId = R.id.iv_cover;
                        ImageView coverImage = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_cover);
                        if (coverImage != null) {
                            missingId = R.id.iv_save;
                            ImageView saveButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
                            if (saveButton != null) {
                                missingId = R.id.recycler_view;
                                RecyclerView tagList = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                                if (tagList != null) {
                                    missingId = R.id.tv_title;
                                    TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                                    if (titleView != null) {
                                        LinearLayout layout = (LinearLayout) view;
                                        binding = new RowHolder(layout, nameInput, remarkInput, addButton, closeButton,
                                                coverImage, saveButton, tagList, titleView, 6);
                                        setContentView(binding.getLinearRoot());
                                        itemId = getIntent().getStringExtra("extra_item_id");

                                        ((RecyclerView) binding.extra).setLayoutManager(new GridLayoutManager(this, 3));
                                        adapter = new TagChipAdapter();
                                        ((RecyclerView) binding.extra).setAdapter(adapter);
                                        ((TextView) binding.label).setText(TextUtils.isEmpty(itemId) ? "新增衣物" : "编辑衣物");
                                        // The first load runs while tagIds is still empty, so
                                        // nothing is selected until the reload below.
                                        loadTags();
                                        if (!TextUtils.isEmpty(itemId)) {
                                            // 编辑模式：显示保存图标并回填已有数据，找到记录后重新加载标签选中状态
                                            ((ImageView) binding.detail).setImageResource(R.drawable.icon_save);
                                            SQLiteOpenHelper db = new AppDatabaseHelper(this);
                                            SQLiteDatabase readableDatabase = db.getReadableDatabase();
                                            boolean found = false;
                                            try {
                                                // LIMIT 1 with moveToFirst reads at most one row for
                                                // the id.
                                                Cursor outfitCursor = readableDatabase.rawQuery(
                                                        "SELECT name, image_url, tag_ids, remark FROM outfit_items WHERE id = ? LIMIT 1",
                                                        new String[]{itemId});
                                                try {
                                                    if (outfitCursor.moveToFirst()) {
                                                        found = true;
                                                        ((EditText) binding.primary).setText(outfitCursor.getString(0));
                                                        imageUrl = outfitCursor.getString(1);
                                                        String storedTagIds = outfitCursor.getString(2);
                                                        ((EditText) binding.secondary).setText(outfitCursor.getString(3));
                                                        // A NULL tag_ids column becomes an empty string, so
                                                        // parseTagIds sees no selection.
                                                        tagIds = storedTagIds == null ? "" : storedTagIds;
                                                        if (!TextUtils.isEmpty(imageUrl)) {
                                                            // The cover is loaded only when a path is stored. It
                                                            // is centre-cropped with corners rounded by 8 dp
                                                            // converted to pixels.
                                                            Glide.with(getApplicationContext())
                                                                    .load(com.quasavik.mylibrary.utils.AppUtils.resolveAndroidUri(getApplicationContext(), imageUrl))
                                                                    .apply(new RequestOptions()
                                                                            .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                                                                    new RoundedCorners(app.net.AppUtils.dpToPx(getApplicationContext(), 8f))))
                                                                    .into((ImageView) binding.tertiary);
                                                        }
                                                    }
                                                } finally { outfitCursor.close(); }
                                            } finally { db.close(); }
                                            // The reload applies the stored tagIds. When no row
                                            // matches, the first load already shows nothing
                                            // selected, so it is skipped.
                                            if (found) {
                                                loadTags();
                                            }
                                        }
                                        // Each button's clicks are throttled to the first in 300
                                        // ms; the handlers are told apart by indices 0 to 3, and
                                        // tag item clicks use index 4.
                                        HabitUtils.clicks((ImageView) binding.trailingIcon).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ClothingAddClickHandler(this, 0));
                                        HabitUtils.clicks((ImageView) binding.detail).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ClothingAddClickHandler(this, 1));
                                        HabitUtils.clicks((ImageView) binding.leadingIcon).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ClothingAddClickHandler(this, 2));
                                        HabitUtils.clicks((ImageView) binding.tertiary).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ClothingAddClickHandler(this, 3));
                                        adapter.setOnItemClickListener(new ClothingAddClickHandler(this, 4));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

}
