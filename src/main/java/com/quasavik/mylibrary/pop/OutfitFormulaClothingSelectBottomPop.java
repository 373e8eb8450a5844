/*
 * Bottom sheet for picking clothing items, read from the local SQLite database and shown in a
 * two-column grid with an optional row of tag chips. The constructor fixes one of two modes. Add
 * mode shows every tag chip and a confirm button. Select mode limits items to those carrying all
 * the given tag ids, hides the chip row and the confirm button, and preselects one item. onCreate
 * builds both adapters, wires their clicks and calls loadData, which refills tags and items from
 * fresh queries; selectedTag and selectedIds are the state that the queries and the confirm label
 * read.
 */
package com.quasavik.mylibrary.pop;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter;
import app.adapter.TagChipAdapter;
import app.callbacks.MultiActionCallback;
import app.store.StringUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.OutfitFormulaAddActivity;
import com.quasavik.mylibrary.activity.OutfitFormulaAddHandler;
import com.quasavik.mylibrary.activity.OutfitFormulaDetailActivity;
import com.quasavik.mylibrary.bean.ClothingItem;
import com.quasavik.mylibrary.bean.TagItem;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class OutfitFormulaClothingSelectBottomPop extends BottomPopupView {
    public static final int DEFAULT_VALUE = 0;

    public final ItemsLoadedCallback listener;
    public final ArrayList initialTagIds;
    public final boolean selectMode;
    public final String initialSelectedId;
    public TagChipAdapter tagAdapter;
    public MultiItemAdapter itemAdapter;
    public String selectedTag = "all";
    public final LinkedHashSet selectedIds = new LinkedHashSet();

    /**
     * Add mode: no fixed tags and no preselected item, so the chip row and the confirm button are
     * shown.
     */
    public OutfitFormulaClothingSelectBottomPop(OutfitFormulaAddActivity context,
                                                OutfitFormulaAddHandler listener) {
        super(context);
        this.listener = listener;
        initialTagIds = new ArrayList();
        selectMode = false;
        initialSelectedId = "";
    }

    /**
     * Select mode: the tag ids are copied so later changes to the caller's list don't alter the
     * filter, and a non-empty selectedId is put into selectedIds up front.
     */
    public OutfitFormulaClothingSelectBottomPop(OutfitFormulaDetailActivity context,
                                                ArrayList tagIds,
                                                String selectedId,
                                                MultiActionCallback listener) {
        super(context);
        this.listener = listener;
        this.initialTagIds = tagIds == null ? new ArrayList() : new ArrayList(tagIds);
        selectMode = true;
        initialSelectedId = selectedId == null ? "" : selectedId;
        if (!TextUtils.isEmpty(initialSelectedId)) {
            selectedIds.add(initialSelectedId);
        }
    }


    @Override
    public final void onCreate() {
        RecyclerView rvTags = (RecyclerView) findViewById(R.id.rv_tags);
        rvTags.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        tagAdapter = new TagChipAdapter();
        rvTags.setAdapter(tagAdapter);
        // The chip row is shown only when there are no fixed tag ids, matching loadData, which
        // loads tags only in that case.
        rvTags.setVisibility(initialTagIds.isEmpty() ? View.VISIBLE : View.GONE);

        RecyclerView rvItems = (RecyclerView) findViewById(R.id.rv_items);
        rvItems.setLayoutManager(new GridLayoutManager(getContext(), 2));
        itemAdapter = new MultiItemAdapter(18);
        rvItems.setAdapter(itemAdapter);

        tagAdapter.setOnItemClickListener(new OutfitClothingItemListener(this, 0));
        itemAdapter.setOnItemClickListener(new OutfitClothingItemListener(this, 1));

        findViewById(R.id.iv_close).setOnClickListener(new OutfitFormulaSaveClickListener(this, 0));
        findViewById(R.id.tv_confirm).setOnClickListener(new OutfitFormulaSaveClickListener(this, 1));
        findViewById(R.id.tv_confirm).setVisibility(selectMode ? View.GONE : View.VISIBLE);
        loadData();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_outfit_formula_clothing_select;
    }

    public final void loadData() {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            // With fixed tag ids the chips are never loaded, because the filter then comes from
            // initialTagIds rather than selectedTag.
            if (initialTagIds.isEmpty()) {
                tagAdapter.setList(queryTags(db));
            }
            itemAdapter.setList(queryItems(db, selectedTag));
        } finally {
            dbHelper.close();
        }
        boolean empty = itemAdapter.getData().isEmpty();
        ((TextView) findViewById(R.id.tv_empty)).setVisibility(empty ? View.VISIBLE : View.GONE);
        findViewById(R.id.rv_items).setVisibility(empty ? View.GONE : View.VISIBLE);
        updateConfirmText();
    }

    public final ArrayList queryTags(SQLiteDatabase db) {
        ArrayList iTags = new ArrayList();
        // A synthetic "all" chip always comes first and is selected while selectedTag is "all".
        iTags.add(new TagItem("all", "全部", "all".equals(selectedTag), false));
        Cursor cursor = db.rawQuery("SELECT id, name FROM outfit_tags ORDER BY updated_at DESC, created_at DESC, name ASC", null);
        try {
            while (cursor.moveToNext()) {
                String tagId = cursor.getString(0);
                iTags.add(new TagItem(tagId, cursor.getString(1), TextUtils.equals(selectedTag, tagId), false));
            }
        } finally {
            cursor.close();
        }
        // If the table has no tags, only the "all" chip exists, so a stale selectedTag is reset to
        // "all" and that chip is marked; the queryItems call that follows in loadData then does
        // not filter on a tag that no longer shows.
        if (iTags.size() == 1 && !TextUtils.equals(selectedTag, "all")) {
            selectedTag = "all";
            ((TagItem) iTags.get(0)).selected = true;
        }
        return iTags;
    }

    public final ArrayList queryItems(SQLiteDatabase db, String tagId) {
        ArrayList iItems = new ArrayList();
        ArrayList args = new ArrayList();
        // Archived rows are skipped; a NULL is_archived counts as 0, so such rows are kept.
        String sql = "SELECT id, name, image_url, tag_ids FROM outfit_items WHERE IFNULL(is_archived, 0) = 0 ";
        // Each tag id must appear in the comma-separated tag_ids column
        if (!initialTagIds.isEmpty()) {
            for (Object o : initialTagIds) {
                // Wrapping both the column and the id in commas makes the match exact: for tag_ids
                // "3,12" the haystack ",3,12," contains ",12," but not ",1,". Every tag id is
                // bound as a String, so initialTagIds must hold Strings.
                sql += "AND instr(',' || IFNULL(tag_ids, '') || ',', ',' || ? || ',') > 0 ";
                args.add(o);
            }
        } else if (!TextUtils.isEmpty(tagId) && !TextUtils.equals(tagId, "all")) {
            sql += "AND instr(',' || IFNULL(tag_ids, '') || ',', ',' || ? || ',') > 0 ";
            args.add(tagId);
        }
        Cursor cursor = db.rawQuery(StringUtils.concat(sql, "ORDER BY updated_at DESC, created_at DESC"),
                args.isEmpty() ? null : (String[]) args.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                String itemId = cursor.getString(0);
                ClothingItem item = new ClothingItem(itemId, cursor.getString(1), cursor.getString(2),
                        cursor.getString(3));
                // An item shows as selected if its id is in selectedIds or equals
                // initialSelectedId, so the preselected item keeps its mark each time the list is
                // rebuilt.
                item.selected = selectedIds.contains(itemId) || (!TextUtils.isEmpty(initialSelectedId)
                        && TextUtils.equals(initialSelectedId, itemId));
                iItems.add(item);
            }
        } finally {
            cursor.close();
        }
        return iItems;
    }

    public final void updateConfirmText() {
        // The count is 0 until onCreate creates itemAdapter, and afterwards it is the size of
        // selectedIds; for example, three ids give the label text + "(3)", while zero gives the
        // bare text.
        int count = itemAdapter != null ? selectedIds.size() : 0;
        String text = selectMode ? "选择" : "确认";
        ((TextView) findViewById(R.id.tv_confirm)).setText(count > 0 ? text + "(" + count + ")" : text);
    }
}
