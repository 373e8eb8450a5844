/*
 * Bottom sheet for editing one numeric value of a workout set. It has a text field, minus and plus
 * buttons, an apply-to-all toggle, and cancel and confirm buttons. currentValue holds the number,
 * and updateValueText writes it into the field. The text watcher and click listeners created in
 * onCreate read and change the value, along with applyAll. updatingText marks the text writes made
 * by the code itself.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.fragment.health.WorkoutSetEditListener;
import com.lxj.xpopup.core.BottomPopupView;

public class WorkoutSetEditBottomPop extends BottomPopupView {
    public static final int DEFAULT_VALUE = 0;

    public final String title;
    public final double step;
    public final boolean allowDecimal;
    public final WorkoutSetEditListener onValueChange;
    public final WorkoutSetEditListener onConfirm;

    public EditText valueInput;

    /**
     * True only while updateValueText calls setText and setSelection, so a text watcher can tell
     * those writes apart from the user's typing.
     */
    public boolean updatingText;
    
    public boolean applyAll = false;
    public double currentValue;

    public WorkoutSetEditBottomPop(Context context, String title, double initialValue, double step, boolean allowDecimal,
                                   WorkoutSetEditListener onValueChange, WorkoutSetEditListener onConfirm) {
        super(context);
        this.title = title;
        // Decimal values are clamped to at least 0, so -5 becomes 0; whole-number values keep the
        // initial value as given.
        this.currentValue = allowDecimal ? Math.max(0d, initialValue) : initialValue;
        // A step of 0 falls back to 2.5, so step is never zero.
        this.step = step == 0d ? 2.5d : step;
        this.allowDecimal = allowDecimal;
        this.onValueChange = onValueChange;
        this.onConfirm = onConfirm;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_workout_set_edit_bottom;
    }

    @Override
    public final void onCreate() {
        TextView tvTitle = findViewById(R.id.tv_title);
        valueInput = findViewById(R.id.et_value);
        View ivMinus = findViewById(R.id.iv_minus);
        View ivPlus = findViewById(R.id.iv_plus);
        ImageView ivApplyAll = findViewById(R.id.iv_apply_all);

        tvTitle.setText(title);
        // Needs valueInput, which is only assigned above, so it must run after findViewById.
        updateValueText();

        valueInput.addTextChangedListener(new PopTextWatcher(this, 8));
        ivMinus.setOnClickListener(new WorkoutSetEditClickListener(this, 0));
        ivPlus.setOnClickListener(new WorkoutSetEditClickListener(this, 1));
        findViewById(R.id.ll_apply_all).setOnClickListener(new ClickActionHandler(this, ivApplyAll, 9));
        findViewById(R.id.tv_cancel).setOnClickListener(new WorkoutSetEditClickListener(this, 2));
        findViewById(R.id.tv_confirm).setOnClickListener(new WorkoutSetEditClickListener(this, 3));
    }

    public final void updateValueText() {
        // Decimal mode drops a zero fraction, so 20.0 shows "20" and 22.5 shows "22.5"; whole mode
        // truncates toward zero, so 7.9 shows "7".
        String valueText = allowDecimal
                ? (currentValue == (int) currentValue ? String.valueOf((int) currentValue) : String.valueOf(currentValue))
                : String.valueOf((int) currentValue);
        updatingText = true;
        valueInput.setText(valueText);
        // Puts the cursor at the end of the new text.
        valueInput.setSelection(valueText.length());
        updatingText = false;
    }
}
