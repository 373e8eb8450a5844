/*
 * Centered form for creating or editing a template. The constructor fills the title, name, note
 * and score fields and an active switch from its arguments, and wires tv_cancel. When isEdit is
 * false, it also hides the switch row and the delete controls. bindConfirm must be called
 * separately to attach a TripleStringFlagCheck to tv_ok's throttled taps; until then this class
 * gives tv_ok no handler.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.disposal.HabitUtils;
import io.reactivex.rxjava3.core.Observable;
import com.quasavik.mylibrary.R;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/**
 * 模板新建/修改弹窗：包含名称、说明、得分输入，以及是否启用开关。
 */
public class GalraRiaTemplateInputPop extends BasePopupWindow {

    public static final int DEFAULT_VALUE = 0;

    public final EditText nameInput;
    public final EditText noteInput;
    public final EditText scoreInput;
    public final SwitchButton activeSwitch;

    public GalraRiaTemplateInputPop(Context context,
                                    String titleText,
                                    String initialName,
                                    String initialNote,
                                    String initialScoreText,
                                    boolean initialActive,
                                    boolean isEdit) {
        super(context);

        // 绑定布局
        setContentView(R.layout.pop_life_rule_template_input);

        // 弹窗居中显示
        setPopupGravity(Gravity.CENTER);
        setKeyboardGravity(Gravity.CENTER);

        TextView tvTitle = findViewById(R.id.tv_title);
        // 设置标题文案（新增 / 修改）
        tvTitle.setText(titleText);

        // 绑定控件
        nameInput = findViewById(R.id.et_name);
        noteInput = findViewById(R.id.et_note);
        scoreInput = findViewById(R.id.et_score);
        activeSwitch = findViewById(R.id.switch_active);

        // A null or empty initial string leaves the field as the layout defines it. Otherwise the
        // caret goes after the text set, e.g. "Run" puts it at 3.
        if (!TextUtils.isEmpty(initialName)) {
            nameInput.setText(initialName);
            nameInput.setSelection(initialName.length());
        }
        if (!TextUtils.isEmpty(initialNote)) {
            noteInput.setText(initialNote);
            noteInput.setSelection(initialNote.length());
        }
        if (!TextUtils.isEmpty(initialScoreText)) {
            scoreInput.setText(initialScoreText);
            scoreInput.setSelection(initialScoreText.length());
        }
        // The switch state is applied even for a new template, although its row is then hidden.
        activeSwitch.setChecked(initialActive);

        // 新建模板时隐藏开关和删除按钮
        if (!isEdit) {
            findViewById(R.id.fl_active).setVisibility(View.GONE);
            findViewById(R.id.tv_delete).setVisibility(View.GONE);
            findViewById(R.id.divider_delete).setVisibility(View.GONE);
        }

        // 取消按钮
        Observable tvCancel = HabitUtils.clicksOf(findViewById(R.id.tv_cancel));
        tvCancel.throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PopActionListener2(this, 28));

        // 点击外部允许自动消失
        setOutSideDismiss(true);

        // 弹出后聚焦名称输入框
        setAutoShowKeyboard(nameInput, true);

        // 遮罩可点击关闭
        setBackPressEnable(true);
    }

    /**
     * The subscriber gets this popup and the given callback, and taps closer than 300 ms to an
     * accepted one are dropped.
     */
    public final void bindConfirm(TripleStringFlagCheck result) {
        Observable tvOk = HabitUtils.clicksOf(findViewById(R.id.tv_ok));
        tvOk.throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PopActionListener3(this, result, 3));
    }
}
