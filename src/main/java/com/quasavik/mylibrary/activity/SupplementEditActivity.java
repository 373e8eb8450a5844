/*
 * Edits one supplement record. onCreate inflates the layout and checks each required view in turn.
 * It wraps the views in a binding, then either loads the record named by a positive supplement_id
 * extra or prepares a blank form and fetches the nutrient settings. Clicks on the header and form
 * controls are throttled and passed to handler objects built with this activity and different
 * integers. Two adapters in fields drive the nutrient list and the day-selection grid.
 * saveNutrientsFrom walks the nutrient adapter's data, issuing at most one repository add per call
 * and closing the screen once nothing is left. The binding and repository fields are set in
 * onCreate, so every other method depends on it having completed.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import app.holder.BillWalletBinding;
import app.supplement.SupplementNavigator;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.SupplementNutrientBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.PopActionListener3;
import com.quasavik.mylibrary.pop.PopActionListener4;
import com.quasavik.mylibrary.pop.PopTaskConsumer;
import com.quasavik.mylibrary.pop.SupplementNutrientInputPop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Screen state lives in public fields, so the callback and handler objects constructed with this
 * activity can read and change it.
 */
public class SupplementEditActivity extends AppCompatActivity {

    /**
     * Zero falls under the same id check in onCreate (supplementId > 0) as -1, so it would also
     * open a blank form.
     */
    public static final int NO_ID = 0;

    /**
     * Assigned only in onCreate, after every required view has been found; all other methods reach
     * views through it.
     */
    public BillWalletBinding binding;
    /**
     * Holds -1 until onCreate reads the supplement_id extra, which also defaults to -1. onCreate
     * loads a stored record only for values above zero, and saveNutrientsFrom stamps this id onto
     * each nutrient it saves.
     */
    public int supplementId = -1;
    public boolean firstLoad = true;
    // Armed: the first delete tap asks for a second one.
    public boolean isActive = true;
    public razerdp.basepopup.BasePopupWindow suggestionPop;
    /**
     * Created in onCreate. Every fetch, delete and add in this class goes through it, with a
     * callback object passed alongside.
     */
    public SupplementNavigator repository;
    /**
     * Its data list must hold SupplementNutrientBean items, because saveNutrientsFrom casts each
     * element. onCreate gives its payload handler number 4.
     */
    public final MultiTypeItemAdapter nutrientAdapter = new MultiTypeItemAdapter(13);
    /**
     * Insertion-ordered and duplicate-free, so renderSelectedChips draws chips in the order names
     * were added and never draws a name twice.
     */
    public final LinkedHashSet<String> selectedNutrients = new LinkedHashSet<>();
    /**
     * Backs the schedule value grid. setWeekdays and setMonthDays each replace its whole list with
     * SelectionState items.
     */
    public final MultiTypeAdapter5 timeSlotAdapter = new MultiTypeAdapter5(3);
    /**
     * Expected to be daily, weekly or monthly by updateScheduleLabel; any other value leaves the
     * label text unchanged.
     */
    public String scheduleType = "daily";

    // Saves the next nutrient with a non-blank name from index on; finishes once none remain.
    public static void saveNutrientsFrom(SupplementEditActivity activity, int index) {
        // This is the adapter's raw list, and each element is cast to SupplementNutrientBean, so
        // another item type would fail the cast.
        List nutrients = activity.nutrientAdapter.getData();
        while (index < nutrients.size()) {
            SupplementNutrientBean bean = (SupplementNutrientBean) nutrients.get(index);
            // Names must be non-null because they are trimmed. A name made only of spaces trims to
            // empty and is skipped.
            String name = bean.getNutrientName().trim();
            // The index is advanced before the add, so the value handed to the callback already
            // points past this bean. Example: names "  ", "Zinc ", "Iron" starting from 0 skip
            // entry 0, then save "Zinc" with the callback holding index 2, then return, leaving
            // "Iron" untouched by this call.
            index++;
            if (!TextUtils.isEmpty(name)) {
                // Each saved bean is tied to the current supplementId. It also gets the trimmed
                // name written back over the text as entered.
                bean.setSupplementId(activity.supplementId);
                bean.setNutrientName(name);
                // Returning right after one add keeps this method to a single repository write per
                // call; continuing from the passed index is left to whoever holds that callback.
                activity.repository.addNutrient(bean, new CallbackDispatcher(activity, index, 14));
                return;
            }
        }
        // Reached when index is at or past the end. That includes an empty list or a list of only
        // blank names, in which case the screen closes without any add.
        activity.finish();
    }

