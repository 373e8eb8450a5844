/*
 * Handles the medicine edit screen's actions, with each instance fixed at construction to a mode
 * that picks accept's branch: close, save, pass a mode-5 handler to runWithCallback, pick a past
 * disease name, or delete. Saving and deleting work directly on the med_medicines table through a
 * new AppDatabaseHelper. The code inserts a row when the activity has no medicine loaded;
 * otherwise it updates or deletes the row with that medicine's id. Pickers send results back
 * through new instances of this class, whose onText and onItemSelected ignore the mode and write
 * into the activity's disease field or cover. All mutable state lives on the activity: its binding
 * views, cover, medicine and active flag.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.message.MedDiseaseEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetListPop;
import com.quasavik.mylibrary.pop.TextSelectCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;

import function.ObjectConsumer;

import java.util.ArrayList;

public final class MedMedicineAddHandler implements ObjectConsumer, OptionSelectListener, TextSelectCallback {
    /**
     * Branch selector for accept: 0 closes, 1 saves, 2 calls runWithCallback, 3 opens the
     * disease-name list, and every other value runs the default delete branch; onText and
     * onItemSelected do not read it.
     */
    public final int mode;
    public final MedMedicineAddActivity activity;

    public MedMedicineAddHandler(MedMedicineAddActivity medMedicineAddActivity, int i) {
        this.mode = i;
        this.activity = medMedicineAddActivity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int i = this.mode;
        int frequencyMinutes = 0;
        MedMedicineAddActivity medMedicineAddActivity = this.activity;
        switch (i) {
            case 0:
                kotlin.Unit unit = (kotlin.Unit) obj;
                int defaultValue = MedMedicineAddActivity.DEFAULT_VALUE;
                medMedicineAddActivity.finish();
                return;
            case 1:
                kotlin.Unit unit2 = (kotlin.Unit) obj;
                // Each value is trimmed and read from a binding view: name from list, disease from
                // image, frequency from panel, daily count from field and remark from section.
                String name = CommonHelper.getTrimmedText((EditText) medMedicineAddActivity.binding.list);
                String diseaseName = CommonHelper.getTrimmedText((EditText) medMedicineAddActivity.binding.image);
                String frequency = CommonHelper.getTrimmedText((EditText) medMedicineAddActivity.binding.panel);
                String dailyTimes = CommonHelper.getTrimmedText((EditText) medMedicineAddActivity.binding.field);
                String remark = CommonHelper.getTrimmedText((EditText) medMedicineAddActivity.binding.section);
                // Only the name and the daily count are required; if either is empty nothing is
                // written and a toast asks for the required fields.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(dailyTimes)) {
                    SQLiteDatabase writableDatabase = new AppDatabaseHelper(medMedicineAddActivity).getWritableDatabase();
                    ContentValues values = androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("name", name));
                    values.put("cover", medMedicineAddActivity.cover);
                    values.put("disease_name", diseaseName);
                    // An empty frequency is stored as 0; a non-empty one, like the daily count,
                    // goes through Integer.parseInt, so both must be plain decimal integers.
                    if (!TextUtils.isEmpty(frequency)) {
                        frequencyMinutes = Integer.parseInt(frequency);
                    }
                    values.put("frequency_minutes", Integer.valueOf(frequencyMinutes));
                    values.put("daily_times", Integer.valueOf(Integer.parseInt(dailyTimes)));
                    values.put("remark", remark);
                    // A null medicine on the activity means a new row is inserted; otherwise the
                    // row with that medicine's id is updated with all six values.
                    if (medMedicineAddActivity.medicine == null) {
                        writableDatabase.insert("med_medicines", null, values);
                    } else {
                        writableDatabase.update("med_medicines", values, "id = ?", new String[]{String.valueOf(medMedicineAddActivity.medicine.getId())});
                    }
                    writableDatabase.close();
                    AppDataUtils.showLongToast(medMedicineAddActivity, "保存成功");
                    medMedicineAddActivity.finish();
                    return;
                }
                AppDataUtils.showLongToast(medMedicineAddActivity, "请填写必填项");
                return;
            case 2:
                kotlin.Unit unit3 = (kotlin.Unit) obj;
                int defaultValue2 = MedMedicineAddActivity.DEFAULT_VALUE;
                medMedicineAddActivity.getClass();
                // Passes the activity twice along with a new mode-5 handler, whose onItemSelected
                // stores a chosen item's text as the cover whatever its mode.
                com.bumptech.glide.d_2.runWithCallback(medMedicineAddActivity, medMedicineAddActivity, new MedMedicineAddHandler(medMedicineAddActivity, 5));
                return;
            case 3:
                kotlin.Unit unit4 = (kotlin.Unit) obj;
                int defaultValue3 = MedMedicineAddActivity.DEFAULT_VALUE;
                // Hides the soft keyboard from the disease field before the picker appears; a null
                // manager is tolerated.
                InputMethodManager inputMethodManager = (InputMethodManager) medMedicineAddActivity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(((EditText) medMedicineAddActivity.binding.image).getWindowToken(), 0);
                }
                ArrayList arrayList = new ArrayList();
                SQLiteDatabase readableDatabase = new AppDatabaseHelper(medMedicineAddActivity).getReadableDatabase();
                // Distinct, non-blank disease names, newest id first; DISTINCT compares raw
                // values, so names differing only by surrounding spaces can both appear after the
                // trim below.
                Cursor query = readableDatabase.query(true, "med_user_diseases", new String[]{"disease_name"}, "disease_name IS NOT NULL AND TRIM(disease_name) != ''", null, null, null, "id DESC", null);
                try {
                    while (query.moveToNext()) {
                        String string = query.getString(query.getColumnIndexOrThrow("disease_name"));
                        if (!TextUtils.isEmpty(string)) {
                            arrayList.add(string.trim());
                        }
                    }
                } finally {
                    // The cursor and the database are closed even if reading a row throws.
                    query.close();
                    readableDatabase.close();
                }
                // With no history a toast is shown and no popup opens.
                if (arrayList.isEmpty()) {
                    AppDataUtils.showLongToast(medMedicineAddActivity, "暂无历史病情名称");
                    return;
                }
                GetListPop getListPop = new GetListPop(medMedicineAddActivity, arrayList);
                // The mode-6 handler receives the picked name through onText, which fills the
                // disease field.
                getListPop.itemListener = new MedMedicineAddHandler(medMedicineAddActivity, 6);
                getListPop.showPopupWindow();
                return;
            default:
                kotlin.Unit unit5 = (kotlin.Unit) obj;
                // Deleting takes two presses: the first, while active is true, only clears active
                // and restyles the button as a red confirmation prompt; the next press deletes the
                // row. Nothing happens when no medicine is loaded.
                if (medMedicineAddActivity.medicine != null) {
                    if (medMedicineAddActivity.active) {
                        medMedicineAddActivity.active = false;
                        ((TextView) medMedicineAddActivity.binding.subtitle).setText("是否删除");
                        ((TextView) medMedicineAddActivity.binding.subtitle).getPaint().setFlags(0);
                        ((TextView) medMedicineAddActivity.binding.subtitle).setTextColor(medMedicineAddActivity.getColor(R.color.white));
                        ((FrameLayout) medMedicineAddActivity.binding.container).setBackgroundResource(R.drawable.bg_red_color_corner_8);
                        return;
                    }
                    SQLiteDatabase writableDatabase2 = new AppDatabaseHelper(medMedicineAddActivity).getWritableDatabase();
                    writableDatabase2.delete("med_medicines", "id = ?", new String[]{String.valueOf(medMedicineAddActivity.medicine.getId())});
                    writableDatabase2.close();
                    // A MedDiseaseEventBean is posted on the default EventBus after the row is
                    // deleted and before the screen closes.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MedDiseaseEventBean());
                    medMedicineAddActivity.finish();
                    return;
                }
                return;
        }
    }

    /**
     * Replaces the disease field text and moves the cursor to its end.
     */
    @Override
    public final void onText(String text) {
        MedMedicineAddActivity medMedicineAddActivity = this.activity;
        ((EditText) medMedicineAddActivity.binding.image).setText(text);
        EditText editText = (EditText) medMedicineAddActivity.binding.image;
        editText.setSelection(editText.length());
    }

    /**
     * Stores the option's text as the activity's cover and redraws the cover image from it; the
     * cover reaches the database only on a later save press.
     */
    @Override
    public final void onItemSelected(OptionItem optionItem) {
        int defaultValue = MedMedicineAddActivity.DEFAULT_VALUE;
        MedMedicineAddActivity medMedicineAddActivity = this.activity;
        medMedicineAddActivity.getClass();
        medMedicineAddActivity.cover = optionItem.text;
        medMedicineAddActivity.loadCover((ImageView) medMedicineAddActivity.binding.entry, medMedicineAddActivity.cover);
    }
}
