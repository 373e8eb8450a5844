/*
 * Edits one text-template field: its name, its value and one of three categories ("input",
 * "single", "multiple"). The constructor fills the inputs from an existing field when one is
 * given, then paints the category tabs through applyCategory. Taps on the three tabs and on cancel
 * go to TextTemplateFieldTypeListener, each tagged with its own integer, and confirm goes to
 * PopActionListener3 along with the caller's callback. Every tap stream is throttled so only the
 * first tap in each 300 ms window reaches its handler. The category field holds the current
 * choice, and the handlers read it back when needed.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.media3.session.TextTemplateFieldEditArgs;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TextTemplateFieldBean;
import androidx.core.content.ContextCompat;
import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class TextTemplateFieldEditPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public final EditText nameInput;
    public final EditText valueInput;
    public final TextView valueLabel;
    public final TextView inputTypeView;
    public final TextView singleTypeView;
    public final TextView multipleTypeView;
    /**
     * Default category for a new field; a field passed in replaces it.
     */
    public String category = "input";

    public TextTemplateFieldEditPop(Context context, TextTemplateFieldBean field, TextTemplateFieldEditArgs callback) {
        super(context);
        setContentView(R.layout.pop_text_template_field_edit);
        nameInput = findViewById(R.id.et_name);
        valueInput = findViewById(R.id.et_value);
        valueLabel = findViewById(R.id.tv_value_label);
        inputTypeView = findViewById(R.id.tv_type_input);
        singleTypeView = findViewById(R.id.tv_type_single);
        multipleTypeView = findViewById(R.id.tv_type_multiple);
        setOutSideDismiss(true);
        setAutoShowKeyboard(nameInput, true);
        setBackPressEnable(true);
        // A null field means a new one, so the inputs stay empty and the category stays "input".
        if (field != null) {
            nameInput.setText(field.getName());
            valueInput.setText(field.getValue());
            category = field.getCategory();
        }
        // Runs after all views are found because it restyles the three tabs and changes the value
        // label and hint.
        applyCategory(category);
        // The integers 0, 1, 2 and 3 passed to the listeners tell the tabs and cancel apart inside
        // the shared handler class.
        HabitUtils.clicks(inputTypeView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)//设置同一时间 可接受的事件间隔
                .subscribe(new TextTemplateFieldTypeListener(this, DEFAULT_VALUE));
        HabitUtils.clicks(singleTypeView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)//设置同一时间 可接受的事件间隔
                .subscribe(new TextTemplateFieldTypeListener(this, 1));
        HabitUtils.clicks(multipleTypeView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)//设置同一时间 可接受的事件间隔
                .subscribe(new TextTemplateFieldTypeListener(this, 2));
        HabitUtils.clicks(findViewById(R.id.tv_cancel))
                .throttleFirst(300, TimeUnit.MILLISECONDS)//设置同一时间 可接受的事件间隔
                .subscribe(new TextTemplateFieldTypeListener(this, 3));
        HabitUtils.clicks(findViewById(R.id.tv_confirm))
                .throttleFirst(300, TimeUnit.MILLISECONDS)//设置同一时间 可接受的事件间隔
                .subscribe(new PopActionListener3(this, callback, 22));
    }

    /**
     * Stores the category and highlights the one matching tab. A category matching none of the
     * three strings highlights no tab and gets the options label and hint, because only "input"
     * selects the plain-value wording.
     */
    public final void applyCategory(String category) {
        this.category = category;
        boolean input = "input".equals(category);
        boolean single = "single".equals(category);
        boolean multiple = "multiple".equals(category);
        styleTypeOption(inputTypeView, input);
        styleTypeOption(singleTypeView, single);
        styleTypeOption(multipleTypeView, multiple);
        valueLabel.setText(input ? "值" : "选项");
        valueInput.setHint(input ? "输入默认值，可为空" : "多个选项请用英文逗号分隔");
    }

    public final void styleTypeOption(TextView view, boolean selected) {
        // Resource id 0 removes the background from tabs that are not selected.
        view.setBackgroundResource(selected ? R.drawable.bg_bg1_color_corner_3 : 0);
        view.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.white : R.color.color_title_3));
    }
}
