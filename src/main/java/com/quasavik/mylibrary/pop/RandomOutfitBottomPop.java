/*
 * Bottom sheet that draws one random active outfit formula from the local database. For each tag
 * group in that formula, it draws one random active item that carries any of the group's tags.
 * loadRandomFormula does the database work, fills outfitItems in group order and then rebuilds the
 * rows, with queryRandomOutfitItem answering a single group. onCreate binds the views, hooks the
 * two buttons to RandomOutfitClickListener and runs the first load. When no formula exists, only
 * the empty message is shown.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RandomOutfitBottomPop extends BottomPopupView {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Id of the formula currently shown; it is reset to empty at the start of each load and stays
     * empty when none is found.
     */
    public String formulaId = "";
    /**
     * One OutfitItem per tag group of the current formula, in parse order; a group with no match
     * still has an entry with a null id.
     */
    public final ArrayList outfitItems = new ArrayList();
    public TextView formulaNameText;
    public TextView emptyText;
    public LinearLayout rowsLayout;
    public LinearLayout buttonsLayout;
    public TextView rerollButton;
    public TextView saveButton;

    /**
     * Builds the row's tag label from the names found for tagIds, then picks one random
     * non-archived item whose tag_ids contain at least one of those ids. When nothing matches it
     * returns an item with a null id, name and image, so the caller always gets the label.
     */
    public static OutfitItem queryRandomOutfitItem(SQLiteDatabase db, List<String> tagIds, HashMap tagNames) {
        ArrayList tagNamesForLabel = new ArrayList();
        for (String tagId : tagIds) {
            String tagName = (String) tagNames.get(tagId);
            // Ids with no name or an empty name are left out of the label. For example, names {a:
            // Red, b: empty} for [a, b] give #Red.
            if (!TextUtils.isEmpty(tagName)) {
                tagNamesForLabel.add("#" + tagName);
            }
        }
        String tagsLabel = TextUtils.join(" ", tagNamesForLabel);
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT id, name, image_url FROM outfit_items");
        sql.append(" WHERE IFNULL(is_archived, 0) = 0 AND (");
        ArrayList args = new ArrayList();
        for (int i = 0; i < tagIds.size(); i++) {
            if (i > 0) {
                sql.append(" OR ");
            }
            // Wrapping both the stored list and the id in commas matches whole ids only: tag_ids
            // 3,12 becomes ,3,12, which contains ,12, but not ,1, .
            sql.append("instr(',' || IFNULL(tag_ids, '') || ',', ',' || ? || ',') > 0");
            // Ids are bound as query parameters in the same order as their placeholders.
            args.add(tagIds.get(i));
        }
        sql.append(") ORDER BY RANDOM() LIMIT 1");
        Cursor cursor = db.rawQuery(sql.toString(), (String[]) args.toArray(new String[0]));
        try {
            if (cursor.moveToFirst()) {
                return new OutfitItem(tagsLabel, cursor.getString(0), cursor.getString(1), cursor.getString(2));
            }
            return new OutfitItem(tagsLabel, null, null, null);
        } finally {
            // The finally block closes the cursor on both return paths.
            cursor.close();
        }
    }

    public RandomOutfitBottomPop(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_random_outfit_bottom;
    }

    @Override
    public final void onCreate() {
        formulaNameText = (TextView) findViewById(R.id.tv_formula_name);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        rowsLayout = (LinearLayout) findViewById(R.id.ll_rows);
        buttonsLayout = (LinearLayout) findViewById(R.id.ll_buttons);
        rerollButton = (TextView) findViewById(R.id.btn_reroll);
        saveButton = (TextView) findViewById(R.id.btn_save);
        // Codes 0 and 1 tell the shared RandomOutfitClickListener which of the two buttons was
        // tapped.
        rerollButton.setOnClickListener(new RandomOutfitClickListener(this, 0));
        saveButton.setOnClickListener(new RandomOutfitClickListener(this, 1));
        loadRandomFormula();
    }

    public final void loadRandomFormula() {
        // Clearing state first keeps a repeated load from mixing in the items or id of the
        // previous formula.
        outfitItems.clear();
        formulaId = "";
        String formulaName = "";
        String comboString = "";
        boolean hasFormula = false;
        // A new helper is opened for each load and closed in the finally block below, after every
        // query including the per-group ones.
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            Cursor formulaCursor = db.rawQuery("SELECT id, name, combo_string FROM outfit_formulas WHERE IFNULL(is_archived, 0) = 0 ORDER BY RANDOM() LIMIT 1", null);
            try {
                if (formulaCursor.moveToFirst()) {
                    hasFormula = true;
                    formulaId = formulaCursor.getString(0);
                    formulaName = formulaCursor.getString(1);
                    comboString = formulaCursor.getString(2);
                }
            } finally {
                formulaCursor.close();
            }
            if (hasFormula) {
                // Each inner list is one group of tag ids, so the groups [[a],[b,c]] give two
                // rows.
                ArrayList idRows = AppUtils.parseNestedIdGroups(comboString);
                ArrayList allTagIds = new ArrayList();
                for (List row : (ArrayList<List>) idRows) {
                    allTagIds.addAll(row);
                }
                // Names for every tag in every group come from one lookup and are shared by all
                // the group queries.
                HashMap tagNames = AppUtils.queryTagNames(db, allTagIds);
                for (List row : (ArrayList<List>) idRows) {
                    outfitItems.add(queryRandomOutfitItem(db, row, tagNames));
                }
            }
        } finally {
            dbHelper.close();
        }
        // With no formula, only the empty message is visible and the rows are left as they were.
        if (!hasFormula) {
            emptyText.setVisibility(View.VISIBLE);
            formulaNameText.setVisibility(View.GONE);
            rowsLayout.setVisibility(View.GONE);
            buttonsLayout.setVisibility(View.GONE);
            return;
        }
        emptyText.setVisibility(View.GONE);
        formulaNameText.setVisibility(View.VISIBLE);
        rowsLayout.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.VISIBLE);
        formulaNameText.setText(TextUtils.isEmpty(formulaName) ? "\u672a\u547d\u540d\u516c\u5f0f" : formulaName);
        // Removes rows from an earlier load so that a repeated call does not stack them.
        rowsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        boolean hasMatchedItem = false;
        for (OutfitItem item : (ArrayList<OutfitItem>) outfitItems) {
            View row = inflater.inflate(R.layout.item_random_outfit_row, rowsLayout, false);
            TextView tagView = (TextView) row.findViewById(R.id.tv_tags);
            TextView itemNameView = (TextView) row.findViewById(R.id.tv_item_name);
            ImageView coverView = (ImageView) row.findViewById(R.id.iv_cover);
            tagView.setText(item.tags);
            // Defaults to the no-cover icon, which is replaced by the resolved image only for a
            // matched item with a non-empty image URL.
            Object coverModel = Integer.valueOf(R.mipmap.icon_no_cover);
            if (TextUtils.isEmpty(item.id)) {
                itemNameView.setText("\u6ca1\u6709\u5339\u914d\u7684\u8863\u7269");
            } else {
                hasMatchedItem = true;
                itemNameView.setText(TextUtils.isEmpty(item.name) ? "\u672a\u547d\u540d\u8863\u7269" : item.name);
                if (!TextUtils.isEmpty(item.imageUrl)) {
                    coverModel = AppUtils.resolveAndroidUri(getContext(), item.imageUrl);
                }
            }
            // Center-crops and then rounds the corners by 10 dp; the no-cover icon shows while
            // loading and on failure.
            Glide.with(getContext()).load(coverModel).apply(new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(app.net.AppUtils.dpToPx(getContext(), 10.0f))).placeholder(R.mipmap.icon_no_cover).error(R.mipmap.icon_no_cover)).into(coverView);
            rowsLayout.addView(row);
        }
        // Save is shown only if at least one group found an item; [[a],[b,c]] with only the first
        // group matched still shows it.
        saveButton.setVisibility(hasMatchedItem ? View.VISIBLE : View.GONE);
    }
}
