/*
 * Handles the outfit-formula editor: accept dispatches on the action code to close, save, open
 * pickers, add a blank row or ask for a new tag. The callback methods receive results from popups.
 * A formula is the list of GroupedSelection rows in the activity's adapter, each row's items being
 * tag ids. Saving serialises those rows into combo_string and writes one outfit_formulas row,
 * inserted under a fresh id or updated by activity.formulaId. onItemsLoaded turns chosen clothing
 * into rows of their tags, validate adds a new tag, and onItemSelected sets the cover image.
 * Popups opened from accept get a new handler with its own action code as their callback.
 */
package com.quasavik.mylibrary.activity;

import app.dispatch.UiHelper;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ClothingItem;
import com.quasavik.mylibrary.bean.GroupedSelection;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.ItemsLoadedCallback;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.OutfitFormulaClothingSelectBottomPop;
import com.quasavik.mylibrary.pop.OutfitFormulaTagSelectBottomPop;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;
import com.lxj.xpopup.core.BasePopupView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import razerdp.basepopup.BasePopupWindow;

/**
 * 穿搭公式添加页面交互统一 Handler，按 action 值区分不同业务逻辑。
 */
public final class OutfitFormulaAddHandler implements io.reactivex.rxjava3.functions.Consumer, com.chad.library.adapter.base.listener.OnItemChildClickListener, ItemsLoadedCallback, OptionSelectListener, StringValidator {
    /**
     * Chooses the accept branch; the other callbacks ignore it.
     */
    public final int action;
    public final OutfitFormulaAddActivity activity;

    public OutfitFormulaAddHandler(OutfitFormulaAddActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    /**
     * Returns false only when addTag gives null; a newly added tag (enabled) and an already
     * existing one both return true and differ only in the toast.
     */
    @Override
    public boolean validate(String value) {
        travel.plan.LabeledFlag result = AppUtils.addTag(activity, value);
        if (result == null) {
            return false;
        }
        AppDataUtils.showLongToast(activity, result.enabled ? "已添加标签" : "标签已存在");
        return true;
    }

    @Override
    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // The row is read from the adapter by position, and a null entry ignores the click.
        GroupedSelection group = (GroupedSelection) activity.adapter.getData().get(position);
        if (group == null) return;
        int id = view.getId();
        ArrayList<String> tags = group.items;
        // The add button and the tag text open the same tag picker, at the bottom (80 is
        // Gravity.BOTTOM), bound to this row and position.
        if (id == R.id.iv_add) {
            BasePopupWindow window = new OutfitFormulaTagSelectBottomPop(activity, tags,
                    new OutfitFormulaConfirmCallback(activity, group, position));
            window.setPopupGravity(80);
            window.showPopupWindow();
        } else if (id == R.id.iv_delete) {
            // A row that has tags asks for confirmation through the same confirm callback; an
            // empty row is removed at once.
            if (!tags.isEmpty()) {
                OkOrCancelPop pop = new OkOrCancelPop(activity, "是否删除该行已选标签？", "删除");
                pop.setOkCallback(new OutfitFormulaConfirmCallback(activity, group, position));
                pop.showPopupWindow();
            } else {
                activity.removeItem(group, position);
            }
            activity.updateEmptyView();
        } else if (id == R.id.tv_tags) {
            BasePopupWindow window = new OutfitFormulaTagSelectBottomPop(activity, tags,
                    new OutfitFormulaConfirmCallback(activity, group, position));
            window.setPopupGravity(80);
            window.showPopupWindow();
        }
    }

