/*
 * Bundles several popup actions in one class. accept casts target, owner and payload to the types
 * its kind expects and carries out that popup's action. These range from opening a follow-up popup
 * or activity to inserting or updating a mood row and removing a nutrient item. transform rewrites
 * a path or URL into an archive entry name when it resolves to an existing local image file. It
 * records each new file in two maps owned by the caller, so a file seen again reuses its earlier
 * name and the entry count drives the numbering.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ImportCallback;
import com.quasavik.mylibrary.activity.CallbackDispatcher;
import com.quasavik.mylibrary.activity.MoodDetailActivity;
import com.quasavik.mylibrary.activity.MoodDetailItemChildClickListener;
import com.quasavik.mylibrary.activity.MovieAddActivity;
import com.quasavik.mylibrary.activity.MultiActionCallback;
import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;
import com.quasavik.mylibrary.activity.SupplementEditActionHandler;
import com.quasavik.mylibrary.bean.DataViewBean;
import com.quasavik.mylibrary.bean.MoodBean;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.StringTransformer2;
import com.quasavik.mylibrary.utils.PlanArchiveReader;


import function.ObjectConsumer;

import java.io.File;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import text.IntentBuilder;

/**
 * Handles popup actions selected by kind, and maps local image paths to numbered entry names.
 */
public final class PopTaskConsumer implements ObjectConsumer, StringTransformer2 {
    /**
     * Selects the accept branch: 0 to 6 are named cases, and every other value runs the
     * WorkTaskPropertyPop branch.
     */
    public final int kind;

    /**
     * The three Object fields have no fixed type; each accept branch and transform cast them to
     * the types they expect, and a mismatched set throws ClassCastException.
     */
    public final Object owner;

    public final Object target;

    public final Object payload;

    /**
     * Builds the transform setup: context resolves files, localMap maps entry names to files in
     * insertion order, and localMap2 maps absolute paths back to entry names.
     */
    public PopTaskConsumer(Context context, LinkedHashMap localMap, HashMap localMap2) {
        this.kind = 8;
        this.owner = context;
        this.target = localMap;
        this.payload = localMap2;
    }

