/*
 * Provides a form for creating or editing one rule stored through LocalDataUtils. With a rule_id
 * extra it loads that rule and fills the form, finishing at once if none is loaded. Without the
 * extra the form starts empty, with the switch on and the delete link hidden. Save trims the
 * inputs, rejects an empty name, and then either updates the loaded rule or creates a new one
 * stamped with the current time. A successful save and a delete both finish the activity.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.click.ClickObservable;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GalraRia;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.concurrent.TimeUnit;

public class GalraRiaAddActivity extends AppCompatActivity {

    /**
     * Fallback for getIntExtra, which returns it when the rule_id extra exists but does not hold
     * an int.
     */
    public static final int NO_RULE_ID = 0;
    public com.google.android.material.datepicker.c_2 binding;
    public GalraRia rule; // 当前编辑的规则
    /**
     * Re-read from the switch on each save and used only there.
     */
    public boolean isActive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // 绑定布局中的控件，缺少控件时抛出异常
        View view = getLayoutInflater().inflate(R.layout.activity_life_rule_add, null, false);
        EditText etDesc = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_desc);
        EditText etName = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_name);
        ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        ImageView ivSave = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
        SwitchButton switchActive = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, R.id.switch_active);
        TextView tvDelete = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_delete);
        TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
        // Picks the first view, in this order, whose lookup is null, or 0 when all seven were
        // found; the exception names that view's resource.
        int missingId = etDesc == null ? R.id.et_desc
                : etName == null ? R.id.et_name
                : ivClose == null ? R.id.iv_close
                : ivSave == null ? R.id.iv_save
                : switchActive == null ? R.id.switch_active
                : tvDelete == null ? R.id.tv_delete
                : tvTitle == null ? R.id.tv_title
                : 0;
        if (missingId != 0) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        binding = new com.google.android.material.datepicker.c_2((LinearLayout) view, etDesc, etName, ivClose,
                ivSave, switchActive, tvDelete, tvTitle, 10);
        setContentView(binding.getRoot());

        ((TextView) binding.h).getPaint().setFlags(((TextView) binding.h).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The mode depends on whether the extra exists, not on its value: with the extra the
        // screen edits a stored rule, and without it the screen creates one.
        if (getIntent().hasExtra("rule_id")) {
            int ruleId = getIntent().getIntExtra("rule_id", NO_RULE_ID);
            rule = LocalDataUtils.getGalraRia(getApplicationContext(), ruleId);
            // finish() only schedules the close, so onCreate goes on to register the handlers
            // below with rule still null.
            if (rule == null) {
                finish();
            } else {
                ((TextView) binding.i).setText("编辑规则");
                ((EditText) binding.d).setText(rule.getName());

                ((EditText) binding.d).setSelection(rule.getName().length());

                ((EditText) binding.c).setText(rule.getDesc());

                ((SwitchButton) binding.g).setChecked(rule.active == 1);
            }
        } else {
            ((SwitchButton) binding.g).setChecked(true);
            ((TextView) binding.h).setVisibility(View.GONE);
            ((EditText) binding.d).requestFocus();
        }

        // Closing discards any edits; nothing is written.
        HabitUtils.clicks((ImageView) binding.e)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickObservable.ClickHandler<ImageView>() {
                    @Override
                    public void onHandleClick(ImageView view) {
                        finish();
                    }
                });

        // Saving goes through saveRule, which keeps the screen open when the name is empty.
        HabitUtils.clicks((ImageView) binding.f)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickObservable.ClickHandler<ImageView>() {
                    @Override
                    public void onHandleClick(ImageView view) {
                        {
                            saveRule();
                        }
                    }
                });

        // The underlined view deletes the rule. It acts only when a rule was loaded, and in create
        // mode it is hidden.
        HabitUtils.clicks((TextView) binding.h)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickObservable.ClickHandler<TextView>() {
                    @Override
                    public void onHandleClick(TextView view) {
                        {
                            if (rule != null) {
                                // Deletes by the loaded rule's id and then closes, with no
                                // confirmation step.
                                LocalDataUtils.deleteGalraRia(getApplicationContext(), rule.getId());
                                finish();
                            }
                        }
                    }
                });

    }

    /**
     * Reads the form, checks the name, and writes through LocalDataUtils: a loaded rule is updated
     * by id, otherwise a new record is created. Both strings are trimmed, so a name of only spaces
     * counts as empty, while the description may be empty.
     */
    private void saveRule() {
        String name = ((EditText) binding.d).getText().toString().trim();
        String desc = ((EditText) binding.c).getText().toString().trim();
        isActive = ((SwitchButton) binding.g).isChecked();

        // An empty name shows a toast and returns before finish, so the user's input stays on
        // screen.
        if (name.isEmpty()) {
            Toast.makeText(getApplicationContext(), "规则名称不能为空哦~", Toast.LENGTH_SHORT).show();
            return;
        }

        if (rule != null) {
            // 编辑模式
            rule.setName(name);
            rule.setDesc(desc);
            // The active flag is kept as an int, 1 for on and 0 for off. The loaded object is
            // changed first, so its fields match what the update writes.
            rule.active = isActive ? 1 : 0;
            LocalDataUtils.updateGalraRia(getApplicationContext(), rule.getId(), rule.getName(), rule.getDesc(), rule.active);
        } else {
            // A new rule is stamped with the current epoch milliseconds as a decimal string, and
            // its active state goes to newRule as a boolean rather than as 1/0.
            long createTime = System.currentTimeMillis();
            LocalDataUtils.newRule(getApplicationContext(), name, desc, String.valueOf(createTime), isActive);
        }

        // Reached only with a non-empty name; the activity closes after either write.
        finish();
    }

}