    @Override
    public void accept(Object o) {
        // Any action not listed, such as 4, 5 or 7, falls to default and asks for a new tag name.
        switch (action) {
            case 0: {
                activity.finish();
                break;
            }
            case 1: {
                String name = ((EditText) activity.binding.c).getText() == null
                        ? "" : UiHelper.getTrimmedText((EditText) activity.binding.c);
                String description = ((EditText) activity.binding.d).getText() == null
                        ? "" : UiHelper.getTrimmedText((EditText) activity.binding.d);

                // Only the name is required; the description may be empty.
                if (TextUtils.isEmpty(name)) {
                    AppDataUtils.showLongToast(activity, "请输入公式名称");
                    break;
                }

                ArrayList<String> comboGroups = new ArrayList<>();
                List<GroupedSelection> groups = (List<GroupedSelection>) activity.adapter.getData();
                // Each non-empty row becomes its comma-joined tag ids, and rows are joined with
                // "|", so rows [a,b], [] and [c] give "a,b|c".
                for (GroupedSelection group : groups) {
                    if (!group.items.isEmpty()) {
                        comboGroups.add(TextUtils.join(",", group.items));
                    }
                }
                String comboString = TextUtils.join("|", comboGroups);
                // This is empty only when every row is empty, so a saved formula always holds at
                // least one tag.
                if (TextUtils.isEmpty(comboString)) {
                    AppDataUtils.showLongToast(activity, "请至少添加一行公式");
                    break;
                }

                // updated_at is written on every save, formatted in the default locale; created_at
                // is written only on insert, so an update keeps the original creation time.
                String now = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                        Locale.getDefault())).format(new java.util.Date());
                SQLiteOpenHelper helper = new AppDatabaseHelper(activity);
                SQLiteDatabase db = helper.getWritableDatabase();
                try {
                    ContentValues values = new ContentValues();
                    values.put("name", name);
                    values.put("combo_string", comboString);
                    values.put("cover_image", activity.coverImage);
                    values.put("description", description);
                    // Every save from this screen clears the archived flag, updates included.
                    values.put("is_archived", 0);
                    values.put("updated_at", now);
                    if (TextUtils.isEmpty(activity.formulaId)) {
                        // New rows get a 32-character hex UUID with the hyphens removed as their
                        // id.
                        values.put("id", UUID.randomUUID().toString().replace("-", ""));
                        values.put("created_at", now);
                        db.insert("outfit_formulas", null, values);
                    } else {
                        db.update("outfit_formulas", values, "id = ?", new String[]{activity.formulaId});
                    }
                } finally {
                    // Closing the helper also closes db, even when the insert or update throws.
                    helper.close();
                }
                // The same formulaId test picks the toast text, since saving does not change
                // formulaId.
                AppDataUtils.showLongToast(activity, TextUtils.isEmpty(activity.formulaId) ? "已添加公式" : "已更新公式");
                activity.finish();
                break;
            }
            case 2: {
                com.bumptech.glide.d_2.runWithCallback(activity, activity, new OutfitFormulaAddHandler(activity, 9));
                break;
            }
            case 3: {
                com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder();
                Boolean enabled = Boolean.TRUE;
                com.lxj.xpopup.core.PopupInfo popupInfo = builder.popupInfo;
                popupInfo.hasShadowBg = enabled;
                popupInfo.isDestroyOnDismiss = true;
                popupInfo.isDismissOnBackPressed = enabled;
                // The clothing picker reports back to a handler with action 8.
                BasePopupView popupView = new OutfitFormulaClothingSelectBottomPop(activity,
                        new OutfitFormulaAddHandler(activity, 8));
                popupView.popupInfo = popupInfo;
                popupView.show();
                break;
            }
            case 6: {
                // Appends a blank row for the user to fill with tags.
                activity.adapter.addData(new GroupedSelection());
                activity.updateEmptyView();
                break;
            }
            default: {
                GetTextPop pop = new GetTextPop(activity, "添加新标签");
                // The entered text is checked by validate on a handler with action 10.
                pop.setStringValidator(new OutfitFormulaAddHandler(activity, 10));
                pop.showPopupWindow();
                break;
            }
        }
    }

    @Override
    public void onItemsLoaded(List items) {
        // An empty pick leaves the rows unchanged and opens no database.
        if (items.isEmpty()) return;

        SQLiteOpenHelper helper = new AppDatabaseHelper(activity);
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            // First pass: gathers every distinct tag id across all items, in first-seen order, so
            // all names come from one queryTagNames call.
            LinkedHashSet<String> tagIds = new LinkedHashSet<>();
            for (ClothingItem item : (List<ClothingItem>) items) {
                if (TextUtils.isEmpty(item.tags)) continue;
                String[] ids = item.tags.split(",");
                for (String id : ids) {
                    if (!TextUtils.isEmpty(id)) tagIds.add(id);
                }
            }
            HashMap<String, String> tagIdToName = AppUtils.queryTagNames(db, tagIds);

            ArrayList<GroupedSelection> tagGroups = new ArrayList<>();
            // Second pass: builds one row per item, skipping blank ids, repeats within the item
            // and ids with no known name; items keeps the ids and selected keeps the names in the
            // same order. For tags "t1,,t2,t1" with t2 unknown, the row holds [t1] and t1's name.
            for (ClothingItem item : (List<ClothingItem>) items) {
                if (TextUtils.isEmpty(item.tags)) continue;
                GroupedSelection group = new GroupedSelection();
                ArrayList<String> tagIdList = group.items;
                String[] ids = item.tags.split(",");
                for (String id : ids) {
                    if (TextUtils.isEmpty(id) || tagIdList.contains(id)) continue;
                    String tagName = tagIdToName.get(id);
                    if (TextUtils.isEmpty(tagName)) continue;
                    tagIdList.add(id);
                    group.selected.add(tagName);
                }
                // An item whose tags all drop out adds no row.
                if (!tagIdList.isEmpty()) tagGroups.add(group);
            }

            if (tagGroups.isEmpty()) {
                AppDataUtils.showLongToast(activity, "所选衣物还没有标签");
            } else {
                List current = activity.adapter.getData();
                // A lone empty row is replaced by the imported rows; otherwise they are appended
                // after the existing ones.
                boolean onlyEmptyGroup = current.size() == 1 && ((GroupedSelection) current.get(0)).items.isEmpty();
                if (onlyEmptyGroup) {
                    activity.adapter.setList(tagGroups);
                } else {
                    activity.adapter.addData(tagGroups);
                }
                activity.updateEmptyView();
            }
        } finally {
            helper.close();
        }
    }

    /**
     * Stores the picked option's text as the cover image value and calls loadCover to show it.
     */
    @Override
    public void onItemSelected(OptionItem selected) {
        activity.coverImage = selected.text;
        activity.loadCover();
    }
}
