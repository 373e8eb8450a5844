/*
 * Edits the name and description of an existing decision category, which must arrive as a
 * serializable "bean" extra. With the extra present, onCreate fills both fields, focuses the name
 * field with its cursor at the end and asks for the soft keyboard; without it the activity
 * finishes. Close finishes without saving, and submit clicks, throttled to 300 ms, go to a
 * DecisionCategorySaveCallback holding this activity.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.FiveViewBinding;

import app.disposal.HabitUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.DecisionMakingCategoryBean;

import org.slf4j.helpers.g_2;

import java.util.concurrent.TimeUnit;

public class DecisionMakingCategoryEditActivity extends AppCompatActivity {

    public FiveViewBinding binding;
    /**
     * Holds the category from the intent; it stays null when the extra is absent, and then the
     * activity is finishing.
     */
    public DecisionMakingCategoryBean category;

    public static final int defaultCode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar f = ImmersionBar.with(this);
        f.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        f.init();
        View view = getLayoutInflater().inflate(R.layout.activity_decision_making_category_edit, null, false);
        EditText descText = (EditText) requireView(view, R.id.et_desc);
        EditText titleText = (EditText) requireView(view, R.id.et_title);
        ImageView closeView = (ImageView) requireView(view, R.id.iv_close);
        TextView titleView = (TextView) requireView(view, R.id.tv_activity_title);
        TextView submitView = (TextView) requireView(view, R.id.tv_submit);
        binding = new FiveViewBinding((LinearLayout) view, descText, titleText, closeView, titleView, submitView, 11);
        setContentView(binding.getRoot());

        if (getIntent().hasExtra("bean")) {
            // getName and getDescribe must return non-null strings here, because their lengths are
            // read to put each cursor at the end of its text.
            category = (DecisionMakingCategoryBean) getIntent().getSerializableExtra("bean");
            ((EditText) binding.d).setText(category.getName());
            ((EditText) binding.d).setSelection(category.getName().length());
            ((EditText) binding.c).setText(category.getDescribe());
            ((EditText) binding.c).setSelection(category.getDescribe().length());
            ((EditText) binding.d).requestFocus();
            // SOFT_INPUT_STATE_VISIBLE asks for the keyboard when the window gains focus, so the
            // focused name field is ready for typing.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            // finish only schedules closing; the rest of onCreate still runs and wires the click
            // handlers below.
            finish();
        }
        HabitUtils.clicksOf((ImageView) binding.e).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(mObserver -> finish());
        HabitUtils.clicksOf((TextView) binding.g).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new DecisionCategorySaveCallback(this, 1));
    }

    // Finds a required child of the inflated layout; a missing one is reported by its resource name.
    private static View requireView(View root, int id) {
        View child = g_2.findDescendantById(root, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return child;
    }
}
