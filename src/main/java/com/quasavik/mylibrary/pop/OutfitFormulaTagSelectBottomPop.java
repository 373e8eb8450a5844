/*
 * Popup window that lists every outfit tag as chips in a wrapping flex layout and tracks which tag
 * ids are picked. The constructor does all setup in order: it copies the initial ids, inflates the
 * layout, configures the chip list, attaches the chip and button listeners, and finally calls
 * loadTags, which needs the adapter to exist. collectSelectedTags turns the chips' selected flags
 * back into selectedTags.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TagChipAdapter;
import app.dispatch.UiHelper;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.OutfitFormulaConfirmCallback;
import com.quasavik.mylibrary.bean.TagItem;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;

import razerdp.basepopup.BasePopupWindow;

public class OutfitFormulaTagSelectBottomPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;

    public final ArrayList selectedTags;
    public final OutfitFormulaConfirmCallback listener;
    public final TagChipAdapter tagAdapter;

    public OutfitFormulaTagSelectBottomPop(Context context,
                                           ArrayList initialTags,
                                           OutfitFormulaConfirmCallback listener) {
        super(context);
        // The list is copied so the caller's list is left alone; initialTags must not be null, as
        // the ArrayList copy constructor throws on null.
        selectedTags = new ArrayList(initialTags);
        this.listener = listener;

        setContentView(R.layout.pop_outfit_formula_tag_select);

        RecyclerView rvTags = (RecyclerView) findViewById(R.id.rv_tags);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        UiHelper.applyFlexSettings(layoutManager, 0, 1, 0);
        rvTags.setLayoutManager(layoutManager);
        tagAdapter = new TagChipAdapter();
        rvTags.setAdapter(tagAdapter);

        // Click and long click each get a separate OutfitTagSelectListener instance.
        tagAdapter.setOnItemClickListener(new OutfitTagSelectListener(this));
        tagAdapter.setOnItemLongClickListener(new OutfitTagSelectListener(this));

        findViewById(R.id.tv_add_tag).setOnClickListener(new OutfitTagClickHandler(this, 0));
        findViewById(R.id.tv_confirm).setOnClickListener(new OutfitTagClickHandler(this, 1));
        findViewById(R.id.iv_close).setOnClickListener(new OutfitTagClickHandler(this, 2));

        loadTags();
    }

    public final void loadTags() {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList iTags = new ArrayList();
        try {
            // Each row's chip starts selected when its id is in selectedTags; the cursor and the
            // helper are closed in nested finally blocks, so both are released if reading fails.
            Cursor cursor = db.rawQuery("SELECT id, name, category FROM outfit_tags ORDER BY updated_at DESC, created_at DESC, name ASC", null);
            try {
                while (cursor.moveToNext()) {
                    String tagId = cursor.getString(0);
                    TagItem tag = new TagItem(tagId, cursor.getString(1),
                            selectedTags.contains(tagId), false);
                    tag.category = cursor.getString(2);
                    iTags.add(tag);
                }
            } finally {
                cursor.close();
            }
        } finally {
            dbHelper.close();
        }

        // Sorting is skipped for zero or one tag, where the order cannot change.
        if (iTags.size() >= 2) {
            Collections.sort(iTags, new SortComparator(7));
        }

        tagAdapter.setList(iTags);
        ((TextView) findViewById(R.id.tv_empty)).setVisibility(iTags.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final void collectSelectedTags() {
        // The list is cleared first so tags deselected since the last call drop out; the rebuilt
        // list follows the adapter's order, not the order of the initial ids.
        selectedTags.clear();
        if (tagAdapter == null) {
            return;
        }
        for (Object tag : tagAdapter.getData()) {
            if (((TagItem) tag).selected) {
                selectedTags.add(((TagItem) tag).id);
            }
        }
    }
}
