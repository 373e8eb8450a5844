/*
 * Receives results for the supplement requirement edit screen, with i choosing what a success
 * does. For i 0 the loaded requirement fills the form and reveals the hidden hint link and
 * container. For any other i the screen closes. Errors for either i appear as a long toast on the
 * application context, and both success paths first check that the activity is still alive.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.SupplementRequirementBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.supplement.SupplementCallback;

public final class SupplementRequirementCallback implements SupplementCallback {
    public final int i;
    public final SupplementRequirementEditActivity supplementRequirementEditActivity;

    public SupplementRequirementCallback(SupplementRequirementEditActivity supplementRequirementEditActivity, int i) {
        this.i = i;
        this.supplementRequirementEditActivity = supplementRequirementEditActivity;
    }

    @Override
    public void onError(String str) {
        Context context = this.supplementRequirementEditActivity;
        switch (this.i) {
            case 0:
                AppDataUtils.showLongToast(context.getApplicationContext(), str);
                return;
            default:
                AppDataUtils.showLongToast(context.getApplicationContext(), str);
                return;
        }
    }

    /**
     * Takes the bean passed to onSuccess, and for any i other than 0 the bean is never read.
     */
    public void bindRequirement(SupplementRequirementBean supplementRequirementBean) {
        switch (this.i) {
            case 0:
                // Results can arrive after the user has left, so no view is touched once the
                // activity is finishing or destroyed.
                if (this.supplementRequirementEditActivity.isFinishing() || this.supplementRequirementEditActivity.isDestroyed()) {
                    return;
                }
                // A null requirement closes the screen instead of leaving an empty form. Otherwise
                // the daily and max safe amounts show blank when they are zero or negative, a
                // whole value such as 500.0 shows as "500" through the long cast, and 2.5 stays
                // "2.5".
                if (supplementRequirementBean == null) {
                    this.supplementRequirementEditActivity.finish();
                    return;
                }
                ((EditText) this.supplementRequirementEditActivity.binding.panel).setText(supplementRequirementBean.getNutrientName());
                // Whole amounts are shown without a decimal part
                ((EditText) this.supplementRequirementEditActivity.binding.field).setText(supplementRequirementBean.getDailyAmount() > 0.0d ? (supplementRequirementBean.getDailyAmount() == ((long) supplementRequirementBean.getDailyAmount()) ? String.valueOf((long) supplementRequirementBean.getDailyAmount()) : String.valueOf(supplementRequirementBean.getDailyAmount())) : "");
                ((EditText) this.supplementRequirementEditActivity.binding.section).setText(supplementRequirementBean.getUnit());
                ((EditText) this.supplementRequirementEditActivity.binding.image).setText(supplementRequirementBean.getMaxSafeAmount() > 0.0d ? (supplementRequirementBean.getMaxSafeAmount() == ((long) supplementRequirementBean.getMaxSafeAmount()) ? String.valueOf((long) supplementRequirementBean.getMaxSafeAmount()) : String.valueOf(supplementRequirementBean.getMaxSafeAmount())) : "");
                ((EditText) this.supplementRequirementEditActivity.binding.list).setText(supplementRequirementBean.getNotes());
                ((TextView) this.supplementRequirementEditActivity.binding.title).setVisibility(View.VISIBLE);
                ((TextView) this.supplementRequirementEditActivity.binding.title).getPaint().setFlags(((TextView) this.supplementRequirementEditActivity.binding.title).getPaint().getFlags() | 8);
                ((FrameLayout) this.supplementRequirementEditActivity.binding.container).setVisibility(View.VISIBLE);
                // The hint link is now visible and underlined; flag 8 (UNDERLINE_TEXT_FLAG) is
                // added to the paint's existing flags.
                return;
            default:
                if (this.supplementRequirementEditActivity.isFinishing() || this.supplementRequirementEditActivity.isDestroyed()) {
                    return;
                }
                // Success alone closes the screen here, whatever bean arrives.
                this.supplementRequirementEditActivity.finish();
                return;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        switch (this.i) {
            case 0:
                // obj must be a SupplementRequirementBean or null, or the cast throws before
                // bindRequirement runs.
                bindRequirement((SupplementRequirementBean) obj);
                return;
            default:
                bindRequirement((SupplementRequirementBean) obj);
                return;
        }
    }
}
