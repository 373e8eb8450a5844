/*
 * Drives the evaluation edit screen. accept handles back, save and, for other types, a call to
 * d_2.runWithCallback. onIndexSelected records the score, and onItemSelected records the cover and
 * loads its image. Score and cover live on the activity and are read by save, so these callbacks
 * must set them before saving. Save validates name and class, then writes to the evaluate table
 * through AppDatabaseHelper. It adds a missing class/subclass pair to evaluate_class, posts an
 * EvaluateRecord and then a FlagState on EventBus, and finishes.
 */
package com.quasavik.mylibrary.activity;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import org.greenrobot.eventbus.EventBus;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.dispatch.UiHelper;
import app.localdata.LocalDataUtils;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;
import com.quasavik.mylibrary.widget.PositionListener;
import model.EvaluateRecord;
import model.FlagState;
import app.net.AppUtils;

import java.util.UUID;

import function.ObjectConsumer;

/**
 * 评价编辑页的点击、评分与选项监听，按 type 区分
 */
public final class EvaluateAddListener implements ObjectConsumer, PositionListener, OptionSelectListener {
    public final int type;
    public final EvaluateAddActivity activity;

    public EvaluateAddListener(EvaluateAddActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) {
        EvaluateAddActivity activity = this.activity;
        switch (type) {
            case 0://back
                int i = EvaluateAddActivity.DEFAULT_VALUE;
                activity.finish();
                break;
            case 1://save
                String name = ((EditText) activity.binding.etName).getText().toString();
                // An empty name marks the field with an error and focuses it. Nothing is written
                // and the screen stays open.
                if (TextUtils.isEmpty(name)) {
                    ((EditText) activity.binding.etName).setError("名称不能为空");
                    ((EditText) activity.binding.etName).requestFocus();
                } else {
                    String myClass = ((EditText) activity.binding.etClass).getText().toString();
                    // Class is required as well, while subclass, description and price may be
                    // empty.
                    if (TextUtils.isEmpty(myClass)) {
                        ((EditText) activity.binding.etClass).setError("大类不能为空");
                        ((EditText) activity.binding.etClass).requestFocus();
                    } else {
                        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("category", activity.category);
                        values.put("name", name);
                        values.put("description", ((EditText) activity.binding.etDescription).getText().toString());
                        values.put("class", myClass);
                        values.put("subclass", ((EditText) activity.binding.etSubclass).getText().toString());
                        values.put("score", activity.score);
                        values.put("cover", activity.cover);
                        try {
                            // The typed price is stored only if it parses as a double. For
                            // example, "12.5" is kept, while "abc" or "" is stored as an empty
                            // string. The event bean below still takes the raw text.
                            Double.parseDouble(((EditText) activity.binding.etPrice).getText().toString());
                            values.put("price", ((EditText) activity.binding.etPrice).getText().toString());
                        } catch (Exception e) {
                            values.put("price", "");
                        }

                        String subclass = ((EditText) activity.binding.etSubclass).getText().toString();
                        // flag becomes true only when this save inserts a new evaluate_class row,
                        // and it is carried in the posted EvaluateRecord.
                        boolean flag = false;
                        // Both branches look up the category, class and subclass triple in
                        // evaluate_class and insert it when absent. The empty-subclass branch
                        // passes "" explicitly.
                        if (TextUtils.isEmpty(subclass)) {
                            boolean has = LocalDataUtils.hasEvaluateClass(db, myClass, "", activity.category);
                            if (!has) {
                                ContentValues classValues = new ContentValues();
                                classValues.put("category", activity.category);
                                classValues.put("class", myClass);
                                classValues.put("subclass", "");
                                db.insert("evaluate_class", null, classValues);
                                flag = true;
                            }
                        } else {
                            boolean has = LocalDataUtils.hasEvaluateClass(db, myClass, subclass, activity.category);
                            if (!has) {
                                ContentValues classValues = new ContentValues();
                                classValues.put("category", activity.category);
                                classValues.put("class", myClass);
                                classValues.put("subclass", subclass);
                                db.insert("evaluate_class", null, classValues);
                                flag = true;
                            }
                        }
                        if (activity.bean == null) {
                            // New records get a random UUID with its hyphens removed, used both as
                            // the row id and as the bean id.
                            String uuid = UUID.randomUUID().toString().replace("-", "");
                            values.put("id", uuid);
                            db.insert("evaluate", null, values);
                            AppDataUtils.showLongToast(activity.getApplicationContext(), "添加成功");
                            EvaluateBean bean = new EvaluateBean(uuid, activity.category, name,
                                    ((EditText) activity.binding.etDescription).getText().toString(), activity.cover,
                                    myClass, subclass, activity.score,
                                    ((EditText) activity.binding.etPrice).getText().toString());
                            // Posted as "add" with the new bean; the edit branch posts "edit" with
                            // the updated activity bean.
                            EventBus.getDefault().post(new EvaluateRecord("add", bean, flag));
                        } else {
                            // Updates the row whose id matches the existing bean, then copies the
                            // edited fields onto that bean before posting it.
                            db.update("evaluate", values, "id = ?", new String[]{activity.bean.getId()});
                            activity.bean.setName(name);
                            activity.bean.setDescription(((EditText) activity.binding.etDescription).getText().toString());
                            activity.bean.setCover(activity.cover);

                            activity.bean.setMyClass(myClass);
                            activity.bean.setSubclass(subclass);

                            activity.bean.setScore(activity.score);
                            activity.bean.setPrice(((EditText) activity.binding.etPrice).getText().toString());
                            EventBus.getDefault().post(new EvaluateRecord("edit", activity.bean, flag));
                        }

                        // The helper is closed once all inserts and updates are done. A FlagState
                        // event follows the record event, and the activity then finishes.
                        dbHelper.close();
                        EventBus.getDefault().post(new FlagState());
                        activity.finish();
                    }
                }
                break;
            default:
                int a = EvaluateAddActivity.DEFAULT_VALUE;
                // Hands the activity and a new listener of type 4 to d_2.runWithCallback. type
                // steers only accept, so the new instance's onItemSelected and onIndexSelected act
                // the same as this one's.
                com.bumptech.glide.d_2.runWithCallback(activity, activity, new EvaluateAddListener(activity, 4));
                break;
        }
    }

    /**
     * 位置选中监听器
     */
    @Override
    public final void onIndexSelected(int index) {
        // index is kept as the score that save writes, and is shown with the "分" suffix.
        activity.score = index;
        UiHelper.setIntPrefixText(index, "分", (TextView) activity.binding.tvScore);
    }


    /**
     * 选项选中监听器
     */
    @Override
    public final void onItemSelected(OptionItem optionBean) {
        EvaluateAddActivity activity = this.activity;
        int i = EvaluateAddActivity.DEFAULT_VALUE;
        // The option's text becomes the stored cover, and its description is what Glide loads
        // below; save writes cover, not the description.
        activity.cover = optionBean.text;

        // The image is center-cropped, then rounded with a 5 dp radius converted to pixels for
        // this device.
        RequestOptions roundedCorners = new RequestOptions()
                .transform(new CenterCrop(),
                        new RoundedCorners(AppUtils.dpToPx(activity.getApplicationContext(), 5.0F)));

        com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(optionBean.description).apply(roundedCorners).into((ImageView) activity.binding.ivCover);
    }
}
