/*
 * Edits a data view's name, data text and chart type, either new or, when a "bean" extra is
 * present, an existing one. onCreate binds ten required views, fills the form and shows the delete
 * button in edit mode, then attaches throttled click handlers to the close, type, input, save and
 * delete controls. selectedType records the chosen chart type, and insertText places a string at
 * the cursor or over the selection of an EditText.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.disposal.HabitUtils;
import databinding.ActivityDataViewAddBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.DataViewBean;

import java.util.concurrent.TimeUnit;

public class DataViewAddActivity extends AppCompatActivity {

    public ActivityDataViewAddBinding binding;

    /**
     * Null when adding; set from the "bean" extra when editing an existing entry.
     */
    public DataViewBean dataView;

    public static final int DEFAULT_TYPE = 0;

    /**
     * Chart type chosen in the form; onCreate sets it to 1 for an existing "pie" entry.
     */
    public int selectedType = DEFAULT_TYPE;

    public boolean enabled = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();

        View view = getLayoutInflater().inflate(R.layout.activity_data_view_add, null, false);

        // Bind every required child view; the id of the first missing one is reported below
        int missingId = R.id.et_data;
        EditText dataInputView = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_data);
        if (dataInputView != null) {
            missingId = R.id.et_name;
            EditText nameInputView = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_name);
            if (nameInputView != null) {
                missingId = R.id.fl_delete;
                FrameLayout deleteFrameView = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_delete);
                if (deleteFrameView != null) {
                    missingId = R.id.iv_close;
                    ImageView closeIconView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
                    if (closeIconView != null) {
                        missingId = R.id.iv_save;
                        ImageView saveIconView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
                        if (saveIconView != null) {
                            missingId = R.id.tv_delete;
                            TextView deleteTextView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_delete);
                            if (deleteTextView != null) {
                                missingId = R.id.tv_input_1;
                                TextView inputButton1View = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_input_1);
                                if (inputButton1View != null) {
                                    missingId = R.id.tv_input_2;
                                    TextView inputButton2View = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                            R.id.tv_input_2);
                                    if (inputButton2View != null) {
                                        missingId = R.id.tv_type_line;
                                        TextView lineTypeView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                R.id.tv_type_line);
                                        if (lineTypeView != null) {
                                            missingId = R.id.tv_type_pie;
                                            TextView pieTypeView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                    R.id.tv_type_pie);
                                            if (pieTypeView != null) {
                                                // Built only after all ten child views are found;
                                                // the root must be a LinearLayout.
                                                binding = new ActivityDataViewAddBinding((LinearLayout) view,
                                                        dataInputView, nameInputView, deleteFrameView, closeIconView,
                                                        saveIconView, deleteTextView, inputButton1View,
                                                        inputButton2View, lineTypeView, pieTypeView, 10);

                                                setContentView(binding.getRoot());

                                                // ORs in bit 8 (Paint.UNDERLINE_TEXT_FLAG) while
                                                // keeping the flags already set.
                                                binding.deleteText.getPaint().setFlags(binding.deleteText.getPaint().getFlags() | 8);

                                                if (getIntent().hasExtra("bean")) {
                                                    dataView = ((DataViewBean) getIntent().getSerializableExtra("bean"));

                                                    // getSerializableExtra may return null even when the
                                                    // key exists, so the form is filled only for a real
                                                    // bean.
                                                    if (dataView != null) {
                                                        binding.nameInput.setText(dataView.getName());
                                                        // Moves the cursor to the end of the loaded text.
                                                        binding.nameInput.setSelection(dataView.getName().length());
                                                        binding.dataInput.setText(dataView.getData());
                                                        binding.dataInput.setSelection(dataView.getData().length());
                                                        // The delete control is shown only when editing an
                                                        // existing entry.
                                                        binding.deleteFrame.setVisibility(View.VISIBLE);

                                                        // Only "pie" changes the default; it selects pie
                                                        // styling and resets the line option's background
                                                        // and text color.
                                                        if (dataView.getType().equals("pie")) {
                                                            selectedType = 1;
                                                            binding.pieType.setBackgroundResource(R.drawable.bg_blue_color_corner_8);
                                                            binding.pieType.setTextColor(getColor(R.color.white));
                                                            binding.lineType.setBackgroundColor(getColor(R.color.color_translate));
                                                            binding.lineType.setTextColor(getColor(R.color.color_title_3));
                                                        }
                                                    }
                                                }

                                                // Each control gets its own action index, and
                                                // throttleFirst lets one click through per 300 ms
                                                // window.
                                                HabitUtils.clicks(binding.closeIcon)
                                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                        .subscribe(new DataViewAddActions(this, 0));

                                                HabitUtils.clicks(binding.lineType)
                                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                        .subscribe(new DataViewAddActions(this, 1));

                                                HabitUtils.clicks(binding.pieType)
                                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                        .subscribe(new DataViewAddActions(this, 2));

                                                HabitUtils.clicks(binding.inputButton1)
                                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                        .subscribe(new DataViewAddActions(this, 3));

                                                HabitUtils.clicks(binding.inputButton2)
                                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                        .subscribe(new DataViewAddActions(this, 4));

                                                HabitUtils.clicks(binding.saveIcon)
                                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                        .subscribe(new DataViewAddActions(this, 5));

                                                HabitUtils.clicks(binding.deleteFrame)
                                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                        .subscribe(new DataViewAddActions(this, 6));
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
        String resourceName = view.getResources().getResourceName(missingId);
        // Reached only when a lookup returned null; the message carries the first missing view's
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * A null EditText is ignored. The new text replaces any selected range, or is inserted at the
     * cursor, and the cursor ends just after it.
     */
    public static void insertText(EditText editText, String textToInsert) {
        if (editText == null) return;

        int start = editText.getSelectionStart();

        int end = editText.getSelectionEnd();

        // Negative offsets mean the field has no selection, so the text is appended and the cursor
        // moved to the end.
        if (start < 0 || end < 0) {
            editText.getText().append(textToInsert);

            editText.setSelection(editText.getText().length());

            return;
        }

        Editable editable = editText.getText();

        // The selection may run backwards (end before start), so the pair is sorted first.
        int low = Math.min(start, end);
        end = Math.max(start, end);
        start = low;

        // Both ends are clamped into 0..length, so stale offsets cannot go past the text.
        start = Math.max(0, Math.min(start, editable.length()));

        end = Math.max(0, Math.min(end, editable.length()));

        // Example: "abcdef" with selection 4..2 becomes 2..4, "cd" is replaced by "XY" giving
        // "abXYef", and the cursor lands at 4.
        if (start == end) {
            editable.insert(start, textToInsert);
        } else {
            editable.replace(start, end, textToInsert);
        }

        editText.setSelection(start + textToInsert.length());
    }
}
