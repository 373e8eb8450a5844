/*
 * Handles the buttons of HabitAddActivity, with one instance per action code. accept does the
 * following: 0 closes the screen, 1 opens a chooser for the show type, 2 checks and saves the
 * habit, and 3 deletes the habit being edited on a second tap. Code 4 opens a color picker, and
 * any other code opens the temp-type picker. The show-type chooser gets a new instance with action
 * 6 as its layoutHolder, and select on any instance stores a picked show type. Saving first offers
 * the fields to QuickAddRouter.finishWithCapturedLink and builds a HabitV2Bean for local storage
 * only when that returns false.
 */
package com.quasavik.mylibrary.activity;
import android.text.TextUtils;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.pop.ColorPickerBottomPop;
import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.pop.HabitTempTypePop;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.utils.QuickAddRouter;
import com.kyleduo.switchbutton.SwitchButton;
import com.lxj.xpopup.core.BasePopupView;
import function.ObjectConsumer;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

import java.util.HashMap;
import java.util.List;

public final class HabitAddClickHandler implements ObjectConsumer, ContentSwitchListener {
    /**
     * Values 0 to 4 pick a case; any other value opens the temp-type picker.
     */
    public final int action;
    public final HabitAddActivity activity;

    public HabitAddClickHandler(HabitAddActivity habitAddActivity, int i) {
        this.action = i;
        this.activity = habitAddActivity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        HabitAddActivity habitAddActivity = this.activity;
        int activeFlag = 0;
        switch (this.action) {
            case 0:
                List names = HabitAddActivity.viewTypeNames;
                habitAddActivity.finish();
                return;
            case 1:
                List namesForShowType = HabitAddActivity.viewTypeNames;
                InputMethodManager inputMethodManager = (InputMethodManager) habitAddActivity.getSystemService("input_method");
                // A missing InputMethodManager only skips hiding the keyboard; the chooser still
                // opens.
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(habitAddActivity.binding.etTitle.getWindowToken(), 0);
                }
                // The current choice is the label for showType, which is stored as the chooser
                // index plus one (see select), together with the full viewTypeNames list.
                TextChoosePop textChoosePop = new TextChoosePop(habitAddActivity.getApplicationContext(), HabitAddActivity.getShowTypeName(habitAddActivity.showType), HabitAddActivity.viewTypeNames, null);
                textChoosePop.layoutHolder = new HabitAddClickHandler(habitAddActivity, 6);
                textChoosePop.showPopupWindow(habitAddActivity.binding.llShowType);
                return;
            case 2:
                // An empty title ends the tap with no message, and the screen stays open.
                if (!TextUtils.isEmpty(habitAddActivity.binding.etTitle.getText())) {
                    // For tempType 3 the overdue-days field must not be empty; an empty field gets
                    // an error asking for an integer, and the screen stays open. The text is not
                    // parsed here.
                    if (habitAddActivity.tempType != 3 || !TextUtils.isEmpty((habitAddActivity.binding.etOverdueDays).getText())) {
                        if (!TextUtils.isEmpty(habitAddActivity.binding.etTitle.getText())) {
                            String tempValue = "";
                            // tempType 3 stores the raw overdue text. Other kinds store the titles
                            // of the checked rows, comma-joined in adapter order: checked "Mon"
                            // and "Wed" give "Mon,Wed", and nothing checked gives "".
                            if (habitAddActivity.tempType == 3) {
                                tempValue = habitAddActivity.binding.etOverdueDays.getText().toString();
                            } else {
                                StringBuilder sb = new StringBuilder();
                                for (SelectionState selectionState : (List<SelectionState>) habitAddActivity.tempAdapter.getData()) {
                                    if (selectionState.checked) {
                                        // The comma goes in only before the second and later
                                        // titles, so there is no leading separator.
                                        if (sb.length() > 0) {
                                            sb.append(",");
                                        }
                                        sb.append(selectionState.title);
                                    }
                                }
                                tempValue = sb.toString();
                            }
                            String selectedValue = tempValue;
                            HashMap routes = QuickAddRouter.addLabels;
                            // The link map always gets title, desc, showType and color; tempType 3
                            // and the overdue text are added only for the overdue kind.
                            HashMap map = new HashMap<>();
                            QuickAddRouter.putIfPresent(map, "title", habitAddActivity.binding.etTitle.getText().toString());
                            QuickAddRouter.putIfPresent(map, "desc", habitAddActivity.binding.etDesc.getText().toString());
                            QuickAddRouter.putIfPresent(map, "showType", habitAddActivity.showType);
                            QuickAddRouter.putIfPresent(map, "color", habitAddActivity.color);
                            if (habitAddActivity.tempType == 3) {
                                QuickAddRouter.putIfPresent(map, "tempType", 3);
                                QuickAddRouter.putIfPresent(map, "overdue", selectedValue);
                            }
                            // A true result means the fields went through the captured link, so no
                            // habit is stored locally.
                            if (!QuickAddRouter.finishWithCapturedLink(habitAddActivity, "add_habit", map)) {
                                // A new habit gets a random UUID with its dashes removed and the
                                // activity's position. An edited habit keeps its own id and
                                // position.
                                String habitId = habitAddActivity.editingHabit == null ? CommonHelper.randomUuidReplace("-", "") : habitAddActivity.editingHabit.getId();
                                int position = habitAddActivity.editingHabit == null ? habitAddActivity.position : habitAddActivity.editingHabit.getPosition();
                                int showType = habitAddActivity.showType;
                                String title = habitAddActivity.binding.etTitle.getText().toString();
                                String desc = habitAddActivity.binding.etDesc.getText().toString();
                                // activeFlag stays 0 from its initial value unless switchMultiple
                                // is checked.
                                if (habitAddActivity.binding.switchMultiple.isChecked()) {
                                    activeFlag = 1;
                                }
                                // The last argument is 1 when switchArchive is checked and 0
                                // otherwise.
                                HabitV2Bean habitV2Bean = new HabitV2Bean(habitId, title, desc, activeFlag, showType, habitAddActivity.tempType, selectedValue, position, habitAddActivity.color, habitAddActivity.binding.switchArchive.isChecked() ? 1 : 0);
                                // The result of the save is passed to HabitAddCallback with mode
                                // 1.
                                com.bumptech.glide.c_2.t(habitAddActivity.getApplicationContext()).saveHabitV2(habitV2Bean, new HabitAddCallback(habitAddActivity, 1));
                            }
                        }
                        // The screen closes right after the save is requested, whether the link or
                        // the local path was taken; it does not wait for the callback.
                        habitAddActivity.finish();
                        return;
                    }
                    habitAddActivity.binding.etOverdueDays.setError("请输入整数");
                    return;
                }
                return;
            case 3:
                // Without an editingHabit there is nothing to delete, and the tap does nothing.
                if (habitAddActivity.editingHabit != null) {
                    // the first tap only asks for confirmation, the second one deletes
                    if (habitAddActivity.multipleChoice) {
                        // Clearing multipleChoice arms the delete. The label switches to the
                        // white-on-red confirmation style, and its paint flags are reset to 0,
                        // which drops flags such as strike-through or underline.
                        habitAddActivity.multipleChoice = false;
                        habitAddActivity.binding.tvDelete.setText("是否删除");
                        habitAddActivity.binding.tvDelete.getPaint().setFlags(0);
                        habitAddActivity.binding.tvDelete.setTextColor(habitAddActivity.getColor(R.color.white));
                        habitAddActivity.binding.flDelete.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                        return;
                    }
                    // The callback comes before the id here; HabitAddCallback with mode 0 receives
                    // the delete result.
                    com.bumptech.glide.c_2.t(habitAddActivity.getApplicationContext()).deleteHabit(new HabitAddCallback(habitAddActivity, 0), habitAddActivity.editingHabit.getId());
                    return;
                }
                return;
            case 4:
                List namesForColor = HabitAddActivity.viewTypeNames;
                habitAddActivity.getClass();
                // The picker closes on an outside touch or the back key and is destroyed on
                // dismiss, so each tap builds a new one.
                XPopup.Builder popupBuilder = new XPopup.Builder();
                Boolean bool = Boolean.TRUE;
                PopupInfo popupOptions = popupBuilder.popupInfo;
                popupOptions.isDismissOnTouchOutside = bool;
                popupOptions.isDestroyOnDismiss = true;
                popupOptions.isDismissOnBackPressed = bool;
                // The picker starts from the current color and reports the choice to
                // CallbackDispatcher4 with action 26.
                BasePopupView colorPop = new ColorPickerBottomPop(habitAddActivity, habitAddActivity.color, new CallbackDispatcher4(habitAddActivity, 26));
                colorPop.popupInfo = popupOptions;
                colorPop.show();
                return;
            default:
                List namesForTempType = HabitAddActivity.viewTypeNames;
                InputMethodManager tempInputMethodManager = (InputMethodManager) habitAddActivity.getSystemService("input_method");
                if (tempInputMethodManager != null) {
                    tempInputMethodManager.hideSoftInputFromWindow(habitAddActivity.binding.etTitle.getWindowToken(), 0);
                }
                // The picker starts from the current tempType, and its result goes to
                // ListenerAdapter with action 4.
                new HabitTempTypePop(habitAddActivity.getApplicationContext(), habitAddActivity.tempType, new ListenerAdapter(habitAddActivity, 4)).showPopupWindow(habitAddActivity.binding.llTempType);
                return;
        }
    }

    @Override // com.quasavik.mylibrary.pop.ContentSwitchListener
    public final void select(int i) {
        // The chooser index starts at 0 but showType at 1: index 2 stores showType 3. The label is
        // updated only when the value changes.
        int newShowType = i + 1;
        HabitAddActivity habitAddActivity = this.activity;
        if (habitAddActivity.showType != newShowType) {
            habitAddActivity.showType = newShowType;
            habitAddActivity.binding.tvShowType.setText(HabitAddActivity.getShowTypeName(newShowType));
        }
    }
}
