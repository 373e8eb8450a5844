/*
 * Edits one supplement requirement. onCreate inflates the layout and confirms each required view
 * exists, in a fixed order. It then builds a binding from them and either fetches the record named
 * by a positive requirement_id extra or reveals extra controls for a new entry. Five click streams
 * are throttled to one tap per 300 ms and passed to listener objects built with this activity and
 * integers 0 to 4. The binding and repository fields are assigned only in onCreate, so listeners
 * and callbacks depend on it having completed.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.disposal.HabitUtils;
import app.holder.DashboardHolder;
import app.supplement.SupplementNavigator;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.concurrent.TimeUnit;

public class SupplementRequirementEditActivity extends AppCompatActivity {
    public DashboardHolder binding;
    public SupplementNavigator repository;
    public static final int NO_ID = 0;
    public static final int DEFAULT_TAB = 0;
    /**
     * Holds -1 until onCreate reads the requirement_id extra, which also defaults to -1; only
     * values above zero fetch a stored record.
     */
    public int requirementId = -1;
    public boolean firstLoad = true;
    // Armed: the first delete tap asks for a second one.
    public boolean isActive = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status bar icons in day mode, light ones in night mode.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View root = getLayoutInflater().inflate(R.layout.activity_supplement_requirement_edit, null, false);
        // missingId tracks the view being looked up. When a lookup returns null, the exception at
        // the end names the first absent view.
        int missingId = R.id.et_daily_amount;
        EditText etDailyAmount = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_daily_amount);
        if (etDailyAmount != null) {
            missingId = R.id.et_max_safe_amount;
            EditText etMaxSafeAmount = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_max_safe_amount);
            if (etMaxSafeAmount != null) {
                missingId = R.id.et_name;
                EditText etName = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_name);
                if (etName != null) {
                    missingId = R.id.et_notes;
                    EditText etNotes = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_notes);
                    if (etNotes != null) {
                        missingId = R.id.et_unit;
                        EditText etUnit = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_unit);
                        if (etUnit != null) {
                            missingId = R.id.fl_delete;
                            FrameLayout flDelete = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.fl_delete);
                            if (flDelete != null) {
                                missingId = R.id.iv_close;
                                ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_close);
                                if (ivClose != null) {
                                    missingId = R.id.iv_name_list;
                                    ImageView ivNameList = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_name_list);
                                    if (ivNameList != null) {
                                        missingId = R.id.iv_save;
                                        ImageView ivSave = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_save);
                                        if (ivSave != null) {
                                            missingId = R.id.tv_delete;
                                            TextView tvDelete = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_delete);
                                            if (tvDelete != null) {
                                                missingId = R.id.tv_import_recommend;
                                                TextView tvImportRecommend = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                        R.id.tv_import_recommend);
                                                if (tvImportRecommend != null) {
                                                    missingId = R.id.tv_title;
                                                    TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(root,
                                                            R.id.tv_title);
                                                    if (tvTitle != null) {
                                                        // Constructor arguments are positional and must stay
                                                        // in this order, or binding fields would refer to
                                                        // the wrong views.
                                                        binding = new DashboardHolder(
                                                                (LinearLayout) root,
                                                                etDailyAmount,
                                                                etMaxSafeAmount,
                                                                etName,
                                                                etNotes,
                                                                etUnit,
                                                                flDelete,
                                                                ivClose,
                                                                ivNameList,
                                                                ivSave,
                                                                tvDelete,
                                                                tvImportRecommend,
                                                                tvTitle
                                                        );
                                                        setContentView(binding.getRoot());

                                                        requirementId = getIntent().getIntExtra("requirement_id", -1);
                                                        // This uses app.data2.AppDataUtils by its full name,
                                                        // not the imported
                                                        // com.quasavik.mylibrary.data.AppDataUtils.
                                                        repository = app.data2.AppDataUtils.createImageLoader(this, false);

                                                        // A positive id sets the edit title and fetches the
                                                        // record through a callback built with this
                                                        // activity. Otherwise two controls are made visible.
                                                        // The subtitle also gets UNDERLINE_TEXT_FLAG OR-ed
                                                        // into its paint flags, which keeps its other flags
                                                        // set.
                                                        if (requirementId > 0) {
                                                            ((TextView) binding.footer).setText("编辑营养元素");
                                                            repository.fetchRequirementById(requirementId, new SupplementRequirementCallback(this, 0));
                                                        } else {
                                                            ((ImageView) binding.entry).setVisibility(View.VISIBLE);
                                                            ((TextView) binding.subtitle).setVisibility(View.VISIBLE);
                                                            ((TextView) binding.subtitle).getPaint().setFlags(((TextView) binding.subtitle).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                                        }

                                                        // Each of the five views feeds its own throttled
                                                        // stream, and each listener is built with a
                                                        // different integer.
                                                        HabitUtils.clicks((ImageView) binding.item).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SupplementRequirementEditListener(this, 0));
                                                        HabitUtils.clicks((ImageView) binding.detail).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SupplementRequirementEditListener(this, 1));
                                                        HabitUtils.clicks((ImageView) binding.entry).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SupplementRequirementEditListener(this, 2));
                                                        HabitUtils.clicks((FrameLayout) binding.container).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SupplementRequirementEditListener(this, 3));
                                                        HabitUtils.clicks((TextView) binding.subtitle).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new SupplementRequirementEditListener(this, 4));
                                                        // Returning skips the throw below.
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
        // Reached only when one of the lookups returned null; the resource name identifies which
        // view was absent.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
