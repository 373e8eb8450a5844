/*
 * Applies one edit to a single row of the outfit_tags table. The edit depends on which popup
 * interface calls it: execute deletes the tag, select sets its category and validate renames it.
 * Each call opens its own AppDatabaseHelper and closes it in finally. After a change it runs
 * onDone so the caller can refresh.
 */
package com.quasavik.mylibrary.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.StringValidator;

public final class TagEditCallback implements Resettable, StringValidator, ContentSwitchListener {

    public final Context context;
    public final String tagId;
    public final Runnable onDone;

    public TagEditCallback(Context context, String tagId, Runnable onDone) {
        this.context = context;
        this.tagId = tagId;
        this.onDone = onDone;
    }


    @Override
    public final void execute() {
        Context ctx = context;
        String tid = tagId;
        SQLiteOpenHelper helper = new AppDatabaseHelper(ctx);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // The tag's references are removed from outfits before the tag row itself is deleted.
            AppUtils.removeTagFromOutfits(db, tid);
            db.delete("outfit_tags", "id = ?", new String[]{tid});
        } finally {
            helper.close();
        }
        AppDataUtils.showLongToast(ctx, "已删除");
        if (onDone != null) onDone.run();
    }

    @Override
    public final void select(int which) {
        // category selection
        String tid = tagId;
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            // which indexes AppUtils.outfitCategories directly, so it must lie within that array's
            // bounds.
            cv.put("category", AppUtils.outfitCategories[which]);
            db.update("outfit_tags", cv, "id = ?", new String[]{tid});
        } finally {
            helper.close();
        }
        if (onDone != null) onDone.run();
    }

    @Override
    public final boolean validate(String value) {
        // rename validation
        String tid = tagId;
        // A null value counts as empty and surrounding spaces are dropped, so " Work " is stored
        // and checked as "Work".
        String trimmed = value == null ? "" : value.trim();
        Context ctx = context;
        SQLiteOpenHelper helper = new AppDatabaseHelper(ctx);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // Looks for a different tag with the same trimmed name. Keeping the current name
            // passes because this tag's own id is excluded.
            Cursor check = db.rawQuery(
                    "SELECT id FROM outfit_tags WHERE name = ? AND id != ? LIMIT 1",
                    new String[]{trimmed, tid});
            try {
                if (check.moveToFirst()) {
                    AppDataUtils.showLongToast(ctx, "标签已存在");
                    // For a duplicate name, the row is left unchanged and onDone is not run. The
                    // cursor and the helper are still closed by their finally blocks.
                    return false;
                }
            } finally {
                check.close();
            }
            ContentValues cv = new ContentValues();
            cv.put("name", trimmed);
            db.update("outfit_tags", cv, "id = ?", new String[]{tid});
        } finally {
            helper.close();
        }
        if (onDone != null) onDone.run();
        return true;
    }
}
