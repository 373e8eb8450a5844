/*
 * Handles the clicks on the fitness-plan screen, and the activity picks the action through the
 * kind passed to the constructor. Kind 0 closes the screen. Kind 1 validates the weight and three
 * nutrient fields and reads nine integer results from the screen. It stores them in the activity's
 * plan bean, saves the whole plan as JSON in preferences and posts a refresh event. Kind 2 fills
 * the nutrient fields with preset values for the selected body type. Kind 3 and every other kind
 * select body type 0 or 1 and highlight the matching view.
 */
package com.quasavik.mylibrary.activity;
import org.greenrobot.eventbus.EventBus;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import app.dispatch.UiHelper;
import com.google.gson.Gson;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.FitnessAllPlanBean;
import com.quasavik.mylibrary.bean.message.FitnessPlanEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.PrefsStore;
import function.ObjectConsumer;

/**
 * A new instance is made per clickable view, with the kind fixed at construction; any kind above 3
 * behaves like body type 1.
 */
public final class FitnessPlanClickListener implements ObjectConsumer {
	// selects which click action of the activity this listener performs
	public final int kind;

	public final FitnessPlanActivity2 activity;
	public FitnessPlanClickListener(FitnessPlanActivity2 activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}@Override
	public final void accept(Object p1) {
		int kind = this.kind;
		FitnessPlanActivity2 activity = this.activity;
		switch (kind) {case 0:
				activity.finish();
		return ;case 1:
				{
					// The four numeric fields are checked in order: weight, carbs, fat, protein.
					// The first failure shows one toast, focuses that field and returns, so
					// nothing is saved. For example "abc" in weight triggers the parse-error toast
					// and the later fields are never read.
					String bodyText = activity.binding.weightEdit.getText().toString();
					double weight;
					if (TextUtils.isEmpty(bodyText)) {
						AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入体重");
						activity.binding.weightEdit.requestFocus();
						return;
					}
					try {
						// Must be strictly positive: "0" or "-5" parse but are rejected by the
						// check below, with a different toast from a parse failure.
						weight = Double.parseDouble(bodyText);
						if (weight <= 0) {
							AppDataUtils.showLongToast(activity.getApplicationContext(), "体重需要大于0");
							activity.binding.weightEdit.requestFocus();
							return;
						}
					} catch (Exception e) {
						AppDataUtils.showLongToast(activity.getApplicationContext(), "体重输入有误");
						activity.binding.weightEdit.requestFocus();
						return;
					}
					String carText = activity.binding.carbonWaterEdit.getText().toString();
					double carPer100;
					if (TextUtils.isEmpty(carText)) {
						AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入碳水");
						activity.binding.carbonWaterEdit.requestFocus();
						return;
					}
					try {
						carPer100 = Double.parseDouble(carText);
						if (carPer100 <= 0) {
							AppDataUtils.showLongToast(activity.getApplicationContext(), "碳水需要大于0");
							activity.binding.carbonWaterEdit.requestFocus();
							return;
						}
					} catch (Exception e) {
						AppDataUtils.showLongToast(activity.getApplicationContext(), "碳水输入有误");
						activity.binding.carbonWaterEdit.requestFocus();
						return;
					}
					String fatText = activity.binding.fatEdit.getText().toString();
					double fatPer100;
					if (TextUtils.isEmpty(fatText)) {
						AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入脂肪");
						activity.binding.fatEdit.requestFocus();
						return;
					}
					try {
						fatPer100 = Double.parseDouble(fatText);
						if (fatPer100 <= 0) {
							AppDataUtils.showLongToast(activity.getApplicationContext(), "脂肪需要大于0");
							activity.binding.fatEdit.requestFocus();
							return;
						}
					} catch (Exception e) {
						AppDataUtils.showLongToast(activity.getApplicationContext(), "脂肪输入有误");
						activity.binding.fatEdit.requestFocus();
						return;
					}
					String proteinText = activity.binding.proteinEdit.getText().toString();
					double proteinPer100;
					if (TextUtils.isEmpty(proteinText)) {
						AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入蛋白质");
						activity.binding.proteinEdit.requestFocus();
						return;
					}
					try {
						proteinPer100 = Double.parseDouble(proteinText);
						if (proteinPer100 <= 0) {
							AppDataUtils.showLongToast(activity.getApplicationContext(), "蛋白质需要大于0");
							activity.binding.proteinEdit.requestFocus();
							return;
						}
					} catch (Exception e) {
						AppDataUtils.showLongToast(activity.getApplicationContext(), "蛋白质输入有误");
						activity.binding.proteinEdit.requestFocus();
						return;
					}
					int result1;
					int result2;
					int result3;
					int result4;
					int result5;
					int result6;
					int result7;
					int result8;
					int result9;
					// The nine results come from display views rather than user input. Any one
					// that is empty or not an integer, such as "12.5", aborts the save with a
					// generic data toast, and no field gets focus.
					try {
						result1 = Integer.parseInt(activity.binding.result1.getText().toString());
						result2 = Integer.parseInt(activity.binding.result2.getText().toString());
						result3 = Integer.parseInt(activity.binding.result3.getText().toString());
						result4 = Integer.parseInt(activity.binding.result4.getText().toString());
						result5 = Integer.parseInt(activity.binding.result5.getText().toString());
						result6 = Integer.parseInt(activity.binding.result6.getText().toString());
						result7 = Integer.parseInt(activity.binding.result7.getText().toString());
						result8 = Integer.parseInt(activity.binding.result8.getText().toString());
						result9 = Integer.parseInt(activity.binding.result9.getText().toString());
					} catch (Exception e) {
						AppDataUtils.showLongToast(activity.getApplicationContext(), "数据异常");
						return;
					}
					activity.hideKeyboard();
					// The plan bean is created lazily, so a first save starts a fresh plan while
					// later saves keep its other plan types.
					if (activity.planBean == null) {
						activity.planBean = new FitnessAllPlanBean();
					}
					FitnessAllPlanBean.FitnessPlanType2Bean bean = new FitnessAllPlanBean.FitnessPlanType2Bean();
					bean.setBodyType(activity.bodyTypeSelected);
					bean.setWeight(weight);
					bean.setCarbonWater(carPer100);
					bean.setProtein(proteinPer100);
					bean.setFat(fatPer100);
					bean.setResult1(result1);
					bean.setResult2(result2);
					bean.setResult3(result3);
					bean.setResult4(result4);
					bean.setResult5(result5);
					bean.setResult6(result6);
					bean.setResult7(result7);
					bean.setResult8(result8);
					bean.setResult9(result9);
					// Marks type 1 as the current type. The plan-type index is reset to 0 only
					// when the activity was showing a different type, so re-saving within type 1
					// keeps the chosen index.
					activity.planBean.setNowType(1);
					activity.planBean.setType2Bean(bean);
					if (activity.nowType != 1) {
						activity.planBean.setNowPlanType(0);
					}
					// The entire plan bean, not just this type's data, overwrites the stored JSON
					// under this key; the event then tells listeners to reload it.
					String text = new Gson().toJson(activity.planBean);
					PrefsStore.getInstance(activity.getApplicationContext()).putString("fitnessPlanAllData", text);
					EventBus.getDefault().post(new FitnessPlanEventBean());
					AppDataUtils.showLongToast(activity.getApplicationContext(), "保存成功");
					
					return ;
				}case 2:
					{
						activity.hideKeyboard();
						// Body type 0 gets 2 / 0.8 / 1.1 for carbs / fat / protein, and any other
						// body type gets 3 / 1 / 1.1; protein is the same for both.
						if (activity.bodyTypeSelected == 0) {
							activity.binding.carbonWaterEdit.setText("2");
							activity.binding.fatEdit.setText("0.8");
							activity.binding.proteinEdit.setText("1.1");
						} else {
							activity.binding.carbonWaterEdit.setText("3");
							activity.binding.fatEdit.setText("1");
							activity.binding.proteinEdit.setText("1.1");
						}
						// Puts each cursor after the inserted text, so typing continues at the end
						// instead of in front of it.
						UiHelper.moveCursorToEnd(activity.binding.carbonWaterEdit);
						UiHelper.moveCursorToEnd(activity.binding.fatEdit);
						UiHelper.moveCursorToEnd(activity.binding.proteinEdit);
						return ;
					}case 3:
						activity.hideKeyboard();
						// The selected body type is the value used by the presets above and saved
						// with the plan; the two background swaps keep exactly one view
						// highlighted.
						activity.bodyTypeSelected = 0;
						activity.binding.bodyType1View.setBackgroundResource(R.color.color_blue);
						activity.binding.bodyType2View.setBackgroundResource(R.color.color_translate);
			return ;default:
							activity.hideKeyboard();
							activity.bodyTypeSelected = 1;
							activity.binding.bodyType1View.setBackgroundResource(R.color.color_translate);
							activity.binding.bodyType2View.setBackgroundResource(R.color.color_blue);
		}}
}
