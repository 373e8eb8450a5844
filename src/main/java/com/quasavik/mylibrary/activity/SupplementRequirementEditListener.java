/*
 * Handles the buttons of the screen that adds or edits a supplement nutrient requirement, routed
 * by the action code given at construction: 0 closes, 1 validates and saves, 2 fetches nutrients,
 * 3 deletes in two taps, and any other code opens the import popup. Saving and deleting go through
 * the activity's repository with callback objects, and a requirementId above 0 marks an existing
 * record.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SupplementRequirementBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.OutfitListener;
import com.quasavik.mylibrary.pop.SupplementRequirementImportPop;

import function.ObjectConsumer;
import com.lxj.xpopup.XPopup;

public final class SupplementRequirementEditListener implements ObjectConsumer, OutfitListener {

    public final int action;
    public final SupplementRequirementEditActivity activity;

    public SupplementRequirementEditListener(SupplementRequirementEditActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(final Object value) {
        switch (action) {
            case 0: {
                int noId = SupplementRequirementEditActivity.NO_ID;
                activity.finish();
                return;
            }
            case 1: {
                // The name is required; an empty one shows a toast and stops before any other
                // field is read.
                String nutrientName = CommonHelper.getTrimmedText((EditText) activity.binding.panel);
                if (TextUtils.isEmpty(nutrientName)) {
                    AppDataUtils.showLongToast(activity, "请输入名称");
                    return;
                }
                // Blank or unparseable text leaves the amount at 0. The check below rejects that
                // along with negatives, so abc, 0 and -5 all show the same toast.
                String dailyAmountText = CommonHelper.getTrimmedText((EditText) activity.binding.field);
                double dailyAmount = 0.0;
                try {
                    dailyAmount = Double.parseDouble(dailyAmountText);
                } catch (Exception e) {
                }
                if (dailyAmount <= 0.0) {
                    AppDataUtils.showLongToast(activity, "请输入每日目标量");
                    return;
                }
                String unit = CommonHelper.getTrimmedText((EditText) activity.binding.section);
                if (TextUtils.isEmpty(unit)) {
                    AppDataUtils.showLongToast(activity, "请输入单位");
                    return;
                }
                // The maximum safe amount is optional: blank or unparseable text is stored as 0
                // without a warning.
                String maxSafeAmountText = CommonHelper.getTrimmedText((EditText) activity.binding.image);
                double maxSafeAmount = 0.0;
                try {
                    maxSafeAmount = Double.parseDouble(maxSafeAmountText);
                } catch (Exception ignored) {
                }
                String notes = CommonHelper.getTrimmedText((EditText) activity.binding.list);
                SupplementRequirementBean bean = new SupplementRequirementBean();
                bean.setNutrientName(nutrientName);
                bean.setDailyAmount(dailyAmount);
                bean.setUnit(unit);
                bean.setMaxSafeAmount(maxSafeAmount);
                bean.setNotes(notes);
                // For an existing record the id is set on the bean and the record is updated;
                // otherwise the bean is saved without an id. The screen is not closed in this
                // method.
                if (activity.requirementId > 0) {
                    bean.setId(activity.requirementId);
                    activity.repository.updateRequirement(bean, new ReadyCallback(activity, 20));
                } else {
                    activity.repository.saveRequirement(bean, new SupplementRequirementCallback(activity, 1));
                }
                break;
            }
            case 2: {
                activity.repository.fetchSupplementNutrients(new CallbackDispatcher2(activity, 10));
                return;
            }
            case 3: {
                // A requirement that was never saved has nothing to delete.
                if (activity.requirementId <= 0) {
                    return;
                }
                // The first tap only clears isActive and restyles the title as a red prompt; the
                // repository delete runs on the next tap.
                if (activity.isActive) {
                    activity.isActive = false;
                    ((TextView) activity.binding.title).setText("是否删除");
                    ((TextView) activity.binding.title).getPaint().setFlags(0);
                    ((TextView) activity.binding.title).setTextColor(activity.getColor(R.color.white));
                    ((FrameLayout) activity.binding.container).setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    return;
                }
                activity.repository.deleteRequirement(activity.requirementId, new CallbackHub(activity, 9));
                break;
            }
            default: {
                int noId = SupplementRequirementEditActivity.NO_ID;
                final SupplementRequirementEditActivity supplementRequirementEditActivity3 = activity;
                // 导入
                View currentFocus;
                // Hides the keyboard from whichever view has focus before the import popup opens.
                if ((currentFocus = supplementRequirementEditActivity3.getCurrentFocus()) != null) {
                    ((InputMethodManager) supplementRequirementEditActivity3.getSystemService("input_method")).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                final SupplementRequirementImportPop supplementRequirementImportPop = new SupplementRequirementImportPop(supplementRequirementEditActivity3);
                // Presets the import options before showing: isMale on, useNewValues and
                // keepOriginal off.
                supplementRequirementImportPop.isMale = true;
                supplementRequirementImportPop.useNewValues = false;
                supplementRequirementImportPop.keepOriginal = false;

                // The import result goes to a new listener on this activity with code 5.
                supplementRequirementImportPop.setOnImportListener(new SupplementRequirementEditListener(supplementRequirementEditActivity3, 5));
                // Gives the popup the default settings of a fresh XPopup builder, which show()
                // then reads.
                supplementRequirementImportPop.popupInfo = new XPopup.Builder().popupInfo;
                supplementRequirementImportPop.show();
            }
        }
    }
}