    /**
     * Parameter order differs from the field order: target comes first, then kind, owner and
     * payload.
     */
    public PopTaskConsumer(Object target, int kind, Object owner, Object payload) {
        this.kind = kind;
        this.target = target;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final String transform(String str) {
        Context context = (Context) this.owner;
        AbstractMap localMap = (LinkedHashMap) this.target;
        HashMap localMap2 = (HashMap) this.payload;
        Gson gson = PlanArchiveReader.gson;
        // This stays null unless the string resolves to an existing file, and null means the input
        // is returned unchanged.
        File fileResolveLocalFileForScan = null;
        // Null or empty input skips resolution and is returned as is.
        if (!TextUtils.isEmpty(str)) {
            String path = str;
            if (path.startsWith("http")) path = AppDataUtils.resolveRemoteUrl(context, path);
            if (!TextUtils.isEmpty(path) && !path.startsWith("android://")) {
                // Absolute paths are used directly; anything else is cut to its last path segment
                // and looked up in the app's files directory.
                if (path.startsWith("/")) {
                    File file = new File(path);
                    if (file.exists()) fileResolveLocalFileForScan = file;
                } else {
                    // 47 is the '/' character code. For example, 'a/b/pic.jpg' becomes 'pic.jpg',
                    // while 'a/b/' ends in a slash and keeps the whole string.
                    int iLastIndexOf = path.lastIndexOf(47);
                    if (iLastIndexOf >= 0 && iLastIndexOf < path.length() - 1)
                        path = path.substring(iLastIndexOf + 1);
                    File file2 = app.data2.AppDataUtils.getFileInFilesDir(context, path);
                    if (file2.exists()) fileResolveLocalFileForScan = file2;
                }
            }
        }
        // existence is checked again and the file name must pass the image-name test; other files
        // leave the string unchanged.
        if (fileResolveLocalFileForScan != null && fileResolveLocalFileForScan.exists() && app.data2.AppDataUtils.isImageFileName(fileResolveLocalFileForScan.getName())) {
            String absolutePath = fileResolveLocalFileForScan.getAbsolutePath();
            String entryName = (String) localMap2.get(absolutePath);
            // A path already present in localMap2 reuses its stored entry name, so each file is
            // added to localMap once.
            if (TextUtils.isEmpty(entryName)) {
                // New images get the next sequence number under images/
                String name = fileResolveLocalFileForScan.getName();
                // The number is localMap.size()+1 padded to three digits, so with two entries
                // already, 'my pic.jpg' becomes 'images/003_my_pic.jpg'. Runs of backslash, slash,
                // colon, asterisk, question mark, quote, angle brackets, pipe or whitespace
                // collapse to one underscore. Past 999 the number just grows wider.
                entryName = "images/" + String.format(Locale.getDefault(), "%03d", Integer.valueOf(localMap.size() + 1)) + "_"
                        + (TextUtils.isEmpty(name) ? "" : name.replaceAll("[\\\\/:*?\"<>|\\s]+", "_"));
                localMap.put(entryName, fileResolveLocalFileForScan);
                localMap2.put(absolutePath, entryName);
            }
            // The caller gets the entry name in place of the original string, for example
            // 'images/001_x.png' for a stored image path.
            str = entryName;
        }
        return str;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        Object obj2 = this.payload;
        Object obj3 = this.owner;
        Object obj4 = this.target;
        switch (i) {
            case 0: {
                DataViewPiePop dataViewPiePop = (DataViewPiePop) obj4;
                Context context = (Context) obj3;
                DataViewBean dataViewBean = (DataViewBean) obj2;
                kotlin.Unit event = (kotlin.Unit) obj;
                int i2 = DataViewPiePop.NONE;
                // Opens the list popup for the same DataViewBean, then closes the pie popup.
                new DataViewListPop(context, dataViewBean).showPopupWindow();
                dataViewPiePop.dismiss(true);
                break;
            }
            case 1: {
                GalraRiaLogInputPop galraRiaLogInputPop = (GalraRiaLogInputPop) obj4;
                TextView textView = (TextView) obj3;
                ActionDispatcher actionDispatcher = (ActionDispatcher) obj2;
                kotlin.Unit event = (kotlin.Unit) obj;
                // active set means the delete is unconfirmed: the first tap clears it and turns
                // the button into a red confirm control, and the next tap runs the dispatcher and
                // dismisses.
                if (galraRiaLogInputPop.active) {
                    galraRiaLogInputPop.active = false;
                    textView.setBackgroundColor(galraRiaLogInputPop.getContext().getColor(R.color.color_red));
                    textView.setText("确认删除");
                    textView.setTextColor(galraRiaLogInputPop.getContext().getColor(R.color.color_title_2));
                } else {
                    actionDispatcher.execute();
                    galraRiaLogInputPop.dismiss(true);
                }
                break;
            }
            case 2: {
                MoodAddPop moodAddPop = (MoodAddPop) obj4;
                MoodTypeBean moodTypeBean = (MoodTypeBean) obj3;
                String tag = (String) obj2;
                kotlin.Unit event = (kotlin.Unit) obj;
                int i2 = MoodAddPop.DEFAULT_VALUE;
                // A fresh helper is opened for this insert and closed only after the adapter
                // update.
                SQLiteOpenHelper helper = new AppDatabaseHelper(moodAddPop.getContext());
                SQLiteDatabase db = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                // A random UUID with hyphens removed gives a 32-character hex id, shared by the
                // row and the in-memory MoodBean.
                String id = UUID.randomUUID().toString().replace("-", "");
                values.put("id", id);
                values.put("content", moodAddPop.contentEdit.getText().toString());
                values.put("date", AppUtils.todayDate());
                values.put("type", Integer.valueOf(moodTypeBean.getId()));
                values.put("tag", tag);
                values.put("score", Integer.valueOf(moodAddPop.ratingView.getStar()));
                db.insert("mood", null, values);
                // Without a listener the row is still inserted, but no list is updated.
                if (moodAddPop.listener != null) {
                    MoodBean moodBean = new MoodBean(id, moodAddPop.contentEdit.getText().toString(), AppUtils.todayDate(),
                            moodTypeBean.getId(), tag, moodAddPop.ratingView.getStar());
                    moodBean.setTypeName(moodTypeBean.getName());
                    moodBean.setTypeColor(moodTypeBean.getColor());
                    MoodDetailActivity activity = moodAddPop.listener.activity;
                    // The new bean is appended to the activity's adapter, and the statistics are
                    // recomputed from the full adapter list.
                    activity.moodAdapter.addData(moodBean);
                    activity.updateStatistics(activity.moodAdapter.getData());
                }
                helper.close();
                moodAddPop.dismiss(true);
                break;
            }
            case 3: {
                MoodAddPop moodAddPop = (MoodAddPop) obj4;
                String[] whereArgs = new String[1];
                MoodBean moodBean = (MoodBean) obj3;
                MultiActionCallback multiActionCallback = (MultiActionCallback) obj2;
                kotlin.Unit event = (kotlin.Unit) obj;
                int i2 = MoodAddPop.DEFAULT_VALUE;
                SQLiteOpenHelper helper = new AppDatabaseHelper(moodAddPop.getContext());
                SQLiteDatabase db = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("content", moodAddPop.contentEdit.getText().toString());
                values.put("score", Integer.valueOf(moodAddPop.ratingView.getStar()));
                whereArgs[0] = moodBean.getId();
                // Only content and score change; the row's date, type and tag are kept.
                db.update("mood", values, "id = ?", whereArgs);
                helper.close();
                String content = moodAddPop.contentEdit.getText().toString();
                int star = moodAddPop.ratingView.getStar();
                // The chain leads to the list slot: multiActionCallback.target is a
                // CallbackDispatcher, whose target is the item click listener holding the activity
                // and whose position indexes the adapter data.
                CallbackDispatcher dispatcher = (CallbackDispatcher) multiActionCallback.target;
                List list = ((MoodDetailItemChildClickListener) dispatcher.target).activity.moodAdapter.getData();
                int position = dispatcher.position;
                ((MoodBean) list.get(position)).setContent(content);
                MoodDetailItemChildClickListener clickListener = (MoodDetailItemChildClickListener) dispatcher.target;
                ((MoodBean) clickListener.activity.moodAdapter.getData().get(position)).setScore(star);
                clickListener.activity.moodAdapter.notifyItemChanged(position);
                moodAddPop.dismiss(true);
                break;
            }
            case 4: {
                MoodSelectTagPop moodSelectTagPop = (MoodSelectTagPop) obj4;
                EditText editText = (EditText) obj3;
                ImportCallback activityCallback = (ImportCallback) obj2;
                kotlin.Unit event = (kotlin.Unit) obj;
                int i2 = MoodSelectTagPop.DEFAULT_VALUE;
                // Empty tag text shows a toast and keeps the popup open.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    AppDataUtils.showLongToast(moodSelectTagPop.getContext(), "请输入标签");
                } else {
                    activityCallback.onText(editText.getText().toString());
                    moodSelectTagPop.dismiss(true);
                }
                break;
            }
            case 5: {
                MovieAddTypePop movieAddTypePop = (MovieAddTypePop) obj4;
                String mediaType = (String) obj3;
                String category = (String) obj2;
                kotlin.Unit event = (kotlin.Unit) obj;
                int i2 = MovieAddTypePop.DEFAULT_VALUE;
                movieAddTypePop.dismiss(true);
                // getContext returns the Activity used to start the add screen after the popup is
                // dismissed.
                Activity activity = movieAddTypePop.getContext();
                String[] strArr = MovieAddActivity.statusLabels;
                // IntentBuilder.create sets presetMediaType, and presetCategory is added on the
                // next line.
                Intent intent = IntentBuilder.create(activity, MovieAddActivity.class, "presetMediaType", mediaType);
                intent.putExtra("presetCategory", category);
                activity.startActivity(intent);
                break;
            }
            case 6: {
                SupplementNutrientInputPop supplementNutrientInputPop = (SupplementNutrientInputPop) obj4;
                TextView textView = (TextView) obj3;
                SupplementEditActionHandler handler = (SupplementEditActionHandler) obj2;
                kotlin.Unit event = (kotlin.Unit) obj;
                // firstDeleteTap works like active in case 1: the first tap arms a red confirm
                // button, and the next tap removes the item.
                if (supplementNutrientInputPop.firstDeleteTap) {
                    supplementNutrientInputPop.firstDeleteTap = false;
                    textView.setBackgroundColor(supplementNutrientInputPop.getContext().getColor(R.color.color_red));
                    textView.setText("确认删除");
                    textView.setTextColor(supplementNutrientInputPop.getContext().getColor(R.color.color_title_2));
                } else {
                    MultiTypeItemAdapter adapter = handler.activity.nutrientAdapter;
                    List list = adapter.getData();
                    // handler.action is used as the list index; removing it shifts later items
                    // down, and notifyItemRemoved updates just that slot.
                    int position = handler.action;
                    list.remove(position);
                    adapter.notifyItemRemoved(position);
                    supplementNutrientInputPop.dismiss(true);
                }
                break;
            }
            default: {
                WorkTaskPropertyPop workTaskPropertyPop = (WorkTaskPropertyPop) obj4;
                PopupResultCallback popupResultCallback = (PopupResultCallback) obj3;
                PropertyItem propertyItem = (PropertyItem) obj2;
                kotlin.Unit event = (kotlin.Unit) obj;
                int[] iArr = com.quasavik.mylibrary.utils.AppPreferences.lightTypeColors;
                // The chosen property item goes to the caller before the popup is dismissed.
                popupResultCallback.onResult(propertyItem);
                workTaskPropertyPop.dismiss(true);
                break;
            }
        }
    }
}
