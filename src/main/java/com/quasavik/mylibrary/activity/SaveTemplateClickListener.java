/*
 * Saves a behaviour template from GalraRiaDetailActivity's dialog. It requires a name and a score
 * that parseIntOrToast accepts. It then adds the template under the current rule or updates the
 * existing one by id, with the switch as its active state, and finally closes the dialog and
 * reloads.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.quasavik.mylibrary.bean.LabelPair;
import com.quasavik.mylibrary.data.AppDataUtils;

import kotlin.reflect.w_2;

/**
 * The save button of GalraRiaDetailActivity's template dialog: a name and a whole-number score
 * are needed; the template (name, score, default note, active) is added or rewritten, then the
 * dialog closes and the screen reloads.
 */
public final class SaveTemplateClickListener implements View.OnClickListener {
    public final GalraRiaDetailActivity activity;
    public final EditText nameEdit, scoreEdit, noteEdit;
    /**
     * A null value means a new template is being added; otherwise its id selects the template to
     * update.
     */
    public final LabelPair oldTemplate;
    public final SwitchCompat activeSwitch;
    public final AlertDialog dialog;

    /**
     * The parameter order differs from the field order: oldTemplate comes before noteEdit, so
     * callers must pass arguments in this order.
     */
    public SaveTemplateClickListener(GalraRiaDetailActivity activity, EditText nameEdit, EditText scoreEdit, LabelPair oldTemplate,
                                     EditText noteEdit, SwitchCompat activeSwitch, AlertDialog dialog) {
        this.activity = activity;
        this.nameEdit = nameEdit;
        this.scoreEdit = scoreEdit;
        this.oldTemplate = oldTemplate;
        this.noteEdit = noteEdit;
        this.activeSwitch = activeSwitch;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String name = CommonHelper.getTrimmedText(nameEdit);
        String note = CommonHelper.getTrimmedText(noteEdit);
        // A blank name shows a toast and keeps the dialog open.
        if (TextUtils.isEmpty(name)) {
            AppDataUtils.showLongToast(activity, "请输入行为名称");
            return;
        }
        // A score equal to INVALID_VALUE ends the click without saving.
        Integer score = activity.parseIntOrToast(CommonHelper.getTrimmedText(scoreEdit), "分值");
        if (score == GalraRiaDetailActivity.INVALID_VALUE) {
            return;
        }
        // New templates are tied to the activity's ruleId; an update only needs the existing
        // template's id.
        if (oldTemplate == null) {
            w_2.insertGalraRiaAction(activity.ruleId, score, activity, name, note, activeSwitch.isChecked());
        } else {
            w_2.updateGalraRiaAction(oldTemplate.id, score, activity, name, note, activeSwitch.isChecked());
        }
        dialog.dismiss();
        activity.loadData();
    }
}
