/*
 * Drives the add and edit screen for a user's disease record: each handler carries an action code,
 * and accept runs the matching branch when its bound event fires. Saving reads the activity's
 * selected users, medicine ids and text fields. It then inserts or updates one med_user_diseases
 * row, depending on whether the activity holds an existing disease. The picker branches open
 * popups and pass new handlers with their own action codes as callbacks, while onText and
 * onListLoaded3 write popup results back into the activity's name field and users list. All shared
 * state lives on the activity; the handler only keeps its two final fields.
 */
package com.quasavik.mylibrary.activity;

import app.dispatch.UiHelper;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.MedUserDiseaseBean;
import com.quasavik.mylibrary.bean.message.MedDiseaseEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.ContactSelectBottomPop;
import com.quasavik.mylibrary.pop.GetListPop;
import com.quasavik.mylibrary.pop.ListResultCallback2;
import com.quasavik.mylibrary.pop.MedMedicineSelectBottomPop;
import com.quasavik.mylibrary.pop.TextSelectCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 药品模块页面交互统一 Handler。
 */
public final class MedDiseaseAddHandler implements io.reactivex.rxjava3.functions.Consumer, TextSelectCallback, ListResultCallback2 {
    /**
     * Chooses the accept branch; onText and onListLoaded3 ignore it.
     */
    public final int action;
    /**
     * The screen whose binding, lists and helpers every branch reads and writes.
     */
    public final MedDiseaseAddActivity activity;