    /**
     * Asks the repository to delete the nutrients stored under the current supplementId, passing a
     * callback built with this activity; the method does nothing else itself.
     */
    public static void loadSupplement(SupplementEditActivity activity) {
        activity.repository.deleteNutrientsForItem(activity.supplementId, new SupplementEditCallback3(activity, 1));
    }

    public final void setWeekdays(List<String> selectedDays) {
        List<SelectionState> dayData = new ArrayList<>();
        // Seven fixed labels in weekday order. A day counts as selected only if selectedDays
        // contains exactly the same string.
        List<String> allDays = Arrays.asList("一", "二", "三", "四", "五", "六", "日");
        for (String day : allDays) {
            // Example: a selectedDays list holding the first and third labels yields seven items,
            // with only positions 0 and 2 selected.
            dayData.add(new SelectionState(day, selectedDays.contains(day)));
        }
        timeSlotAdapter.setList(dayData);
        // The grid stays hidden until one of the two day setters has filled it.
        binding.scheduleValueList.setVisibility(View.VISIBLE);
    }

    public final void setMonthDays(List<String> selectedDays) {
        List<SelectionState> dayData = new ArrayList<>();
        // Always days 1 to 31, whatever the month's length.
        for (int i = 1; i < 32; i++) {
            // Plain decimal text without padding, so a selected entry "5" matches day 5, while
            // "05" would match nothing.
            String day = (i + "");
            dayData.add(new SelectionState(day, selectedDays.contains(day)));
        }
        timeSlotAdapter.setList(dayData);
        binding.scheduleValueList.setVisibility(View.VISIBLE);
    }

    public final void loadNutrientList() {
        // The same callback class also serves as the day grid's item click listener, set in
        // onCreate.
        repository.fetchSupplementSettings(new SupplementEditCallback(this));
    }

    public final TextView createChip(String text, boolean isSelected) {
        // Padding and margins are converted from dp, so chips keep the same physical size across
        // screen densities.
        int paddingHorizontal = dpToPx(12);
        int paddingVertical = dpToPx(4);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the top and right margins are set, spacing chips apart when the flexbox wraps them
        // onto new rows.
        params.setMargins(0, dpToPx(4), dpToPx(8), 0);

        TextView chip = new TextView(this);
        chip.setText(text);
        chip.setTextSize(13);
        chip.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        chip.setLayoutParams(params);
        chip.setGravity(android.view.Gravity.CENTER);

        // Both branches use the same background drawable. The branches differ only in text colour
        // and the view's selected flag, which a state-aware drawable can read.
        if (isSelected) {
            // Opaque white in ARGB form.
            chip.setTextColor(0xFFFFFFFF);
            chip.setBackgroundResource(R.drawable.bg_time_slot_chip);
            chip.setSelected(true);
        } else {
            chip.setTextColor(getResources().getColor(R.color.color_title_3));
            chip.setBackgroundResource(R.drawable.bg_time_slot_chip);
            chip.setSelected(false);
        }

        return chip;
    }

    public final int dpToPx(int dp) {
        // Multiplies by density, then adds 0.5 before truncating, so positive inputs round to
        // nearest. Example at density 1.5: 3 dp gives 4.5, plus 0.5 is 5.0, so 5 px; 12 dp gives
        // 18.0 plus 0.5, so 18 px.
        return (int) (((float) dp * getResources().getDisplayMetrics().density) + 0.5f);
    }

