/*
 * Updates an item-count label while one of the home-settings sliders moves. Kind 0 drives the
 * first label and any other kind the second.
 */
package com.quasavik.mylibrary.activity;

import app.dispatch.UiHelper;

public final class HomeSettingSliderListener implements com.google.android.material.slider.Slider.OnChangeListener {
	// selects which slider of the activity this listener serves
	public final int kind;

	public final HomeSettingActivity activity;

	/**
	 * The float is truncated, not rounded, so 3.7 shows as 3.
	 */
	public final void setSliderValue(float value) {
		int kind = this.kind;
		HomeSettingActivity activity = this.activity;
		switch (kind) {case 0:
				UiHelper.setIntPrefixText((int)value, " 项", activity.tvItemCount1);
		return ;default:
				UiHelper.setIntPrefixText((int)value, " 项", activity.tvItemCount2);
		}}public HomeSettingSliderListener(HomeSettingActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}@Override
	public final void onValueChange(com.google.android.material.slider.Slider slider, float value, boolean fromUser) {
		switch (kind) {case 0:
				setSliderValue(value);
				
		return ;default:
			setSliderValue(value);
		}}
}