    public MedDiseaseAddHandler(MedDiseaseAddActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    /**
     * Replaces the disease name with the picked text and moves the cursor to its end, so further
     * typing appends instead of landing at the old caret position.
     */
    @Override
    public void onText(String text) {
        ((EditText) activity.binding.frameLayout).setText(text);
        EditText nameInput = (EditText) activity.binding.frameLayout;
        nameInput.setSelection(nameInput.length());
    }

    /**
     * Refills the activity's existing list in place rather than swapping the instance. Only the
     * first contact's name is shown, and an empty result clears the label; the save branch
     * likewise stores only the first user.
     */
    @Override
    public void onListLoaded3(List beans) {
        activity.users.clear();
        activity.users.addAll(beans);
        ((TextView) activity.binding.extraView).setText(
                beans.isEmpty() ? "" : ((ContactBean) beans.get(0)).getName());
    }

    @Override
    public void accept(Object o) {
        // Any action other than 0 to 5 falls to default and opens the end-date picker.
        switch (action) {
            case 0: {
                activity.finish();
                break;
            }
            case 1: {
                ArrayList<ContactBean> users = activity.users;
                // With no user selected, userId stays empty and the required-field check below
                // stops the save.
                String userId = users.isEmpty() ? "" : users.get(0).getId();
                String name = UiHelper.getTrimmedText((EditText) activity.binding.frameLayout);
                String startDate = UiHelper.getTrimmedText((TextView) activity.binding.footerView);
                String endDate = UiHelper.getTrimmedText((TextView) activity.binding.subtitleView);
                String remark = UiHelper.getTrimmedText((EditText) activity.binding.headerLayout);
                // User and start date are required; name, end date and remark may be saved empty.
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(startDate)) {
                    AppDataUtils.showLongToast(activity, "请填写必填项");
                    return;
                }

                SQLiteDatabase db = new AppDatabaseHelper(activity).getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("user_id", userId);
                values.put("disease_name", name);
                ArrayList<Integer> medicineIds = activity.medicineIds;
                // medicine_id keeps the first selected id, or 0 when nothing is picked, while
                // medicine_ids holds the whole list; for example, [3, 0, 7] stores 3 and "3,7".
                values.put("medicine_id", medicineIds.isEmpty() ? 0 : medicineIds.get(0));
                values.put("medicine_ids", joinMedicineIds(medicineIds));
                values.put("start_date", startDate);
                values.put("end_date", endDate);
                values.put("remark", remark);
                MedUserDiseaseBean current = activity.disease;
                // A null disease means a new record; otherwise the existing row is overwritten,
                // matched by its id.
                if (current == null) {
                    db.insert("med_user_diseases", null, values);
                } else {
                    db.update("med_user_diseases", values, "id = ?",
                            new String[]{String.valueOf(current.getId())});
                }
                db.close();

                AppDataUtils.showLongToast(activity, "保存成功");
                // Posted on the default EventBus so subscribers to MedDiseaseEventBean learn that
                // a record was saved.
                org.greenrobot.eventbus.EventBus.getDefault().post(new MedDiseaseEventBean());
                activity.finish();
                break;
            }
            case 2: {
                activity.hideKeyboard();
                com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder();
                Boolean enabled = Boolean.TRUE;
                // The builder only supplies a PopupInfo, which is assigned straight to the view:
                // shadow background, destroyed on dismiss, closable with Back.
                com.lxj.xpopup.core.PopupInfo popupInfo = builder.popupInfo;
                popupInfo.hasShadowBg = enabled;
                popupInfo.isDestroyOnDismiss = true;
                popupInfo.isDismissOnBackPressed = enabled;
                // The pop gets the activity's current users list, with a new handler of action 8
                // as its callback.
                BasePopupView popupView = new ContactSelectBottomPop(activity, activity.users, true, true,
                        new MedDiseaseAddHandler(activity, 8));
                popupView.popupInfo = popupInfo;
                popupView.show();
                break;
            }
            case 3: {
                activity.hideKeyboard();
                activity.showDatePicker((TextView) activity.binding.footerView, false);
                break;
            }
            case 4: {
                activity.hideKeyboard();
                SQLiteDatabase db = new AppDatabaseHelper(activity).getReadableDatabase();
                boolean medicinesEmpty;
                // 只需要知道“有没有药品”，不需要查询所有字段。
                try (Cursor cursor = db.rawQuery(
                        "SELECT id FROM med_medicines LIMIT 1", null)) {
                    // moveToFirst is false only when the table has no rows, so the medicine picker
                    // is never opened with nothing to choose.
                    medicinesEmpty = !cursor.moveToFirst();
                } finally {
                    // The cursor is closed by try-with-resources before this finally closes the
                    // database.
                    db.close();
                }
                if (medicinesEmpty) {
                    AppDataUtils.showLongToast(activity, "暂无药品，请先添加药品");
                } else {
                    com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder();
                    Boolean enabled = Boolean.TRUE;
                    com.lxj.xpopup.core.PopupInfo popupInfo = builder.popupInfo;
                    popupInfo.hasShadowBg = enabled;
                    popupInfo.isDestroyOnDismiss = true;
                    popupInfo.isDismissOnBackPressed = enabled;
                    // The pop gets the current disease name and the selected ids, with a handler
                    // of action 9 as its callback.
                    BasePopupView popupView = new MedMedicineSelectBottomPop(activity,
                            UiHelper.getTrimmedText((EditText) activity.binding.frameLayout),
                            activity.medicineIds,
                            new MedDiseaseAddHandler(activity, 9));
                    popupView.popupInfo = popupInfo;
                    popupView.show();
                }
                break;
            }
            case 5: {
                activity.hideKeyboard();
                ArrayList<String> diseaseNames = new ArrayList<>();
                SQLiteDatabase db = new AppDatabaseHelper(activity).getReadableDatabase();
                // DISTINCT with id DESC lists earlier-used names newest first; blank values are
                // filtered in SQL, and each name is trimmed before it is offered.
                try (Cursor cursor = db.query(true, "med_user_diseases",
                        new String[]{"disease_name"},
                        "disease_name IS NOT NULL AND TRIM(disease_name) != ''",
                        null, null, null, "id DESC", null)) {
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(
                                cursor.getColumnIndexOrThrow("disease_name"));
                        if (!TextUtils.isEmpty(name)) {
                            diseaseNames.add(name.trim());
                        }
                    }
                } finally {
                    db.close();
                }
                if (diseaseNames.isEmpty()) {
                    AppDataUtils.showLongToast(activity, "暂无历史病情名称");
                } else {
                    // Picking an entry calls back into a handler with action 7.
                    GetListPop pop = new GetListPop(activity, diseaseNames);
                    pop.itemListener = new MedDiseaseAddHandler(activity, 7);
                    pop.showPopupWindow();
                }
                break;
            }
            default: {
                activity.hideKeyboard();
                activity.showDatePicker((TextView) activity.binding.subtitleView, true);
                break;
            }
        }
    }

    /**
     * Builds the comma-separated medicine_ids value, dropping null and non-positive ids. Null or
     * empty input gives "", and so does [0].
     */
    private String joinMedicineIds(ArrayList<Integer> medicineIds) {
        if (medicineIds == null || medicineIds.isEmpty()) {
            return "";
        }
        ArrayList<String> values = new ArrayList<>();
        for (Integer id : medicineIds) {
            if (id != null && id > 0) {
                values.add(String.valueOf(id));
            }
        }
        return TextUtils.join(",", values);
    }

}
