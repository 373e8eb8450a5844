/*
 * Handles the clothing add/edit screen: the int type picks the accept branch, with 0 closing, 1
 * saving, 2 opening a new-tag dialog and other values calling d_2.runWithCallback. The same class
 * also serves as the tag-list click listener, the option listener that sets the image, and the
 * new-tag validator. Saving gathers name and remark, joins the selected tag ids and writes one row
 * to outfit_items, inserting under a new id when itemId is empty and updating by id otherwise. Tag
 * clicks and newly created tags both rewrite activity.tagIds, a comma-joined string, so a reload
 * of the tags keeps the selection. Type 5 and type 6 instances are created only as callbacks.
 */
package com.quasavik.mylibrary.activity;

import static com.quasavik.mylibrary.data.AppDataUtils.showLongToast;
import static com.quasavik.mylibrary.utils.AppUtils.findOrCreateTag;
import static com.quasavik.mylibrary.utils.AppUtils.resolveAndroidUri;
import static app.net.AppUtils.dpToPx;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.TagItem;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import travel.plan.LabeledFlag;

/**
 * accept depends on type, while onItemClick, onItemSelected and validate ignore it and behave the
 * same for every instance.
 */
public final class ClothingAddClickHandler implements function.ObjectConsumer, OnItemClickListener, OptionSelectListener, StringValidator {
    public final int type; public final ClothingAddActivity activity;

    public ClothingAddClickHandler(ClothingAddActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
    @Override
    public final void accept(Object v) {
        switch (this.type) {
            case 0:
                kotlin.Unit ex = (kotlin.Unit) v; {
                    this.activity.finish();
                } break;
            case 1:
                kotlin.Unit ex2 = (kotlin.Unit) v; {
                    // A null Editable becomes an empty string before the emptiness check, so
                    // getTrimmedText only sees non-null text.
                    String name = ((EditText) this.activity.binding.primary).getText() == null ? "" : CommonHelper.getTrimmedText((EditText) this.activity.binding.primary);
                    String remark = ((EditText) this.activity.binding.secondary).getText() == null ? "" : CommonHelper.getTrimmedText((EditText) this.activity.binding.secondary);
                    if (TextUtils.isEmpty(name)) {
                        showLongToast(this.activity, "请输入衣物名称");
                    } else {
                        List tagItems = this.activity.adapter.getData();
                        List<String> selectedTagNames = new ArrayList<>();
                        for (TagItem tagItem : (List<TagItem>) tagItems) {
                            // The add-tag placeholder row, unselected rows and rows with an empty
                            // id are skipped; the ids, not the display names, are collected.
                            if (!tagItem.isAddItem && tagItem.selected) {
                                String tagName = tagItem.id;
                                if (!TextUtils.isEmpty(tagName)) selectedTagNames.add(tagName);
                            }
                        }
                        // Selected ids a1 and b2 give "a1,b2"; no selection gives an empty string.
                        String tags = TextUtils.join(",", selectedTagNames);
                        // One timestamp in the device locale serves updated_at and, on insert,
                        // created_at.
                        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new java.util.Date());

                        // The helper is opened for this save and closed in finally, so it is
                        // released even if the insert or update throws; the toast and finish run
                        // only when no exception escapes.
                        AppDatabaseHelper dbHelper = new AppDatabaseHelper(this.activity);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        try {
                            ContentValues values = new ContentValues();
                            values.put("name", name);
                            values.put("image_url", this.activity.imageUrl);
                            values.put("remark", remark);
                            values.put("tag_ids", tags);
                            // is_archived is written as 0 on both insert and update, so saving an
                            // archived item unarchives it.
                            values.put("is_archived", 0);
                            values.put("updated_at", now);
                            if (TextUtils.isEmpty(this.activity.itemId)) {
                                // New ids are random UUIDs with the dashes removed, 32 hex
                                // characters.
                                values.put("id", UUID.randomUUID().toString().replace("-", ""));
                                values.put("created_at", now);
                                db.insert("outfit_items", null, values);
                            } else {
                                // The update matches on itemId and leaves created_at out, so the
                                // original creation time is kept.
                                db.update("outfit_items", values, "id = ?", new String[]{this.activity.itemId});
                            }
                        } finally {
                            dbHelper.close();
                        }
                        // The save does not change itemId, so it still tells whether this was an
                        // add or an update.
                        showLongToast(this.activity, TextUtils.isEmpty(this.activity.itemId) ? "已添加衣物" : "已更新衣物");
                        this.activity.finish();
                    }
                } break;
            case 2:
                kotlin.Unit ex3 = (kotlin.Unit) v; {
                    GetTextPop pop = new GetTextPop(this.activity, "添加新标签");
                    pop.setOnConfirmListener(new ClothingAddClickHandler(this.activity, 5));
                    pop.showPopupWindow();
                } break;
            default:
                kotlin.Unit ex4 = (kotlin.Unit) v; {
                    com.bumptech.glide.d_2.runWithCallback(this.activity, this.activity, new ClothingAddClickHandler(this.activity, 6));
                } break;
        }
    }
    @Override
    public final void onItemSelected(OptionItem item) {
        // The chosen option's text becomes imageUrl, which the save branch writes to image_url,
        // and is previewed centre-cropped with 8dp rounded corners.
        this.activity.imageUrl = item.text;
        com.bumptech.glide.Glide.with(this.activity.getApplicationContext())
                .load(resolveAndroidUri(this.activity.getApplicationContext(), this.activity.imageUrl))
                .apply(new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(dpToPx(this.activity.getApplicationContext(), 8.0F))))
                .into((ImageView) this.activity.binding.tertiary);
    }
    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is looked up in the activity's adapter by position, not through the adapter
        // argument.
        TagItem item = (TagItem) this.activity.adapter.getData().get(position);
        if (item != null) {
            // The placeholder row opens the same new-tag dialog as accept type 2.
            if (item.isAddItem) {
                GetTextPop pop = new GetTextPop(this.activity, "添加新标签");
                pop.setOnConfirmListener(new ClothingAddClickHandler(this.activity, 5));
                pop.showPopupWindow();
            } else {
                item.selected = !item.selected;
                // Keep tagIds in step with the rows so that a later reload keeps this choice.
                List<String> tagIds = this.activity.parseTagIds();
                // Deselecting removes the id; selecting adds it once and only if non-empty, so
                // duplicates do not build up. With tagIds "a1", selecting b2 gives "a1,b2".
                if (!item.selected) tagIds.remove(item.id);
                else if (!TextUtils.isEmpty(item.id) && !tagIds.contains(item.id)) tagIds.add(item.id);
                this.activity.tagIds = TextUtils.join(",", tagIds);
                // Only the changed row is redrawn.
                this.activity.adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public final boolean validate(String text) {
        // A null result makes validate return false; otherwise enabled marks a newly inserted tag
        // and text holds its id.
        LabeledFlag flag = findOrCreateTag(this.activity, text);
        if (flag == null) return false;
        else {
            boolean inserted = flag.enabled;
            showLongToast(this.activity, inserted ? "已添加标签" : "标签已存在");
            // Only a newly created tag is selected automatically; an existing one is just reported
            // with a toast.
            if (inserted) {
                String tagId = flag.text;
                if (!TextUtils.isEmpty(tagId)) {
                    List<String> tagIds = this.activity.parseTagIds();
                    if (!tagIds.contains(tagId)) tagIds.add(tagId);
                    this.activity.tagIds = TextUtils.join(",", tagIds);
                }
            }
            // Tags are reloaded in both cases, so the list picks up the updated tagIds.
            this.activity.loadTags();
            return true;
        }
    }
}
