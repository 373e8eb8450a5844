/*
 * Delivers supplement results to SupplementEditActivity, and type picks the path. Type 0 takes a
 * loaded SupplementItemBean and fills the edit form from it, restores the selected time slots and
 * schedule, starts loading the item's nutrients, and shows the delete controls. Any other type
 * takes an item, stores its id in the activity and calls loadSupplement. Errors on either type
 * only show a long toast.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.EditText;

import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.supplement.SupplementCallback;

import java.util.Arrays;
import java.util.List;

public final class SupplementEditCallback2 implements SupplementCallback {
    /**
     * 0 fills the form from a loaded item; any other value records an item's id and reloads.
     */
    public final int type;
    public final SupplementEditActivity activity;

    public SupplementEditCallback2(SupplementEditActivity supplementEditActivity, int i) {
        this.type = i;
        this.activity = supplementEditActivity;
    }

    @Override
    public void onError(String message) {
        switch (this.type) {
            case 0:
                AppDataUtils.showLongToast(this.activity.getApplicationContext(), message);
                return;
            default:
                AppDataUtils.showLongToast(this.activity.getApplicationContext(), message);
                return;
        }
    }

    /**
     * In the form, a whole daily dose shows without a fraction, so 2.0 shows as "2". A suggested dose of 0 or
     * less leaves its field empty.
     */
    public void handleResult(SupplementItemBean supplementItemBean) {
        SupplementEditActivity supplementEditActivity = this.activity;
        switch (this.type) {
            case 0:
                SupplementItemBean supplementItemBean2 = supplementItemBean;
                // The result can arrive after the activity has gone; in that case its views are
                // left untouched.
                if (supplementEditActivity.isFinishing() || supplementEditActivity.isDestroyed()) {
                    return;
                }
                // A null item closes the editor instead of leaving an empty form.
                if (supplementItemBean2 == null) {
                    supplementEditActivity.finish();
                    return;
                }
                supplementEditActivity.binding.etName.setText(supplementItemBean2.getName());
                supplementEditActivity.binding.etBrand.setText(supplementItemBean2.getBrand());
                supplementEditActivity.binding.etUnit.setText(supplementItemBean2.getUnit());
                // A dose with a fraction keeps the String.valueOf form, so 1.5 shows as "1.5".
                supplementEditActivity.binding.doseInput.setText(supplementItemBean2.getMyDailyDose() == (long) supplementItemBean2.getMyDailyDose() ? String.valueOf((long) supplementItemBean2.getMyDailyDose()) : String.valueOf(supplementItemBean2.getMyDailyDose()));
                supplementEditActivity.binding.etSuggestedDose.setText(supplementItemBean2.getSuggestedDailyDose() > 0.0d ? String.valueOf(supplementItemBean2.getSuggestedDailyDose()) : "");
                supplementEditActivity.binding.etNotes.setText(supplementItemBean2.getNotes());
                String timeSlots = supplementItemBean2.getTimeSlots();
                // timeSlots is comma-separated; each piece is trimmed and empty pieces are
                // dropped, so "a, ,b" adds "a" and "b" to selectedNutrients.
                if (timeSlots != null && !timeSlots.isEmpty()) {
                    for (String str : timeSlots.split(",")) {
                        String trim = str.trim();
                        if (!trim.isEmpty()) {
                            supplementEditActivity.selectedNutrients.add(trim);
                        }
                    }
                }
                // Nutrients load asynchronously through CallbackHub with code 7, so they can
                // arrive after the rest of this method has run.
                supplementEditActivity.repository.fetchNutrientsForItem(supplementEditActivity.supplementId, new CallbackHub(this, 7));
                // The delete controls appear only on this path, where an existing item has been
                // loaded.
                supplementEditActivity.binding.tvDelete.setVisibility(View.VISIBLE);
                // 8 is Paint.UNDERLINE_TEXT_FLAG, added to the paint's existing flags.
                supplementEditActivity.binding.tvDelete.getPaint().setFlags(supplementEditActivity.binding.tvDelete.getPaint().getFlags() | 8);
                supplementEditActivity.binding.flDelete.setVisibility(View.VISIBLE);
                // scheduleType must be set before updateScheduleLabel and the branch below,
                // because both read it.
                supplementEditActivity.scheduleType = supplementItemBean2.getScheduleType();
                supplementEditActivity.updateScheduleLabel();
                String scheduleValue = supplementItemBean2.getScheduleValue();
                // Daily schedules take no values, and a null or empty scheduleValue is ignored.
                // Weekly values go to setWeekdays and monthly values to setMonthDays; any other
                // type sets neither. Unlike timeSlots, these pieces are not trimmed.
                if (scheduleValue != null && !scheduleValue.isEmpty() && !"daily".equals(supplementEditActivity.scheduleType)) {
                    List<String> asList = Arrays.asList(scheduleValue.split(","));
                    if ("weekly".equals(supplementEditActivity.scheduleType)) {
                        supplementEditActivity.setWeekdays(asList);
                    } else if ("monthly".equals(supplementEditActivity.scheduleType)) {
                        supplementEditActivity.setMonthDays(asList);
                    }
                }
                // Chips and the nutrient list are drawn last, after the selections and schedule
                // have been restored.
                supplementEditActivity.renderSelectedChips();
                supplementEditActivity.loadNutrientList();
                return;
            default:
                // The id is stored first, so the activity already holds it when loadSupplement
                // runs.
                supplementEditActivity.supplementId = supplementItemBean.getId();
                SupplementEditActivity.loadSupplement(supplementEditActivity);
                return;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // Both types cast the result to SupplementItemBean, and handleResult then branches on
        // type.
        switch (this.type) {
            case 0:
                handleResult((SupplementItemBean) obj);
                return;
            default:
                handleResult((SupplementItemBean) obj);
                return;
        }
    }
}
