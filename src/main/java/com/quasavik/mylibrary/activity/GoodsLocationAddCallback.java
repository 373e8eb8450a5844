/*
 * Handles actions of GoodsLocationAddActivity, which both creates and edits a goods location, and
 * receives the cover picked from an option list. Action 0 closes the screen. Action 1 saves the
 * form to the goods_location table and posts a change event. Action 2 asks for confirmation before
 * deletion, and other actions go through com.bumptech.glide.d_2.runWithCallback. A save inserts or
 * updates depending only on whether the activity holds an existing goodsLocation.
 */
package com.quasavik.mylibrary.activity;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import app.dispatch.UiHelper;
import app.net.AppUtils;

import com.quasavik.mylibrary.bean.GoodsLocationBean;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;

import function.ObjectConsumer;

import model.GoodsLocationChangedEvent;

import org.greenrobot.eventbus.EventBus;

import text.IntentBuilder;

import java.util.LinkedHashSet;
import java.util.Set;

public final class GoodsLocationAddCallback implements ObjectConsumer, OptionSelectListener {
    public final GoodsLocationAddActivity activity;
    public final int action;

    public GoodsLocationAddCallback(GoodsLocationAddActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void accept(Object o) {
        switch (action) {
            case 0:
                activity.finish();
                break;
            case 1:
                // An empty name leaves the screen open with nothing saved. A non-empty name always
                // ends in finish after the write.
                if (!TextUtils.isEmpty(((EditText) activity.binding.nameInput).getText())) {
                    final String locationName = ((EditText) activity.binding.nameInput).getText().toString();
                    if (!TextUtils.isEmpty(locationName)) {
                        AppDatabaseHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        ContentValues input = new ContentValues(); input.put("name", locationName);
                        String description = ((EditText) activity.binding.descriptionInput).getText().toString();
                        input.put("description", description);
                        // cover holds the text of the option last picked in onItemSelected.
                        input.put("cover", activity.cover);

                        // 仅在新建或原位置无子项时写入子项名称
                        if (activity.goodsLocation == null || TextUtils.isEmpty(activity.goodsLocation.getChildNames())) {
                            // Child names are split on single spaces, trimmed, cleared of blanks
                            // and de-duplicated in first-seen order, e.g. "shelf  box shelf" is
                            // stored as "shelf box". When editing a location that already has
                            // child names, the column is left out, so the stored names stay
                            // unchanged.
                            String[] items = ((EditText) activity.binding.childNamesInput).getText().toString().split(" ");
                            Set<String> uniqueItems = new LinkedHashSet<>();
                            for (String item : items) {
                                if (!TextUtils.isEmpty(item.trim())) {
                                    uniqueItems.add(item.trim());
                                }
                            }
                            input.put("child_names", String.join(" ", uniqueItems));
                        }
                        GoodsLocationBean existing = activity.goodsLocation;
                        if (existing == null) {
                            // New rows get their id column filled by IntentBuilder.putUniqueId
                            // before insertion.
                            IntentBuilder.putUniqueId("-", "", input, "id");
                            db.insert("goods_location", null, input);
                        } else {
                            db.update("goods_location", input, "id = ?",
                                    new String[]{existing.getId()});
                            // A rename is copied into goods_location_name of every binding row
                            // pointing to this location, so those rows carry the new name.
                            if (!activity.goodsLocation.getName().equals(locationName)) {
                                ContentValues bindingValues = new ContentValues();
                                bindingValues.put("goods_location_name", locationName);
                                db.update("goods_location_binding",
                                        bindingValues,
                                        "goods_location_id = ?",
                                        new String[]{activity.goodsLocation.getId()});
                            }
                        }
                        dbHelper.close();
                        // Listeners are notified only after the write has finished and the helper
                        // is closed.
                        EventBus.getDefault().post(new GoodsLocationChangedEvent());
                        UiHelper.postFlagState(EventBus.getDefault());
                    }
                    activity.finish();
                }
                break;
            case 2:
                if (!(activity.goodsLocation == null)) {
                    // Deletion applies only to an existing location; a confirmed OK goes to
                    // CallbackDispatcher4 with action 22.
                    OkOrCancelPop pop = new OkOrCancelPop(activity.getApplicationContext(), "是否删除位置：" + activity.goodsLocation.getName());
                    pop.setOkCallback(new CallbackDispatcher4(activity, 22));
                    pop.showPopupWindow();
                }
                break;
            default:
                com.bumptech.glide.d_2.runWithCallback(activity, activity, new GoodsLocationAddCallback(activity, 4));
                break;
        }
    }

    @Override
    public void onItemSelected(OptionItem item) {
        // text becomes the cover value that a later save writes. description is the image source
        // Glide loads into the preview, centre-cropped, with 5 dp corners converted to pixels.
        activity.cover = item.text;
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CenterCrop(),
                        new RoundedCorners(AppUtils.dpToPx(activity.getApplicationContext(), 5.0F)));
        com.bumptech.glide.Glide
                .with(activity.getApplicationContext())
                .load(item.description)
                .apply(requestOptions).into((ImageView) activity.binding.coverImage);
    }
}
