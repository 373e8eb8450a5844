/*
 * Handles the buttons of the combo editing screen as one RxJava Consumer, with actionType from the
 * constructor choosing the branch: 0 opens the step picker, 1 closes the screen, 2 saves, and any
 * other value deletes. Saving writes the combo row to quick_action_combo, then writes the matching
 * launcher quick action through AppDataUtils, then relinks step rows in quick_actions by combo_id
 * inside a transaction. Deleting unlinks those steps and removes the combo row in one transaction,
 * then removes the launcher entry. Save and delete both post a QuickActionEventBean and finish the
 * activity, and every branch reads its state from fields of the activity passed in.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.QuickActionComboBean;
import com.quasavik.mylibrary.bean.message.QuickActionEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.QuickActionAddPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;


public final class QuickActionComboConsumer implements io.reactivex.rxjava3.functions.Consumer {
    /**
     * Fixed at construction; values other than 0, 1 and 2 all fall through to the delete branch in
     * accept.
     */
    public final int actionType;
    public final QuickActionComboActivity activity;

    public QuickActionComboConsumer(QuickActionComboActivity quickActionComboActivity, int actionType) {
        this.actionType = actionType;
        this.activity = quickActionComboActivity;
    }

    /**
     * The emitted object is never read; only actionType and the activity decide what happens.
     */
    @Override
    public final void accept(Object obj) {
        int i = this.actionType;
        QuickActionComboActivity quickActionComboActivity = this.activity;
        switch (i) {
            case 0:
                // The list is cleared and rebuilt on each press so it holds exactly the ids of the
                // steps now in the adapter, skipping null beans and empty ids.
                ArrayList excludedIds = quickActionComboActivity.excludedIds;
                excludedIds.clear();
                List steps = quickActionComboActivity.stepAdapter.getData();
                if (steps != null && !steps.isEmpty()) {
                    Iterator iterator = steps.iterator();
                    while (iterator.hasNext()) {
                        QuickActionBean quickActionBean = (QuickActionBean) iterator.next();
                        if (quickActionBean != null && !TextUtils.isEmpty(quickActionBean.getId())) {
                            excludedIds.add(quickActionBean.getId());
                        }
                    }
                }
                quickActionComboActivity.pendingRefresh = true;
                new QuickActionAddPop(quickActionComboActivity, false).showPopupWindow();
                return;
            case 1:
                int defaultValue = QuickActionComboActivity.DEFAULT_VALUE;
                quickActionComboActivity.finish();
                return;
            case 2:
                // An empty trimmed name stops the save after a toast, so nothing is written to the
                // database.
                String trimmedText = CommonHelper.getTrimmedText((EditText) quickActionComboActivity.binding.nameEdit);
                if (TextUtils.isEmpty(trimmedText)) {
                    AppDataUtils.showLongToast(quickActionComboActivity.getApplicationContext(), "请输入组合名称");
                    return;
                }
                String now = AppUtils.now();
                String trimmedText2 = CommonHelper.getTrimmedText((EditText) quickActionComboActivity.binding.descriptionEdit);
                // The switch state is stored as an integer: 1 when checked, 0 otherwise.
                int isParallel = ((SwitchButton) quickActionComboActivity.binding.parallelSwitch).isChecked() ? 1 : 0;
                ArrayList stepIds = quickActionComboActivity.stepIds;
                String stepActionIds;
                if (stepIds.isEmpty()) {
                    stepActionIds = "";
                } else {
                    // Comma-separated ids, skipping empty entries
                    StringBuilder stepIdBuilder = new StringBuilder();
                    // For stepIds ["a", "", "b"] this builds "a,b"; the comma is added only once a
                    // first id is already in the builder, so there is no leading comma.
                    for (String stepId : (ArrayList<String>) stepIds) {
                        if (TextUtils.isEmpty(stepId)) {
                            continue;
                        }
                        if (stepIdBuilder.length() > 0) {
                            stepIdBuilder.append(",");
                        }
                        stepIdBuilder.append(stepId);
                    }
                    stepActionIds = stepIdBuilder.toString();
                }
                // A null editingAction means a new combo is being created; otherwise the existing
                // comboId is left as it is and names the row being edited.
                final boolean isNew = quickActionComboActivity.editingAction == null;
                if (isNew) {
                    // The new id must be set before the bean is built, because the same comboId
                    // later feeds the launcher link and the step relinking.
                    quickActionComboActivity.comboId = CommonHelper.randomUuidReplace("-", "");
                }
                QuickActionComboBean quickActionComboBean2 = new QuickActionComboBean();
                quickActionComboBean2.setId(quickActionComboActivity.comboId);
                quickActionComboBean2.setName(trimmedText);
                quickActionComboBean2.setDescription(trimmedText2);
                quickActionComboBean2.setStepActionIds(stepActionIds);
                quickActionComboBean2.setIsParallel(isParallel);
                quickActionComboBean2.setUpdateTime(now);
                if (isNew) {
                    quickActionComboBean2.setCreateTime(now);
                    // A new combo starts at step 0; isActive is not set in this method, so
                    // whatever the bean's getter returns is stored.
                    quickActionComboBean2.setCurrentStep(0);
                    final Context applicationContext = quickActionComboActivity.getApplicationContext();
                    SQLiteOpenHelper helper = new AppDatabaseHelper(applicationContext);
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("id", quickActionComboBean2.getId());
                    contentValues.put("name", quickActionComboBean2.getName());
                    contentValues.put("description", quickActionComboBean2.getDescription());
                    contentValues.put("step_action_ids", quickActionComboBean2.getStepActionIds());
                    contentValues.put("current_step", Integer.valueOf(quickActionComboBean2.getCurrentStep()));
                    contentValues.put("is_parallel", Integer.valueOf(quickActionComboBean2.getIsParallel()));
                    contentValues.put("is_active", Integer.valueOf(quickActionComboBean2.getIsActive()));
                    contentValues.put("create_time", quickActionComboBean2.getCreateTime());
                    contentValues.put("update_time", quickActionComboBean2.getUpdateTime());
                    writableDatabase.insert("quick_action_combo", null, contentValues);
                    // The helper is opened and closed around this single insert, with no
                    // transaction.
                    helper.close();
                } else {
                    // Changing the steps restarts the combo from its first step
                    boolean stepsChanged = !TextUtils.equals(quickActionComboActivity.combo == null ? "" : quickActionComboActivity.combo.getStepActionIds(), stepActionIds);
                    QuickActionComboBean quickActionComboBean3 = quickActionComboActivity.combo;
                    // With a stored combo at step 3 and stored ids "a,b": saving "a,b" keeps 3,
                    // while saving "a,b,c" resets to 0. With no stored combo, any non-empty id
                    // list differs from "" and the step is 0 anyway.
                    int currentStep = quickActionComboBean3 == null ? 0 : quickActionComboBean3.getCurrentStep();
                    if (stepsChanged) {
                        currentStep = 0;
                    }
                    // Clamps a negative stored step to 0 before it is written.
                    quickActionComboBean2.setCurrentStep(Math.max(currentStep, 0));
                    final Context applicationContext = quickActionComboActivity.getApplicationContext();
                    SQLiteOpenHelper helper = new AppDatabaseHelper(applicationContext);
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("name", quickActionComboBean2.getName());
                    contentValues.put("description", quickActionComboBean2.getDescription());
                    contentValues.put("step_action_ids", quickActionComboBean2.getStepActionIds());
                    contentValues.put("current_step", Integer.valueOf(quickActionComboBean2.getCurrentStep()));
                    contentValues.put("is_parallel", Integer.valueOf(quickActionComboBean2.getIsParallel()));
                    contentValues.put("is_active", Integer.valueOf(quickActionComboBean2.getIsActive()));
                    contentValues.put("update_time", quickActionComboBean2.getUpdateTime());
                    // The update matches on id and leaves create_time unchanged.
                    writableDatabase.update("quick_action_combo", contentValues, "id = ?", new String[]{quickActionComboBean2.getId()});
                    helper.close();
                }
                QuickActionBean quickActionBean2 = new QuickActionBean();
                quickActionBean2.setName(trimmedText);
                quickActionBean2.setDescription(trimmedText2);
                // The link is the fixed quick_combo prefix followed by comboId, which ties the
                // launcher entry to this combo.
                quickActionBean2.setActionLink("mylibrary://quick_combo?id=" + quickActionComboActivity.comboId);
                quickActionBean2.setComboId(quickActionComboActivity.comboId);
                quickActionBean2.setUpdateTime(now);
                if (isNew) {
                    // The launcher entry gets its own 32-character hex id, made from a random UUID
                    // with the dashes removed, so it is separate from comboId.
                    quickActionBean2.setId(UUID.randomUUID().toString().replace("-", ""));
                    quickActionBean2.setCreateTime(now);
                    com.quasavik.mylibrary.data.AppDataUtils.insertQuickAction(quickActionComboActivity.getApplicationContext(), quickActionBean2);
                    AppDataUtils.showLongToast(quickActionComboActivity.getApplicationContext(), "添加成功");
                } else {
                    // Editing reuses the id of the existing launcher entry, so the update replaces
                    // that entry in place.
                    quickActionBean2.setId(quickActionComboActivity.editingAction.getId());
                    com.quasavik.mylibrary.data.AppDataUtils.updateQuickActionById(quickActionComboActivity.getApplicationContext(), quickActionBean2);
                    AppDataUtils.showLongToast(quickActionComboActivity.getApplicationContext(), "修改成功");
                }
                // Relink the chosen step actions to this combo
                final Context linkContext = quickActionComboActivity.getApplicationContext();
                final String linkedComboId = quickActionComboActivity.comboId;
                SQLiteOpenHelper linkHelper = new AppDatabaseHelper(linkContext);
                SQLiteDatabase linkDatabase = linkHelper.getWritableDatabase();
                // Clearing and relinking run in one transaction, so a failure partway leaves the
                // previous links intact.
                linkDatabase.beginTransaction();
                try {
                    ContentValues clearValues = new ContentValues();
                    clearValues.put("combo_id", "");
                    // Every row still pointing at this combo is unlinked first, so steps removed
                    // during editing lose their link; the loop below then relinks only the current
                    // stepIds.
                    linkDatabase.update("quick_actions", clearValues, "combo_id = ?", new String[]{linkedComboId});
                    ContentValues linkValues = new ContentValues();
                    linkValues.put("combo_id", linkedComboId);
                    Iterator iterator = stepIds.iterator();
                    while (iterator.hasNext()) {
                        String stepId = (String) iterator.next();
                        if (!TextUtils.isEmpty(stepId)) {
                            linkDatabase.update("quick_actions", linkValues, "id = ?", new String[]{stepId});
                        }
                    }
                    linkDatabase.setTransactionSuccessful();
                } finally {
                    // If setTransactionSuccessful was not reached, ending the transaction rolls
                    // back both the clear and the relink.
                    linkDatabase.endTransaction();
                    linkHelper.close();
                }
                // Posted only after all database writes are done, so subscribers that reload see
                // the saved data.
                org.greenrobot.eventbus.EventBus.getDefault().post(new QuickActionEventBean());
                quickActionComboActivity.finish();
                return;
            default:
                // Deleting needs an existing launcher entry and a non-empty comboId; for a new
                // combo the press does nothing.
                if (quickActionComboActivity.editingAction == null || TextUtils.isEmpty(quickActionComboActivity.comboId)) {
                    return;
                }
                // The first tap only asks for confirmation; the next one deletes
                if (quickActionComboActivity.autoAddEnabled) {
                    quickActionComboActivity.autoAddEnabled = false;
                    ((TextView) quickActionComboActivity.binding.deleteView).setText("是否删除");
                    ((TextView) quickActionComboActivity.binding.deleteView).getPaint().setFlags(0);
                    ((TextView) quickActionComboActivity.binding.deleteView).setTextColor(quickActionComboActivity.getColor(R.color.white));
                    ((FrameLayout) quickActionComboActivity.binding.deleteLayout).setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    return;
                }
                final Context deleteContext = quickActionComboActivity.getApplicationContext();
                final String deletedComboId = quickActionComboActivity.comboId;
                SQLiteOpenHelper deleteHelper = new AppDatabaseHelper(deleteContext);
                SQLiteDatabase deleteDatabase = deleteHelper.getWritableDatabase();
                deleteDatabase.beginTransaction();
                try {
                    ContentValues clearValues = new ContentValues();
                    clearValues.put("combo_id", "");
                    deleteDatabase.update("quick_actions", clearValues, "combo_id = ?", new String[]{deletedComboId});
                    // Steps are unlinked before the combo row is removed, in one transaction, so
                    // no step is left pointing at a deleted combo.
                    deleteDatabase.delete("quick_action_combo", "id = ?", new String[]{deletedComboId});
                    deleteDatabase.setTransactionSuccessful();
                } finally {
                    deleteDatabase.endTransaction();
                    deleteHelper.close();
                }
                // The launcher entry is removed outside the transaction, after the combo data is
                // gone.
                app.data2.AppDataUtils.deleteQuickAction(quickActionComboActivity.getApplicationContext(), quickActionComboActivity.editingAction.getId());
                org.greenrobot.eventbus.EventBus.getDefault().post(new QuickActionEventBean());
                quickActionComboActivity.finish();
                return;
        }
    }
}
