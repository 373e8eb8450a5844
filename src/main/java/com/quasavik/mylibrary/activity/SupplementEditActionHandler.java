/*
 * Carries out the actions of the supplement edit screen, one per action code fixed at
 * construction, all working on the shared state of one SupplementEditActivity. Through accept it
 * closes the screen, checks and saves the form, opens the nutrient dialog, and opens popups for
 * importing nutrients, adding an entry or picking a schedule type. It also runs a two-step delete.
 * Handlers built here with codes 8, 9 and 10 are handed to those popups as their listeners.
 * validate adds a trimmed entry to the selected set and redraws the screen, while
 * onScheduleTypeChanged resets the schedule selection for a newly chosen type.
 */
package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.bean.SupplementNutrientBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.PopupMarker2;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.SupplementNutrientSelectPop;
import com.quasavik.mylibrary.pop.SupplementScheduleTypeListener;
import com.quasavik.mylibrary.pop.SupplementScheduleTypePop;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public final class SupplementEditActionHandler implements function.ObjectConsumer, PopupMarker2, StringValidator {
    /**
     * Selects the branch of accept. Codes 0, 1, 2, 3, 5 and 6 have their own branch, and any other
     * code falls to the delete branch.
     */
    public final int action;
    public final SupplementEditActivity activity;

    public SupplementEditActionHandler(SupplementEditActivity supplementEditActivity, int i) {
        this.action = i;
        this.activity = supplementEditActivity;
    }

    @Override // com.quasavik.mylibrary.pop.StringValidator
    public boolean validate(String content) {
        int i = SupplementEditActivity.NO_ID;
        SupplementEditActivity supplementEditActivity = this.activity;
        supplementEditActivity.getClass();
        // Blank or all-space input returns false and changes nothing. Because selectedNutrients is
        // a Set, adding an entry it already holds leaves it unchanged, but the chips and list are
        // still redrawn and true is returned.
        String trim = content.trim();
        if (trim.isEmpty()) return false;
        supplementEditActivity.selectedNutrients.add(trim);
        supplementEditActivity.renderSelectedChips();
        supplementEditActivity.loadNutrientList();
        return true;
    }

    /**
     * Nothing happens when the chosen type equals the current one, so the selection is reset only
     * on a real change; scheduleType must be non-null because equals is called on it. Daily hides
     * the value list and clears the slot adapter. Weekly and monthly load a fresh empty selection
     * and show the list. Any other string only stores the type and updates its label.
     */
    public void onScheduleTypeChanged(String str) {
        SupplementEditActivity supplementEditActivity = this.activity;
        if (supplementEditActivity.scheduleType.equals(str)) return;
        supplementEditActivity.scheduleType = str;
        supplementEditActivity.updateScheduleLabel();
        if ("daily".equals(supplementEditActivity.scheduleType)) {
            supplementEditActivity.binding.scheduleValueList.setVisibility(View.GONE);
            CommonHelper.resetList(supplementEditActivity.timeSlotAdapter);
        } else if ("weekly".equals(supplementEditActivity.scheduleType)) {
            supplementEditActivity.setWeekdays(new ArrayList<>());
            supplementEditActivity.binding.scheduleValueList.setVisibility(View.VISIBLE);
        } else if ("monthly".equals(supplementEditActivity.scheduleType)) {
            supplementEditActivity.setMonthDays(new ArrayList<>());
            supplementEditActivity.binding.scheduleValueList.setVisibility(View.VISIBLE);
        }
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int i = this.action;
        SupplementEditActivity supplementEditActivity = this.activity;
        switch (i) {
            case 0:
                Unit unit = (Unit) obj;
                int i2 = SupplementEditActivity.NO_ID;
                supplementEditActivity.finish();
                return;
            case 1:
                Unit unit2 = (Unit) obj;
                // Save path: an empty name stops with a toast before any other field is read.
                String trimmedText = app.dispatch.UiHelper.getTrimmedText(supplementEditActivity.binding.etName);
                if (TextUtils.isEmpty(trimmedText)) {
                    AppDataUtils.showLongToast(supplementEditActivity, "请输入名称");
                    return;
                }
                String trimmedText2 = app.dispatch.UiHelper.getTrimmedText(supplementEditActivity.binding.etBrand);
                String trimmedText3 = app.dispatch.UiHelper.getTrimmedText(supplementEditActivity.binding.etUnit);
                String trimmedText4 = app.dispatch.UiHelper.getTrimmedText(supplementEditActivity.binding.doseInput);
                // The dose falls back to 1.0 when its text does not parse, for example an empty
                // field or "abc". The suggested dose below falls back to 0.0 instead.
                double doubleValue = 1.0d;
                try {
                    doubleValue = Double.parseDouble(trimmedText4);
                } catch (Exception unused) {
                }
                String trimmedText5 = app.dispatch.UiHelper.getTrimmedText(supplementEditActivity.binding.etSuggestedDose);
                double suggestedDose;
                try {
                    suggestedDose = Double.parseDouble(trimmedText5);
                } catch (Exception unused2) {
                    suggestedDose = 0.0d;
                }
                String trimmedText6 = app.dispatch.UiHelper.getTrimmedText(supplementEditActivity.binding.etNotes);
                // The selected entries give both the frequency, which is their count, and the
                // comma-joined time slots string in the set's iteration order. For example, two
                // entries give frequency 2 and a string with one comma. An empty set stops the
                // save with a toast.
                Set<String> set = supplementEditActivity.selectedNutrients;
                String join = String.join(",", set);
                if (join.isEmpty()) {
                    AppDataUtils.showLongToast(supplementEditActivity, "请至少添加一个时段");
                    return;
                }
                int size = set.size();
                SupplementItemBean supplementItemBean = new SupplementItemBean();
                supplementItemBean.setName(trimmedText);
                supplementItemBean.setBrand(trimmedText2);
                supplementItemBean.setUnit(trimmedText3);
                supplementItemBean.setScheduleType(supplementEditActivity.scheduleType);
                String str;
                // Daily schedules store an empty schedule value. Other types store the titles of
                // the checked rows in the slot adapter, comma-separated in list order, so rows A,
                // B and C with A and C checked give "A,C".
                if ("daily".equals(supplementEditActivity.scheduleType)) {
                    str = "";
                } else {
                    StringBuilder sb = new StringBuilder();
                    for (SelectionState selectionState : (List<SelectionState>) supplementEditActivity.timeSlotAdapter.getData()) {
                        if (selectionState.checked) {
                            if (sb.length() > 0) sb.append(",");
                            sb.append(selectionState.title);
                        }
                    }
                    str = sb.toString();
                }
                supplementItemBean.setScheduleValue(str);
                supplementItemBean.setFrequency(size);
                supplementItemBean.setTimeSlots(join);
                supplementItemBean.setMyDailyDose(doubleValue);
                supplementItemBean.setSuggestedDailyDose(suggestedDose);
                supplementItemBean.setNotes(trimmedText6);
                // A positive supplementId is copied onto the bean, which then goes to addItem with
                // a CallbackHub. Otherwise saveItem is used with a SupplementEditCallback2.
                int supplementId = supplementEditActivity.supplementId;
                if (supplementId > 0) {
                    supplementItemBean.setId(supplementId);
                    supplementEditActivity.repository.addItem(supplementItemBean, new CallbackHub(supplementEditActivity, 8));
                    return;
                } else {
                    supplementEditActivity.repository.saveItem(supplementItemBean, new SupplementEditCallback2(supplementEditActivity, 1));
                    return;
                }
            case 2:
                Unit unit3 = (Unit) obj;
                int i4 = SupplementEditActivity.NO_ID;
                // Opens the nutrient dialog with -1 and null instead of a row index and an item.
                supplementEditActivity.showNutrientDialog(-1, null);
                return;
            case 3:
                Unit unit4 = (Unit) obj;
                int i5 = SupplementEditActivity.NO_ID;
                supplementEditActivity.getClass();
                // The names already in the nutrient list are passed to the select popup as
                // existing names, and its import listener is a handler with code 8.
                ArrayList arrayList = new ArrayList();
                for (SupplementNutrientBean supplementNutrientBean : (List<SupplementNutrientBean>) supplementEditActivity.nutrientAdapter.getData()) {
                    arrayList.add(supplementNutrientBean.getNutrientName());
                }
                SupplementNutrientSelectPop supplementNutrientSelectPop = new SupplementNutrientSelectPop(supplementEditActivity);
                supplementNutrientSelectPop.setExistingNames(arrayList);
                supplementNutrientSelectPop.setOnImportListener(new SupplementEditActionHandler(supplementEditActivity, 8));
                // The popup is given the default popupInfo of a fresh XPopup builder before show
                // is called.
                supplementNutrientSelectPop.popupInfo = new com.lxj.xpopup.XPopup.Builder().popupInfo;
                supplementNutrientSelectPop.show();
                return;
            case 5:
                Unit unit5 = (Unit) obj;
                int i6 = SupplementEditActivity.NO_ID;
                supplementEditActivity.getClass();
                GetTextPop getTextPop = new GetTextPop(supplementEditActivity, "添加时段");
                // The OK listener of the text popup is a new handler with code 10.
                getTextPop.setOkListener(new SupplementEditActionHandler(supplementEditActivity, 10));
                getTextPop.showPopupWindow();
                return;
            case 6:
                Unit unit6 = (Unit) obj;
                int i7 = SupplementEditActivity.NO_ID;
                supplementEditActivity.getClass();
                SupplementScheduleTypePop supplementScheduleTypePop = new SupplementScheduleTypePop(supplementEditActivity);
                String scheduleType = supplementEditActivity.scheduleType;
                SupplementEditActionHandler supplementEditActionHandler = new SupplementEditActionHandler(supplementEditActivity, 9);
                // The content view is set first so that the three type rows can be found. The
                // current type's row is then coloured blue, and an unknown type leaves all rows
                // unchanged.
                supplementScheduleTypePop.setContentView(R.layout.pop_supplement_schedule_type);
                int color = supplementScheduleTypePop.getContext().getColor(R.color.color_blue);
                if ("daily".equals(scheduleType)) {
                    ((TextView) supplementScheduleTypePop.findViewById(R.id.tv_type_daily)).setTextColor(color);
                } else if ("weekly".equals(scheduleType)) {
                    ((TextView) supplementScheduleTypePop.findViewById(R.id.tv_type_weekly)).setTextColor(color);
                } else if ("monthly".equals(scheduleType)) {
                    ((TextView) supplementScheduleTypePop.findViewById(R.id.tv_type_monthly)).setTextColor(color);
                }
                // Each row subscribes through a 300 ms throttleFirst, so only the first click in
                // each window reaches its listener. The listeners get indexes 0, 1 and 2 for the
                // daily, weekly and monthly rows, and all three share one handler with code 9.
                HabitUtils.clicks(supplementScheduleTypePop.findViewById(R.id.tv_type_daily)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SupplementScheduleTypeListener(supplementScheduleTypePop, supplementEditActionHandler, 0));
                HabitUtils.clicks(supplementScheduleTypePop.findViewById(R.id.tv_type_weekly)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SupplementScheduleTypeListener(supplementScheduleTypePop, supplementEditActionHandler, 1));
                HabitUtils.clicks(supplementScheduleTypePop.findViewById(R.id.tv_type_monthly)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SupplementScheduleTypeListener(supplementScheduleTypePop, supplementEditActionHandler, 2));
                // The popup is anchored to the schedule type layout.
                supplementScheduleTypePop.showPopupWindow(supplementEditActivity.binding.scheduleTypeLayout);
                return;
            default:
                Unit unit7 = (Unit) obj;
                // Delete takes two taps and works only for a positive supplementId. While isActive
                // is true, the first tap clears it, changes the delete text, clears all its paint
                // flags and shows white text on the red background drawable. The next tap, with
                // isActive false, deletes the record through the repository.
                if (supplementEditActivity.supplementId <= 0) return;
                if (supplementEditActivity.isActive) {
                    supplementEditActivity.isActive = false;
                    supplementEditActivity.binding.tvDelete.setText("是否删除");
                    supplementEditActivity.binding.tvDelete.getPaint().setFlags(0);
                    supplementEditActivity.binding.tvDelete.setTextColor(supplementEditActivity.getColor(R.color.white));
                    supplementEditActivity.binding.flDelete.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    return;
                }
                supplementEditActivity.repository.deleteItem(supplementEditActivity.supplementId, new SupplementEditCallback3(supplementEditActivity, 0));
                return;
        }
    }
}
