/*
 * Bottom sheet for filling in a text template: each field of the template becomes one row with its
 * name on the left and a value control on the right. "input" fields get an EditText, and all other
 * categories get a wrap-around row of option chips parsed from the field's comma-separated value.
 * Three maps keyed by field hold the state that ActionClickListener3 (on each chip) and
 * PopActionListener4 (on confirm) work on: the live EditTexts, the single chosen option, and the
 * set of chosen options. Insertion order in each map follows the template's field order.
 */
package com.quasavik.mylibrary.pop;

import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.TextTemplateListActivity;
import com.quasavik.mylibrary.bean.TextTemplateBean;
import com.quasavik.mylibrary.bean.TextTemplateFieldBean;
import app.adapter.ActionClickListener3;
import androidx.core.content.ContextCompat;
import app.disposal.HabitUtils;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TextTemplateUseBottomPop extends BottomPopupView {
    public static final int DEFAULT_VALUE = 0;
    public final TextTemplateBean template;
    /**
     * Keeps the EditText itself rather than its text, so the confirm handler reads whatever the
     * user typed last.
     */
    public final LinkedHashMap<TextTemplateFieldBean, EditText> textValues = new LinkedHashMap<>();
    /**
     * Fields that are neither "input" nor "multiple" start here with an empty string, meaning
     * nothing chosen yet.
     */
    public final LinkedHashMap<TextTemplateFieldBean, String> singleValues = new LinkedHashMap<>();
    /**
     * Starts as an empty set per multiple-choice field; LinkedHashSet keeps chosen options in tap
     * order and ignores repeats.
     */
    public final LinkedHashMap<TextTemplateFieldBean, LinkedHashSet<String>> multipleValues = new LinkedHashMap<>();
    public LinearLayout containerLayout;

    public TextTemplateUseBottomPop(TextTemplateListActivity activity, TextTemplateBean template) {
        super(activity);
        this.template = template;
    }

    /**
     * The layout must contain ll_container, which receives every generated row, and tv_confirm.
     */
    @Override
    public int getImplLayoutId() {
        return R.layout.pop_text_template_use_bottom;
    }

    @Override
    public final void onCreate() {
        containerLayout = findViewById(R.id.ll_container);
        // The template must have a non-null field list; an empty list builds no rows but the
        // confirm button is still wired.
        List<TextTemplateFieldBean> fields = template.getFieldList();
        for (int i = 0; i < fields.size(); i++) {
            TextTemplateFieldBean field = fields.get(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            TextView name = new TextView(getContext());
            // The 70 dp name column matches the divider's 70 dp left margin, so dividers start
            // under the value column.
            name.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(70), ViewGroup.LayoutParams.WRAP_CONTENT));
            name.setText(field.getName());
            name.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_3));
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setIncludeFontPadding(false);
            row.addView(name);
            LinearLayout valueLayout = new LinearLayout(getContext());
            valueLayout.setOrientation(LinearLayout.VERTICAL);
            // Zero width with weight 1 makes the value column take all width left after the name
            // column.
            valueLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if ("input".equals(field.getCategory())) {
                EditText valueInput = new EditText(getContext());
                valueInput.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                valueInput.setBackground(null);
                valueInput.setBackgroundColor(Color.TRANSPARENT);
                valueInput.setHint("请输入" + field.getName());
                valueInput.setInputType(InputType.TYPE_CLASS_TEXT);
                valueInput.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                valueInput.setIncludeFontPadding(false);
                valueInput.setPadding(0, dpToPx(5), 0, dpToPx(5));
                valueInput.setTextColor(getContext().getColor(R.color.color_title_2));
                valueInput.setHintTextColor(ContextCompat.getColor(getContext(), R.color.color_title_4));
                valueInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                if (!TextUtils.isEmpty(field.getValue())) {
                    valueInput.setText(field.getValue());
                    // Moves the cursor to the end of the prefilled default value.
                    valueInput.setSelection(valueInput.getText().length());
                }
                textValues.put(field, valueInput);
                valueLayout.addView(valueInput);
            } else {
                FlexboxLayout optionLayout = new FlexboxLayout(getContext());
                optionLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                optionLayout.setAlignItems(AlignItems.CENTER);
                optionLayout.setFlexWrap(FlexWrap.WRAP);
                optionLayout.setJustifyContent(JustifyContent.FLEX_END);
                String value = field.getValue();
                ArrayList<String> options = new ArrayList<>();
                if (!TextUtils.isEmpty(value)) {
                    // Full-width commas are turned into ASCII commas before splitting, and each
                    // piece is trimmed with empty pieces dropped. For example "红，蓝, ,绿" gives the
                    // three options 红, 蓝 and 绿, and an empty value gives no chips at all.
                    for (String option : value.replace("，", ",").split(",")) {
                        option = option.trim();
                        if (!TextUtils.isEmpty(option)) {
                            options.add(option);
                        }
                    }
                }
                // Any category other than "multiple" counts as single choice here, including
                // unknown ones.
                if ("multiple".equals(field.getCategory())) {
                    multipleValues.put(field, new LinkedHashSet<>());
                } else {
                    singleValues.put(field, "");
                }
                for (String option : options) {
                    TextView optionView = new TextView(getContext());
                    optionView.setLayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    optionView.setPadding(dpToPx(10), dpToPx(5), dpToPx(10), dpToPx(5));
                    optionView.setIncludeFontPadding(false);
                    optionView.setText(option);
                    optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    // Every chip starts unselected, which matches the empty initial selection in
                    // the maps.
                    styleOptionView(optionView, false);
                    // The listener gets the field, its chip row, the option text and the chip, so
                    // it can update the right map and restyle the chips.
                    optionView.setOnClickListener(new ActionClickListener3(this, field, optionLayout, option, optionView));
                    optionLayout.addView(optionView);
                }
                valueLayout.addView(optionLayout);
            }
            row.addView(valueLayout);
            containerLayout.addView(row);
            // Dividers go only between rows, so three fields give two dividers and a single field
            // gives none.
            if (i < fields.size() - 1) {
                View divider = new View(getContext());
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        dpToPx(2)
                );
                dividerParams.topMargin = dpToPx(10);
                dividerParams.bottomMargin = dpToPx(10);
                dividerParams.leftMargin = dpToPx(70);
                divider.setLayoutParams(dividerParams);
                divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_bg_2));
                containerLayout.addView(divider);
            }
        }

        HabitUtils.clicks(findViewById(R.id.tv_confirm))
                .throttleFirst(300, TimeUnit.MILLISECONDS)//设置同一时间 可接受的事件间隔
                .subscribe(new PopActionListener4(this, 23));
    }

    /**
     * The cast truncates, so fractional pixel results round down, for example 2.625 px becomes 2.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    public final void styleOptionView(TextView view, boolean selected) {
        // Selection changes only the background, blue when chosen and the translucent colour
        // otherwise; the text colour is the same either way.
        view.setBackgroundResource(selected ? R.color.color_blue : R.color.color_translate);
        view.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_2));
    }

}