    public final void renderSelectedChips() {
        // Clearing first means re-rendering after a change rebuilds the row instead of stacking
        // copies of earlier chips.
        binding.selectedSlotsLayout.removeAllViews();
        for (String name : selectedNutrients) {
            TextView chip = createChip(name, true);
            // Each chip's listener is built with that chip's own name.
            chip.setOnClickListener(new DispatchingClickListener(this, name, 2));
            binding.selectedSlotsLayout.addView(chip);
        }
    }

    public final void showNutrientDialog(int position, SupplementNutrientBean bean) {
        // A null bean means adding; a non-null bean prefills the three inputs and reveals the
        // delete row.
        boolean isEdit = bean != null;
        String title = isEdit ? "编辑营养元素" : "添加营养元素";

        SupplementNutrientInputPop pop = new SupplementNutrientInputPop(this);
        pop.active = true;
        pop.setContentView(R.layout.pop_supplement_nutrient_input);

        // 17 is Gravity.CENTER, the value for both the popup gravity and its keyboard gravity.
        pop.setPopupGravity(17);
        pop.setKeyboardGravity(17);

        // throttleFirst lets the first tap through and drops further taps for 300 ms, so a quick
        // double tap fires once.
        HabitUtils.clicks(pop.findViewById(R.id.tv_cancel))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener4(pop, 20));

        ((TextView) pop.findViewById(R.id.tv_title)).setText(title);

        EditText etName = (EditText) pop.findViewById(R.id.et_nutrient_name);
        // Each input is stored on the popup, so code holding the popup object can reach it.
        pop.nameInput = etName;

        EditText etAmount = (EditText) pop.findViewById(R.id.et_nutrient_amount);
        pop.valueInput = etAmount;

        EditText etUnit = (EditText) pop.findViewById(R.id.et_nutrient_unit);
        pop.unitInput = etUnit;

        if (isEdit) {
            etName.setText(bean.getNutrientName());
            // Puts the cursor at the end of the prefilled text; the same is done for amount and
            // unit.
            etName.setSelection(etName.getText().length());
            double amt = bean.getAmount();
            // Whole amounts drop the decimal part: 2.0 shows as "2", while 2.5 stays "2.5".
            etAmount.setText(amt == (long) amt ? String.valueOf((long) amt) : String.valueOf(amt));
            etAmount.setSelection(etAmount.getText().length());
            etUnit.setText(bean.getUnit());
            etUnit.setSelection(etUnit.getText().length());

            // The delete views are shown when a bean is present, but the delete click below is
            // wired only when position is non-negative; the two checks are separate.
            pop.findViewById(R.id.tv_delete).setVisibility(View.VISIBLE);
            pop.findViewById(R.id.divider_delete).setVisibility(View.VISIBLE);
        }

        // Tapping outside or pressing back dismisses the popup, and the name field gets the
        // keyboard when it opens.
        pop.setOutSideDismiss(true);
        pop.setAutoShowKeyboard(etName, true);
        pop.setBackPressEnable(true);

