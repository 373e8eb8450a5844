/*
 * Edits the free-text remark stored for one goods class and subclass, both read from the intent.
 * onCreate checks seven required views, shows the layout and loads any existing remark into the
 * edit field. It moves the cursor to the end and focuses the field. Four views get throttled click
 * handlers of one listener class, told apart by the indices 0 to 3. insertText puts a string at
 * the cursor or over the current selection and is public for other code to call.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.datepicker.c_2;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarRoleInfo;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import app.disposal.HabitUtils;
import org.slf4j.helpers.g_2;

import java.util.concurrent.TimeUnit;

public class GoodsRemarkTempActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 0;

    public c_2 binding;

    /**
     * Stays null when no remark exists for the class pair, and in that case the edit field is left
     * empty.
     */
    public CalendarRoleInfo remarkBean;

    public String className;

    public String subclassName;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // 查找必需的子视图，缺失时抛出异常
        View view = getLayoutInflater().inflate(R.layout.activity_goods_remark_temp, null, false);
        // Each id is stored before its lookup, so the exception at the end names the first view
        // that was not found.
        int missingId = R.id.et_data;
        EditText etData = (EditText) g_2.findDescendantById(view, R.id.et_data);
        if (etData != null) {
            missingId = R.id.iv_close;
            ImageView ivClose = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
            if (ivClose != null) {
                missingId = R.id.iv_save;
                ImageView ivSave = (ImageView) g_2.findDescendantById(view, R.id.iv_save);
                if (ivSave != null) {
                    missingId = R.id.rcf_1;
                    RoundedCornerFrameLayout rcf1 = (RoundedCornerFrameLayout) g_2.findDescendantById(view, R.id.rcf_1);
                    if (rcf1 != null) {
                        missingId = R.id.rcf_2;
                        RoundedCornerFrameLayout rcf2 = (RoundedCornerFrameLayout) g_2.findDescendantById(view, R.id.rcf_2);
                        if (rcf2 != null) {
                            missingId = R.id.tv_activity_title;
                            TextView tvActivityTitle = (TextView) g_2.findDescendantById(view, R.id.tv_activity_title);
                            if (tvActivityTitle != null) {
                                missingId = R.id.tv_hour;
                                TextView tvHour = (TextView) g_2.findDescendantById(view, R.id.tv_hour);
                                if (tvHour != null) {
                                    binding = new c_2((LinearLayout) view, etData, ivClose, ivSave, rcf1, rcf2,
                                            tvActivityTitle, tvHour, 8);
                                    setContentView(binding.getRoot());

                                    className = getIntent().getStringExtra("class");

                                    subclassName = getIntent().getStringExtra("subclass");
                                    // The lookup uses both intent extras, so either one may be
                                    // null if the extra was not passed.
                                    remarkBean = g_2.findGoodsRemark(getApplicationContext(), className, subclassName);
                                    if (remarkBean != null) {
                                        ((EditText) binding.c).setText(remarkBean.startTime == null ? "" : remarkBean.startTime);
                                        // Placing the cursor at the end lets typing continue after
                                        // the loaded text instead of at its start.
                                        CommonHelper.moveCursorToEnd(((EditText) binding.c));
                                    }

                                    ((EditText) binding.c).requestFocus();

                                    // Each handler passes only the first click in a 300 ms window.
                                    // The index tells the shared listener class which of the four
                                    // views was tapped.
                                    HabitUtils.clicks((ImageView) binding.d).throttleFirst(300, TimeUnit.MILLISECONDS)
                                            .subscribe(new GoodsRemarkClickListener(this, 0));

                                    HabitUtils.clicks((ImageView) binding.e).throttleFirst(300, TimeUnit.MILLISECONDS)
                                            .subscribe(new GoodsRemarkClickListener(this, 1));

                                    HabitUtils.clicks((RoundedCornerFrameLayout) binding.f).throttleFirst(300, TimeUnit.MILLISECONDS)
                                            .subscribe(new GoodsRemarkClickListener(this, 2));

                                    HabitUtils.clicks((RoundedCornerFrameLayout) binding.g).throttleFirst(300, TimeUnit.MILLISECONDS)
                                            .subscribe(new GoodsRemarkClickListener(this, 3));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Replaces the selected range with text, or inserts text at the cursor when nothing is
     * selected.
     */
    public final void insertText(String text) {
        Editable editable = ((EditText) binding.c).getText();
        int start = ((EditText) binding.c).getSelectionStart();
        int end = ((EditText) binding.c).getSelectionEnd();
        // The selection ends can come in reverse order when it was dragged backwards. Min and max
        // normalise them, for example start 7 and end 3 become the range 3 to 7.
        int selStart = Math.min(start, end);
        end = Math.max(start, end);
        // Only the start is clamped to 0, which guards against the -1 a selection bound can
        // report.
        start = Math.max(selStart, 0);

        // Any exception from the edit or the cursor move is caught and ignored, so a failed call
        // leaves no error for the caller to see.
        try {
            if (start != end) {
                editable.replace(start, end, text);
            } else {
                editable.insert(start, text);
            }
            ((EditText) binding.c).setSelection(start + 1);
        } catch (Exception ignored) {
        }
    }
}
