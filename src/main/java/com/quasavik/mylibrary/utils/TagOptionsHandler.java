/*
 * Acts on the choice made in a tag's options menu. Choice 0 toggles pinning, 1 opens a category
 * picker, 2 opens a rename prompt and 3 opens a delete confirmation. The pin toggle writes to
 * outfit_tags directly. The other three only show a popup whose listener is a TagEditCallback for
 * the same tag and onDone, and that callback makes the change. Any other index does nothing.
 */
package com.quasavik.mylibrary.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.TextChoosePop;

import java.util.Arrays;
import java.util.List;

public final class TagOptionsHandler implements ContentSwitchListener {

    public final Context context;
    public final String tagId;
    /**
     * fixed is the tag's pinned state when the menu was built, and choosing 0 writes its inverse.
     */
    public final boolean fixed;
    public final Runnable onDone;

    /**
     * arg is the tag's stored category, used to choose the picker's current entry. name is the
     * text the rename prompt starts with.
     */
    public final String arg;
    public final String name;

    public TagOptionsHandler(Context context, String tagId, boolean fixed, Runnable onDone, String arg, String name) {
        this.context = context;
        this.tagId = tagId;
        this.fixed = fixed;
        this.onDone = onDone;
        this.arg = arg;
        this.name = name;
    }

    @Override
    public void select(int which) {
        Context ctx = context;
        String tid = tagId;
        Runnable callback = onDone;

        if (which == 0) {
            boolean newPinnedState = !fixed;
            SQLiteOpenHelper helper = new AppDatabaseHelper(ctx);
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                if (newPinnedState) {
                    // At most five tags can be pinned, and a null is_fixed counts as unpinned. For
                    // example, with five tags already pinned, pinning another shows a toast and
                    // returns without writing or running onDone. Unpinning skips this check.
                    int fixedCount = 0;
                    Cursor countCursor = db.rawQuery(
                            "SELECT COUNT(*) FROM outfit_tags WHERE IFNULL(is_fixed, 0) = 1",
                            null);
                    try {
                        if (countCursor.moveToFirst()) fixedCount = countCursor.getInt(0);
                    } finally {
                        countCursor.close();
                    }
                    if (fixedCount >= 5) {
                        AppDataUtils.showLongToast(ctx, "最多置顶 5 个标签");
                        // Returning here still closes the helper through finally.
                        return;
                    }
                }
                ContentValues cv = new ContentValues();
                cv.put("is_fixed", newPinnedState ? 1 : 0);
                db.update("outfit_tags", cv, "id = ?", new String[]{tid});
            } finally {
                helper.close();
            }
            if (callback != null) callback.run();
            return;
        }

        if (which == 1) {
            List<String> categories = Arrays.asList(AppUtils.outfitCategories);
            // getCategoryIndex maps the stored category to an index in outfitCategories, and the
            // entry at that index is passed to the picker as its current choice.
            String current = AppUtils.outfitCategories[AppUtils.getCategoryIndex(arg)];
            TextChoosePop categoryPop = new TextChoosePop(ctx, current, categories, null);
            // The picker calls select on its layoutHolder, so the chosen index becomes the tag's
            // new category.
            categoryPop.layoutHolder = new TagEditCallback(ctx, tid, callback);
            categoryPop.showPopupWindow();
            return;
        }

        if (which == 2) {
            String currentName = name;
            GetTextPop renamePop = new GetTextPop(ctx, "重命名标签", currentName);
            // The rename prompt hands the entered text to validate, which rejects a name another
            // tag already uses.
            renamePop.setOkListener(new TagEditCallback(ctx, tid, callback));
            renamePop.showPopupWindow();
            return;
        }

        if (which == 3) {
            OkOrCancelPop deletePop = new OkOrCancelPop(ctx, "确定删除该标签？");
            // Confirming the prompt calls execute, which deletes the tag and its outfit
            // references.
            deletePop.setOkCallback(new TagEditCallback(ctx, tid, callback));
            deletePop.showPopupWindow();
        }
    }
}