        // OK is throttled like cancel, and its listener receives the popup together with a handler
        // built from position.
        SupplementEditActionHandler okTask = new SupplementEditActionHandler(this, position);
        HabitUtils.clicks(pop.findViewById(R.id.tv_ok))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener3(pop, okTask, 20));

        // Only a non-negative position gets a delete subscription.
        if (position >= 0) {
            SupplementEditActionHandler deleteTask = new SupplementEditActionHandler(this, position);
            TextView tvDelete = (TextView) pop.findViewById(R.id.tv_delete);
            HabitUtils.clicks(tvDelete)
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new PopTaskConsumer(pop, 6, tvDelete, deleteTask));
        }

        pop.showPopupWindow();
    }

    public final void updateScheduleLabel() {
        // Calling equals on the literal keeps a null scheduleType from throwing; it then simply
        // matches no branch.
        if ("daily".equals(scheduleType)) {
            binding.scheduleTypeText.setText("每日");
        } else if ("weekly".equals(scheduleType)) {
            binding.scheduleTypeText.setText("每周");
        } else if ("monthly".equals(scheduleType)) {
            binding.scheduleTypeText.setText("每月");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dark status bar icons in day mode, light ones in night mode.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // Inflated without a parent so the tree can be checked before it becomes the content view.
        View root = getLayoutInflater().inflate(R.layout.activity_supplement_edit, null, false);
        // missingId always holds the id about to be looked up, so when a lookup returns null, the
        // exception at the end names that exact view.
        int missingId = R.id.et_brand;
        EditText etBrand = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_brand);
        // Each lookup runs only if the previous view was found, so the first absent view stops the
        // chain.
        if (etBrand != null) {
            missingId = R.id.et_dose;
            EditText etDose = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_dose);
            if (etDose != null) {
                missingId = R.id.et_name;
                EditText etName = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_name);
                if (etName != null) {
                    missingId = R.id.et_notes;
                    EditText etNotes = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_notes);
                    if (etNotes != null) {
                        missingId = R.id.et_suggested_dose;
                        EditText etSuggestedDose = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_suggested_dose);
                        if (etSuggestedDose != null) {
                            missingId = R.id.et_unit;
                            EditText etUnit = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_unit);
                            if (etUnit != null) {
                                missingId = R.id.fl_delete;
                                FrameLayout flDelete = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.fl_delete);
                                if (flDelete != null) {
                                    missingId = R.id.fl_other_slots;
                                    FlexboxLayout flOtherSlots = (FlexboxLayout) org.slf4j.helpers.g_2.findDescendantById(root,
                                            R.id.fl_other_slots);
                                    if (flOtherSlots != null) {
                                        missingId = R.id.fl_selected_slots;
                                        FlexboxLayout flSelectedSlots = (FlexboxLayout) org.slf4j.helpers.g_2.findDescendantById(root,
                                                R.id.fl_selected_slots);
                                        if (flSelectedSlots != null) {
                                            missingId = R.id.iv_add_nutrient;
                                            ImageView ivAddNutrient = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                    R.id.iv_add_nutrient);
                                            if (ivAddNutrient != null) {
                                                missingId = R.id.iv_close;
                                                ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                        R.id.iv_close);
                                                if (ivClose != null) {
                                                    missingId = R.id.iv_name_list;
                                                    ImageView ivNameList = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                            R.id.iv_name_list);
                                                    if (ivNameList != null) {
                                                        missingId = R.id.iv_nutrient_list;
                                                        ImageView ivNutrientList = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                                R.id.iv_nutrient_list);
                                                        if (ivNutrientList != null) {
                                                            missingId = R.id.iv_save;
                                                            ImageView ivSave = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                                    R.id.iv_save);
                                                            if (ivSave != null) {
                                                                missingId = R.id.ll_schedule_type;
                                                                LinearLayout llScheduleType = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root,
                                                                        R.id.ll_schedule_type);
                                                                if (llScheduleType != null) {
                                                                    missingId = R.id.rv_nutrients;
                                                                    RecyclerView rvNutrients = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                                            R.id.rv_nutrients);
                                                                    if (rvNutrients != null) {
                                                                        missingId = R.id.rv_schedule_value;
                                                                        RecyclerView rvScheduleValue = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                                                R.id.rv_schedule_value);
                                                                        if (rvScheduleValue != null) {
                                                                            missingId = R.id.tv_activity_title;
                                                                            TextView tvActivityTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                                                    R.id.tv_activity_title);
                                                                            if (tvActivityTitle != null) {
                                                                                missingId = R.id.tv_add_time_slot;
                                                                                TextView tvAddTimeSlot = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                                                        R.id.tv_add_time_slot);
                                                                                if (tvAddTimeSlot != null) {
                                                                                    missingId = R.id.tv_delete;
                                                                                    TextView tvDelete = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                                                            R.id.tv_delete);
                                                                                    if (tvDelete != null) {
                                                                                        missingId = R.id.tv_schedule_type;
                                                                                        TextView tvScheduleType = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                                                                R.id.tv_schedule_type);
                                                                                        if (tvScheduleType != null) {
                                                                                            // The layout's root must be a LinearLayout for this
                                                                                            // cast to succeed.
                                                                                            LinearLayout rootLayout = (LinearLayout) root;
                                                                                            // Arguments are positional; reordering them would
                                                                                            // point binding fields at the wrong views.
                                                                                            binding = new BillWalletBinding(
                                                                                                    rootLayout,
                                                                                                    etBrand,
                                                                                                    etDose,
                                                                                                    etName,
                                                                                                    etNotes,
                                                                                                    etSuggestedDose,
                                                                                                    etUnit,
                                                                                                    flDelete,
                                                                                                    flOtherSlots,
                                                                                                    flSelectedSlots,
                                                                                                    ivAddNutrient,
                                                                                                    ivClose,
                                                                                                    ivNameList,
                                                                                                    ivNutrientList,
                                                                                                    ivSave,
                                                                                                    llScheduleType,
                                                                                                    rvNutrients,
                                                                                                    rvScheduleValue,
                                                                                                    tvActivityTitle,
                                                                                                    tvAddTimeSlot,
                                                                                                    tvDelete,
                                                                                                    tvScheduleType
                                                                                            );
                                                                                            setContentView(rootLayout);

                                                                                            // A missing extra yields -1, which the check below
                                                                                            // treats as a new supplement.
                                                                                            supplementId = getIntent().getIntExtra("supplement_id", -1);
                                                                                            repository = AppDataUtils.createImageLoader(this, false);

                                                                                            // Row direction with wrapping from the start edge
                                                                                            // lays the day cells out in lines that fill left to
                                                                                            // right.
                                                                                            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
                                                                                            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                                                                                            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                                                                                            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                                                                                            binding.scheduleValueList.setLayoutManager(flexboxLayoutManager);
                                                                                            timeSlotAdapter.setOnItemClickListener(new SupplementEditCallback(this));
                                                                                            binding.scheduleValueList.setAdapter(timeSlotAdapter);

                                                                                            app.dispatch.UiHelper.setLinearLayout(1, binding.nutrientList);
                                                                                            binding.nutrientList.setAdapter(nutrientAdapter);

                                                                                            // Only positive ids fetch a stored record; 0 and -1
                                                                                            // both start a blank form.
                                                                                            if (supplementId > 0) {
                                                                                                repository.fetchItemById(supplementId, new SupplementEditCallback2(this, 0));
                                                                                            } else {
                                                                                                // New supplements default to a dose of 1. They also
                                                                                                // get an empty chip row, since selectedNutrients is
                                                                                                // still empty at this point.
                                                                                                binding.doseInput.setText("1");
                                                                                                renderSelectedChips();
                                                                                                loadNutrientList();
                                                                                            }

                                                                                            // Each control gets its own handler instance built
                                                                                            // with a different integer, throttled to one tap per
                                                                                            // 300 ms.
                                                                                            HabitUtils.clicks(binding.ivClose).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SupplementEditActionHandler(this, 0));
                                                                                            HabitUtils.clicks(binding.saveButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SupplementEditActionHandler(this, 1));
                                                                                            HabitUtils.clicks(binding.nameListButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SupplementEditActionHandler(this, 2));
                                                                                            HabitUtils.clicks(binding.nutrientListButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SupplementEditActionHandler(this, 3));
                                                                                            // The nutrient adapter receives a handler object
                                                                                            // directly instead of a click stream.
                                                                                            nutrientAdapter.payload = new SupplementEditActionHandler(this, 4);
                                                                                            HabitUtils.clicks(binding.addNutrientButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SupplementEditActionHandler(this, 5));
                                                                                            HabitUtils.clicks(binding.scheduleTypeLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SupplementEditActionHandler(this, 6));
                                                                                            HabitUtils.clicks(binding.addTimeSlotButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SupplementEditActionHandler(this, 7));
                                                                                            // Returning here skips the throw that otherwise ends
                                                                                            // the method.
                                                                                            return;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null; the resource name makes the crash message
        // point to the absent view.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
