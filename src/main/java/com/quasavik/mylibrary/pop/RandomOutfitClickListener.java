/*
 * Handles two buttons of the random outfit popup by type: 0 loads another random formula, and any
 * other type saves the current items as a new look in outfit_looks. Saving collects the ids of
 * items that have one and takes the look image from those items. It then inserts a row with a
 * generated id, the popup's formula id, an empty name and empty notes, is_archived 0, and the
 * current time as both created and updated stamps.
 */
package com.quasavik.mylibrary.pop;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import text.IntentBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class RandomOutfitClickListener implements View.OnClickListener {
    public final int type;
    public final RandomOutfitBottomPop pop;

    public RandomOutfitClickListener(RandomOutfitBottomPop randomOutfitBottomPop, int i10) {
        this.type = i10;
        this.pop = randomOutfitBottomPop;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                int defaultIndex = RandomOutfitBottomPop.DEFAULT_INDEX;
                this.pop.loadRandomFormula();
                return;
            default:
                int defaultIndex2 = RandomOutfitBottomPop.DEFAULT_INDEX;
                this.pop.getClass();
                ArrayList<String> arrayList = new ArrayList<String>();
                String image = "";
                // the first item that has an image becomes the look image
                for (OutfitItem outfitItem : (ArrayList<OutfitItem>) this.pop.outfitItems) {
                    String id2 = outfitItem.id;
                    // Items without an id are skipped entirely, so their image cannot become the
                    // look image either.
                    if (TextUtils.isEmpty(id2)) continue;
                    arrayList.add(outfitItem.id);
                    if (TextUtils.isEmpty(image)) {
                        String outfitImage = outfitItem.imageUrl;
                        if (TextUtils.isEmpty(outfitImage)) continue;
                        image = outfitImage;
                    }
                }
                // With no item that has an id, nothing is saved, no toast is shown and the popup
                // stays open.
                if (arrayList.isEmpty()) {
                    return;
                }
                // The 24-hour pattern with the device's default locale gives a time such as
                // 14:05:09 for five past two in the afternoon. created_at and updated_at receive
                // the same string.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String date = simpleDateFormat.format(new java.util.Date());
                ContentValues contentValues = new ContentValues();
                IntentBuilder.putGeneratedId("-", "", contentValues, "id");
                contentValues.put("formula_id", this.pop.formulaId);
                contentValues.put("name", "");
                contentValues.put("look_image", image);
                // Ids are joined with commas and no spaces, so items a, b and c are stored as
                // "a,b,c".
                contentValues.put("item_ids", TextUtils.join(",", arrayList));
                contentValues.put("notes", "");
                contentValues.put("is_archived", Integer.valueOf(0));
                contentValues.put("created_at", date);
                contentValues.put("updated_at", date);
                AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(this.pop.getContext());
                SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                try {
                    writableDatabase.insert("outfit_looks", null, contentValues);
                } finally {
                    appDatabaseHelper.close();
                }
                // The toast and dismiss run only after the insert returns, and the helper is
                // already closed by then.
                AppDataUtils.showLongToast(this.pop.getContext(), "已保存穿搭");
                this.pop.dismiss();
                return;
        }
    }
}
